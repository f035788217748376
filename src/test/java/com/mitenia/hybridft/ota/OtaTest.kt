package com.mitenia.hybridft.ota

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mitenia.cloudstandin.OtaRoutes
import com.mitenia.hybridft.FTDialog
import com.mitenia.hybridft.MainActivity
import com.mitenia.hybridft.R
import com.mitenia.hybridft.account.AccountTestApp
import com.mitenia.hybridft.account.AccountTestApp.await
import com.mitenia.hybridft.account.AccountTestApp.screen
import com.mitenia.hybridft.container.DeviceModule
import com.mitenia.hybridft.presentation.devicelist.fragment.DeviceListScreen
import com.mitenia.hybridft.presentation.ota.fragment.OTAConsentScreen
import com.mitenia.hybridft.presentation.ota.fragment.OTATroubleshootScreen
import com.mitenia.testing.TestCloud
import com.mitenia.usecaselib_android.T8Session
import com.mitenia.usecaselib_android.features.common.OTAStatus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OtaTest {

    @After
    fun finish() = AccountTestApp.finish()

    private val presenter get() = (AccountTestApp.app.appModule.deviceModule as DeviceModule).getDevicePresenter()

    /** Row [i] of the device list, once its device has [status] and the row shows its view [id] but not [hidden]. */
    private fun row(activity: MainActivity, i: Int, status: OTAStatus, id: Int, hidden: Int): View {
        val recycler = screen<DeviceListScreen>(activity).requireView().findViewById<RecyclerView>(R.id.recycler_view)
        val row = { recycler.scrollToPosition(i); recycler.findViewHolderForAdapterPosition(i)?.itemView }
        await {
            presenter.deviceListWithState.value?.getOrNull(i)?.otaStatus == status &&
                row()?.findViewById<View>(id)?.visibility == View.VISIBLE && row()?.findViewById<View>(hidden)?.visibility == View.GONE
        }
        return row()!!.findViewById(id)
    }

    private fun dialog(activity: MainActivity) =
        activity.supportFragmentManager.fragments.filterIsInstance<FTDialog>().firstOrNull { it.view != null }

    @Test
    fun acceptsAnUpdateSeesItsProgressAndOpensTroubleshooting() {
        val email = AccountTestApp.newAccount("ota")
        // Two own strips: A's firmware is recent, B's is below the version that forces an update.
        val (dsn, old) = listOf("A" to "2.3.0", "B" to "1.2.0").map { (name, version) ->
            T8Session.copyDevice("AC000W000000001", email, "OTA$name${email.hashCode().toUInt()}").also {
                TestCloud.cloud.store().device(it).json.apply { addProperty("sw_version", version); addProperty("product_name", "$name strip") }
            }
        }
        OtaRoutes.offerUpdate(dsn, "9.1.0")
        val activity = AccountTestApp.start(email)
        AccountTestApp.settle()

        // The pending consent job shows as the row's update button, which opens the consent screen.
        row(activity, 0, OTAStatus.UC_OTA_CONSENT, R.id.uc_update_btn, R.id.update_progress_view).performClick()
        val consent = screen<OTAConsentScreen>(activity).requireView()
        await { consent.findViewById<TextView>(R.id.ota_message).text.contains("9.1.0") }
        consent.findViewById<View>(R.id.ota_update_now_button).performClick()
        await { OtaRoutes.jobStatus(dsn) == "processing" }

        // Back on the list the update shows its progress; tapping it tells that it is in progress.
        row(activity, 0, OTAStatus.UC_OTA_PROCESSING, R.id.update_progress_view, R.id.uc_update_btn).performClick()
        await { dialog(activity) != null }
        assertTrue(AccountTestApp.texts(dialog(activity)!!.requireView()).contains(activity.getString(R.string.ota_uptate_inprogress)))
        dialog(activity)!!.requireView().findViewById<View>(R.id.btnPositive).performClick()
        await { dialog(activity) == null }

        // B's forced update failed and needs troubleshooting: its row's button leads to the troubleshoot screen.
        presenter.changeDeviceOtaStatus(presenter.deviceListWithState.value!!.first { it.id == old }, OTAStatus.OTA_TROUBLESHOOT)
        val retry = row(activity, 1, OTAStatus.OTA_TROUBLESHOOT, R.id.retry_troubleshoot_btn, R.id.power_switch) as TextView
        assertEquals(activity.getString(R.string.troubleshoot), retry.text.toString())
        retry.performClick()
        await { dialog(activity) != null }
        dialog(activity)!!.requireView().findViewById<View>(R.id.btnPositive).performClick()
        screen<OTATroubleshootScreen>(activity).requireView().findViewById<View>(R.id.btn_okay).performClick()
        screen<DeviceListScreen>(activity)
    }
}
