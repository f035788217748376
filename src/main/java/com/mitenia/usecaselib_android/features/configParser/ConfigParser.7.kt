package com.mitenia.usecaselib_android.features.configParser

/**
 * Only groups nested data classes and has no state or behaviour of its own.
 */
class ConfigParser {

    /**
     * Each style has a base, a _disabled and a _highlighted variant. All 24 parameters are
     * non-null with no defaults, so every one must be supplied.
     */
    data class LightModeX(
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


    /**
     * ui1 holds a list, while presenter, router and usecase each hold one string.
     */
    data class Location(
        val presenter: String,
        val router: String,
        val ui1: List<String>,
        val usecase: String
    )
}
