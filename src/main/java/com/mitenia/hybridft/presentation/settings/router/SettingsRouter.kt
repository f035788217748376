/*
 * Opens the settings screen named by the application's settings module, on top of the root.
 */
package com.mitenia.hybridft.presentation.settings.router

import com.mitenia.hybridft.AppContainer
import com.mitenia.hybridft.FTBaseRouter
import com.mitenia.hybridft.HybridFTApplication

class SettingsRouter : FTBaseRouter() {

    fun navigateToSettingsScreen() {
        popBackstackToRoot()
        // Falls back to an empty screen name when the module or its screen is null.
        val settingsScreen = (AppContainer.application as HybridFTApplication).appModule.settingsModule?.settingsScreen ?: ""
        pushScreen(settingsScreen)
    }

}
