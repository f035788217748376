/*
 * Carries one DIY pattern action tagged DIY_PATTERN, storing the int value unchecked, and key
 * cannot change after construction.
 */
package com.mitenia.usecaselib_android.wrapper.lightstrips

/**
 * Sets the DIY pattern property (key) to value; baseType names the value's type as the cloud stores it.
 */
class LightstripActionPropertyDiyPattern(propertyName: String, propertyValue: Int) :
    LightstripActionProperty(type = LightstripPropertyType.DIY_PATTERN) {
    val key: String = propertyName
    var value: Int = propertyValue
    var baseType = "integer"
}
