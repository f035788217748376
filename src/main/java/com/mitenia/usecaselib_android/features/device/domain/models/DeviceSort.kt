/*
 * Names the single order available for a device list.
 */
package com.mitenia.usecaselib_android.features.device.domain.models

/**
 * Orders of a device list.
 */
enum class DeviceSort {
    alphabetical;
}
