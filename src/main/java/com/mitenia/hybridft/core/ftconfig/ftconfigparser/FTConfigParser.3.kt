package com.mitenia.hybridft.core.ftconfig.ftconfigparser

/**
 * Holds no state or members of its own and only scopes nested types, so DarkModeX is named as
 * FTConfigParser.DarkModeX. That data class has no defaults, so all 24 style fields must be
 * supplied.
 */
class FTConfigParser {
    // Dark-mode style settings for each text role, with its highlighted and disabled states,
    // plus the focus style and its states.
    data class DarkModeX(
        val action: Action,
        val action_disabled: ActionDisabled,
        val action_highlighted: ActionHighlighted,
        val body: Body,
        val body_disabled: BodyDisabled,
        val body_highlighted: BodyHighlighted,
        val heading: Heading,
        val heading_disabled: HeadingDisabled,
        val heading_highlighted: HeadingHighlighted,
        val info: Info,
        val info_highlighted: InfoHighlighted,
        val info_disabled: InfoDisabled,
        val large: Large,
        val large_disabled: LargeDisabled,
        val large_highlighted: LargeHighlighted,
        val subheading: Subheading,
        val subheading_disabled: SubheadingDisabled,
        val subheading_highlighted: SubheadingHighlighted,
        val title: Title,
        val title_disabled: TitleDisabled,
        val title_highlighted: TitleHighlighted,
        val focus: Focus,
        val focus_highlighted: FocusHighlighted,
        val focus_disabled: FocusDisabled
    )

}
