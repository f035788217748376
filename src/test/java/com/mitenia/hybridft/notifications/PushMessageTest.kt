/*
 * Tests the app's FCM service under Robolectric. It builds the service directly, feeds it
 * RemoteMessage bundles and reads what the shadow NotificationManager recorded. A message without
 * gcm.n keys must post nothing. One with a title and body must post exactly one notification that
 * opens MainActivity. onNewToken must store the token that PushNotification reads back.
 */
package com.mitenia.hybridft.notifications

import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import com.google.firebase.messaging.RemoteMessage
import com.mitenia.hybridft.MainActivity
import com.mitenia.hybridft.service.FCMNotificationService
import com.mitenia.hybridft.usage.SignedInApp
import com.mitenia.hybridft.utils.PushNotification
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushMessageTest {

    /** A push message delivered to the app's push service shows as a notification that opens the app; a data-only one shows none. */
    @Test
    fun pushMessageShowsAsNotification() {
        // The signed-in app is up before messages arrive and is finished in finally.
        val h = SignedInApp()
        try {
            val service = Robolectric.buildService(FCMNotificationService::class.java).create().get()
            val manager = shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            // Only data keys are present here, so no notification payload exists.
            service.onMessageReceived(RemoteMessage(Bundle().apply { putString("from", "sender"); putString("rule", "power") }))
            assertEquals(0, manager.allNotifications.size)

            service.onMessageReceived(RemoteMessage(Bundle().apply {
                putString("from", "sender")
                // The gcm.n keys give the RemoteMessage a notification part with title, body and
                // sound.
                putString("gcm.n.e", "1")
                putString("gcm.n.title", "Living Room Strip")
                putString("gcm.n.body", "Your light was turned on")
                putString("gcm.n.sound2", "default")
            }))
            // single throws unless exactly one notification exists, which also confirms that the
            // data-only message posted none.
            val shown = manager.allNotifications.single()
            assertEquals("Living Room Strip", shown.extras.getString("android.title"))
            assertEquals("Your light was turned on", shown.extras.getCharSequence("android.text").toString())
            // Tapping the notification starts MainActivity.
            assertEquals(MainActivity::class.java.name, shadowOf(shown.contentIntent).savedIntent.component!!.className)

            // A new registration token replaces the stored one.
            service.onNewToken("new-push-token")
            assertEquals("new-push-token", PushNotification.readFcmRegistrationToken())
        } finally {
            h.finish()
        }
    }
}
