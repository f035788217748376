/*
 * Navigates from the light-strip device screens. Each method reads a screen identifier string from
 * a feature module, reached through the application's app module, and passes it to the inherited
 * pushScreen. The lookups run on every call and are not cached. A null module collapses to an
 * empty string instead of failing.
 */
package com.mitenia.hybridft.presentation.lightstripdevicedetail

import com.mitenia.hybridft.AppContainer
import com.mitenia.hybridft.FTBaseRouter
import com.mitenia.hybridft.HybridFTApplication

class LightStripsRouter : FTBaseRouter() {

    fun pushLightStripDeviceDetailFragment() {
        // The cast assumes the running Application is a HybridFTApplication and throws
        // ClassCastException otherwise; every method below repeats this pattern.
        val lightsDetailsScreen =
            (AppContainer.getApplication() as HybridFTApplication).getAppModule().getDeviceModule()?.lightsDetailsScreen
                ?: ""
        pushScreen(lightsDetailsScreen)
    }

    fun pushLightStripEditDeviceDetailFragment() {
        // The effect-editing screens come from the light-strip module rather than the device
        // module; FTLightStripModule exposes same-named properties that resolve to fragment class
        // names.
        val ftEditEffectsScreen =
            (AppContainer.getApplication() as HybridFTApplication).getAppModule().getLightStripModule()?.ftEditEffectsScreen
                ?: ""
        pushScreen(ftEditEffectsScreen)
    }

    fun pushLightStripEditPicFragment() {
        val ftPicEditEffectsScreen = (AppContainer.getApplication() as HybridFTApplication).getAppModule()
            .getLightStripModule()?.ftPicEditEffectScreen ?: ""
        pushScreen(ftPicEditEffectsScreen)
    }

    fun gotoRenameDeviceScreen() {
        val renameDeviceScreen =
            (AppContainer.getApplication() as HybridFTApplication).getAppModule().getDeviceModule()?.ftDeviceRenameScreen
                ?: ""
        pushScreen(renameDeviceScreen)
    }

    fun goToTimeZoneSceen() {
        val timezoneDeviceScreen =
            (AppContainer.getApplication() as HybridFTApplication).getAppModule().getDeviceModule()?.ftDeviceTimeZoneScreen
                ?: ""
        pushScreen(timezoneDeviceScreen)
    }

    fun goToDeviceInfoScreen() {
        val deviceInfoScreen =
            (AppContainer.getApplication() as HybridFTApplication).getAppModule().getDeviceModule()?.ftDeviceInfoScreen ?: ""
        pushScreen(deviceInfoScreen)
    }

    fun gotoScheduleScreen() {
        val schedulesScreen =
            (AppContainer.getApplication() as HybridFTApplication).getAppModule().getScheduleModule()?.ftScheduleListScreen
                ?: ""
        // Schedule and timer navigation pass true as pushScreen's second argument, which none of
        // the device screens do.
        pushScreen(schedulesScreen, true)
    }

    fun gotoTimerScreen() {
        val timer =
            (AppContainer.getApplication() as HybridFTApplication).getAppModule().getScheduleModule()?.ftTimerScreen
                ?: ""
        pushScreen(timer, true)
    }
}
