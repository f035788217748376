/*
 * Adapts a LightStrip and its state into a device entry. Every DeviceWithState field is copied
 * from the strip at construction. clone makes a copy whose state can be edited on its own.
 */
package com.mitenia.usecaselib_android.features.lightstrips.domain.models

import com.mitenia.usecaselib_android.features.device.domain.models.DeviceType
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceWithState
import com.google.gson.Gson

/**
 * A light strip with its current state, as the device list and the detail screens show it.
 */
class LightStripWithState(
    var lightstrip: LightStrip,
    var lightstripState: LightstripState
) : DeviceWithState(
    lightstrip.id,
    lightstrip.name,
    lightstrip.model,
    DeviceType.lightstrip,
    lightstrip.otaStatus,
    lightstrip.deviceKey,
    lightstrip.otaPer,
    lightstrip.isOTATobeRetried,
    lightstrip.parentId,
    lightstrip.tag
) {
    init {
        // Assigns model from the strip again after the base class has initialized, so the strip's
        // value is what remains.
        model = lightstrip.model
    }

    /**
     * The custom images of the strip's effects, filled in by the device list.
     */
    var effectImageMetaData: List<EffectImageMetaData>? = null

    fun toLightstrip(): LightStrip = lightstrip

    /**
     * A copy whose state can be edited (for a routine or scene) without touching the live one.
     */
    public override fun clone(): LightStripWithState {
        val gson = Gson()
        // The JSON round trip gives a state object that shares no references with the live one.
        // The copied strip gets this same object, so the strip and the entry agree.
        val state = gson.fromJson(gson.toJson(lightstripState), LightstripState::class.java)
        return LightStripWithState(lightstrip.copy(lightstripState = state), state).also {
            it.parentId = parentId
            it.isFavourite = isFavourite
            // The effectImageMetaData list reference is shared with the original, not copied.
            it.effectImageMetaData = effectImageMetaData
        }
    }

    override fun equals(other: Any?): Boolean =
        other is LightStripWithState && other.lightstrip == lightstrip &&
                other.lightstripState == lightstripState && other.parentId == parentId &&
                other.name == name && other.otaStatus == otaStatus

    /**
     * The hash uses only strip and state, a subset of what equals compares, so equal objects still
     * hash alike.
     */
    override fun hashCode(): Int = 31 * lightstrip.hashCode() + lightstripState.hashCode()
}
