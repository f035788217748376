package com.mitenia.hybridft.core.ftconfig.ftconfigparser

/**
 * Holds only the nested StyleSheetFont type here. Its constructor takes all 25 items positionally,
 * so inserting a field shifts every positional call. The action group also has action_small, so it
 * does not follow the three-state pattern.
 */
class FTConfigParser {

    // Font style items for each text style, in normal, highlighted and disabled states.
    data class StyleSheetFont(
        val large: StyleSheetFontItem, val large_highlighted: StyleSheetFontItem, val large_disabled: StyleSheetFontItem,
        val title: StyleSheetFontItem, val title_highlighted: StyleSheetFontItem, val title_disabled: StyleSheetFontItem,
        val heading: StyleSheetFontItem, val heading_highlighted: StyleSheetFontItem, val heading_disabled: StyleSheetFontItem,
        val subheading: StyleSheetFontItem, val subheading_highlighted: StyleSheetFontItem, val subheading_disabled: StyleSheetFontItem,
        val body: StyleSheetFontItem, val body_highlighted: StyleSheetFontItem, val body_disabled: StyleSheetFontItem,
        val action: StyleSheetFontItem, val action_small: StyleSheetFontItem, val action_highlighted: StyleSheetFontItem,
        val action_disabled: StyleSheetFontItem,
        val info: StyleSheetFontItem, val info_highlighted: StyleSheetFontItem, val info_disabled: StyleSheetFontItem,
        val focus: StyleSheetFontItem, val focus_highlighted: StyleSheetFontItem, val focus_disabled: StyleSheetFontItem
    )
}
