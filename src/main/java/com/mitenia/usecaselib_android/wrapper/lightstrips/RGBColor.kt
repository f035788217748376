/*
 * Unpacks a packed colour into channels, so 0x336699 gives red 51, green 102 and blue 153, while
 * intValue returns the packed int unchanged.
 */
package com.mitenia.usecaselib_android.wrapper.lightstrips

/**
 * A colour held as one packed 0xRRGGBB int, the form the light strip properties carry. Gson
 * writes it as {"color": int}.
 */
data class RGBColor(var color: Int) {
    val intValue: Int
        get() = color
    val red: Int
        get() = (color shr 16) and 0xFF
    val green: Int
        get() = (color shr 8) and 0xFF
    val blue: Int
        get() = color and 0xFF
}
