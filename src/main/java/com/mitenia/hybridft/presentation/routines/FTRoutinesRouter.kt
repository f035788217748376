/*
 * Navigation for the routines feature. Most methods read a screen name from the routines module of
 * the application's app module and push it through the inherited pushScreen, falling back to an
 * empty string when that module is null.
 */
package com.mitenia.hybridft.presentation.routines

import com.mitenia.hybridft.AppContainer
import com.mitenia.hybridft.FTBaseRouter
import com.mitenia.hybridft.HybridFTApplication
import com.mitenia.hybridft.whitelabel.NavigationConstants

class FTRoutinesRouter : FTBaseRouter() {
    fun gotoScenesListScreen() {
        pushScreen((AppContainer.application as HybridFTApplication).getAppModule().routinesModule?.routinesListScreen ?: "")
    }

    fun gotoCreateScreen() {
        pushScreen((AppContainer.application as HybridFTApplication).getAppModule().routinesModule?.routinesListScreen ?: "")
    }

    fun gotoRoutineSelectionScreen() {
        pushScreen((AppContainer.application as HybridFTApplication).getAppModule().routinesModule?.setupScenesScreen ?: "")
    }

    fun goToRoutineDeatailScreen() {
        pushScreen((AppContainer.application as HybridFTApplication).getAppModule().routinesModule?.routinesDetailsScreen ?: "")
    }

    fun goToCongratsPage() {
        pushScreen(
            (AppContainer.application as HybridFTApplication).getAppModule().routinesModule?.setupRoutineSuccessfulScreen ?: ""
        )
    }

    fun goToConfigurationScreen() {
        // Unlike the other targets, this name is built from the package name plus the
        // configuration constant, joined with a dot, and not read from a module.
        pushScreen(NavigationConstants.packageName + "." + AppContainer.ftRoutineConfiguraionScreen)
    }

    fun goToSceneScheduleScreen() {
        pushScreen((AppContainer.application as HybridFTApplication).getAppModule().routinesModule?.scheduledTimeScreen ?: "")
    }

    fun goToSceneDaysSelectionScreen() {
        pushScreen((AppContainer.application as HybridFTApplication).getAppModule().routinesModule?.routineDaysSelectionScreen ?: "")
    }

    fun gotoAddCustomRoutineSelectionScreen() {
        pushScreen((AppContainer.application as HybridFTApplication).getAppModule().routinesModule?.setupCustomeSceneScreen ?: "")
    }

    fun goToDeviceDetailScreen() {
        // Reads from the device module rather than the routines module.
        pushScreen((AppContainer.application as HybridFTApplication).getAppModule().deviceModule?.lightsDetailsScreen ?: "")
    }
}
