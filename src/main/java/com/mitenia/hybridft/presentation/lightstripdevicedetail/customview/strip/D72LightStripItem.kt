/*
 * Holds the editable state of one strip segment and turns it into a LightstripSegment for the
 * device layer. toLightStripSegment picks which payload to fill from isPowerOn and mode, and
 * defaultObject supplies a white, color-mode item at alpha 100.
 */
package com.mitenia.hybridft.presentation.lightstripdevicedetail.customview.strip

import com.mitenia.hybridft.presentation.lightstripdevicedetail.customview.strip.StripItemConstants.DEFAULT_COLOR_WHITE
import com.mitenia.hybridft.presentation.lightstripdevicedetail.customview.strip.StripItemConstants.POWER_OFF_TEMP
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightStripColor
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightStripColorType
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightStripWhite
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripSegment
import com.mitenia.usecaselib_android.wrapper.lightstrips.RGBColor

data class D72LightStripItem(
    var color: Int,
    var alpha: Float = 1f,
    var isTickEnabled: Boolean,
    var saturation: Float = 100f,
    var temperature: Float = 0f,
    var mode: LightStripColorType = LightStripColorType.color,
    var isPowerOn: Boolean = true
) {

    /**
     * Fills at most one of white or color. A powered-off item always becomes a white payload at
     * POWER_OFF_TEMP, whatever its mode. Float fields are truncated by toInt, so saturation 55.9
     * sends 55 and the default alpha 1f sends 1.
     */
    fun toLightStripSegment(index: Int): LightstripSegment {
        var mode = this.mode
        var white: LightStripWhite? = null
        var color: LightStripColor? = null

        if (isPowerOn) {
            // Any other mode leaves both payloads null and sends the mode unchanged.
            when (mode) {
                LightStripColorType.white -> {
                    mode = LightStripColorType.white
                    white = LightStripWhite(
                        RGBColor(this.color),
                        LightStripColorType.white,
                        alpha.toInt(),
                        temperature.toInt()
                    )
                }

                LightStripColorType.color -> {
                    mode = LightStripColorType.color
                    color = LightStripColor(
                        RGBColor(this.color),
                        saturation.toInt(),
                        alpha.toInt()
                    )
                }

                else -> {}
            }
        } else {
            white = LightStripWhite(
                RGBColor(this.color),
                LightStripColorType.white,
                alpha.toInt(),
                POWER_OFF_TEMP
            )
            mode = LightStripColorType.white
        }

        return LightstripSegment(
            index,
            white,
            color,
            mode,
            false
        )
    }

    companion object {
        /**
         * Alpha 100 and saturation 0 are passed by position; mode stays color and the item is
         * powered on.
         */
        fun defaultObject(isTickEnabled: Boolean): D72LightStripItem =
            D72LightStripItem(DEFAULT_COLOR_WHITE, 100f, isTickEnabled, 0f)
    }
}
