package com.mitenia.usecaselib_android.features.configParser

class ConfigParser {

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException, because
     * lateinit gives it no default.
     */
    private lateinit var name: String

    /**
     * No field has a default, so every value must be given on construction. Colors and fonts are
     * plain strings, and only textButtonOnClickOpacity is numeric. Two themes are equal only when
     * all fields match.
     */
    data class Theme(
        val accountVerificationBoldFont: String,
        val brandColor: String,
        val buttonBackgroundColor: String,
        val buttonTextColor: String,
        val defaultTheme: Boolean,
        val deleteButtonBackgroundColor: String,
        val deleteButtonTextColor: String,
        val disabledColor: String,
        val drawerHeaderBackgroundColor: String,
        val drawerScreenListFont: String,
        val drawerScreenNameFont: String,
        val listBackgroundColor: String,
        val listMenuBackgroundColor: String,
        val listSubtitleColor: String,
        val listSubtitleFont: String,
        val listTextColor: String,
        val listTitleFont: String,
        val logoImage: String,
        val name: String,
        val popOverBackgroundColor: String,
        val rectangularButtonTitleFont: String,
        val regualrTextFontLight: String,
        val regularTextFont: String,
        val regularTextFontBold: String,
        val regularTextFontCallout: String,
        val regularTextLargeBoldFont: String,
        val regularTextLargeFont: String,
        val segmentedControlColor: String,
        val textButtonOnClickOpacity: Double,
        val textButtonTitleFont: String,
        val textColor: String,
        val textFieldFont: String,
        val textFieldTextColor: String,
        val toolbarColor: String,
        val toolbarTextColor: String,
        val validateErrorColor: String,
        val windowBackButtonIcon: String,
        val windowBackgroundColor: String,
        val windowTitleFont: String)

    /**
     * Equality and hashCode compare both the name and styleParams.
     */
    data class TextStyle(
        val name: String,
        val styleParams: StyleParams
    )
}
