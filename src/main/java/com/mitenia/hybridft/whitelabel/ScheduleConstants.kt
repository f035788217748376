package com.mitenia.hybridft.whitelabel

import com.mitenia.hybridft.whitelabel.FontConstants.Fonts

/**
 * Constant values for the schedule module white-label layer.
 */
class ScheduleConstants {

    companion object {
        /**
         * Module id of the schedule module.
         */
        @JvmField
        val MODULE_ID = "device_schedules"
    }

    /**
     * Tags used to resolve the schedule module's dependencies.
     */
    enum class DependencyTag(val tagname: String) {
        /**
         * Each constant's name equals its tagname; keep them equal when adding tags.
         */
        router("router"),
        presenter("presenter"),
        listing("listing"),
        edit("edit"),
        create_timer("create_timer");
    }

    /**
     * Version of the dependency tags.
     */
    enum class DependencyTagVersion(val tagversion: String) {
        HFT_1_0("hft-1.0");
    }

    /**
     * Schedule-screen fonts, each resolved lazily from [FontConstants.Fonts].
     */
    class Font {
        /**
         * Each lazy runs its factory on first read and caches the result for this Font instance
         * only, so a new Font resolves again. The default lazy mode is synchronized, so concurrent
         * first reads run a factory once.
         */
        val focus by lazy { Fonts.focus() }
        val focusHighlighted by lazy { Fonts.focusHighlighted() }
        val focusDisabled by lazy { Fonts.focusDisabled() }
        val title by lazy { Fonts.title() }
        val titleHighlighted by lazy { Fonts.titleHighlighted() }
        val titleDisabled by lazy { Fonts.titleDisabled() }
        val heading by lazy { Fonts.heading() }
        val headingHighlighted by lazy { Fonts.headingHighlighted() }
        val headingDisabled by lazy { Fonts.headingDisabled() }
        val subheading by lazy { Fonts.subHeading() }
        val subheadingHighlighted by lazy { Fonts.subheadingHighlighted() }
        val subheadingDisabled by lazy { Fonts.subheadingDisabled() }
        val body by lazy { Fonts.body() }
        val bodyHighlighted by lazy { Fonts.bodyHighlighted() }
        val bodyDisabled by lazy { Fonts.bodyDisabled() }
        // The action and highlighted-action fonts use the FT-specific factories.
        val action by lazy { Fonts.ftAction() }
        val actionHighlighted by lazy { Fonts.ftActionHighlighted() }
        /**
         * The disabled action font uses the generic factory, not an FT-specific one.
         */
        val actionDisabled by lazy { Fonts.actionDisabled() }
        val info by lazy { Fonts.info() }

        /**
         * Large titles reuse the focus font.
         */
        val largeTitle by lazy { Fonts.focus() }
    }
}
