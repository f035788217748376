/*
 * Takes the notification use case through listing, enabling and disabling the power_on action on a
 * copied device. The test calls fetchNotifications and queryNotifications, in that order, before
 * each read of getNotificationsUIDataList, so each read reflects the cloud after the latest
 * change. It starts with no rules, creates one for this device and push token, and checks that the
 * rule is listed as enabled. It then disables the rule and checks that it is still listed, but
 * off.
 */
package com.mitenia.usecaselib_android.history

import com.mitenia.usecaselib_android.LibrarySession
import com.mitenia.usecaselib_android.features.FeatureTestSupport.account
import com.mitenia.usecaselib_android.features.FeatureTestSupport.last
import com.mitenia.usecaselib_android.features.FeatureTestSupport.module
import com.mitenia.usecaselib_android.features.FeatureTestSupport.signIn
import com.mitenia.usecaselib_android.features.notifications.models.MobileInfo
import com.mitenia.usecaselib_android.features.notifications.models.NotificationActionData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Notifications (rules that push to this phone) through the app's use-case module. */
@RunWith(RobolectricTestRunner::class)
class NotificationFeaturesTest {

    @Test
    fun listAndMarkNotifications() {
        val module = module()
        val email = account("h2-notify")
        val dsn = LibrarySession.copyDevice("AC000W000000001", email, "AC000H2NOTIFY01")
        signIn(module, email)
        // Waits until the SDK knows power, the property the rule is built on.
        HistorySeed.awaitProperty(module, dsn, "power")
        val notifications = module.notificationsModule.getNotificationsUsecase()
        // As the app's presenter builds it from the config's "power_on" action.
        val powerOn = NotificationActionData().apply {
            actionName = "power_on"; actionValue = 1.0; deviceIds = listOf(dsn)
            // The device's OEM model maps to the power property name, which the listed rule then
            // reports as its propName.
            oemModelpropNameMap = mapOf("rgbic" to "power"); deviceIdOemModelMap = mapOf(dsn to "rgbic")
            title = "Device turned on"; message = "Your device was turned on"
        }
        notifications.fetchNotifications()
        notifications.queryNotifications()
        notifications.prepareNotifications(listOf(powerOn))
        // A new account has no rules, so the list starts out empty.
        assertTrue(last(notifications.getNotificationsUIDataList()).isEmpty())

        // Mark on: a push destination for this phone and a rule on the device's power.
        assertTrue(last(notifications.createNotificationsForActionAndDeviceIds(powerOn, listOf(dsn), MobileInfo("h2-push-token"), emptyList())))
        // As the list screen does when it shows again.
        notifications.fetchNotifications()
        notifications.queryNotifications()
        // Waits for an enabled entry; single then requires exactly one listed rule.
        val listed = last(notifications.getNotificationsUIDataList()) { list -> list.any { it.isEnabled } }.single()
        assertEquals(listOf(dsn, "power_on", "power"), listOf(listed.deviceId, listed.actionName, listed.propName))

        // Mark off: the rule stays, disabled.
        assertTrue(last(notifications.disableNotifications(listOf(listed))))
        notifications.fetchNotifications()
        notifications.queryNotifications()
        // Waits for exactly one entry that is disabled; the wait itself is the check, so no assert
        // follows.
        last(notifications.getNotificationsUIDataList()) { list -> list.singleOrNull()?.isEnabled == false }
    }
}
