/*
 * Builds a signed-in app for the light-strip tests: a fresh confirmed account in TestCloud gets
 * copies of the given seed devices, and each copy gets current firmware and, for D72 seeds, a
 * device_id. arrange then adjusts each copy before MainActivity starts and signs in through its
 * UI. The companion's open field remembers the latest instance so closeOpen can tear down an
 * activity that a failed test left behind. The helpers poll with AppFlows.awaitTimed before they
 * click rows or read cloud property values, because the app and the cloud update asynchronously.
 */
package com.mitenia.hybridft.lightstrip

import androidx.recyclerview.widget.RecyclerView
import com.mitenia.hybridft.MainActivity
import com.mitenia.hybridft.R
import com.mitenia.hybridft.presentation.devicelist.fragment.DeviceListScreen
import com.mitenia.testing.AppFlows
import com.mitenia.testing.TestCloud
import com.mitenia.usecaselib_android.LibrarySession
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController

/** The app started and signed in to an own account owning copies of seed devices (light-strip tests). */
class LightStripScreens(vararg seedDsns: String, arrange: (String) -> Unit = {}) {
    val controller: ActivityController<MainActivity>
    val activity: MainActivity get() = controller.get()
    val dsns: List<String>

    init {
        TestCloud.cloud
        // nanoTime makes each account address distinct, so tests in one run never share an
        // account.
        val email = "h3-${System.nanoTime()}@mitenia.com"
        TestCloud.cloud.store().createAccount(email, PASSWORD, "H", "Three").apply { confirmed = true; confirmationToken = null }
        // The copies' names combine the email hash, made non-negative by toUInt, with the seed
        // index i, so two seeds in one account get names ending in 0 and 1; dsns keeps seed order.
        dsns = seedDsns.mapIndexed { i, dsn -> LibrarySession.copyDevice(dsn, email, "H3${email.hashCode().toUInt()}$i") }
        // Current firmware: older firmware asks for an update before the device list opens a device.
        dsns.forEach { TestCloud.cloud.store().device(it).json.addProperty("sw_version", "2.2.0") }
        // The cloud names a strip's hardware in its device_id property (the prism lights' id).
        seedDsns.forEachIndexed { i, seed -> if (seed == D72) addProperty(dsns[i], "device_id", "xt-6ft-ko-pr-led-rgbic") }
        // arrange runs after every cloud change above and before the activity exists, so the app's
        // first load already sees what it set.
        dsns.forEach(arrange)
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // open is set before sign-in, so a sign-in that never finishes still leaves this activity
        // reachable by closeOpen.
        open = this
        AppFlows.signInThroughApp(activity, email, PASSWORD)
    }

    /** Clicks the device list's row of the device [dsn] once the rows show. */
    fun openFromList(dsn: String) {
        // The row is matched by product_name, the text the device list shows for the device.
        val name = TestCloud.cloud.store().device(dsn).json.get("product_name").asString
        var row: android.view.View? = null
        AppFlows.awaitTimed {
            val list = AppFlows.shown<DeviceListScreen>(activity)?.view?.findViewById<RecyclerView>(R.id.recycler_view)
            // A row shows Online once the device's state has arrived.
            row = list?.let { rv -> (0 until rv.childCount).map { rv.getChildAt(it) }.firstOrNull { hasText(it, name) && hasText(it, activity.getString(R.string.online)) } }
            // The wait ends only when a row shows both the name and Online.
            row != null
        }
        // The click goes to the row's device_item_row child, not the row itself.
        row!!.findViewById<android.view.View>(R.id.device_item_row).performClick()
    }

    /**
     * Waits until the cloud holds what the app sent ([done]), then a moment more, as a user does
     * between taps, so the device's answer to that write reaches the app first.
     */
    fun awaitCloud(done: () -> Boolean) {
        AppFlows.awaitTimed(done)
        // The second wait polls until 500 ms of wall time have passed after done first held.
        val until = System.currentTimeMillis() + 500
        AppFlows.awaitTimed { System.currentTimeMillis() > until }
    }

    /** A moment for the screen to take the device's state, as a user looks before tapping. */
    fun settle() = awaitCloud { true }

    // Replaces any existing property of that name with a string-typed JSON object holding name,
    // base_type and value.
    fun addProperty(dsn: String, name: String, value: String) {
        TestCloud.cloud.store().device(dsn).properties[name] = com.google.gson.JsonObject().apply {
            addProperty("name", name); addProperty("base_type", "string"); addProperty("value", value)
        }
    }

    /** Clicks the item at [pos] of the RecyclerView [rv] once it is laid out. */
    fun clickItem(rv: androidx.recyclerview.widget.RecyclerView, pos: Int, clickId: Int = 0) {
        // A view holder exists only for a position the RecyclerView has laid out.
        AppFlows.awaitTimed { rv.findViewHolderForAdapterPosition(pos) != null }
        // When no child has clickId, and with the default 0 usually none does, the item view
        // itself takes the click.
        val item = rv.findViewHolderForAdapterPosition(pos)!!.itemView
        (item.findViewById<android.view.View>(clickId) ?: item).performClick()
    }

    // Throws if the property is absent; returns the raw JSON value, which the caller converts.
    fun prop(dsn: String, name: String) = TestCloud.cloud.store().device(dsn).properties[name]!!.get("value")

    fun close() {
        // open is cleared only if it still points here, so closing an older instance keeps a newer
        // one reachable.
        if (open === this) open = null
        // The lifecycle is driven in its normal order: pause, stop, destroy.
        controller.pause().stop().destroy()
    }

    companion object {
        /** The screens a test started and has not closed: a failed test's activity must not outlive it. */
        private var open: LightStripScreens? = null
        /**
         * Does nothing when no instance is open; otherwise close resets open to null.
         */
        fun closeOpen() = open?.close()

        const val PASSWORD = "H3pass123!"
        const val STRIP = "AC000W000000001"
        /**
         * Copies of this seed are the ones init gives the device_id property.
         */
        const val D72 = "AC000W000000003"

        /**
         * Depth-first search for a TextView whose whole text equals text; partial matches do not
         * count.
         */
        fun hasText(v: android.view.View, text: String): Boolean = when (v) {
            is android.widget.TextView -> v.text?.toString() == text
            is android.view.ViewGroup -> (0 until v.childCount).any { hasText(v.getChildAt(it), text) }
            else -> false
        }
    }
}
