/*
 * Holds the fixed identifiers and style lookups for device onboarding: named string tags with one
 * version string, three module id strings, and two holder classes whose properties each fetch a
 * color or font from ColorsConstants or FontConstants on first read. The nested types share no
 * state. Each Colors or Font instance caches its own values, so a new instance repeats the
 * lookups.
 */
package com.mitenia.hybridft.whitelabel

class OnboardingConstants {

    /**
     * Each tagname repeats its constant's name verbatim, so matching on the enum name or on
     * tagname gives the same text; renaming a constant leaves its tagname string unchanged.
     */
    enum class DependencyTag(val tagname: String) {
        router("router"),
        presenter("presenter"),
        provisioning_ssid_listing_permission("provisioning_ssid_listing_permission"),
        provisioning_ssid_listing("provisioning_ssid_listing"),
        provisioning_ssid_password_input("provisioning_ssid_password_input"),
        wifi_help("wifi_help"),
        personalization("personalization"),
        success("success"),
        discovery("discovery"),
        permission("permission"),
        pairing("pairing"),
        pairing_help("pairing_help"),
        setup_progress("setup_progress"),
        update_segments("update_segments")
    }

    /**
     * The one version's tagversion uses a hyphen and a dot where the constant name uses
     * underscores, so HFT_1_0 maps to "hft-1.0".
     */
    enum class DependencyTagVersion(val tagversion: String) {
        HFT_1_0("hft-1.0")
    }

    class Colors {

        /**
         * With lazy, the first read calls ColorsConstants once and keeps that result for this
         * instance; Kotlin's default lazy is synchronized, so concurrent first reads get one
         * value.
         */
        val primary: ColorsConstants.Colors.StyleSheetColor by lazy { ColorsConstants.Colors.primary() }
        val actionHighlighted: ColorsConstants.Colors.StyleSheetColor by lazy { ColorsConstants.Colors.actionHighlighted() }
        val secondary: ColorsConstants.Colors.StyleSheetColor by lazy { ColorsConstants.Colors.secondary() }
        /**
         * background reads screenBackground(), not a method named after the property.
         */
        val background: ColorsConstants.Colors.StyleSheetColor by lazy { ColorsConstants.Colors.screenBackground() }
    }

    class Font {
        val focus: FontConstants.Fonts.StyleSheetFont by lazy { FontConstants.Fonts.focus() }
        val focusHighlighted: FontConstants.Fonts.StyleSheetFont by lazy { FontConstants.Fonts.focusHighlighted() }
        val focusDisabled: FontConstants.Fonts.StyleSheetFont by lazy { FontConstants.Fonts.focusDisabled() }

        /* Header styles */
        val title: FontConstants.Fonts.StyleSheetFont by lazy { FontConstants.Fonts.title() }
        val titleHighlighted: FontConstants.Fonts.StyleSheetFont by lazy { FontConstants.Fonts.titleHighlighted() }
        val titleDisabled: FontConstants.Fonts.StyleSheetFont by lazy { FontConstants.Fonts.titleDisabled() }

        val heading: FontConstants.Fonts.StyleSheetFont by lazy { FontConstants.Fonts.heading() }
        val headingHighlighted: FontConstants.Fonts.StyleSheetFont by lazy { FontConstants.Fonts.headingHighlighted() }
        val headingDisabled: FontConstants.Fonts.StyleSheetFont by lazy { FontConstants.Fonts.headingDisabled() }

        /**
         * subheading calls subHeading() with a capital H, while its two variants call lowercase
         * subheading methods.
         */
        val subheading: FontConstants.Fonts.StyleSheetFont by lazy { FontConstants.Fonts.subHeading() }
        val subheadingHighlighted: FontConstants.Fonts.StyleSheetFont by lazy { FontConstants.Fonts.subheadingHighlighted() }
        val subheadingDisabled: FontConstants.Fonts.StyleSheetFont by lazy { FontConstants.Fonts.subheadingDisabled() }


        val body: FontConstants.Fonts.StyleSheetFont by lazy { FontConstants.Fonts.body() }
        val bodyHighlighted: FontConstants.Fonts.StyleSheetFont by lazy { FontConstants.Fonts.bodyHighlighted() }
        val bodyDisabled: FontConstants.Fonts.StyleSheetFont by lazy { FontConstants.Fonts.bodyDisabled() }


        /**
         * action and actionHighlighted read the ftAction-prefixed methods, while actionDisabled
         * reads actionDisabled() without the prefix.
         */
        val action: FontConstants.Fonts.StyleSheetFont by lazy { FontConstants.Fonts.ftAction() }
        val actionHighlighted: FontConstants.Fonts.StyleSheetFont by lazy { FontConstants.Fonts.ftActionHighlighted() }
        val actionDisabled: FontConstants.Fonts.StyleSheetFont by lazy { FontConstants.Fonts.actionDisabled() }

        val info: FontConstants.Fonts.StyleSheetFont by lazy { FontConstants.Fonts.info() }
        /**
         * largeTitle resolves through the same focus() call as focus, but in its own lazy cache.
         */
        val largeTitle: FontConstants.Fonts.StyleSheetFont by lazy { FontConstants.Fonts.focus() }
    }

    companion object {
        /**
         * const val makes each id a compile-time string inlined at every use site; all three share
         * the device_onboarding_ prefix.
         */
        const val MODULE_ID = "device_onboarding_common"
        const val WIFI_MODULE_ID = "device_onboarding_wifi"
        const val BLE_MODULE_ID = "device_onboarding_ble"
    }
}
