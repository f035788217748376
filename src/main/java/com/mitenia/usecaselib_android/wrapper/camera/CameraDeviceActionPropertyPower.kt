/*
 * Power action property with a key, a Boolean value and mutable baseType "boolean".
 */
package com.mitenia.usecaselib_android.wrapper.camera

class CameraDeviceActionPropertyPower(val key: String, val value: Boolean) :
    CameraDeviceActionProperty(type = CameraDevicePropertyType.POWER) {
    var baseType = "boolean"
}
