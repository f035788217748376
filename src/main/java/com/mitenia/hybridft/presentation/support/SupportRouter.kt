package com.mitenia.hybridft.presentation.support

import com.mitenia.hybridft.AppContainer
import com.mitenia.hybridft.FTBaseRouter
import com.mitenia.hybridft.HybridFTApplication

/**
 * Support router manages the screen navigation for the module Support
 */
class SupportRouter : FTBaseRouter() {
    /**
     * This method pushes required action screen to backstack
     *
     * @param screenName action to be performed on the clicked element
     */
    fun gotoPushScreen(screenName: String) {
        pushScreen(screenName)
    }

    /**
     * Goes back to the root screen and pushes the support screen.
     *
     */
    fun navigateToSupportScreen() {
        // Popping to root first means the support screen sits directly above root. If no support
        // module exists, an empty screen name is pushed.
        popBackstackToRoot()
        pushScreen((AppContainer.application as HybridFTApplication).appModule.supportModule?.ftSupportScreen ?: "")
    }
}
