/*
 * Navigates to the Google consent screen by pushing a screen name built from the white-label
 * package name, a dot and the AppContainer screen name.
 */
package com.mitenia.hybridft.presentation.apptoapp

import com.mitenia.hybridft.AppContainer
import com.mitenia.hybridft.FTBaseRouter
import com.mitenia.hybridft.whitelabel.NavigationConstants

class GoogleAppToAppRouter() : FTBaseRouter() {
    fun goToGoogleConsentScreen() {
        pushScreen(NavigationConstants.packageName + "." + AppContainer.ftGoogleAppScreen)
    }
}
