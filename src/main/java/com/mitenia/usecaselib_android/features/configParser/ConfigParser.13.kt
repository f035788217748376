package com.mitenia.usecaselib_android.features.configParser

// Nested data holders: StyleParams for appearance, font and style values,
// and StyleSheetColor for the colour palette.
class ConfigParser {

    /**
     * Nested rather than inner, so it can be built without a ConfigParser instance. Colours are
     * kept as strings, and only the two alpha values are Floats.
     */
    data class StyleSheetColor(
        val action_default: String,
        val action_disabled: String,
        val action_highlighted: String,
        val border_color: String,
        val primary: String,
        val screenBackground: String,
        val secondary: String,
        val tileBackground: String,
        val action_disabled_alpha: Float,
        val offlineOverlayColorAlpha: Float,
        val deviceListBgColor: String,
        val primaryLabelColor: String,
        val primaryBackgroundColor: String,
        val lightShadowColor: String,
        val textFieldColor: String,
        val offlineOverlayColor: String,
        val navigationBGColor: String,
        val navigationTintColor: String,
        val iconTintColor: String,
        val nonSelectedGray: String
    )

/**
 * As a data class, two StyleParams with the same three strings are equal and share a hash code.
 */
data class StyleParams(
        val appearanceStyle: String,
        val font: String,
        val style: String
    )

}
