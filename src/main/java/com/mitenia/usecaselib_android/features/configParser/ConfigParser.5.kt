package com.mitenia.usecaselib_android.features.configParser

class ConfigParser {
    /**
     * Reading either lateinit property before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var foundation: List<Any>
    private lateinit var name: String

    data class Foundation(
        val name: String,
        val template_id: String
    )

    data class FoundationUI(
        val tag: String,
        val menu: List<MenuItem>,
        val tabs: List<MenuItem>,
        val deviceDetailsBottomTabs: List<MenuItem>,
        val defaultConfig: DefaultConfig,
        val styleSheets: StyleSheets
    )

    data class Info(
        val color: String,
        val name: String,
        val size: Float,
        val alpha: Float
    )


    data class Font(
        val darkMode: DarkModeX,
        val lightMode: LightModeX
    )

    /**
     * Same four fields as Info, Heading and the others, but data-class equality also checks the
     * type, so two of these classes holding equal values never compare equal.
     */
    data class FocusDisabled(
        val color: String,
        val name: String,
        val size: Float,
        val alpha: Float
    )

    data class FocusHighlighted(
        val color: String,
        val name: String,
        val size: Float,
        val alpha: Float
    )

    data class Heading(
        val color: String,
        val name: String,
        val size: Float,
        val alpha: Float
    )

    data class HeadingDisabled(
        val color: String,
        val name: String,
        val size: Float,
        val alpha: Float
    )

    data class HeadingHighlighted(
        val color: String,
        val name: String,
        val size: Float,
        val alpha: Float
    )
}
