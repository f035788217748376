/*
 * Wraps an SDK light and a state as a device-list entry. The light supplies the DeviceWithState
 * fields, and those it lacks get fixed values: OTAStatus.NONE, an empty string and 0.
 */
package com.mitenia.usecaselib_android.features.lights.domain.models

import com.mitenia.usecaselib_android.features.common.OTAStatus
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceType
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceWithState
import com.mitenia.usecaselib_android.wrapper.lights.model.SourceLight
import com.mitenia.usecaselib_android.wrapper.lights.model.SourceLightState

/**
 * A light (bulb) with its current state, as the device list shows it.
 */
class LightWithState(
    val light: SourceLight,
    val lightState: SourceLightState = light.state
) : DeviceWithState(light.id, light.name, light.oemModel, DeviceType.light, OTAStatus.NONE, "", 0) {

    /**
     * Equality and hash use only light and lightState, so two entries with equal parts are equal
     * whatever the base-class fields hold.
     */
    override fun equals(other: Any?): Boolean =
        other is LightWithState && other.light == light && other.lightState == lightState

    override fun hashCode(): Int = 31 * light.hashCode() + lightState.hashCode()
}
