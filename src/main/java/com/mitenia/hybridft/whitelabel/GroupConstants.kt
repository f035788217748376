/*
 * Supplies constants for the groups module: a module ID string, enums that pair each dependency
 * tag and tag version with its string form, and a Font holder. Each Font property fetches its font
 * from FontConstants.Fonts on first read and keeps it. Nothing here holds mutable state that
 * callers share.
 */
package com.mitenia.hybridft.whitelabel

class GroupConstants {
    companion object {
        // Module ID for Groups Module
        const val MODULE_ID = "groups"

    }

    /**
     * Each constant carries its version string in tagversion, and there is one version here.
     */
    enum class DependencyTagVersion(val tagversion: String){
        HFT_1_0("hft-1.0")
    }

    /**
     * Each constant's tagname is spelled exactly like its enum name, so tagname and name give the
     * same string for every entry.
     */
    enum class DependencyTag(val tagname: String){
        router("router"),
        presenter("presenter"),
        list("list"),
        edit("edit"),
        success("success"),
        deviceType("deviceType"),
        groupDetail("groupDetail")
    }

    /**
     * Each Font instance keeps its own cache, so two instances may hold different font objects. A
     * property calls its factory once, on first read, and later reads return that stored result.
     * Kotlin's default lazy mode synchronizes that first call across threads.
     */
    class Font {
        val focus by lazy { FontConstants.Fonts.focus() }
        val focusHighlighted by lazy { FontConstants.Fonts.focusHighlighted() }
        val focusDisabled by lazy { FontConstants.Fonts.focusDisabled() }
        val title by lazy { FontConstants.Fonts.title() }
        val titleHighlighted by lazy { FontConstants.Fonts.titleHighlighted() }
        val titleDisabled by lazy { FontConstants.Fonts.titleDisabled() }
        val heading by lazy { FontConstants.Fonts.heading() }
        val headingHighlighted by lazy { FontConstants.Fonts.headingHighlighted() }
        val headingDisabled by lazy { FontConstants.Fonts.headingDisabled() }
        val subheading by lazy { FontConstants.Fonts.subHeading() }
        val subheadingHighlighted by lazy { FontConstants.Fonts.subheadingHighlighted() }
        val subheadingDisabled by lazy { FontConstants.Fonts.subheadingDisabled() }
        val body by lazy { FontConstants.Fonts.body() }
        val bodyHighlighted by lazy { FontConstants.Fonts.bodyHighlighted() }
        val bodyDisabled by lazy { FontConstants.Fonts.bodyDisabled() }
        val action by lazy { FontConstants.Fonts.ftAction() }
        val actionHighlighted by lazy { FontConstants.Fonts.ftActionHighlighted() }
        val actionDisabled by lazy { FontConstants.Fonts.actionDisabled() }
        val largeTitle by lazy { FontConstants.Fonts.focus() }
        val info by lazy { FontConstants.Fonts.info() }
    }
}
