package com.mitenia.usecaselib_android.wrapper.lightstrips

/**
 * A segment's colour with its saturation and brightness (both 0..100).
 */
data class LightStripColor(
    var color: RGBColor,
    var saturation: Int,
    var brightness: Int = 100
)
