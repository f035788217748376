/*
 * Mutable entry for one color while editing a scene; by default it is unselected, in color mode,
 * with temperature zero, saturation 100 and no delete icon.
 */
package com.mitenia.hybridft.presentation.lightstripdevicedetail.model

import com.mitenia.usecaselib_android.wrapper.lightstrips.LightStripColorType

data class EditSceneColorItem(
    var rgbColor: Int,
    var isSelected: Boolean = false,
    var isColor: Boolean = true,
    var mode: LightStripColorType = LightStripColorType.color,
    var temperature: Int = 0,
    var deleteIcon: Boolean = false,
    var saturation: Float = 100f
)
