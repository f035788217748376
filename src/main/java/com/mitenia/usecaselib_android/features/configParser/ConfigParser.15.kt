package com.mitenia.usecaselib_android.features.configParser

class ConfigParser {

    private var name: String? = null

    // -------------------- Data Classes --------------------
    data class Switch(
        val displayName: String,
        val inputType: String,
        val properties: Properties,
        val tag: String
    )

    data class StyleSheetFontItem(
        val name: String,
        val color: String,
        val size: Float,
        val alpha: Float
    )

    data class StyleSheetType(val id: Int, val color: StyleSheetColor, val font: StyleSheetFont)

    /**
     * The constructor accepts any Int for either selected index, even a negative one, so callers
     * must check it against the matching list before indexing.
     */
    data class StyleSheets(
        val selectedLightModeIndex: Int,
        val selectedDarkModeIndex: Int,
        val lightMode: List<StyleSheetType>,
        val darkMode: List<StyleSheetType>
    )

    data class Support(val items: List<String>, val name: String)

    /**
     * These three classes share the same fields but are separate types, so their generated equals
     * never matches across them.
     */
    data class Subheading(val color: String, val name: String, val size: Float, val alpha: Float)
    data class SubheadingHighlighted(val color: String, val name: String, val size: Float, val alpha: Float)
    data class SubheadingDisabled(val color: String, val name: String, val size: Float, val alpha: Float)

    data class Tab(val icon: String, val name: String, val tag: String)

}
