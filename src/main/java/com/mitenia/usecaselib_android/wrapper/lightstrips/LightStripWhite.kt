/*
 * Holds a white segment's data. color and temprature are aliases that read and write colorData and
 * temperature, so either name edits the same stored field.
 */
package com.mitenia.usecaselib_android.wrapper.lightstrips

/**
 * A white segment: the preset colour shown for its temperature, the temperature itself and the
 * brightness.
 */
data class LightStripWhite(
    var colorData: RGBColor,
    var colorType: LightStripColorType = LightStripColorType.white,
    var brightness: Int = 100,
    var temperature: Int = 0
) {
    var color: RGBColor
        get() = colorData
        set(value) {
            colorData = value
        }
    var temprature: Int
        get() = temperature
        set(value) {
            temperature = value
        }
}
