package com.mitenia.usecaselib_android.features.configParser.domain.usecase

import android.graphics.Color

/**
 * Holds a hex color string for the stylesheet.
 * The constructor helps in parsing the value to directly generate RGB value to be used in the UI
 */
data class StyleSheetColor(
    private val hexColor: String,
    var alpha: Float = 1.0f
) {
    /**
     * returns the rgb color int for the color
     */
    val rgbColor: Int = Color.parseColor(hexColor)

}
