/*
 * Carries one pause action tagged PAUSE with a boolean value, where key is fixed while value and
 * baseType stay mutable.
 */
package com.mitenia.usecaselib_android.wrapper.lightstrips

/**
 * Sets the pause property (key) to value; baseType names the value's type as the cloud stores it.
 */
class LightstripActionPropertyPause(propertyName: String, propertyValue: Boolean) :
    LightstripActionProperty(type = LightstripPropertyType.PAUSE) {
    val key: String = propertyName
    var value: Boolean = propertyValue
    var baseType = "boolean"
}
