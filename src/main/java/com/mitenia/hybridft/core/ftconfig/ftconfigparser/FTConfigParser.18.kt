package com.mitenia.hybridft.core.ftconfig.ftconfigparser

/**
 * Theme and TimeoutConfig are nested, not inner, classes, so they can be created without an
 * FTConfigParser instance.
 */
class FTConfigParser {

    /**
     * Every field is a non-null String, Boolean or Double with no default, so building a Theme
     * needs all 39 values. Being private, they can't be read from outside, but the generated
     * equals, hashCode and toString still cover every field.
     */
    data class Theme (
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

    companion object {
        private val name: String? = null
    }

    /**
     * All five timeouts are required, with no defaults. Equality compares all five values.
     */
    data class TimeoutConfig(
        /**
         * Timeout for confirming that the device is connected to the cloud
         */
        val confirmDeviceConnectedToCloudTimeout: Int,

        /**
         * Timeout for connecting the new device to the service
         */
        val connectDeviceToServiceTimeout: Int,

        /**
         * Timeout for connecting to the new device
         */
        val connectToNewDeviceTimeout: Int,

        /**
         * Timeout for reconnecting to the original network
         */
        val reconnectToOriginalNetworkTimeout: Int,

        /**
         * Timeout for scanning for the new device
         */
        val scanForDeviceTimeout: Int
    )

}
