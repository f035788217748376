/*
 * Routes to the voice-assistant screens by asking the application's voiceAssistantModule for each
 * screen name and pushing it. Every method casts AppContainer.application to HybridFTApplication,
 * so a different application class throws ClassCastException. A null module makes the push receive
 * an empty string instead of a screen name.
 */
package com.mitenia.hybridft.presentation.apptoapp

import com.mitenia.hybridft.AppContainer
import com.mitenia.hybridft.FTBaseRouter
import com.mitenia.hybridft.HybridFTApplication

class VoiceAssistantRouter : FTBaseRouter() {
    fun goToAlexaHomeScreen() {
        pushScreen(
            (AppContainer.application as HybridFTApplication).appModule.voiceAssistantModule?.getFtalexaInformationScreen() ?: ""
        )
    }

    fun goToGoogleHomeScreen() {
        pushScreen(
            (AppContainer.application as HybridFTApplication).appModule.voiceAssistantModule?.getFtGoogleHomeInfoScreen() ?: ""
        )
    }

    fun gotoVoiceAssistantScreen() {
        pushScreen(
            (AppContainer.application as HybridFTApplication).appModule.voiceAssistantModule?.getFtvoiceAssistantIntroductionScreen() ?: ""
        )
    }

    fun goToAlexaLinkScreen() {
        pushScreen((AppContainer.application as HybridFTApplication).appModule.voiceAssistantModule?.getFtAppToAppScreen() ?: "")
    }

    /**
     * Pushes the same app-to-app screen as goToAlexaLinkScreen.
     */
    fun gotoHomeScreen() {
        pushScreen((AppContainer.application as HybridFTApplication).appModule.voiceAssistantModule?.getFtAppToAppScreen() ?: "")
    }

    fun goToChromaHomeScreen() {
        pushScreen((AppContainer.application as HybridFTApplication).appModule.voiceAssistantModule?.getFtRazerChromaInfoScreen() ?: "")
    }


    fun goToDesktopHomeScreen() {
        pushScreen((AppContainer.application as HybridFTApplication).appModule.voiceAssistantModule?.getFtDesktopAppInfoScreen() ?: "")
    }

    fun navigateToIntegrationsScreen() {
        // Clearing the back stack to the root first puts the introduction screen directly above
        // the root instead of on top of the current stack.
        popBackstackToRoot()
        pushScreen((AppContainer.application as HybridFTApplication).appModule.voiceAssistantModule?.getFtvoiceAssistantIntroductionScreen() ?: "")
    }
}
