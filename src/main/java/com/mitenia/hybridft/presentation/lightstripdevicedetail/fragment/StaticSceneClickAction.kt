/*
 * Click action that switches the fragment to static mode.
 */
package com.mitenia.hybridft.presentation.lightstripdevicedetail.fragment

import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripMode

/**
 * Switches to static mode.
 */
internal class StaticSceneClickAction(
    private val fragment: FTLightStripDeviceDetailFragment,
) : () -> Unit {
    override fun invoke() {
        // Unlike the DIY, dynamic and HDMI actions, it does not reapply the play state.
        fragment.updateSceneMode(LightstripMode.static_)
    }
}
