/*
 * Mutable, serializable record of a device's identity and its over-the-air update state. The
 * overloaded constructors each fill a different subset of fields and leave the rest at their
 * declared defaults. The lateinit fields therefore throw if read before a constructor or caller
 * assigns them. clone relies on the class implementing Cloneable, without which Object.clone would
 * throw CloneNotSupportedException.
 */
package com.mitenia.usecaselib_android.features.device.domain.models

import com.mitenia.usecaselib_android.features.common.OTAStatus
import com.mitenia.usecaselib_android.features.hubs.common.FixturePowerSupply
import com.mitenia.usecaselib_android.features.hubs.common.FixtureType
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.DeviceTag

import java.io.Serializable

/**
 * DeviceWithState
 */
open class DeviceWithState : Serializable, Cloneable  {
    /**
     * Like name, oemModel and deviceType, this is lateinit. The no-argument constructor assigns
     * none of them, so reading one first throws UninitializedPropertyAccessException.
     */
    lateinit var id: String
    lateinit var name: String
    /**
     * Among the constructors, only those that take a model argument set this; otherwise it stays
     * null until assigned.
     */
    var model: String? = null
    lateinit var oemModel: String
    lateinit var deviceType: DeviceType
    /**
     * The constructors' assignments to isFavourite and isNewlyAdded read these same properties, so
     * they stay false and true until set from outside.
     */
    var isFavourite: Boolean = false
    var isNewlyAdded = true
    var otaStatus = OTAStatus.NONE
    var deviceKey: String = ""

    /**
     * Holds an empty string with FixtureType.none and FixturePowerSupply.none; the constructors
     * that take a tag use the same default.
     */
    var tag = DeviceTag("",FixtureType.none, FixturePowerSupply.none)
    var ota_per = 0
    var isOTATobeRetried = false
    /**
     * Stays null unless a constructor receives a parentId or a caller assigns one.
     */
    var parentId: String? = null
    var uniqueHardwareId : String? = null

    /**
     * Create empty Device with state
     */
    constructor()

    /**
     * Sets only id, oemModel and deviceType, so name stays unassigned and reading it throws until
     * set.
     */
    constructor(
        id: String,
        oemModel: String,
        deviceType: DeviceType,
    ) {
        this.id = id
        this.oemModel = oemModel
        this.deviceType = deviceType
        this.isFavourite = isFavourite
        this.isNewlyAdded = isNewlyAdded
    }

    /**
     * DeviceWithState
     * @param id
     * @param name
     * @param oemModel
     * @param deviceType
     * @param otaStatus
     * @param deviceKey
     */
    constructor(id: String, name: String, oemModel: String,
                deviceType: DeviceType, otaStatus : OTAStatus, deviceKey: String,otaPer : Int,otaToBeRetried : Boolean = false,parentId : String? = null ,tag : DeviceTag = DeviceTag("",FixtureType.none, FixturePowerSupply.none)) {
        this.id = id
        this.name = name
        this.oemModel = oemModel
        this.deviceType = deviceType
        this.isFavourite = isFavourite
        this.isNewlyAdded = isNewlyAdded
        this.otaStatus = otaStatus
        this.deviceKey = deviceKey
        // Stored as given, with no range check.
        this.ota_per = otaPer
        this.isOTATobeRetried = otaToBeRetried
        this.parentId = parentId
        this.tag = tag
    }

    /**
     * Matches the previous constructor but also stores uniqueHardwareId, which the previous one
     * leaves null.
     */
    constructor(id: String, name: String, oemModel: String,
                deviceType: DeviceType, otaStatus : OTAStatus, deviceKey: String,otaPer : Int,otaToBeRetried : Boolean = false,parentId : String? = null ,tag : DeviceTag = DeviceTag("",FixtureType.none, FixturePowerSupply.none),uniqueHardwareId: String? = null) {
        this.id = id
        this.name = name
        this.oemModel = oemModel
        this.deviceType = deviceType
        this.isFavourite = isFavourite
        this.isNewlyAdded = isNewlyAdded
        this.otaStatus = otaStatus
        this.deviceKey = deviceKey
        this.ota_per = otaPer
        this.isOTATobeRetried = otaToBeRetried
        this.parentId = parentId
        this.tag = tag
        this.uniqueHardwareId = uniqueHardwareId
    }
    /**
     * Leaves otaStatus at NONE, deviceKey empty, ota_per at 0, the retry flag false, model null
     * and tag at its default.
     */
    constructor(id: String, name: String, oemModel: String,
                deviceType: DeviceType, parentId: String? = null, ) {
        this.id = id
        this.name = name
        this.oemModel = oemModel
        this.deviceType = deviceType
        this.isFavourite = isFavourite
        this.isNewlyAdded = isNewlyAdded
        this.parentId = parentId
    }


    /**
     * For devices whose model is their OEM model (cameras); the OTA retry flag is named as the
     * camera names it.
     */
    constructor(id: String, name: String, model: String, deviceType: DeviceType, otaStatus: OTAStatus,
                deviceKey: String, otaPer: Int, isOtaJobToBeRetried: Boolean, uniqueHardwareId: String?) :
            this(id, name, model, deviceType, otaStatus, deviceKey, otaPer, isOtaJobToBeRetried) {
        // The delegated call has already stored this same string as oemModel, so both end up
        // equal; parentId stays null and tag keeps its default.
        this.model = model
        this.uniqueHardwareId = uniqueHardwareId
    }

    /**
     * Because model comes before deviceType and has a default, a caller who skips model must pass
     * deviceType by name.
     */
    constructor(id: String, name: String, oemModel: String,model : String? = null,
                deviceType: DeviceType, parentId: String? = null, ) {
        this.id = id
        this.name = name
        this.oemModel = oemModel
        this.model = model
        this.deviceType = deviceType
        this.isFavourite = isFavourite
        this.isNewlyAdded = isNewlyAdded
        this.parentId = parentId
    }

    /**
     * A shallow copy: the fields are shared with the original.
     */
    public override fun clone(): Any = super.clone()
}
