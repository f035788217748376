/*
 * Built once on first use, in FixtureType's declaration order with none left out, each tag getting
 * FixturePowerSupply.none as its power supply.
 */
package com.mitenia.usecaselib_android.features.common

import com.mitenia.usecaselib_android.features.hubs.common.FixturePowerSupply
import com.mitenia.usecaselib_android.features.hubs.common.FixtureType
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.DeviceTag

/**
 * The fixture tags a hub reports, one per fixture type, tagged with the type's name.
 */
val fixtureTypeInfoList: List<DeviceTag> by lazy {
    FixtureType.values().filter { it != FixtureType.none }
        .map { DeviceTag(it.name, it, FixturePowerSupply.none) }
}
