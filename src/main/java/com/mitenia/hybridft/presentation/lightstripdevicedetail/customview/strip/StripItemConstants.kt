/*
 * Fixed values shared by strip items: default color, power-off temperature, size.
 */
package com.mitenia.hybridft.presentation.lightstripdevicedetail.customview.strip

object StripItemConstants {
    const val DEFAULT_COLOR_WHITE = 0xFFFFFF
    const val POWER_OFF_TEMP = 127
    const val STRIP_SIZE = 12
}
