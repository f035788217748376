/*
 * Device-list tests on a tall screen through DeviceListHome. Rows must show their names and power
 * state with no update controls. The power switch must change the cloud's value both ways. Changes
 * made on the cloud must appear through polling. A state missing at first load must show once
 * present. FTDialog's positive button must run only its own instance's action. Each test closes
 * its fixture at the end.
 */
package com.mitenia.hybridft.devicelist

import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mitenia.hybridft.R
import com.mitenia.testing.AppFlows
import com.mitenia.testing.TestCloud
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class DeviceListTest {

    @Test
    fun homeListsTheDevicesWithTheirStateAndNoUpdateControls() {
        val home = DeviceListHome.start("AC000W000000001", "AC000W000000003")
        // The second device is turned off on the cloud before sign-in, so its row must show off
        // from the first load.
        TestCloud.cloud.store().setPropertyValue(home.dsns[1], "power", 0)
        home.signIn()
        val rows = home.awaitRows(2)
        // Rows are expected in seed order, each with its product name.
        assertEquals(listOf("Living Room Strip", "Prism Lights"), rows.map { it.name })
        assertEquals(listOf(true, false), rows.map { it.isOn })
        // No update is waiting: no row offers "Update" or shows a spinner.
        val list = home.screen.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        (0 until 2).map { shown(list.findViewHolderForAdapterPosition(it)!!.itemView) }.forEach { row ->
            assertTrue(row.none { it is TextView && it.text.toString() == "Update" })
            assertTrue(row.none { it is ProgressBar })
        }
        home.close()
    }

    /** The view and its descendants that show (a hidden group hides all it holds). */
    private fun shown(view: View): List<View> = if (view.visibility != View.VISIBLE) emptyList()
        else listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { shown(g.getChildAt(it)) } } ?: emptyList())

    @Test
    fun powerSwitchInTheListTurnsTheDeviceOffAndOn() {
        val home = DeviceListHome.start("AC000W000000001")
        home.signIn()
        // Reads the cloud's power value at call time; the `!!` assumes the property exists.
        val power = { (TestCloud.cloud.store().device(home.dsns[0]).properties["power"]!!.get("value").asInt) }
        assertEquals(1, power())
        home.awaitRows(1)[0].powerSwitch.performClick()
        // Both the cloud value and the rebuilt row are polled, since the row changes only after
        // the cloud has the new value.
        AppFlows.awaitTimed { power() == 0 && !home.awaitRows(1)[0].isOn }
        home.awaitRows(1)[0].powerSwitch.performClick()
        AppFlows.awaitTimed { power() == 1 && home.awaitRows(1)[0].isOn }
        home.close()
    }

    @Test
    fun aChangeReportedByTheDeviceShowsInTheList() {
        val home = DeviceListHome.start("AC000W000000001")
        home.signIn()
        assertEquals(true, home.awaitRows(1)[0].isOn)
        // The device turns off by itself (e.g. its own button): the app learns it by polling the cloud.
        TestCloud.cloud.store().setPropertyValue(home.dsns[0], "power", 0)
        AppFlows.awaitTimed { !home.awaitRows(1)[0].isOn }
        home.close()
    }

    @Test
    fun aStateTheFirstLoadMissedShowsOnceThePollFetchesIt() {
        val home = DeviceListHome.start("AC000W000000001")
        // The first load gets no power value (as when the device's first property fetch fails).
        val power = TestCloud.cloud.store().device(home.dsns[0]).properties.remove("power")!!
        home.signIn()
        // With no power property the row shows off.
        assertEquals(false, home.awaitRows(1)[0].isOn)
        TestCloud.cloud.store().device(home.dsns[0]).properties["power"] = power
        AppFlows.awaitTimed { home.awaitRows(1)[0].isOn }
        home.close()
    }

    @Test
    fun aDialogsOkButtonRunsItsOwnAction() {
        val home = DeviceListHome.start("AC000W000000001")
        home.signIn()
        val ran = mutableListOf<String>()
        // Arguments are title, message, the dialog's kind and the action its positive button runs.
        com.mitenia.hybridft.FTDialog.newInstance("Remove", "Remove this device?",
            com.mitenia.hybridft.FTDialog.Companion.DialogConst.removeDevice, { ran += "remove" })
            .show(home.activity.supportFragmentManager, "")
        AppFlows.awaitTimed { home.dialog() != null }
        // Another dialog is made while the first one is still open.
        com.mitenia.hybridft.FTDialog.newInstance("Update", "An update is in progress.",
            com.mitenia.hybridft.FTDialog.Companion.DialogConst.ota_update_inprogress, { ran += "update" })
        home.dialog()!!.requireView().findViewById<View>(R.id.btnPositive).performClick()
        // Only the open dialog's own action ran.
        assertEquals(listOf("remove"), ran)
        home.close()
    }
}
