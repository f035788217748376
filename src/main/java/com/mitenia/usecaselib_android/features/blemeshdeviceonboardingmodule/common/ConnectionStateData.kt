package com.mitenia.usecaselib_android.features.blemeshdeviceonboardingmodule.common

import android.bluetooth.BluetoothDevice

/**
 * The link state of one device; no device and NONE before any connection.
 */
data class ConnectionStateData(
    val device: BluetoothDevice? = null,
    val connectionState: ConnectionState = ConnectionState.NONE
)
