/*
 * Holds one saved light strip setting and implements FavouriteControl, so the device repository
 * can cache and write it.
 */
package com.mitenia.usecaselib_android.features.favorites.model

/**
 * A favorite light strip setting: its place among the favorites of its controlType, and the
 * colour and white temperature it sets.
 */
data class FavLightStripControl(
    var index: Int = 0,
    var controlType: String = "",
    var control: Control? = null
) : FavouriteControl {
    data class Control(var color: String? = null, var temperature: Int? = null)
}
