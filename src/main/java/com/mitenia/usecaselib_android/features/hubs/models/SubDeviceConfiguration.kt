package com.mitenia.usecaselib_android.features.hubs.models

import com.mitenia.usecaselib_android.features.device.domain.models.DeviceType

/**
 * Which hub properties describe sub-devices (by name pattern) and what kind of device T they are.
 */
class SubDeviceConfiguration<T>(
    val regexPatternString: String,
    val deviceType: DeviceType
)
