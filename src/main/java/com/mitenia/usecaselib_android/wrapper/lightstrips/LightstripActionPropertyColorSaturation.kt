/*
 * Carries one saturation action tagged COLOR_SATURATION, and stores the int value as given with no
 * range check here.
 */
package com.mitenia.usecaselib_android.wrapper.lightstrips

/**
 * Sets the colour saturation property (key) to value; baseType names the value's type as the cloud stores it.
 */
class LightstripActionPropertyColorSaturation(propertyName: String, propertyValue: Int) :
    LightstripActionProperty(type = LightstripPropertyType.COLOR_SATURATION) {
    val key: String = propertyName
    var value: Int = propertyValue
    var baseType = "integer"
}
