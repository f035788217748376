package com.mitenia.hybridft.onboarding

import android.content.DialogInterface
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.mitenia.devicestandin.BleSetupDeviceStandIn
import com.mitenia.hybridft.MainActivity
import com.mitenia.hybridft.R
import com.mitenia.hybridft.presentation.devicelist.fragment.DeviceListScreen
import com.mitenia.hybridft.presentation.lightstripdevicedetail.fragment.FTLightStripDeviceDetailFragment
import com.mitenia.hybridft.presentation.onboarding.fragment.SetupProgressScreen
import com.mitenia.testing.AppFlows
import com.mitenia.testing.TestCloud
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Device setup: from the device list's add button through the wizard (device type,
 * instructions, permissions, Bluetooth turned on when off, BLE scan and pairing, Wi-Fi list,
 * password, progress, personalize, success) against the BLE radio stand-in and the cloud
 * stand-in; a wrong Wi-Fi password first shows the wrong-password error and its retry leads back
 * to the password screen. The wizard's screens show the titles and texts that the config names,
 * and the strip set up through it takes a theme and later changes.
 */
@RunWith(RobolectricTestRunner::class)
class DeviceSetupWizardTest {

    @Test
    fun setsUpALightStripThroughTheWizardAfterAWrongWifiPassword() {
        val email = SetupSteps.account("wizard")
        val dsn = SetupSteps.newDsn("AC000H8")
        SetupSteps.lightInSetupMode(dsn, SetupSteps.address("08", dsn))
        val controller = TestCloud.cloud.let { Robolectric.buildActivity(MainActivity::class.java).setup() }
        val activity = controller.get()
        AppFlows.signInThroughApp(activity, email, SetupSteps.PASSWORD)

        // Device type, instructions, permissions and Bluetooth, up to the device's Wi-Fi list.
        val seen = mutableListOf<String>()
        val networks = SetupSteps.toWifiList(activity, seen)
        // "Please wait" goes with its spinner: not over the loaded networks, not on the password screen.
        org.junit.Assert.assertFalse(SetupSteps.screen<com.mitenia.hybridft.presentation.onboarding.fragment.GuidedSetupWifiSelectionScreen>(activity).requireView().findViewById<View>(R.id.please_wait).isShown)
        SetupSteps.tapRow(networks, "HomeWiFi")
        org.junit.Assert.assertFalse(SetupSteps.screen<com.mitenia.hybridft.presentation.onboarding.fragment.GuidedSetupEnterPasswordScreen>(activity).requireView().findViewById<View>(R.id.please_wait).isShown)

        // A wrong password: the device reports it and the error says the password was wrong.
        SetupSteps.enterPassword(activity, "not-the-key")
        SetupSteps.screen<SetupProgressScreen>(activity)
        seen += SetupSteps.title(activity)
        SetupSteps.await { SetupSteps.alert()?.let { SetupSteps.title(it) } == "Wrong Wi-Fi password" }
        assertEquals("The password for HomeWiFi is not correct. Check it and try again.",
            shadowOf(SetupSteps.alert()!!).message.toString())
        SetupSteps.tap(DialogInterface.BUTTON_POSITIVE)

        // Retry with the right password: connected, confirmed, registered; then personalize.
        SetupSteps.enterPassword(activity, "HomeWiFi-2024")
        val success = SetupSteps.personalize(activity, "Desk strip")
        seen += SetupSteps.title(activity)
        seen += SetupSteps.texts(success, R.id.success_message)
        success.findViewById<View>(R.id.success_button).performClick()
        val list = SetupSteps.screen<DeviceListScreen>(activity)

        assertEquals(listOf("Light strip",
            "Is your light blinking?", "Check that your light is blinking, then tap Confirm.", "Need help",
            "Allow access", "Setup needs these permissions.",
            "Location", "Used to find Wi-Fi networks for your light.", "Bluetooth", "Used to find your light nearby.",
            "Connect your light", "Connecting to your light strip. Keep it close to your phone.",
            "Choose Wi-Fi", "Choose the Wi-Fi network for your light. It works on 2.4 GHz networks.",
            "Can't find your network?", "Tap here",
            "Setting up",
            "Setup successful", "Your light is set up."), seen)
        val device = TestCloud.cloud.store().device(dsn)
        assertTrue(TestCloud.cloud.store().devicesOf(email).contains(device))
        SetupSteps.await { device.json.get("product_name").asString == "Desk strip" }
        // The new light shows in the home's device list.
        val rows = list.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        SetupSteps.await { (rows.adapter?.itemCount ?: 0) > 0 && runCatching { SetupSteps.tapRow(rows, "Desk strip", click = false) }.isSuccess }
        controller.pause().stop().destroy()
    }

