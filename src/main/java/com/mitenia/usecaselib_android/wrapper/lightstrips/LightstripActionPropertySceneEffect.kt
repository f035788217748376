/*
 * Carries one effect slot write. Unlike the other actions the caller picks type, and value is
 * nullable, matching the String? that the effects' toJson returns.
 */
package com.mitenia.usecaselib_android.wrapper.lightstrips

/**
 * Sets one effect slot (st00, dyn03 ...) to an effect's JSON; lightstripPropertyType names the slot.
 */
class LightstripActionPropertySceneEffect(
    propertyName: String,
    propertyValue: String?,
    lightstripPropertyType: LightstripPropertyType
) : LightstripActionProperty(type = lightstripPropertyType) {
    val key: String = propertyName
    var value: String? = propertyValue
    var baseType = "string"
}
