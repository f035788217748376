/*
 * Link states with numeric codes in order, from NONE (0) through DEVICE_READY (4) to DISCONNECTED
 * (6).
 */
package com.mitenia.usecaselib_android.features.blemeshdeviceonboardingmodule.common

/**
 * The GATT link to a mesh device, from connecting to ready and back.
 */
enum class ConnectionState(val state: Int) {
    NONE(0),
    CONNECTING(1),
    DISCOVERING_SERVICES(2),
    INITIALIZING(3),
    DEVICE_READY(4),
    DISCONNECTING(5),
    DISCONNECTED(6)
}
