/*
 * Drops messages with a navigation button whose command the app doesn't support; with no handler,
 * every navigation button counts as unsupported.
 */
package com.cyvotia.inapp

import com.cyvotia.inapp.appNavigation.AppNavigationHandler

/**
 * Leaves out messages with a button that navigates to a place the app can't go to.
 */
class InAppUnsupportedMessagesFilter {
    fun filter(appNavigationHandler: AppNavigationHandler?, messages: List<InAppMessage>): List<InAppMessage> {
        val supported = appNavigationHandler?.getSupportedAppNavigationCommands()?.toSet() ?: emptySet()
        return messages.filter { message ->
            message.model.ctas.all { cta ->
                val action = cta.action
                // Non-navigation actions always pass, e.g. ExternalLink or DoNothing.
                action !is IamCtaAction.AppNavigation || action.appNavigationCommand in supported
            }
        }
    }
}
