package com.mitenia.hybridft.core.ftconfig.ftconfigparser

/**
 * Parser for the configuration. The nested data classes Tab, TextStyle and Theme
 * hold parsed configuration values.
 */
class FTConfigParser {

    companion object {
        private val name: String? = null
    }

    /**
     * Every field is required and non-null. As a data class, two tabs are equal only when icon,
     * name and tag all match, so equal names with different tags stay distinct.
     */
    data class Tab(val icon: String, val name: String, val tag: String)

    /**
     * Both the name and its StyleParams must be supplied; neither may be null.
     */
    data class TextStyle(val name: String, val styleParams: StyleParams)


    /**
     * Colors, fonts and images are kept as plain strings and are not checked here. Only
     * textButtonOnClickOpacity (Double) and defaultTheme (Boolean) are typed. No parameter has a
     * default, so every field must be provided.
     */
    data class Theme(val accountVerificationBoldFont: String,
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
}
