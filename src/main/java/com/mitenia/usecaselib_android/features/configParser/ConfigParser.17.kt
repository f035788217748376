package com.mitenia.usecaselib_android.features.configParser

class ConfigParser {

    private var name: String? = null

    /**
     * Every property is private and has no default, so all 39 values must be supplied, yet none
     * can be read from outside. Colours and fonts stay raw strings with no format check. The
     * generated equals, hashCode and toString still use every field.
     */
    data class Theme(
        private val accountVerificationBoldFont: String,
        private val brandColor: String,
        private val buttonBackgroundColor: String,
        private val buttonTextColor: String,
        private val defaultTheme: Boolean,
        private val deleteButtonBackgroundColor: String,
        private val deleteButtonTextColor: String,
        private val disabledColor: String,
        private val drawerHeaderBackgroundColor: String,
        private val drawerScreenListFont: String,
        private val drawerScreenNameFont: String,
        private val listBackgroundColor: String,
        private val listMenuBackgroundColor: String,
        private val listSubtitleColor: String,
        private val listSubtitleFont: String,
        private val listTextColor: String,
        private val listTitleFont: String,
        private val logoImage: String,
        private val name: String,
        private val popOverBackgroundColor: String,
        private val rectangularButtonTitleFont: String,
        private val regualrTextFontLight: String,
        private val regularTextFont: String,
        private val regularTextFontBold: String,
        private val regularTextFontCallout: String,
        private val regularTextLargeBoldFont: String,
        private val regularTextLargeFont: String,
        private val segmentedControlColor: String,
        private val textButtonOnClickOpacity: Double,
        private val textButtonTitleFont: String,
        private val textColor: String,
        private val textFieldFont: String,
        private val textFieldTextColor: String,
        private val toolbarColor: String,
        private val toolbarTextColor: String,
        private val validateErrorColor: String,
        private val windowBackButtonIcon: String,
        private val windowBackgroundColor: String,
        private val windowTitleFont: String
    )


    /**
     * All five timeouts are required non-null Ints with no range check, so zero or negative values
     * are stored as given.
     */
    data class TimeoutConfig(
        val confirmDeviceConnectedToCloudTimeout: Int,
        val connectDeviceToServiceTimeout: Int,
        val connectToNewDeviceTimeout: Int,
        val reconnectToOriginalNetworkTimeout: Int,
        val scanForDeviceTimeout: Int
    )
}
