package com.mitenia.hybridft.presentation.devicelist

import com.mitenia.hybridft.AppContainer
import com.mitenia.hybridft.FTBaseRouter
import com.mitenia.hybridft.HybridFTApplication

/**
 * Navigation of the device list and its settings screens; screen names come from the device,
 * OTA and onboarding modules.
 */
class DeviceListRouter : FTBaseRouter() {

    private val appModule get() = (AppContainer.application as HybridFTApplication).appModule

    fun navigateToDeviceListScreen() {
        launchBottomBarScreen(appModule.deviceModule?.devicesListScreen ?: "")
    }

    fun pushLightStripDetailsScreen() {
        pushScreen(appModule.deviceModule?.lightsDetailsScreen ?: "")
    }

    fun pushDeviceSettingScreen() {
        pushScreen(appModule.deviceModule?.ftDeviceSettingScreen ?: "")
    }

    fun openONBOARD() {
        pushScreen(appModule.onboardModule?.setupWizardScreen ?: "")
    }

    fun pushOTATroubleShootScreen() {
        pushScreen(appModule.otaModule?.troubleShootScreen ?: "")
    }

    fun pushOTAUserConsentScreen() {
        pushScreen(appModule.otaModule?.otaConsentScreen ?: "")
    }
}
