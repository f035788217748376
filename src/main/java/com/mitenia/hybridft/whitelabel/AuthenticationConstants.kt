/*
 * Holds the authentication module's constants. Font is a nested class; each of its properties
 * resolves a StyleSheetFont from FontConstants.Fonts on first read and caches it for that Font
 * instance. The companion holds compile-time strings for the module id and two template names. Two
 * enums pair dependency tags and a tag version with their string forms.
 */
package com.mitenia.hybridft.whitelabel

import com.mitenia.hybridft.whitelabel.FontConstants.Fonts
import com.mitenia.hybridft.whitelabel.FontConstants.Fonts.StyleSheetFont

class AuthenticationConstants {
    /**
     * Font is a nested class, not an inner one, so it is built without an AuthenticationConstants
     * instance. Separate Font instances keep separate caches.
     */
    class Font {
        /**
         * The lazy delegate runs Fonts.focus() only on the first read. Later reads return the same
         * cached object.
         */
        val focus: StyleSheetFont by lazy { Fonts.focus() }
        val focusHighlighted: StyleSheetFont by lazy { Fonts.focusHighlighted() }
        val focusDisabled: StyleSheetFont by lazy { Fonts.focusDisabled() }

        val title: StyleSheetFont by lazy { Fonts.title() }
        val titleHighlighted: StyleSheetFont by lazy { Fonts.titleHighlighted() }
        val titleDisabled: StyleSheetFont by lazy { Fonts.titleDisabled() }

        val heading: StyleSheetFont by lazy { Fonts.heading() }
        val headingHighlighted: StyleSheetFont by lazy { Fonts.headingHighlighted() }
        val headingDisabled: StyleSheetFont by lazy { Fonts.headingDisabled() }

        val subheading: StyleSheetFont by lazy { Fonts.subHeading() }
        val subheadingHighlighted: StyleSheetFont by lazy { Fonts.subheadingHighlighted() }
        val subheadingDisabled: StyleSheetFont by lazy { Fonts.subheadingDisabled() }

        val body: StyleSheetFont by lazy { Fonts.body() }
        val bodyHighlighted: StyleSheetFont by lazy { Fonts.bodyHighlighted() }
        val bodyDisabled: StyleSheetFont by lazy { Fonts.bodyDisabled() }

        val action: StyleSheetFont by lazy { Fonts.ftAction() }
        val actionHighlighted: StyleSheetFont by lazy { Fonts.ftActionHighlighted() }
        val actionDisabled: StyleSheetFont by lazy { Fonts.actionDisabled() }

        val info: StyleSheetFont by lazy { Fonts.info() }
        /**
         * Uses Fonts.focus() like focus, but through its own lazy, so the first read of each
         * property makes its own call.
         */
        val largeTitle: StyleSheetFont by lazy { Fonts.focus() }

    }

    companion object {
        /**
         * As a const val, this string is inlined at every place that uses it.
         */
        const val MODULE_ID = "authentication"
        //New account template
        const val CreateAccountConfirmation = "new_account_template"

        //Reset account template
        const val ResetPassword = "reset_password_template"
    }

    enum class DependencyTagVersion(val tagversion: String) {
        HFT_1_0("hft-1.0") ,//HFT VERSION
    }
    /**
     * Each entry's tagname is the same as its own name. Renaming an entry without changing its
     * string makes the two differ.
     */
    enum class DependencyTag (val tagname: String) {
        router("router"),
        presenter("presenter"),
        signup("signup"),
        signin("signin"),
        forgotpassword_resend_email("forgotpassword_resend_email"),
        forgotpassword("forgotpassword"),
        resetpassword("resetpassword"),
        resetpassword_confirmation("resetpassword_confirmation"),
        account_verification("account_verification"),
        verification_code("verification_code")
    }
}
