/*
 * Camera action property kinds, each mapped to its lowercase raw string.
 */
package com.mitenia.usecaselib_android.wrapper.camera

enum class CameraDevicePropertyType(val rawValue: String) {
    POWER("power"),
    PLAY("play"),
    PAUSE("pause");
}
