/*
 * Holds a fixture's six table fields and writes them as one JSON object. The nested data classes
 * give Gson the short keys of a routine's preset and state, as listed in SubDeviceStateKey.
 */
package com.mitenia.usecaselib_android.features.hubs.models

import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightStrip
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightstripEditableProperties
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/**
 * A fixture's table entry on its hub (fix_N_table): name, model, MAC address, version, online
 * flag and removal mark. Built from the strip with one edit applied: a rename or a removal.
 */
class HubTablePropertyModel(
    var name: String,
    var model: String,
    var mac: String,
    var version: String,
    var status: Boolean,
    var remove: String
) {
    /**
     * Rename and removal edits start from the strip's current values, so unchanged fields are sent
     * as they are.
     */
    constructor(lightStrip: LightStrip, property: LightstripEditableProperties, value: Any) : this(
        lightStrip.name,
        lightStrip.model,
        lightStrip.macAddress,
        lightStrip.swVersion,
        lightStrip.lightstripState.isOnline,
        lightStrip.rm
    ) {
        // A rename whose value is not a String keeps the strip's name; any other property changes
        // nothing.
        when (property) {
            LightstripEditableProperties.device_rename -> (value as? String)?.let { name = it }
            // Any value is stored as text; for example, true becomes "true".
            LightstripEditableProperties.device_remove -> remove = value.toString()
            else -> {}
        }
    }

    fun toJson(): String? {
        // linkedMapOf keeps insertion order, so the JSON reads name, model, mac, version, status,
        // remove, e.g. {"name":"Porch",...,"status":true,"remove":"true"}.
        val map = linkedMapOf<String, Any>(
            SubDeviceTableKey._name.rawValue to name,
            SubDeviceTableKey.model.rawValue to model,
            SubDeviceTableKey.macAddress.rawValue to mac,
            SubDeviceTableKey.version.rawValue to version,
            SubDeviceTableKey.status.rawValue to status,
            SubDeviceTableKey.remove.rawValue to remove
        )
        // A Gson failure yields null instead of an exception, so callers must handle a missing
        // JSON string.
        return try {
            Gson().toJson(map)
        } catch (e: Exception) {
            null
        }
    }

    /** A fixture's preset as a routine stores it. */
    data class Preset(
        @SerializedName("BW") var whiteBrightness: Int,
        @SerializedName("C") var color: Int,
        @SerializedName("CB") var colorBrightness: Int,
        @SerializedName("CW") var temperature: Int,
        @SerializedName("WW") var warmWhite: Int,
        @SerializedName("n") var name: String,
        @SerializedName("id") var id: String
    )

    /** A fixture's state as a routine stores it (the fix_N_conf JSON). */
    data class RoutineStateDataClass(
        @SerializedName("C") var C: Int,
        @SerializedName("CB") var CB: Int,
        @SerializedName("CW") var CW: Int,
        @SerializedName("M") var m: String?,
        @SerializedName("P") var p: Int,
        @SerializedName("Preset") var preset: Preset?,
        @SerializedName("Show") var show: Map<String, Any>?,
        @SerializedName("WW") var WW: Int,
        @SerializedName("BW") var BW: Int
    )
}
