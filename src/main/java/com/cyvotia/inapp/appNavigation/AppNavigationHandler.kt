/*
 * The contract the app implements: run a navigation command and list the commands it supports.
 */
package com.cyvotia.inapp.appNavigation

/**
 * Implemented by the app to carry out the in-app navigation commands that message buttons name.
 */
interface AppNavigationHandler {
    fun handleAppNavigation(appNavigationCommand: String)

    fun getSupportedAppNavigationCommands(): List<String>
}
