package com.mitenia.usecaselib_android.features.configParser

/**
 * Namespace object; the font class is referenced as ConfigParser.StyleSheetFont. Its 25 fields are
 * non-null and have no defaults, so every style and state must be supplied on construction.
 * Equality compares all of them.
 */
object ConfigParser {


    // Font settings of a style sheet, one StyleSheetFontItem per text style and state.
    data class StyleSheetFont(
        val large: StyleSheetFontItem,
        val large_highlighted: StyleSheetFontItem,
        val large_disabled: StyleSheetFontItem,
        val title: StyleSheetFontItem,
        val title_highlighted: StyleSheetFontItem,
        val title_disabled: StyleSheetFontItem,
        val heading: StyleSheetFontItem,
        val heading_highlighted: StyleSheetFontItem,
        val heading_disabled: StyleSheetFontItem,
        val subheading: StyleSheetFontItem,
        val subheading_highlighted: StyleSheetFontItem,
        val subheading_disabled: StyleSheetFontItem,
        val body: StyleSheetFontItem,
        val body_highlighted: StyleSheetFontItem,
        val body_disabled: StyleSheetFontItem,
        val action: StyleSheetFontItem,
        val action_small: StyleSheetFontItem,
        val action_highlighted: StyleSheetFontItem,
        val action_disabled: StyleSheetFontItem,
        val info: StyleSheetFontItem,
        val info_highlighted: StyleSheetFontItem,
        val info_disabled: StyleSheetFontItem,
        val focus: StyleSheetFontItem,
        val focus_highlighted: StyleSheetFontItem,
        val focus_disabled: StyleSheetFontItem
    )

}
