/*
 * Robolectric tests drive notification settings in a signed-in app: the settings presenter opens
 * Settings, the notification entry is tapped, an action's details are opened, and the single
 * device is ticked and saved from the toolbar menu. Results are checked in two places. The list's
 * item_info text shows Disabled or All, and the cloud's rules are read through the app's rule use
 * case or fetched through the SDK session. Each RecyclerView is laid out at 1080x1920 before its
 * children are read, since rows exist only after layout, and every test finishes its SignedInApp
 * in finally.
 */
package com.mitenia.hybridft.notifications

import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.CheckBox
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.mitenia.aylasdk.AylaRule
import com.mitenia.aylasdk.MiteNia
import com.mitenia.hybridft.R
import com.mitenia.hybridft.account.AccountTestApp
import com.mitenia.hybridft.account.clickText
import com.mitenia.hybridft.container.NotificationModule
import com.mitenia.hybridft.presentation.notifications.fragment.FTNotificationDetails
import com.mitenia.hybridft.presentation.notifications.fragment.FTNotificationSettings
import com.mitenia.hybridft.presentation.settings.fragment.FTSettings
import com.mitenia.hybridft.usage.SignedInApp
import com.mitenia.testing.AppFlows.awaitTimed
import com.mitenia.testing.AppFlows.shown
import com.mitenia.testing.TestCloud
import com.mitenia.usecaselib_android.LibrarySession
import com.mitenia.usecaselib_android.common.dependencies.UsecaseLibraryModule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
        val h = SignedInApp("AC000W000000001")
        try {
            openSettings(h)
            // A fresh account has no rules, so both actions start Disabled.
            awaitTimed { state(h, "Power on") == "Disabled" && state(h, "Power off") == "Disabled" }

            openDetails(h, "Power off")
            val devices = devices(h)
            val name = TestCloud.cloud.store().device(h.dsns[0]).json.get("product_name").asString
            // The details screen lists exactly one device, under its cloud product_name.
            assertEquals(listOf(name), AccountTestApp.texts(devices))
            tickAndSave(h)

            // Saved as a rule of the account in the cloud; the list shows the action on for all its devices.
            awaitTimed { shown<FTNotificationSettings>(h.activity) != null && state(h, "Power off") == "All" }
            // Saving Power off leaves Power on untouched.
            assertEquals("Disabled", state(h, "Power on"))
            // The module is cast to NotificationModule to reach its rules use case.
            val rules = (h.app.appModule.notificationModule as NotificationModule).getRulesAndActionsUsecase()
            // The Power off rule compares the device's power datapoint with 0; singleOrNull yields
            // null unless exactly one rule is present.
            assertEquals("DATAPOINT(${h.dsns[0]}, power) == 0", LibrarySession.first(rules.getRulewithActions()) { it.singleOrNull()?.expression })
        } finally {
            h.finish()
        }
    }

    /** A device unticked and saved: its rule is disabled in the cloud and it shows unticked on reopening. */
    @Test
    fun untickAndSaveDisablesTheNotification() {
        val h = SignedInApp("AC000W000000001")
        try {
            openSettings(h)
            openDetails(h, "Power off")
            // The first tick and save turns the action on.
            tickAndSave(h)
            awaitTimed { shown<FTNotificationSettings>(h.activity) != null && state(h, "Power off") == "All" }

            openDetails(h, "Power off")
            // The same box clicked again unticks it, since it was saved ticked.
            tickAndSave(h)
            // The rule stays in the cloud but is disabled; singleOrNull also requires it to be the
            // account's only rule.
            awaitTimed { cloudRules().singleOrNull()?.enabled == false }
            // Going back returns to the list, which must then show the action Disabled.
            h.activity.onBackPressedDispatcher.onBackPressed()
            awaitTimed { shown<FTNotificationSettings>(h.activity) != null && state(h, "Power off") == "Disabled" }
            openDetails(h, "Power off")
            // The unticked state comes back from the cloud when the details open again.
            assertFalse(devices(h).getChildAt(0).findViewById<CheckBox>(R.id.device_checkbox).isChecked)
        } finally {
            h.finish()
        }
    }

    /** After Power off, Power on for the same device: the cloud keeps a rule for each and the list shows both on. */
    @Test
    fun aSecondAlertKindIsStored() {
        val h = SignedInApp("AC000W000000001")
        try {
            openSettings(h)
            // Each kind is saved in turn, and the wait for its All row keeps the second flow from
            // starting before the first has returned to the list.
            for (alert in listOf("Power off", "Power on")) {
                openDetails(h, alert)
                tickAndSave(h)
                awaitTimed { shown<FTNotificationSettings>(h.activity) != null && state(h, alert) == "All" }
            }
            // Saving Power on must not reset Power off.
            assertEquals("All", state(h, "Power off"))
            // One enabled rule per comparator: 0 for Power off and 1 for Power on.
            assertEquals(setOf("DATAPOINT(${h.dsns[0]}, power) == 0", "DATAPOINT(${h.dsns[0]}, power) == 1"),
                cloudRules().filter { it.enabled }.map { it.expression }.toSet())
        } finally {
            h.finish()
        }
    }

    private fun openSettings(h: SignedInApp) {
        // Opens Settings through the presenter, as the app's menu would.
        h.app.appModule.settingsModule!!.settingsPresenter.menuLaunchScreen()
        val settings = { shown<FTSettings>(h.activity)?.view }
        // The entry is clicked only after its text shows, since the settings view fills in
        // asynchronously.
        awaitTimed { settings()?.let { AccountTestApp.texts(it) }?.contains(h.activity.getString(R.string.notification_settings)) == true }
        clickText(settings()!!, h.activity.getString(R.string.notification_settings))
    }

    /**
     * Returns an empty list while the list screen is not shown, so callers inside awaitTimed
     * simply retry.
     */
    private fun rows(h: SignedInApp): List<View> = shown<FTNotificationSettings>(h.activity)?.view?.findViewById<RecyclerView>(R.id.notification_actions)
        ?.let { r -> layout(r); (0 until r.childCount).map { r.getChildAt(it) } } ?: emptyList()

    /**
     * The first row whose item_name is exactly title; null while no such row exists.
     */
    private fun row(h: SignedInApp, title: String) = rows(h).firstOrNull { it.findViewById<android.widget.TextView>(R.id.item_name).text == title }

    /**
     * The action's state text, such as Disabled or All, or null while the row is missing.
     */
    private fun state(h: SignedInApp, title: String) = row(h, title)?.findViewById<android.widget.TextView>(R.id.item_info)?.text?.toString()

    /** Opens an action's details from the list once its device is listed. */
    private fun openDetails(h: SignedInApp, title: String) {
        awaitTimed { row(h, title) != null }
        row(h, title)!!.findViewById<View>(R.id.device_item_row).performClick()
        // The details are ready only once the devices list holds exactly one item, the account's
        // single device.
        awaitTimed { shown<FTNotificationDetails>(h.activity)?.view?.findViewById<RecyclerView>(R.id.devices_recycler)?.adapter?.itemCount == 1 }
    }

    /**
     * Throws if the details screen is not shown; the list is laid out so that child 0 exists.
     */
    private fun devices(h: SignedInApp) = shown<FTNotificationDetails>(h.activity)!!.requireView().findViewById<RecyclerView>(R.id.devices_recycler).also { layout(it) }

    /** Taps the first device's box and Save. */
    private fun tickAndSave(h: SignedInApp) {
        devices(h).getChildAt(0).findViewById<View>(R.id.device_checkbox).performClick()
        // Save is found by its title in the menu of the first Toolbar under the decor view.
        val save = toolbar(h.activity.window.decorView)!!.menu.let { m -> (0 until m.size()).map { m.getItem(it) } }
            .first { it.title.toString() == h.activity.getString(R.string.save) }
        // The item is dispatched the way the options panel delivers a tap.
        h.activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, save)
    }

    /** The account's rules as the cloud keeps them. */
    private fun cloudRules(): List<AylaRule> {
        // rules stays null until a callback runs; a failure yields an empty list, so the wait
        // below always ends once either callback arrives.
        var rules: List<AylaRule>? = null
        MiteNia.sharedInstance().getSessionManager(UsecaseLibraryModule.sessionName).rulesService
            .fetchRules(null, null, { rules = it.toList() }, { rules = emptyList() })
        awaitTimed { rules != null }
        return rules!!
    }

    private fun layout(v: View) {
        // Fixed phone-sized bounds give the RecyclerView room to create its rows.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        v.layout(0, 0, 1080, 1920)
    }

    /**
     * Depth-first: returns the first Toolbar found, or null if the tree has none.
     */
    private fun toolbar(v: View): Toolbar? = when (v) {
        is Toolbar -> v
        is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { toolbar(v.getChildAt(it)) }
        else -> null
    }
}
