package com.mitenia.usecaselib_android.features.otaupdate.domain.models

/**
 * The device whose firmware is checked: its current software version, id (DSN) and device key.
 */
data class OTADevice(
    val swVersion: String,
    val deviceId: String,
    val deviceKey: String
)
