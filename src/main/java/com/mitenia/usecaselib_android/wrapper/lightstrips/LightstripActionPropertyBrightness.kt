/*
 * Carries one brightness action. type is fixed to BRIGHTNESS and key stays as constructed, while
 * value and baseType stay mutable after construction.
 */
package com.mitenia.usecaselib_android.wrapper.lightstrips

/**
 * Sets the white brightness property (key) to value; baseType names the value's type as the cloud stores it.
 */
class LightstripActionPropertyBrightness(propertyName: String, propertyValue: Int) :
    LightstripActionProperty(type = LightstripPropertyType.BRIGHTNESS) {
    val key: String = propertyName
    var value: Int = propertyValue
    var baseType = "integer"
}
