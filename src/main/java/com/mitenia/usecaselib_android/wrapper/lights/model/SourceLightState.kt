/*
 * Holds one light's mutable state, matched to its light by id, with Color nesting the two
 * chromaticity coordinates.
 */
package com.mitenia.usecaselib_android.wrapper.lights.model

/**
 * The state of a light: power, brightness (0..100) and its colour as CIE x/y, null when unknown
 * or unchanged.
 */
data class SourceLightState(
    val id: String,
    var isOn: Boolean = false,
    var isOnline: Boolean = false,
    var brightness: Float? = null,
    var color: Color? = null
) {
    data class Color(val colorX: Double, val colorY: Double)
}
