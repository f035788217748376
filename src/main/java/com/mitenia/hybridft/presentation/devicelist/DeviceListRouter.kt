/*
 * Turns navigation requests from the device list into screen names and hands them to FTBaseRouter.
 * The list itself opens through launchBottomBarScreen, and every other screen is pushed. Names are
 * read from the app module's feature modules on each call, and a missing module yields an empty
 * name.
 */
package com.mitenia.hybridft.presentation.devicelist

import com.mitenia.hybridft.AppContainer
import com.mitenia.hybridft.FTBaseRouter
import com.mitenia.hybridft.HybridFTApplication
import com.mitenia.hybridft.presentation.lightstripdevicedetail.fragment.zaltefen.D72DeviceDetailFragment
import com.mitenia.hybridft.utils.LightStripCategory
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripType

/**
 * Navigation of the device list and its settings screens; screen names come from the device,
 * OTA and onboarding modules.
 */
class DeviceListRouter : FTBaseRouter() {

    /**
     * A getter, so each call re-reads the module; the cast requires AppContainer.application to be
     * a HybridFTApplication.
     */
    private val appModule get() = (AppContainer.application as HybridFTApplication).appModule

    fun navigateToDeviceListScreen() {
        launchBottomBarScreen(appModule.deviceModule?.devicesListScreen ?: "")
    }

    /** A D72-category strip (prism, sconce) opens its own tabbed detail screen; HDMI sync lights keep their HDMI rows. */
    fun pushLightStripDetailsScreen() {
        val presenter = appModule.deviceModule?.devicePresenter
        // True only with a presenter, onboarding parameters for the selected DSN in category D72,
        // and a light type other than hdmi_sync_light. Anything else, a null presenter included,
        // falls back to lightsDetailsScreen.
        val isD72 = presenter?.getOnboardingLightStripParameters(presenter.selectedDeviceDSN)?.lightStripCategory == LightStripCategory.D72 &&
            presenter.getDeviceLightType() != LightstripType.hdmi_sync_light
        pushScreen(if (isD72) D72DeviceDetailFragment::class.qualifiedName!! else appModule.deviceModule?.lightsDetailsScreen ?: "")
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
