package com.mitenia.usecaselib_android.features.device.domain.models

import com.mitenia.usecaselib_android.features.hubs.common.FixturePowerSupply
import com.mitenia.usecaselib_android.features.hubs.common.FixtureType
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.DeviceTag

/**
 * Base of the device models (light strips, cameras, transformers). Each subclass keeps these
 * values in its own fields, so the base only takes them over.
 */
open class Device(
    id: String,
    name: String,
    model: String,
    macAddress: String,
    ipAddress: String,
    swVersion: String,
    otaPer: Int = 0,
    isOTATobeRetried: Boolean = false,
    parentId: String? = null,
    tag: DeviceTag = DeviceTag("", FixtureType.none, FixturePowerSupply.none)
)
