/*
 * Receives Firebase Cloud Messaging callbacks. When a message carries a notification payload, its
 * title, body and sound go to PushNotification.sendNotification. Each new registration token goes
 * to PushNotification.storeFcmRegistrationToken.
 */
package com.mitenia.hybridft.service

import com.mitenia.hybridft.utils.PushNotification
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class FCMNotificationService : FirebaseMessagingService() {
    override fun onCreate() {
        super.onCreate()
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        val notification = remoteMessage.notification
        // Data-only messages have no notification part, so they are dropped here and nothing is
        // shown.
        if (notification != null) {
            PushNotification.sendNotification(
                notification.title,
                notification.body,
                notification.sound
            )
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        PushNotification.storeFcmRegistrationToken(token)
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
