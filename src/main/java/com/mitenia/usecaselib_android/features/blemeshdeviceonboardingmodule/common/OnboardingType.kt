/*
 * Selects which onboarding flow a BLE device goes through: cloud device or mesh fixture.
 */
package com.mitenia.usecaselib_android.features.blemeshdeviceonboardingmodule.common

/**
 * Whether a BLE device is set up as a cloud (Wi-Fi) device or as a fixture in a hub's mesh.
 */
enum class OnboardingType {
    AYLA_DEVICE_ONBOARDING,
    FIXTURE_ONBOARDING
}
