/*
 * Adds device-share navigation on top of FTBaseRouter. It pushes screens by name, and resets to
 * the root before pushing the share-info screen, pushing an empty name if the module is absent.
 */
package com.mitenia.hybridft.presentation.deviceshare.presenter

import com.mitenia.hybridft.AppContainer
import com.mitenia.hybridft.FTBaseRouter
import com.mitenia.hybridft.HybridFTApplication

class DeviceShareRouter : FTBaseRouter() {
    fun gotoPushScreen(screenName: String) {
        pushScreen(screenName)
    }

    fun navigateToDeviceShareScreen() {
        popBackstackToRoot()
        pushScreen(
            (AppContainer.application as HybridFTApplication).appModule.deviceShareModule?.shareDeviceInfoScreen
                ?: ""
        )
    }
}
