/*
 * Holds fixed identifiers for the "devices" module: a module id, tag names spelled the same as
 * their enum constants, one version tag, and a Font holder. Callers read the strings through
 * tagname and tagversion. The Font holder fetches each style sheet font from FontConstants.Fonts
 * only when it is first read.
 */
package com.mitenia.hybridft.whitelabel

class DeviceConstants {
    companion object {
        const val MODULE_ID = "devices"
    }

    /**
     * Each constant repeats its own name as tagname, so renaming a constant without changing its
     * string would make the two differ.
     */
    enum class DependencyTag(val tagname: String) {
        router("router"),
        presenter("presenter"),
        list("list"),
        devices("devices"),
        lightstrip_detail("lightstrip_detail"),
        settings("settings"),
        rename("rename"),
        timezone("timezone"),
        info("info")
    }

    /**
     * Only one version exists, and the trailing comma lets another entry be added on its own line.
     */
    enum class DependencyTagVersion(val tagversion: String) {
        HFT_1_0("hft-1.0"),
    }

    /**
     * Every property is a lazy delegate, so each FontConstants.Fonts call runs at most once per
     * Font instance and its result is kept; a new Font instance fetches the fonts again.
     */
    class Font {
        val focus: FontConstants.Fonts.StyleSheetFont by lazy { FontConstants.Fonts.focus() }
        val focusHighlighted: FontConstants.Fonts.StyleSheetFont by lazy { FontConstants.Fonts.focusHighlighted() }
        val focusDisabled: FontConstants.Fonts.StyleSheetFont by lazy { FontConstants.Fonts.focusDisabled() }

        val title: FontConstants.Fonts.StyleSheetFont by lazy { FontConstants.Fonts.title() }
        val titleHighlighted: FontConstants.Fonts.StyleSheetFont by lazy { FontConstants.Fonts.titleHighlighted() }
        val titleDisabled: FontConstants.Fonts.StyleSheetFont by lazy { FontConstants.Fonts.titleDisabled() }

        val heading: FontConstants.Fonts.StyleSheetFont by lazy { FontConstants.Fonts.heading() }
        val headingHighlighted: FontConstants.Fonts.StyleSheetFont by lazy { FontConstants.Fonts.headingHighlighted() }
        val headingDisabled: FontConstants.Fonts.StyleSheetFont by lazy { FontConstants.Fonts.headingDisabled() }

        /**
         * The function called here is subHeading, while the other two variants use lowercase
         * subheading names.
         */
        val subheading: FontConstants.Fonts.StyleSheetFont by lazy { FontConstants.Fonts.subHeading() }
        val subheadingHighlighted: FontConstants.Fonts.StyleSheetFont by lazy { FontConstants.Fonts.subheadingHighlighted() }
        val subheadingDisabled: FontConstants.Fonts.StyleSheetFont by lazy { FontConstants.Fonts.subheadingDisabled() }

        val body: FontConstants.Fonts.StyleSheetFont by lazy { FontConstants.Fonts.body() }
        val bodyHighlighted: FontConstants.Fonts.StyleSheetFont by lazy { FontConstants.Fonts.bodyHighlighted() }
        val bodyDisabled: FontConstants.Fonts.StyleSheetFont by lazy { FontConstants.Fonts.bodyDisabled() }

        /**
         * action and actionHighlighted call ftAction functions, but actionDisabled calls
         * actionDisabled.
         */
        val action: FontConstants.Fonts.StyleSheetFont by lazy { FontConstants.Fonts.ftAction() }
        val actionHighlighted: FontConstants.Fonts.StyleSheetFont by lazy { FontConstants.Fonts.ftActionHighlighted() }
        val actionDisabled: FontConstants.Fonts.StyleSheetFont by lazy { FontConstants.Fonts.actionDisabled() }

        val info: FontConstants.Fonts.StyleSheetFont by lazy { FontConstants.Fonts.info() }

        // largeTitle reuses the focus font
        val largeTitle: FontConstants.Fonts.StyleSheetFont by lazy { FontConstants.Fonts.focus() }
    }
}
