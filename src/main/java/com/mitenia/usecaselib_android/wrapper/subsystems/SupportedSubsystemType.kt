/*
 * Lists the subsystem kinds; valueOf needs these exact lower-case spellings.
 */
package com.mitenia.usecaselib_android.wrapper.subsystems

/**
 * The kinds of device subsystem a home can offer.
 */
enum class SupportedSubsystemType {
    light, lightstrip, lock, thermostat, camera, hub
}
