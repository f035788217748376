package com.mitenia.hybridft.core.ftconfig.ftconfigparser

/**
 * Nested data types for device, extras, feature, focus, font and foundation settings.
 */
object FTConfigParser {
    private val foundation: List<Any>? = null
    private val name: String? = null

    /**
     * Renaming sign_out_icon changes copy() parameter names and toString() output.
     */
    data class Extras(val sign_out_icon: String)

    data class Device (
        val name: String,
        val id: String,
        val discovery: String,
        val oemModels: List<String>,
        val models: List<String>,
        val icon: String,
        val image: String,
        val registrationType: String,
        val setup: Setup)

    data class Feature(val id: String, val name: String, val dependencies: Dependencies)

    data class Font(val darkMode: DarkModeX, val lightMode: LightModeX)

    /**
     * Same four fields as FocusHighlighted and Focus, but separate types, so data-class equals
     * never matches across them even with equal values.
     */
    data class FocusDisabled(val color: String, val name: String, val size: Float, val alpha: Float)

    data class FocusHighlighted(val color: String, val name: String, val size: Float, val alpha: Float)

    data class Focus(val color: String, val name: String, val size: Float, val alpha: Float)

    data class Foundation(val name: String, val template_id: String)
}
