package com.mitenia.hybridft.notifications

import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.mitenia.hybridft.R
import com.mitenia.hybridft.account.AccountTestApp
import com.mitenia.hybridft.account.clickText
import com.mitenia.hybridft.container.NotificationModule
import com.mitenia.hybridft.presentation.notifications.fragment.FTNotificationDetails
import com.mitenia.hybridft.presentation.notifications.fragment.FTNotificationSettings
import com.mitenia.hybridft.presentation.settings.fragment.FTSettings
import com.mitenia.hybridft.usage.H2App
import com.mitenia.testing.AppFlows.awaitTimed
import com.mitenia.testing.AppFlows.shown
import com.mitenia.testing.TestCloud
import com.mitenia.usecaselib_android.T8Session
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NotificationSettingsTest {

    /**
     * Settings opens the notification list; in the power-off action's details a device is ticked
     * and saved: the cloud keeps a rule with the action's comparator, listed under Power off.
     */
    @Test
    fun enableAPowerOffNotificationFromSettings() {
        val h = H2App("AC000W000000001")
        try {
            h.app.appModule.settingsModule!!.settingsPresenter.menuLaunchScreen()
            val settings = { shown<FTSettings>(h.activity)?.view }
            awaitTimed { settings()?.let { AccountTestApp.texts(it) }?.contains(h.activity.getString(R.string.notification_settings)) == true }
            clickText(settings()!!, h.activity.getString(R.string.notification_settings))
            fun rows(): List<View> = shown<FTNotificationSettings>(h.activity)?.view?.findViewById<RecyclerView>(R.id.notification_actions)
                ?.let { r -> layout(r); (0 until r.childCount).map { r.getChildAt(it) } } ?: emptyList()
            fun row(title: String) = rows().firstOrNull { it.findViewById<android.widget.TextView>(R.id.item_name).text == title }
            fun state(title: String) = row(title)?.findViewById<android.widget.TextView>(R.id.item_info)?.text?.toString()
            awaitTimed { state("Power on") == "Disabled" && state("Power off") == "Disabled" }

            row("Power off")!!.findViewById<View>(R.id.device_item_row).performClick()
            awaitTimed { shown<FTNotificationDetails>(h.activity)?.view?.findViewById<RecyclerView>(R.id.devices_recycler)?.adapter?.itemCount == 1 }
            val devices = shown<FTNotificationDetails>(h.activity)!!.requireView().findViewById<RecyclerView>(R.id.devices_recycler)
            layout(devices)
            val name = TestCloud.cloud.store().device(h.dsns[0]).json.get("product_name").asString
            assertEquals(listOf(name), AccountTestApp.texts(devices))
            devices.getChildAt(0).findViewById<View>(R.id.device_checkbox).performClick()
            val save = toolbar(h.activity.window.decorView)!!.menu.let { m -> (0 until m.size()).map { m.getItem(it) } }
                .first { it.title.toString() == h.activity.getString(R.string.save) }
            h.activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, save)

            // Saved as a rule of the account in the cloud; the list shows the action on for all its devices.
            awaitTimed { shown<FTNotificationSettings>(h.activity) != null && state("Power off") == "All" }
            assertEquals("Disabled", state("Power on"))
            val rules = (h.app.appModule.notificationModule as NotificationModule).getRulesAndActionsUsecase()
            assertEquals("DATAPOINT(${h.dsns[0]}, power) == 0", T8Session.first(rules.getRulewithActions()) { it.singleOrNull()?.expression })
        } finally {
            h.finish()
        }
    }

    private fun layout(v: View) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        v.layout(0, 0, 1080, 1920)
    }

    private fun toolbar(v: View): Toolbar? = when (v) {
        is Toolbar -> v
        is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { toolbar(v.getChildAt(it)) }
        else -> null
    }
}
