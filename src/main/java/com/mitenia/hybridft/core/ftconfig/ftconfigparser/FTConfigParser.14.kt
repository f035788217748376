package com.mitenia.hybridft.core.ftconfig.ftconfigparser

/**
 * StyleSheetColor is nested, not inner, so it needs no FTConfigParser instance; as a data class it
 * compares and copies by all twenty fields, so every value must be supplied.
 */
class FTConfigParser {

    // Colour and alpha values of a style sheet.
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
}
