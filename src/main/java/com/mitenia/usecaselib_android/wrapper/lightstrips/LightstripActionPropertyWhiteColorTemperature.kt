/*
 * Carries one white temperature action tagged WHITE_COLOR_TEMPERATURE, whose rawValue is
 * "color_temp", and stores the int value without range checks.
 */
package com.mitenia.usecaselib_android.wrapper.lightstrips

/**
 * Sets the white temperature property (key) to value; baseType names the value's type as the cloud stores it.
 */
class LightstripActionPropertyWhiteColorTemperature(propertyName: String, propertyValue: Int) :
    LightstripActionProperty(type = LightstripPropertyType.WHITE_COLOR_TEMPERATURE) {
    val key: String = propertyName
    var value: Int = propertyValue
    var baseType = "integer"
}
