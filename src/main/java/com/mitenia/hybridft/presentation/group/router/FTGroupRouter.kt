/*
 * Pushes group-related screens through the inherited pushScreen. Each method reads the screen
 * identifier from the application's modules at call time rather than caching it. Every method
 * casts AppContainer.application to HybridFTApplication, so the call throws if the application is
 * any other type.
 */
package com.mitenia.hybridft.presentation.group.router

import com.mitenia.hybridft.AppContainer
import com.mitenia.hybridft.FTBaseRouter
import com.mitenia.hybridft.HybridFTApplication

class FTGroupRouter : FTBaseRouter() {
    fun pushGroupScreen() {
        val application = AppContainer.application as HybridFTApplication
        // If groupModule or its screen is null, orEmpty() passes an empty string to pushScreen
        // instead of null.
        pushScreen(application.appModule.groupModule?.groupListScreen.orEmpty())
    }

    fun pushSetupGroupScreen() {
        val application = AppContainer.application as HybridFTApplication
        pushScreen(application.appModule.groupModule?.groupEditScreen.orEmpty())
    }

    fun pushGroupSuccessScreen() {
        val application = AppContainer.application as HybridFTApplication
        pushScreen(application.appModule.groupModule?.groupSuccessScreen.orEmpty())
    }

    fun pushGroupDeviceTypeScreen() {
        val application = AppContainer.application as HybridFTApplication
        pushScreen(application.appModule.groupModule?.groupDeviceTypeScreen.orEmpty())
    }

    fun goToGroupDetailScreen() {
        val application = AppContainer.application as HybridFTApplication
        pushScreen(application.appModule.groupModule?.groupDetailScreen.orEmpty())
    }

    fun pushGroupControlScreen() {
        val application = AppContainer.application as HybridFTApplication
        // Unlike the other methods, this one reads deviceModule and pushes the lights details
        // screen.
        pushScreen(application.appModule.deviceModule?.lightsDetailsScreen.orEmpty())
    }
}
