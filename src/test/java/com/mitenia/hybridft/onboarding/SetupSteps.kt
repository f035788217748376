package com.mitenia.hybridft.onboarding

import android.Manifest
import android.app.AlertDialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.mitenia.aylasdk.setup.ble.AylaBleRadio
import com.mitenia.devicestandin.BleSetupDeviceStandIn
import com.mitenia.testing.AppFlows
import com.mitenia.testing.TestCloud
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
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
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { shows(it, text) }
        if (click) row.performClick()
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
