/*
 * Mode entry with a nullable name, a nullable image Int and a required selected flag.
 */
package com.mitenia.hybridft.presentation.lightstripdevicedetail.model

data class ModeItem(
    var modeName: String?,
    var modeImage: Int?,
    var selected: Boolean
)
