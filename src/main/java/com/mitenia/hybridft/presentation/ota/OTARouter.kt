/*
 * Pushes the OTA update screen taken from the application's OTA module.
 */
package com.mitenia.hybridft.presentation.ota

import com.mitenia.hybridft.AppContainer
import com.mitenia.hybridft.FTBaseRouter
import com.mitenia.hybridft.HybridFTApplication

class OTARouter : FTBaseRouter() {

    fun pushOTAUpdateScreen() {
        val otaUpdateScreen =
            (AppContainer.application as HybridFTApplication).appModule.otaModule?.otaUpdateScreen ?: ""
        pushScreen(otaUpdateScreen)
    }
}
