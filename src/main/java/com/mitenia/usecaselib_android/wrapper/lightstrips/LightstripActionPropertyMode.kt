/*
 * Carries one mode action tagged MODE. Unlike the numeric actions its value is a string, so
 * baseType starts as "string".
 */
package com.mitenia.usecaselib_android.wrapper.lightstrips

/**
 * Sets the mode property (key) to value; baseType names the value's type as the cloud stores it.
 */
class LightstripActionPropertyMode(propertyName: String, propertyValue: String) :
    LightstripActionProperty(type = LightstripPropertyType.MODE) {
    val key: String = propertyName
    var value: String = propertyValue
    var baseType = "string"
}
