/*
 * Pause action property holding a key, a Boolean value and baseType "boolean".
 */
package com.mitenia.usecaselib_android.wrapper.camera

class CameraDeviceActionPropertyPause(val key: String, val value: Boolean) :
    CameraDeviceActionProperty(type = CameraDevicePropertyType.PAUSE) {
    var baseType = "boolean"
}
