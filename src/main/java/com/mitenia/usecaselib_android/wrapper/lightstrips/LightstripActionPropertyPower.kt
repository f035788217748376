/*
 * Carries one power action tagged POWER with a boolean value, the same shape PAUSE uses, and key
 * cannot change after construction.
 */
package com.mitenia.usecaselib_android.wrapper.lightstrips

/**
 * Sets the power property (key) to value; baseType names the value's type as the cloud stores it.
 */
class LightstripActionPropertyPower(propertyName: String, propertyValue: Boolean) :
    LightstripActionProperty(type = LightstripPropertyType.POWER) {
    val key: String = propertyName
    var value: Boolean = propertyValue
    var baseType = "boolean"
}
