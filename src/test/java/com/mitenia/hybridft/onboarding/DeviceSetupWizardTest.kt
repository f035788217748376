package com.mitenia.hybridft.onboarding

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.DialogInterface
import android.view.View
import android.view.Window
import android.widget.EditText
import android.widget.ListView
import androidx.recyclerview.widget.RecyclerView
import com.mitenia.hybridft.MainActivity
import com.mitenia.hybridft.R
import com.mitenia.hybridft.presentation.devicelist.fragment.DeviceListScreen
import com.mitenia.hybridft.presentation.onboarding.fragment.FTSetupScreen
import com.mitenia.hybridft.presentation.onboarding.fragment.GuidedSetupEnterPasswordScreen
import com.mitenia.hybridft.presentation.onboarding.fragment.GuidedSetupWifiSelectionScreen
import com.mitenia.hybridft.presentation.onboarding.fragment.SetupPersonalizeScreen
import com.mitenia.hybridft.presentation.onboarding.fragment.SetupProgressScreen
import com.mitenia.hybridft.presentation.onboarding.fragment.SetupSuccessFullScreen
import com.mitenia.hybridft.presentation.onboarding.fragment.SetupWizardScreen
import com.mitenia.testing.AppFlows
import com.mitenia.testing.TestCloud
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Issue 10, device setup: from the device list's add button through the wizard (device type,
 * instructions, permissions, Bluetooth turned on when off, BLE scan and pairing, Wi-Fi list,
 * password, progress, personalize, success) against the BLE radio stand-in and the cloud
 * stand-in; a wrong Wi-Fi password first shows the wrong-password error and its retry leads back
 * to the password screen.
 */
@RunWith(RobolectricTestRunner::class)
class DeviceSetupWizardTest {

    @Test
    fun setsUpALightStripThroughTheWizardAfterAWrongWifiPassword() {
        val email = SetupSteps.account("wizard")
        val dsn = "AC000H8" + (System.nanoTime() % 100000000).toString().padStart(8, '0')
        SetupSteps.lightInSetupMode(dsn, "C0:FF:EE:08:" + dsn.takeLast(4).chunked(2).joinToString(":"))
        val controller = TestCloud.cloud.let { Robolectric.buildActivity(MainActivity::class.java).setup() }
        val activity = controller.get()
        AppFlows.signInThroughApp(activity, email, SetupSteps.PASSWORD)

        // The device list's add button opens the setup wizard; pick the light strip.
        val menu = activity.binding.toolbar.menu
        val add = (0 until menu.size()).map { menu.getItem(it) }.first { it.title == activity.getString(R.string.button_add) }
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, add)
        val types = SetupSteps.screen<SetupWizardScreen>(activity).requireView().findViewById<ListView>(R.id.devicesLV)
        types.adapter.getView(0, null, types).performClick()

        // Instructions confirmed, permissions (granted) acknowledged.
        SetupSteps.screen<FTSetupScreen>(activity).requireView().findViewById<View>(R.id.next_button).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_okay).performClick()

        // Bluetooth is off: the app says so and asks the system to turn it on, then scans.
        SetupSteps.await { SetupSteps.alert()?.let { SetupSteps.title(it) } == activity.getString(R.string.bluetooth_is_off) }
        SetupSteps.tap(DialogInterface.BUTTON_POSITIVE)
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.intent.action)
        shadowOf(activity.getSystemService(BluetoothManager::class.java).adapter).setEnabled(true)
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null)

        // Found, paired, token sent: the device's Wi-Fi list shows.
        val networks = SetupSteps.screen<GuidedSetupWifiSelectionScreen>(activity).requireView().findViewById<RecyclerView>(R.id.recycler)
        SetupSteps.await { (networks.adapter?.itemCount ?: 0) > 0 }
        SetupSteps.tapRow(networks, "HomeWiFi")

        // A wrong password: the device reports it and the error says the password was wrong.
        enterPassword(activity, "not-the-key")
        SetupSteps.screen<SetupProgressScreen>(activity)
        SetupSteps.await { SetupSteps.alert()?.let { SetupSteps.title(it) } == "Wrong Wi-Fi password" }
        assertEquals("The password for HomeWiFi is not correct. Check it and try again.",
            shadowOf(SetupSteps.alert()!!).message.toString())
        SetupSteps.tap(DialogInterface.BUTTON_POSITIVE)

        // Retry with the right password: connected, confirmed, registered; then personalize.
        enterPassword(activity, "HomeWiFi-2024")
        val personalize = SetupSteps.screen<SetupPersonalizeScreen>(activity).requireView()
        personalize.findViewById<EditText>(R.id.device_name).setText("Desk strip")
        personalize.findViewById<View>(R.id.personalize_button).performClick()
        SetupSteps.screen<SetupSuccessFullScreen>(activity).requireView().findViewById<View>(R.id.success_button).performClick()
        val list = SetupSteps.screen<DeviceListScreen>(activity)

        val device = TestCloud.cloud.store().device(dsn)
        assertTrue(TestCloud.cloud.store().devicesOf(email).contains(device))
        SetupSteps.await { device.json.get("product_name").asString == "Desk strip" }
        // The new light shows in the home's device list.
        val rows = list.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        SetupSteps.await { (rows.adapter?.itemCount ?: 0) > 0 && runCatching { SetupSteps.tapRow(rows, "Desk strip", click = false) }.isSuccess }
        controller.pause().stop().destroy()
    }

    private fun enterPassword(activity: MainActivity, password: String) {
        val screen = SetupSteps.screen<GuidedSetupEnterPasswordScreen>(activity).requireView()
        screen.findViewById<EditText>(R.id.wifi_password).setText(password)
        screen.findViewById<View>(R.id.connect_wifi_password).performClick()
    }
}
