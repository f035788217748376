/*
 * Carries one colour action tagged COLOR for the base class, and only value and baseType can
 * change after construction.
 */
package com.mitenia.usecaselib_android.wrapper.lightstrips

/**
 * Sets the colour property (key) to value; baseType names the value's type as the cloud stores it.
 */
class LightstripActionPropertyColor(propertyName: String, propertyValue: Int) :
    LightstripActionProperty(type = LightstripPropertyType.COLOR) {
    val key: String = propertyName
    var value: Int = propertyValue
    var baseType = "integer"
}
