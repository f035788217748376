/*
 * Routes the account screens: each method looks up a screen identifier from the application's
 * modules, falls back to an empty string when the module is null, and hands it to the inherited
 * pushScreen.
 */
package com.mitenia.hybridft.presentation.account

import com.mitenia.hybridft.AppContainer
import com.mitenia.hybridft.FTBaseRouter
import com.mitenia.hybridft.HybridFTApplication

class ManageAccountRouter : FTBaseRouter() {
    fun gotoUserProfileScreen() {
        val screen = (AppContainer.application as HybridFTApplication).appModule.manageAccountModule?.ftUserProfileScreen
            ?: ""

        pushScreen(screen)
    }

    fun goToChangePasswordScreen() {
        val screen =
            (AppContainer.application as HybridFTApplication).appModule.manageAccountModule?.ftPasswordScreen ?: ""

        pushScreen(screen)
    }

    fun gotoSignInScreen() {
        val screen = (AppContainer.application as HybridFTApplication).appModule.authModule?.ftSignInScreen ?: ""
        pushScreen(screen)
    }

    fun navigateToManageAccountScreen() {
        // The back stack is cleared to its root before pushing, so the manage-account screen lands
        // on the root instead of stacking on the current screen.
        this.popBackstackToRoot()
        val screen = (AppContainer.application as HybridFTApplication).appModule.manageAccountModule?.manageAccount ?: ""
        pushScreen(screen)
    }
}