    /** A light bar whose BLE name begins "MLED9lb" is stored as a light bar, not as a light strip. */
    @Test
    fun aLightBarSetUpThroughTheWizardIsStoredAsALightBar() {
        val email = SetupSteps.account("bar")
        val dsn = SetupSteps.newDsn("AC000HA")
        val address = SetupSteps.address("0A", dsn)
        // Stronger than the strip that lightInSetupMode adds, so the bar is the one set up.
        val strip = SetupSteps.newDsn("AC000HB")
        SetupSteps.lightInSetupMode(strip, SetupSteps.address("0B", strip))
            .addDevice(BleSetupDeviceStandIn.SetupDevice(address, "MLED9lb-" + dsn.takeLast(4), dsn, -30,
                BleSetupDeviceStandIn.lightStrip("Light Bar", "MLED50ls", "rgbic", address.replace(":", "").lowercase())))
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        AppFlows.signInThroughApp(activity, email, SetupSteps.PASSWORD)
        SetupSteps.tapRow(SetupSteps.toWifiList(activity), "HomeWiFi")
        SetupSteps.enterPassword(activity, "HomeWiFi-2024")
        SetupSteps.personalize(activity, "Desk bar")
        val device = TestCloud.cloud.store().device(dsn)
        SetupSteps.await { synchronized(device.data) { device.data["lighttype"] } != null }
        assertEquals("light_bar", synchronized(device.data) { device.data["lighttype"] })
        controller.pause().stop().destroy()
    }

    @Test
    @Config(qualifiers = "w400dp-h4000dp") // the detail screen's controls all laid out at once
    fun aStripSetUpThroughTheWizardTakesAThemeAndLaterChanges() {
        val email = SetupSteps.account("theme")
        val dsn = SetupSteps.newDsn("AC000H9")
        SetupSteps.lightInSetupMode(dsn, SetupSteps.address("09", dsn))
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        AppFlows.signInThroughApp(activity, email, SetupSteps.PASSWORD)
        SetupSteps.tapRow(SetupSteps.toWifiList(activity), "HomeWiFi")
        SetupSteps.enterPassword(activity, "HomeWiFi-2024")
        SetupSteps.personalize(activity, "Desk strip").findViewById<View>(R.id.success_button).performClick()
        val rows = SetupSteps.screen<DeviceListScreen>(activity).requireView().findViewById<RecyclerView>(R.id.recycler_view)
        SetupSteps.await { (rows.adapter?.itemCount ?: 0) > 0 && runCatching { SetupSteps.tapRow(rows, activity.getString(R.string.online), click = false) }.isSuccess }
        rows.getChildAt(0).findViewById<View>(R.id.device_item_row).performClick()

        // The scenes mode lists the themes; the one chosen plays (st_pat is its slot).
        SetupSteps.await { AppFlows.shown<FTLightStripDeviceDetailFragment>(activity)?.let { runCatching { it.lightstripWithState }.isSuccess } == true }
        val root = AppFlows.shown<FTLightStripDeviceDetailFragment>(activity)!!.requireView()
        val cloud = TestCloud.cloud.store().device(dsn)
        fun prop(name: String) = cloud.properties[name]!!.get("value")
        val modes = root.findViewById<RecyclerView>(R.id.rv_modes)
        SetupSteps.await { modes.findViewHolderForAdapterPosition(2) != null }
        modes.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.scene_image_container).performClick()
        SetupSteps.await { prop("mode").asString == "static_" }
        val theme = activity.assets.open("st01.json").use { com.google.gson.JsonParser.parseString(String(it.readBytes())) }.asJsonObject.get("n").asString
        val effects = root.findViewById<View>(R.id.include_scene).findViewById<RecyclerView>(R.id.rv_effects)
        SetupSteps.await { runCatching { SetupSteps.tapRow(effects, theme, click = false) }.isSuccess }
        SetupSteps.tapRow(effects, theme)
        SetupSteps.await { prop("st_pat").asInt == 1 }
        // A later change reaches the cloud too: the dynamic effects.
        root.findViewById<View>(R.id.rb_dynamic_effect).performClick()
        SetupSteps.await { prop("mode").asString == "dynamic" }
        controller.pause().stop().destroy()
    }
}
