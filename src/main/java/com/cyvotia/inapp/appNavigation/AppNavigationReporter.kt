/*
 * Reports the app's supported navigation commands as an analytics event only when the set differs
 * from the one stored in shared preferences, then stores the new set.
 */
package com.cyvotia.inapp.appNavigation

import com.cyvotia.core.facade.interfaces.ReportAccess
import com.cyvotia.core.storage.CopilotSharedPrefs
import com.cyvotia.inapp.events.AppNavigationSupportedCommandsEvent

/**
 * Tells the service which navigation commands the app supports, so it only sends messages whose
 * buttons the app can carry out. The same set is reported once.
 */
class AppNavigationReporter(
    private val reportAccess: ReportAccess,
    private val handler: AppNavigationHandler?,
    private val sharedPrefs: CopilotSharedPrefs
) {
    fun reportSupportedActions() {
        val commands = handler?.getSupportedAppNavigationCommands()?.toSet() ?: emptySet()
        if (commands != sharedPrefs.getReportedAppNavigationCommands()) {
            // Sorting gives a stable list whatever order the handler returns; with no handler, an
            // empty set is reported.
            reportAccess.logEvent(AppNavigationSupportedCommandsEvent(commands.sorted()))
            sharedPrefs.setReportedAppNavigationCommands(commands)
        }
    }
}
