/*
 * Three lower-case entries; none comes first, so its ordinal is 0.
 */
package com.mitenia.usecaselib_android.features.hubs.common

/**
 * How a fixture behind a hub is powered.
 */
enum class FixturePowerSupply {
    none,
    lowVoltage,
    lineVoltage
}
