package com.mitenia.usecaselib_android.features.configParser

/**
 * Holds the config model types. DarkModeX is a nested class, not inner, so it is built without a
 * ConfigParser instance. Every one of its entries is non-null with no default, so each must be
 * supplied.
 */
class ConfigParser {

    /*
     * Dark-mode style entries for each text and focus element, in their
     * normal, disabled and highlighted states.
     */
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
