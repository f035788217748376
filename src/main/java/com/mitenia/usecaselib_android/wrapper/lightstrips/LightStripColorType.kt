/*
 * Selects which of a segment's colour or white data is shown and written back.
 */
package com.mitenia.usecaselib_android.wrapper.lightstrips

/**
 * Whether a segment shows a colour or a white temperature; valueOf reads "color" and "white".
 */
enum class LightStripColorType(val rawValue: String) {
    color("color"),
    white("white");
}
