package com.mitenia.usecaselib_android.features.hubs

import com.mitenia.usecaselib_android.wrapper.lightstrips.RGBColor

/**
 * The colour as the single decimal number a hub stores: red * 65536 + green * 256 + blue.
 */
fun rgbToDecimal(color: RGBColor): Int =
    ((color.red and 0xFF) shl 16) or ((color.green and 0xFF) shl 8) or (color.blue and 0xFF)
