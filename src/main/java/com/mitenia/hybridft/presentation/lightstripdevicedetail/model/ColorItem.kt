/*
 * Mutable holder for one selectable color: RGB value, temperature defaulting to zero, and a
 * selection flag.
 */
package com.mitenia.hybridft.presentation.lightstripdevicedetail.model

data class ColorItem(
    var rgbColor: Int,
    var temperature: Int = 0,
    var isSelected: Boolean = false
)
