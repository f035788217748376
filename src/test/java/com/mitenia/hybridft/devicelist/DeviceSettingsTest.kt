/*
 * Drives the device settings screens of a signed-in app on the first seeded light strip and checks
 * each change against the device record in TestCloud's store. Every test starts through
 * DeviceListHome, signs in, opens the settings of the first listed device and then opens one
 * setting by its localized title, so the string resources decide which screen opens. Cloud-side
 * effects are polled with AppFlows.awaitTimed, because saves reach the store after the tap
 * returns. Each test closes the home it started.
 */
package com.mitenia.hybridft.devicelist

import android.widget.TextView
import com.mitenia.hybridft.R
import com.mitenia.hybridft.presentation.devicelist.fragment.FTDeviceInfoScreen
import com.mitenia.hybridft.presentation.devicelist.fragment.FTDeviceNumberOfIcsScreen
import com.mitenia.hybridft.presentation.devicelist.fragment.FTDeviceRenameScreen
import com.mitenia.hybridft.presentation.devicelist.fragment.FTDeviceSettingsScreen
import com.mitenia.hybridft.presentation.devicelist.fragment.FTDeviceTimeZoneScreen
import com.mitenia.testing.AppFlows
import com.mitenia.testing.TestCloud
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class DeviceSettingsTest {

    /**
     * Reads the name straight from the stored device JSON, so assertions see what a save sent to
     * the cloud rather than what the screen shows.
     */
    private fun name(dsn: String) = TestCloud.cloud.store().device(dsn).json.get("product_name").asString

    @Test
    fun renameRefusesAnEmptyNameAndRenamesTheDevice() {
        val home = DeviceListHome.start("AC000W000000001")
        home.signIn()
        home.openSettings(0)
        // A plain light strip (no hardware id) offers no number-of-lights setting.
        val s = home.activity
        // Compared as a whole list, so an extra, missing or reordered entry fails the test.
        assertEquals(listOf(s.getString(R.string.rename_device), s.getString(R.string.time_zone), s.getString(R.string.ft_device_info), s.getString(R.string.usage)), home.settingTitles())
        val rename = home.openSetting<FTDeviceRenameScreen>(home.activity.getString(R.string.rename_device)).requireView()
        val field = rename.findViewById<TextView>(R.id.deviceNameET)
        assertEquals("Living Room Strip", field.text.toString())

        // Spaces alone count as empty, so the save must show the enter-value toast and leave the
        // stored name as it was.
        field.text = "   "
        rename.findViewById<android.view.View>(R.id.save_button).performClick()
        assertEquals(home.activity.getString(R.string.enter_value_text), ShadowToast.getTextOfLatestToast())
        assertEquals("Living Room Strip", name(home.dsns[0]))

        field.text = "Porch Strip"
        rename.findViewById<android.view.View>(R.id.save_button).performClick()
        // Passes only once the new name is stored and the app is back on the settings screen, so
        // both the save and the navigation after it are checked.
        AppFlows.awaitTimed { name(home.dsns[0]) == "Porch Strip" && AppFlows.shown<FTDeviceSettingsScreen>(home.activity) != null }
        home.close()
    }

    @Test
    fun timeZoneIsChangedAndDeviceInfoShowsTheDevice() {
        val home = DeviceListHome.start("AC000W000000001")
        home.signIn()
        home.openSettings(0)
        val zone = home.openSetting<FTDeviceTimeZoneScreen>(home.activity.getString(R.string.time_zone)).requireView()
        val field = zone.findViewById<TextView>(R.id.time_zone)
        // Waits for the screen to fill in the device's current zone before typing, so that fill
        // cannot replace the typed zone afterwards.
        AppFlows.awaitTimed { field.text.toString() == "UTC" }
        field.text = "Europe/Paris"
        zone.findViewById<android.view.View>(R.id.update_timezone_button).performClick()
        val device = TestCloud.cloud.store().device(home.dsns[0])
        // The zone is read from the device's timeZone object under tz_id, and the wait also needs
        // the settings screen shown again.
        AppFlows.awaitTimed { device.timeZone?.get("tz_id")?.asString == "Europe/Paris" && AppFlows.shown<FTDeviceSettingsScreen>(home.activity) != null }

        val info = home.openSetting<FTDeviceInfoScreen>(home.activity.getString(R.string.ft_device_info)).requireView()
        val text = { id: Int -> info.findViewById<TextView>(id).text.toString() }
        // The info screen fills its fields after it opens, so the DSN and the new zone are awaited
        // before the fixed fields are read.
        AppFlows.awaitTimed { text(R.id.dsn_value) == home.dsns[0] && text(R.id.timezone_value) == "Europe/Paris" }
        assertEquals("Living Room Strip", text(R.id.product_name_value))
        assertEquals("2.2.0", text(R.id.software_version_value))
        assertEquals("a0b1c2d3e401", text(R.id.macaddress_value))
        home.close()
    }

    @Test
    fun numberOfLightsIsSavedInSegments() {
        val home = DeviceListHome.start("AC000W000000001")
        // An outdoor accent strip (18 ICs a segment, up to 5 segments) with 54 ICs.
        home.setProperty(home.dsns[0], "device_id", "string", "xt-50ft-ko-sal-led-rgbcct")
        TestCloud.cloud.store().setPropertyValue(home.dsns[0], "no_of_rgbics", 54)
        home.signIn()
        home.openSettings(0)
        val ics = home.openSetting<FTDeviceNumberOfIcsScreen>(home.activity.getString(R.string.number_of_lights)).requireView()
        val field = ics.findViewById<TextView>(R.id.deviceicsET)
        val save = ics.findViewById<android.view.View>(R.id.save_button)
        // The field counts segments, not ICs: 54 ICs divided by 18 a segment gives 3.
        assertEquals("3", field.text.toString())

        // A word is refused like a count out of range.
        field.text = "four"
        assertFalse(save.isEnabled)
        // 6 is above the 5-segment limit, so Save stays disabled, as it does for the word.
        field.text = "6"
        assertFalse(save.isEnabled)
        field.text = "4"
        // 4 segments lie within 1 to 5, so Save enables.
        assertTrue(save.isEnabled)
        save.performClick()
        // Saving asks for confirmation in a dialog, and its positive button sends the count.
        AppFlows.awaitTimed { home.dialog() != null }
        home.dialog()!!.requireView().findViewById<android.view.View>(R.id.btnPositive).performClick()
        // The count is stored back in ICs: 4 segments times 18 gives 72.
        AppFlows.awaitTimed { TestCloud.cloud.store().device(home.dsns[0]).properties["no_of_rgbics"]!!.get("value").asInt == 72 }
        home.close()
    }
}
