/*
 * Each entry's value holds the cloud's exact capitalised status text.
 */
package com.mitenia.usecaselib_android.features.hubs.models

/**
 * A hub's connection status as the cloud names it.
 */
enum class HubDeviceStateType(val value: String) {
    ONLINE("Online"),
    OFFLINE("Offline")
}
