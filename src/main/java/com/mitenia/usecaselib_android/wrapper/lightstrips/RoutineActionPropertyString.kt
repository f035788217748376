/*
 * Carries one string routine action under the shared STRING type, so type alone does not
 * distinguish it from SceneActionPropertyString.
 */
package com.mitenia.usecaselib_android.wrapper.lightstrips

/**
 * A routine action of a device that is no light strip, kept as its property name and the value's
 * text.
 */
class RoutineActionPropertyString(propertyName: String, propertyValue: String) :
    LightstripActionProperty(type = LightstripPropertyType.STRING) {
    val key: String = propertyName
    var value: String = propertyValue
    var baseType = "string"
}
