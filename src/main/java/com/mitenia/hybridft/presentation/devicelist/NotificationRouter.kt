/*
 * Pushes the notification details screen named by the notification module, looking the name up
 * anew on each call.
 */
package com.mitenia.hybridft.presentation.devicelist

import com.mitenia.hybridft.AppContainer
import com.mitenia.hybridft.FTBaseRouter
import com.mitenia.hybridft.HybridFTApplication

/**
 * Navigation of the notification screens; the details screen name comes from the notification
 * module.
 */
class NotificationRouter : FTBaseRouter() {

    fun pushNotificationDetailsScreen() {
        // The cast requires the application to be a HybridFTApplication.
        val application = AppContainer.application as HybridFTApplication
        pushScreen(application.appModule.notificationModule?.getFtNotificationsDetails() ?: "")
    }
}
