/*
 * Models one light strip as a mutable Device. The constructor passes identity, network, version,
 * OTA-progress, parent and tag fields up to Device, while capabilities, the live LightstripState,
 * OTA status, device key and strip type are kept only here. Equality and hashing are written by
 * hand and cover only the identity, network, firmware, capability, state and OTA fields, so a
 * renamed, hidden or retagged copy still equals the original. toLightstripWithState pairs the
 * strip with its current state for callers that need both.
 */
package com.mitenia.usecaselib_android.features.lightstrips.domain.models

import com.mitenia.usecaselib_android.features.common.OTAStatus
import com.mitenia.usecaselib_android.features.device.domain.models.Device
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceType
import com.mitenia.usecaselib_android.features.hubs.common.FixturePowerSupply
import com.mitenia.usecaselib_android.features.hubs.common.FixtureType
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripType

data class LightStrip(
    var id: String = "",
    var name: String = "",
    var model: String = "",
    var macAddress: String = "",
    var ipAddress: String = "",
    var swVersion: String = "",
    var capabilities: List<LightstripProperties> = emptyList(),
    var lightstripState: LightstripState = LightstripState(),

    var otaStatus: OTAStatus = OTAStatus.NONE,
    var deviceKey: String = "",
    var otaPer: Int = 0,
    var isOTATobeRetried: Boolean = false,
    @get:JvmName("lightStripTypeOf") var lightStripType: LightstripType = LightstripType.none,
    // Id of the parent device, if any
    var parentId: String? = null,
    var isHidden: Boolean? = false,

    var type: DeviceType = DeviceType.lightstrip,
    var tag: DeviceTag = DeviceTag("", FixtureType.none, FixturePowerSupply.none),
    var rm: String = "false",

    // List of field names that have changed in this instance
    var changedFieldNames: Set<String> = emptySet()
) : Device (id, name = name, model = model, macAddress = macAddress, ipAddress = ipAddress, swVersion = swVersion, otaPer = otaPer, isOTATobeRetried = isOTATobeRetried, parentId = parentId, tag = tag){


    /**
     * The JvmName on lightStripType's getter renames the generated getter so it does not clash on
     * the JVM with this explicitly declared getLightStripType.
     */
    fun getLightStripType(): LightstripType = lightStripType

    /**
     * Passes this strip and the state object it holds at call time; no copies are made here.
     */
    fun toLightstripWithState(): LightStripWithState {
        return LightStripWithState(this, lightstripState)
    }

    override fun equals(other: Any?): Boolean {

        // Any object that is not a LightStrip, null included, is unequal, even a Device with the
        // same id.
        if (other !is LightStrip) return false

        return this.id == other.id &&
                this.model == other.model &&
                this.macAddress == other.macAddress &&
                this.ipAddress == other.ipAddress &&
                this.swVersion == other.swVersion &&
                this.capabilities == other.capabilities &&
                this.lightstripState.equals(other.lightstripState) &&
                this.otaStatus == other.otaStatus &&
                this.otaPer == other.otaPer &&
                this.isOTATobeRetried == other.isOTATobeRetried
    }


    /**
     * Folds in the fields that equals compares, with the usual multiplier of 31, so two strips
     * that equals calls equal (a renamed copy, for one) hash alike.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + model.hashCode()
        result = 31 * result + macAddress.hashCode()
        result = 31 * result + ipAddress.hashCode()
        result = 31 * result + swVersion.hashCode()
        result = 31 * result + capabilities.hashCode()
        result = 31 * result + lightstripState.hashCode()
        result = 31 * result + otaStatus.hashCode()
        result = 31 * result + otaPer.hashCode()
        // A retried OTA adds 1 and no retry adds 0. The 31 multiplications can overflow Int, and
        // that overflow wraps silently without throwing.
        result = 31 * result + (if (isOTATobeRetried) 1 else 0)
        return result
    }

}
