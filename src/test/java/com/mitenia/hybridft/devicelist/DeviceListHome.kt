/*
 * Test fixture for the device-list home. start creates a confirmed account on the cloud, copies
 * each seed device to it under a new serial with current firmware, and builds MainActivity; signIn
 * then reaches the list. The other members read the list's rows, open a device's settings through
 * the detail screen's toolbar menu, open one settings row, write device properties on the cloud
 * and find an open dialog. Callers end with close to destroy the activity.
 */
package com.mitenia.hybridft.devicelist

import android.os.Looper
import android.view.View
import android.view.Window
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.mitenia.hybridft.MainActivity
import com.mitenia.hybridft.R
import com.mitenia.hybridft.presentation.devicelist.fragment.DeviceListScreen
import com.mitenia.hybridft.presentation.devicelist.fragment.FTDeviceSettingsScreen
import com.mitenia.hybridft.presentation.lightstripdevicedetail.fragment.FTLightStripDeviceDetailFragment
import com.mitenia.testing.AppFlows
import com.mitenia.testing.TestCloud
import com.mitenia.usecaselib_android.LibrarySession
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * The app started (tests using it run on a tall screen, @Config(qualifiers = "h1200dp"), so that every
 * row is laid out), with an own account on the stand-in owning copies of seed devices. */
class DeviceListHome private constructor(
    val controller: ActivityController<MainActivity>, val email: String, val dsns: List<String>
) {
    /**
     * Read through the controller each time, so it always returns the controller's activity.
     */
    val activity: MainActivity get() = controller.get()

    /** A row of the device list as shown: its name, whether it shows on, and its power switch. */
    class Row(val name: String, val isOn: Boolean, val powerSwitch: View)

    fun signIn() = AppFlows.signInThroughApp(activity, email, PASSWORD)

    /**
     * The `!!` throws if the list screen isn't shown, so this is used only after signIn.
     */
    val screen: DeviceListScreen get() = AppFlows.shown<DeviceListScreen>(activity)!!

    /** Waits until the list shows [count] rows and returns them. */
    fun awaitRows(count: Int): List<Row> {
        val recycler = screen.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // Both counts must equal count, since the adapter can know its rows before they are laid
        // out; awaitRows(2) waits for itemCount 2 and two child views.
        AppFlows.awaitTimed { (recycler.adapter?.itemCount ?: 0) == count && recycler.childCount == count }
        return (0 until count).map { i ->
            val row = recycler.findViewHolderForAdapterPosition(i)!!.itemView
            val power = row.findViewById<View>(R.id.power_switch)
            Row(row.findViewById<TextView>(R.id.product_name).text.toString(), showsOn(power), power)
        }
    }

    /** Opens the device of row [index] from the list, then its settings from the detail screen's menu. */
    fun openSettings(index: Int): FTDeviceSettingsScreen {
        // Waits for all rows first, so the view holder at index exists before it is tapped.
        awaitRows(dsns.size)
        screen.requireView().findViewById<RecyclerView>(R.id.recycler_view).findViewHolderForAdapterPosition(index)!!
            .itemView.findViewById<View>(R.id.device_item_row).performClick()
        AppFlows.awaitTimed { AppFlows.shown<FTLightStripDeviceDetailFragment>(activity)?.view != null }
        // The options menu is rebuilt and the main looper drained, so the detail screen's items,
        // Settings among them, are in the toolbar menu before it is searched.
        activity.invalidateOptionsMenu()
        shadowOf(Looper.getMainLooper()).idle()
        val menu = activity.binding.toolbar.menu
        // Found by its shown title; first throws if no item has it.
        val item = (0 until menu.size()).map { menu.getItem(it) }.first { it.title.toString() == activity.getString(R.string.settings) }
        // Hands the item to the activity the same way a tap on the menu item would.
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item)
        AppFlows.awaitTimed { AppFlows.shown<FTDeviceSettingsScreen>(activity)?.view != null }
        return AppFlows.shown<FTDeviceSettingsScreen>(activity)!!
    }

    /** The titles of the settings screen's rows. */
    fun settingTitles(): List<String> {
        val rows = AppFlows.shown<FTDeviceSettingsScreen>(activity)!!.requireView().findViewById<RecyclerView>(R.id.setting_items_recycler)
        // Waits for at least one row; returns titles only of rows laid out as children.
        AppFlows.awaitTimed { rows.childCount > 0 }
        return (0 until rows.childCount).map { rows.getChildAt(it).findViewById<TextView>(R.id.item_name).text.toString() }
    }

    /** Taps the settings row titled [title] and waits for the screen it leads to. */
    inline fun <reified T : Fragment> openSetting(title: String): T {
        val settings = AppFlows.shown<FTDeviceSettingsScreen>(activity)!!.requireView()
        val rows = settings.findViewById<RecyclerView>(R.id.setting_items_recycler)
        // A lambda so the search is redone on each poll, as rows can be rebound while the screen
        // settles.
        val row = { (0 until rows.childCount).map { rows.getChildAt(it) }.firstOrNull { it.findViewById<TextView>(R.id.item_name).text.toString() == title } }
        AppFlows.awaitTimed { row() != null }
        row()!!.performClick()
        AppFlows.awaitTimed { AppFlows.shown<T>(activity)?.view != null }
        return AppFlows.shown<T>(activity)!!
    }

    /** Gives the device a property that the seed copy lacks. */
    fun setProperty(dsn: String, name: String, baseType: String, value: Any) {
        // Writes straight into the store's property map; Gson turns the value into the matching
        // JSON element, e.g. 5 becomes a number and "on" a string.
        TestCloud.cloud.store().device(dsn).properties[name] = com.google.gson.JsonObject().apply {
            addProperty("name", name); addProperty("base_type", baseType)
            add("value", com.google.gson.Gson().toJsonTree(value))
        }
    }

    /** The dialog the app shows (FTDialog), if any. */
    fun dialog() = activity.supportFragmentManager.fragments.filterIsInstance<com.mitenia.hybridft.FTDialog>().firstOrNull { it.view != null }

    /** The power switch shows the "on" circle (the adapter's drawable for a strip that is on). */
    fun showsOn(power: View): Boolean =
        power.background?.constantState == activity.getDrawable(R.drawable.circle_background)!!.constantState

    /**
     * Destroys the activity; each test calls this at its end.
     */
    fun close() {
        controller.pause().stop().destroy()
    }

    companion object {
        const val PASSWORD = "Dlist123!"
        /**
         * Added to each address so two starts in the same nanosecond still get different accounts.
         */
        private var n = 0

        fun start(vararg seedDsns: String): DeviceListHome {
            val store = TestCloud.cloud.store()
            val email = "dlist-${System.nanoTime()}-${n++}@mitenia.com"
            store.createAccount(email, PASSWORD, "Dee", "List").apply { confirmed = true; confirmationToken = null }
            // Each copy's serial is "DL", the address's hash as unsigned and the seed's index, so
            // one account's copies differ by index; the list keeps seed order.
            val dsns = seedDsns.mapIndexed { i, dsn -> LibrarySession.copyDevice(dsn, email, "DL${email.hashCode().toUInt()}$i") }
            // Current firmware (older firmware must be updated before the list lets the device be used).
            dsns.forEach { store.device(it).json.addProperty("sw_version", "2.2.0") }
            // The activity is built only after the store holds the account and its devices, so its
            // first load sees them.
            return DeviceListHome(Robolectric.buildActivity(MainActivity::class.java).setup(), email, dsns)
        }
    }
}
