/*
 * Click action that flips the fragment's play state.
 */
package com.mitenia.hybridft.presentation.lightstripdevicedetail.fragment

/**
 * Toggles between play and pause.
 */
internal class TogglePlayPauseClickAction(
    private val fragment: FTLightStripDeviceDetailFragment,
) : () -> Unit {
    override fun invoke() {
        // Reads isPlay when clicked and passes its negation.
        fragment.changePlayPause(!fragment.isPlay)
    }
}
