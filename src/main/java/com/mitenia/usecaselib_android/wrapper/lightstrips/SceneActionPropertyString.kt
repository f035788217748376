/*
 * Carries one string scene action tagged STRING, with key fixed and the value stored as given
 * without parsing.
 */
package com.mitenia.usecaselib_android.wrapper.lightstrips

/**
 * A scene action kept as a property name and a string value (hub sub-device configurations use
 * keys ending in "_conf").
 */
class SceneActionPropertyString(propertyName: String, propertyValue: String) :
    LightstripActionProperty(type = LightstripPropertyType.STRING) {
    val key: String = propertyName
    var value: String = propertyValue
    var baseType = "string"
}
