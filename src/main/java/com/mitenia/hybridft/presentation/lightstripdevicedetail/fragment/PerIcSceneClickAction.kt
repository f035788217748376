package com.mitenia.hybridft.presentation.lightstripdevicedetail.fragment

import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripMode

/**
 * Switches to per-IC mode, unless every per-IC effect is marked as reset.
 */
internal class PerIcSceneClickAction(
    private val fragment: FTLightStripDeviceDetailFragment,
) : () -> Unit {
    override fun invoke() {
        val lightstrip = fragment.lightstripWithState
        // Stops only when the effect list exists and every entry is reset; a null anywhere in the
        // chain still switches.
        if (lightstrip.lightstripState?.effectModeState?.perIcEffect?.effects?.filter { !it.reset }?.isEmpty() ==
            true
        ) {
            return
        }
        fragment.updateSceneMode(LightstripMode.per_ic)
    }
}
