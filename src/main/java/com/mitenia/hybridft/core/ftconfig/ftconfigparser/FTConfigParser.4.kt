package com.mitenia.hybridft.core.ftconfig.ftconfigparser

class FTConfigParser(private val ftConfig: String) {
    data class Dependencies(
        val app: App,
        val usecaseLib: UsecaseLib,
    )

    data class DefaultConfig(
        val allowOfflineModification: Boolean,
        val disableDrawerMenu: Boolean,
        val enableDrawerMenuSwipeGesture: Boolean,
        val enableSwipeToDeleteDevice: Boolean,
        val hideDevDevices: Boolean,
        val logoImage: String,
        val productNameNumOfCharLimit: Int,
        val sideMenuWidthInPercentage: Int,
        val wantsTitleBar: Boolean,
        val wantsTitleBarShadow: Boolean,
    )

    data class DemoMode(
        val usecase: String,
    )

    data class DataClass(
        val applicationIdentifier: String,
        val devices: List<Device>,
        val features: List<Feature>,
        val foundation: List<Any>,
        val foundationUI: FoundationUI,
        val name: String,
        val rootDependencies: List<Any>,
        val sdkConfig: SdkConfig,
        val services: List<Service>,
        val uiControls: UiControls,
        val version: String,
    )

    /**
     * Everything in the companion is shared by every FTConfigParser instance, so a value assigned
     * while handling one ftConfig is what all other instances read.
     */
    companion object {
        /**
         * Reading any of these lateinit properties before it has been assigned throws
         * UninitializedPropertyAccessException, and lateinit gives them no default to fall back
         * on.
         */
        private lateinit var applicationIdentifier: String
        private lateinit var version: String
        private lateinit var sdkConfig: SdkConfig
        private lateinit var name: String
        private lateinit var features: List<Feature>
        private lateinit var foundationUI: FoundationUI
        private lateinit var uiControls: UiControls
        private lateinit var foundation: List<Any>
        private lateinit var services: List<Service>
        private lateinit var rootDependencies: List<Any>
        private lateinit var devices: List<Device>
    }
}
