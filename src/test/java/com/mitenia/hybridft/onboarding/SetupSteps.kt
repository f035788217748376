package com.mitenia.hybridft.onboarding

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.mitenia.aylasdk.setup.ble.AylaBleRadio
import com.mitenia.devicestandin.BleSetupDeviceStandIn
import com.mitenia.hybridft.MainActivity
import com.mitenia.hybridft.R
import com.mitenia.hybridft.presentation.onboarding.fragment.FTSetupScreen
import com.mitenia.hybridft.presentation.onboarding.fragment.GuidedSetupEnterPasswordScreen
import com.mitenia.hybridft.presentation.onboarding.fragment.GuidedSetupWifiSelectionScreen
import com.mitenia.hybridft.presentation.onboarding.fragment.SetupPersonalizeScreen
import com.mitenia.hybridft.presentation.onboarding.fragment.SetupSuccessFullScreen
import com.mitenia.hybridft.presentation.onboarding.fragment.SetupWizardScreen
import com.mitenia.testing.AppFlows
import com.mitenia.testing.TestCloud
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Steps of the device-setup tests: an own account, a light in setup mode, waiting, tapping. */
object SetupSteps {
    const val PASSWORD = "H8pass123!"

    /** An own confirmed account without devices. */
    fun account(name: String): String {
        val email = "h8-$name-${System.nanoTime()}@mitenia.com"
        TestCloud.cloud.store().createAccount(email, PASSWORD, "H", "Eight").confirmed = true
        return email
    }

    /** A new device serial number: [prefix] and eight digits from the clock. */
    fun newDsn(prefix: String): String = prefix + (System.nanoTime() % 100000000).toString().padStart(8, '0')

    /** A Bluetooth address in the test range: [group] and the last four digits of [dsn]. */
    fun address(group: String, dsn: String): String = "C0:FF:EE:$group:" + dsn.takeLast(4).chunked(2).joinToString(":")

    /**
     * Installs the BLE radio stand-in with an own light strip in setup mode (stronger than the
     * stand-in's own one, so it is the one found first) and grants the setup permissions.
     */
    fun lightInSetupMode(dsn: String, address: String): BleSetupDeviceStandIn {
        val radio = BleSetupDeviceStandIn(TestCloud.cloud.baseUrl())
        radio.addDevice(BleSetupDeviceStandIn.SetupDevice(address, "MLED50ls-" + dsn.takeLast(4), dsn, -40,
            BleSetupDeviceStandIn.lightStrip("Light Strip", "MLED50ls", "rgbic", address.replace(":", "").lowercase())))
        AylaBleRadio.Registry.install(radio)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION)
        return radio
    }

    /** Runs the main looper (its clock on) until done holds; long enough for a full BLE scan. */
    fun await(seconds: Long = 60, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        assertTrue("timed out", done())
    }

    /** The newest alert dialog if it is showing. */
    fun alert(): AlertDialog? = ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it.isShowing }

    fun title(dialog: AlertDialog): String = shadowOf(dialog).title.toString()

    /** Taps a button of the newest alert dialog (its click arrives through the main looper). */
    fun tap(which: Int) {
        alert()!!.getButton(which).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Lays the list out and taps the row showing text (fails when none shows it). */
    fun tapRow(list: RecyclerView, text: String, click: Boolean = true) {
        layOut(list)
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { shows(it, text) }
        if (click) row.performClick()
    }

    /** Lays the view out on a phone-sized screen, so that its lists and pages hold their rows. */
    fun layOut(view: View): View {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1080, 1920)
        return view
    }

    /** The texts of the views [ids] in [root] (each the first one found), after laying it out. */
    fun texts(root: View, vararg ids: Int): List<String> = ids.map { layOut(root).findViewById<TextView>(it).text.toString() }

    /** The screen title in the app's toolbar. */
    fun title(activity: MainActivity): String = activity.findViewById<TextView>(R.id.toolbarTitle).text.toString()

    /**
     * From the device list's add button through the wizard as a user goes: the light strip
     * picked, its instructions confirmed, permissions (granted) acknowledged, Bluetooth turned on
     * when the app asks, up to the device's Wi-Fi list (returned, its networks shown). [seen] takes
     * the titles and texts that these screens show.
     */
    fun toWifiList(activity: MainActivity, seen: MutableList<String> = mutableListOf()): RecyclerView {
        val menu = activity.binding.toolbar.menu
        val add = (0 until menu.size()).map { menu.getItem(it) }.first { it.title == activity.getString(R.string.button_add) }
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, add)
        val types = screen<SetupWizardScreen>(activity).requireView().findViewById<ListView>(R.id.devicesLV)
        val strip = types.adapter.getView(0, null, types)
        seen += texts(strip, R.id.device_name_TV)
        strip.performClick()

        val setup = screen<FTSetupScreen>(activity).requireView()
        seen += title(activity)
        seen += texts(setup, R.id.txt_title_row, R.id.help1)
        setup.findViewById<View>(R.id.next_button).performClick()
        val permissions = ShadowDialog.getLatestDialog().window!!.decorView
        seen += texts(permissions, R.id.tv_permission_title, R.id.tv_subheading)
        val rows = permissions.findViewById<RecyclerView>(R.id.rv_permissions)
        (0 until rows.childCount).forEach { seen += texts(rows.getChildAt(it), R.id.tv_permission_title_list, R.id.tv_permission_info) }
        permissions.findViewById<View>(R.id.btn_okay).performClick()

        // Bluetooth is off: the app says so and asks the system to turn it on, then scans.
        await { alert()?.let { title(it) } == activity.getString(R.string.bluetooth_is_off) }
        seen += title(activity)
        seen += texts(setup, R.id.txt_title_row)
        tap(DialogInterface.BUTTON_POSITIVE)
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.intent.action)
        shadowOf(activity.getSystemService(BluetoothManager::class.java).adapter).setEnabled(true)
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null)

        // Found, paired, token sent: the device's Wi-Fi list shows.
        val wifi = screen<GuidedSetupWifiSelectionScreen>(activity).requireView()
        val networks = wifi.findViewById<RecyclerView>(R.id.recycler)
        await { (networks.adapter?.itemCount ?: 0) > 0 }
        seen += title(activity)
        seen += texts(wifi, R.id.top_text, R.id.cannotfind, R.id.tap_wifi_issue)
        return networks
    }

    fun enterPassword(activity: MainActivity, password: String) {
        val screen = screen<GuidedSetupEnterPasswordScreen>(activity).requireView()
        screen.findViewById<EditText>(R.id.wifi_password).setText(password)
        screen.findViewById<View>(R.id.connect_wifi_password).performClick()
    }

    /** Names the new light on the personalize screen; returns the success screen's view. */
    fun personalize(activity: MainActivity, name: String): View {
        val personalize = screen<SetupPersonalizeScreen>(activity).requireView()
        personalize.findViewById<EditText>(R.id.device_name).setText(name)
        personalize.findViewById<View>(R.id.personalize_button).performClick()
        return screen<SetupSuccessFullScreen>(activity).requireView()
    }

    private fun shows(view: View, text: String): Boolean = when (view) {
        is TextView -> view.text.toString() == text
        is ViewGroup -> (0 until view.childCount).any { shows(view.getChildAt(it), text) }
        else -> false
    }

    inline fun <reified T : androidx.fragment.app.Fragment> screen(activity: FragmentActivity): T {
        await { AppFlows.shown<T>(activity)?.view != null }
        return AppFlows.shown<T>(activity)!!
    }
}
