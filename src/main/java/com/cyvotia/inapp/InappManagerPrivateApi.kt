/*
 * Internal hooks through which the SDK supplies a navigation handler and reports when a login
 * session starts or ends; the user id may be null.
 */
package com.cyvotia.inapp

import com.cyvotia.inapp.appNavigation.AppNavigationHandler

/**
 * What the rest of the SDK tells the in-app manager.
 */
interface InappManagerPrivateApi {
    fun registerAppNavigationHandler(appNavigationHandler: AppNavigationHandler?)
    fun onLoggedInSessionStarted(userId: String?)
    fun onLoggedInSessionEnded()
}
