/*
 * Carries one music pattern action tagged MUSIC_PATTERN as an int choice, whereas a musNN slot's
 * JSON goes through LightstripActionPropertySceneEffect.
 */
package com.mitenia.usecaselib_android.wrapper.lightstrips

/**
 * Sets the music pattern property (key) to value; baseType names the value's type as the cloud stores it.
 */
class LightstripActionPropertyMusicPattern(propertyName: String, propertyValue: Int) :
    LightstripActionProperty(type = LightstripPropertyType.MUSIC_PATTERN) {
    val key: String = propertyName
    var value: Int = propertyValue
    var baseType = "integer"
}
