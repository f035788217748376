/*
 * Carries one static pattern action tagged STATIC_PATTERN as an int choice, whereas a stNN slot's
 * JSON goes through LightstripActionPropertySceneEffect.
 */
package com.mitenia.usecaselib_android.wrapper.lightstrips

/**
 * Sets the static pattern property (key) to value; baseType names the value's type as the cloud stores it.
 */
class LightstripActionPropertyStaticPattern(propertyName: String, propertyValue: Int) :
    LightstripActionProperty(type = LightstripPropertyType.STATIC_PATTERN) {
    val key: String = propertyName
    var value: Int = propertyValue
    var baseType = "integer"
}
