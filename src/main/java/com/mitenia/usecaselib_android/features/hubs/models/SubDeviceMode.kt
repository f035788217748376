/*
 * Entry names equal their raw values, so either form matches the stored text.
 */
package com.mitenia.usecaselib_android.features.hubs.models

/**
 * A fixture's mode as a hub stores it under the "M" key.
 */
enum class SubDeviceMode(val rawValue: String) {
    white("white"),
    color("color"),
    preset("preset"),
    show("show")
}
