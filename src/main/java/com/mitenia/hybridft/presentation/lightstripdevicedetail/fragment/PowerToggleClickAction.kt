/*
 * Click action that passes the fragment's power value to the presenter as a power edit.
 */
package com.mitenia.hybridft.presentation.lightstripdevicedetail.fragment

import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightstripEditableProperties

/**
 * Sends the current power value to the light strip.
 */
internal class PowerToggleClickAction(
    private val fragment: FTLightStripDeviceDetailFragment,
) : () -> Unit {
    override fun invoke() {
        // Reads powerValue when clicked, so it must already hold the wanted state.
        fragment.lightStripDeviceDetailPresenter.setLightstripState(
            fragment.lightstripWithState,
            fragment.powerValue,
            LightstripEditableProperties.power,
        )
    }
}
