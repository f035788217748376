package com.mitenia.usecaselib_android.features.onboarding.data.entities

/**
 * The BLE identity of a set-up device, kept as JSON in its "BLEMacAddress" metadata so the device
 * can be found again by a scan.
 */
data class BluetoothInfo(
    val mac_address: String,
    val dsn: String,
    val device_name: String
)
