package com.mitenia.usecaselib_android.features.lightstrips.domain.models

import com.mitenia.usecaselib_android.features.hubs.common.FixturePowerSupply
import com.mitenia.usecaselib_android.features.hubs.common.FixtureType
import java.io.Serializable

/**
 * The fixture tag of a device: the tag text a hub reports, its fixture type and power supply.
 */
data class DeviceTag(
    val tag: String,
    val deviceType: FixtureType,
    val powerSupply: FixturePowerSupply = FixturePowerSupply.none
) : Serializable
