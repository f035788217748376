package com.mitenia.hybridft.presentation.lightstripdevicedetail.fragment

import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripMode

/**
 * Switches to dynamic mode and reapplies the current play state.
 */
internal class DynamicSceneClickAction(
    private val fragment: FTLightStripDeviceDetailFragment,
) : () -> Unit {
    override fun invoke() {
        fragment.updateSceneMode(LightstripMode.dynamic)
        // The mode is set first, then the current play state is sent again unchanged.
        fragment.changePlayPause(fragment.isPlay)
    }
}
