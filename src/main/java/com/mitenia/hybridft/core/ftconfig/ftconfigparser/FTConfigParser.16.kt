package com.mitenia.hybridft.core.ftconfig.ftconfigparser

class FTConfigParser {
    companion object {
        /**
         * Always null, since it is a val initialised to null with no other assignment.
         */
        private val name: String? = null
    }
    data class StyleSheetType(
        val id: Int,
        val color: StyleSheetColor,
        val font: StyleSheetFont,
    )

    /**
     * Keeps the light and dark lists apart, each with its own selected index.
     */
    data class StyleSheets(
        val selectedLightModeIndex: Int,
        val selectedDarkModeIndex: Int,
        val lightMode: List<StyleSheetType>,
        val darkMode: List<StyleSheetType>,
    )

    /**
     * Shares its fields with SubheadingHighlighted and Subheading, but data-class equality also
     * checks the class, so equal values across these types never compare equal.
     */
    data class SubheadingDisabled(
        val color: String,
        val name: String,
        val size: Float,
        val alpha: Float,
    )

    data class SubheadingHighlighted(
        val color: String,
        val name: String,
        val size: Float,
        val alpha: Float
    )
    data class Subheading(
        val color: String,
        val name: String,
        val size: Float,
        val alpha: Float
    )
    data class StyleSheetFontItem(
        val name: String,
        val color: String,
        val size: Float,
        val alpha: Float
    )
    data class Support(
        val items: List<String>,
        val name: String
    )

    data class Switch(
        val displayName: String,
        val inputType: String,
        val properties: Properties,
        val tag: String,
    )
}
