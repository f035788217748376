/*
 * Drives the app's firmware-update flows end to end under Robolectric against a test cloud. Each
 * test creates an account, copies a strip device into it, and sets the cloud's firmware version
 * and update offer before starting the app. It then watches both the device list row and the
 * cloud's update job. The helper row is the main synchronisation point: it waits until the
 * presenter's state for a row and that row's shown and hidden views agree, so later steps act on a
 * settled row. dialog and confirm handle the app's FTDialog pop-ups, and job reads fields of the
 * cloud's update job.
 */
package com.mitenia.hybridft.ota

import android.graphics.drawable.LayerDrawable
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
import com.mitenia.usecaselib_android.LibrarySession
import com.mitenia.usecaselib_android.features.common.FeaturesUtils
import com.mitenia.usecaselib_android.features.common.OTAStatus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class OtaTest {

    /**
     * Hands teardown to AccountTestApp after every test, whether it passed or failed.
     */
    @After
    fun finish() = AccountTestApp.finish()

    /**
     * A getter, not a stored value, so each read asks the current app's device module; the cast
     * requires that module to be a DeviceModule.
     */
    private val presenter get() = (AccountTestApp.app.appModule.deviceModule as DeviceModule).getDevicePresenter()

    /** Row [i] of the device list, once its device has [status] and the row shows its view [id] but not [hidden]. */
    private fun row(activity: MainActivity, i: Int, status: OTAStatus, id: Int, hidden: Int): View {
        val recycler = screen<DeviceListScreen>(activity).requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // The row scrolls to position i before asking for its holder, since a RecyclerView only
        // has holders for positions it has laid out. It is a lambda so that each check sees the
        // view bound now, not one found earlier.
        val row = { recycler.scrollToPosition(i); recycler.findViewHolderForAdapterPosition(i)?.itemView }
        // All three conditions must hold at once: the presenter's status alone could run ahead of
        // the row's layout, and the views alone could belong to an older state.
        await {
            presenter.deviceListWithState.value?.getOrNull(i)?.otaStatus == status &&
                row()?.findViewById<View>(id)?.visibility == View.VISIBLE && row()?.findViewById<View>(hidden)?.visibility == View.GONE
        }
        // Non-null here because the await has just seen the row.
        return row()!!.findViewById(id)
    }

    /**
     * Only a dialog with a live view counts, so one already dismissed but still listed among the
     * fragments is skipped.
     */
    private fun dialog(activity: MainActivity) =
        activity.supportFragmentManager.fragments.filterIsInstance<FTDialog>().firstOrNull { it.view != null }

    /** Taps the dialog's positive button. */
    private fun confirm(activity: MainActivity) {
        await { dialog(activity) != null }
        dialog(activity)!!.requireView().findViewById<View>(R.id.btnPositive).performClick()
        // Waiting for the dialog to go keeps the next step from finding this same dialog again.
        await { dialog(activity) == null }
    }

    /**
     * Starts the app for an own strip whose firmware (1.2.0) is below the version that forces an
     * update, with the cloud offering 2.4.0 without asking for consent; returns it once its update runs.
     */
    private fun updatingStrip(): Pair<MainActivity, String> {
        val email = AccountTestApp.newAccount("ota")
        // The new DSN is a prefix plus the email's hash as an unsigned number, so it never has a
        // minus sign; for example, a hash of -1 gives 4294967295.
        val dsn = LibrarySession.copyDevice("AC000W000000001", email, "OTU${email.hashCode().toUInt()}")
        TestCloud.cloud.store().device(dsn).json.addProperty("sw_version", "1.2.0")
        // The false makes this an offer that needs no consent; the two-argument call used in later
        // tests asks for consent.
        OtaRoutes.offerUpdate(dsn, "2.4.0", false)
        val activity = AccountTestApp.start(email)
        // Returns only once row 0 shows the update running and the retry/troubleshoot button is
        // gone.
        row(activity, 0, OTAStatus.OTA_UPDATE_INPROGRESS, R.id.ota_status_button, R.id.retry_troubleshoot_btn)
        return activity to dsn
    }

    /**
     * The !! throws if the cloud has no job for dsn yet, so a caller that may run before the job
     * exists checks updateJob first, as the row-reuse test does.
     */
    private fun job(dsn: String, field: String) = OtaRoutes.updateJob(dsn)!!.get(field).asString

    @Test
    fun anUpdateThatRunsShowsItsProgressAndEndsInSuccess() {
        val (activity, dsn) = updatingStrip()
        val bar = row(activity, 0, OTAStatus.OTA_UPDATE_INPROGRESS, R.id.ota_status_button, R.id.power_switch)
        // ClipDrawable levels run from 0 to 10000, so 2500 means the progress layer shows at least
        // a quarter.
        await { (bar.background as LayerDrawable).findDrawableByLayerId(R.id.clip_drawable).level >= 2500 }

        // The device runs the new firmware: the app says so and the row is a plain row again.
        await { dialog(activity) != null }
        // texts gathers the dialog's strings, and the success message must be among them.
        assertTrue(AccountTestApp.texts(dialog(activity)!!.requireView()).contains(activity.getString(R.string.update_successful)))
        confirm(activity)
        // After the confirm, the row has its power switch back and no status button.
        row(activity, 0, OTAStatus.OTA_UPDATE_NOT_REQUIRED, R.id.power_switch, R.id.ota_status_button)
        // The cloud's own record now carries the new firmware version.
        assertEquals("2.4.0", TestCloud.cloud.store().device(dsn).json.get("sw_version").asString)
    }

    @Test
    fun onlyAStripBelowTheMinimumVersionIsUpdatedWithoutConsent() {
        val email = AccountTestApp.newAccount("ota")
        // Two own strips offered newer firmware without consent: one below the version that forces
        // an update, one at it.
        val below = LibrarySession.copyDevice("AC000W000000001", email, "OTU${email.hashCode().toUInt()}")
        val atMinimum = LibrarySession.copyDevice("AC000W000000001", email, "OTV${email.hashCode().toUInt()}")
        TestCloud.cloud.store().device(below).json.addProperty("sw_version", "1.2.0")
        TestCloud.cloud.store().device(atMinimum).json.addProperty("sw_version", FeaturesUtils.deviceOTAVersionToCompare)
        OtaRoutes.offerUpdate(below, "2.4.0", false)
        OtaRoutes.offerUpdate(atMinimum, "2.4.0", false)
        val activity = AccountTestApp.start(email)

        // The first runs its update to the end; the second keeps its power switch and gets no job.
        row(activity, 0, OTAStatus.OTA_UPDATE_INPROGRESS, R.id.ota_status_button, R.id.power_switch)
        // The first strip's job must finish before the second strip is checked, so the missing job
        // below is not just an early look.
        await { job(below, "status") == "succeeded" }
        row(activity, 1, OTAStatus.OTA_UPDATE_NOT_REQUIRED, R.id.power_switch, R.id.ota_status_button)
        // No job exists at all, not merely a quiet row, so no update was started for the strip at
        // the minimum version.
        assertNull(OtaRoutes.updateJob(atMinimum))
    }

    @Test
    @Config(qualifiers = "w400dp-h4000dp") // six rows at once: a list refresh hands row 1's view to row 0
    fun aRowReusedFromAStripOfferedAnUpdateShowsOnlyItsOwnUpdate() {
        val email = AccountTestApp.newAccount("ota")
        // Six copies, with the index appended to each DSN.
        val dsns = (0..5).map { LibrarySession.copyDevice("AC000W000000001", email, "OTR${email.hashCode().toUInt()}$it") }
        // All six start at the compared version, so only the strip changed below is forced to
        // update.
        dsns.forEach { TestCloud.cloud.store().device(it).json.addProperty("sw_version", FeaturesUtils.deviceOTAVersionToCompare) }
        // The first strip is updated without consent; the second is offered an update that asks for it.
        TestCloud.cloud.store().device(dsns[0]).json.addProperty("sw_version", "1.2.0")
        OtaRoutes.offerUpdate(dsns[0], "2.4.0", false)
        // The two-argument call asks for consent; the version differs from row 0's, so the consent
        // screen shows whose offer it is.
        OtaRoutes.offerUpdate(dsns[1], "9.1.0")
        val activity = AccountTestApp.start(email)
        val update = row(activity, 1, OTAStatus.UC_OTA_CONSENT, R.id.uc_update_btn, R.id.ota_status_button)
        // Shown in a row laid out before with it hidden, the button takes its height and its word's.
        await { update.height > 0 && update.findViewById<View>(R.id.update_text).height > 0 }
        // updateJob is checked first because job throws when there is no job; progress of 50 or
        // more means row 0 changed state while row 1 showed its button.
        await { OtaRoutes.updateJob(dsns[0]) != null && job(dsns[0], "progress").toInt() >= 50 }
        // Each row must still show its own state: row 0 its progress, and row 1 its update button,
        // not row 0's status button.
        row(activity, 0, OTAStatus.OTA_UPDATE_INPROGRESS, R.id.ota_status_button, R.id.uc_update_btn)
        row(activity, 1, OTAStatus.UC_OTA_CONSENT, R.id.uc_update_btn, R.id.ota_status_button).performClick()
        // The consent screen must name 9.1.0, row 1's offer, and not row 0's 2.4.0.
        await { screen<OTAConsentScreen>(activity).requireView().findViewById<TextView>(R.id.ota_message).text.contains("9.1.0") }
    }

    @Test
    fun aFailedInstallOffersRetryWhichTakesItUpWhereItStopped() {
        val (activity, dsn) = updatingStrip()
        OtaRoutes.failJob(dsn)
        val retry = row(activity, 0, OTAStatus.OTA_TOBE_RETRIED_WITH_INPROGRESS, R.id.retry_troubleshoot_btn, R.id.ota_status_button) as TextView
        assertEquals(activity.getString(R.string.retry), retry.text.toString())
        // Read once the row shows retry, so this is the point where the job stopped.
        val stoppedAt = job(dsn, "progress").toInt()
        retry.performClick()
        confirm(activity)

        // The cloud's job installs on from where it stopped (no new job from the start), and the row follows it.
        await { job(dsn, "status") != "failed" }
        assertEquals("in_progress", job(dsn, "status"))
        // Equal progress shows that the same job resumed from where it stopped.
        assertEquals(stoppedAt, job(dsn, "progress").toInt())
        row(activity, 0, OTAStatus.OTA_UPDATE_INPROGRESS, R.id.ota_status_button, R.id.retry_troubleshoot_btn)
        // Progress must then grow past that point.
        await { job(dsn, "progress").toInt() > stoppedAt }
    }

    @Test
    fun anUpdateStalledByALostDeviceLeadsToTroubleshootingWhichClearsTheRow() {
        val (activity, dsn) = updatingStrip()
        // The device drops its connection in the middle of the install: its job stops moving.
        TestCloud.cloud.store().setConnectionStatus(dsn, "Offline")
        val button = row(activity, 0, OTAStatus.OTA_TROUBLESHOOT, R.id.retry_troubleshoot_btn, R.id.ota_status_button) as TextView
        assertEquals(activity.getString(R.string.troubleshoot), button.text.toString())
        button.performClick()
        // Confirming the dialog opens the troubleshoot screen used below.
        confirm(activity)

        // The user plugs the device in again and finishes troubleshooting: the row takes up the update.
        TestCloud.cloud.store().setConnectionStatus(dsn, "Online")
        screen<OTATroubleshootScreen>(activity).requireView().findViewById<View>(R.id.btn_okay).performClick()
        screen<DeviceListScreen>(activity)
        row(activity, 0, OTAStatus.OTA_UPDATE_INPROGRESS, R.id.ota_status_button, R.id.retry_troubleshoot_btn)
        // The update then runs to the end.
        await { job(dsn, "status") == "succeeded" }
    }

    @Test
    fun acceptsAnUpdateAndSeesItInProgress() {
        val email = AccountTestApp.newAccount("ota")
        // An own strip with recent firmware, to which the cloud offers an update that asks for consent.
        val dsn = LibrarySession.copyDevice("AC000W000000001", email, "OTA${email.hashCode().toUInt()}")
        // 2.3.0 does not force an update, so only the consent offer drives the row.
        TestCloud.cloud.store().device(dsn).json.addProperty("sw_version", "2.3.0")
        OtaRoutes.offerUpdate(dsn, "9.1.0")
        val activity = AccountTestApp.start(email)
        AccountTestApp.settle()

        // The pending consent job shows as the row's update button, which opens the consent screen.
        row(activity, 0, OTAStatus.UC_OTA_CONSENT, R.id.uc_update_btn, R.id.update_progress_view).performClick()
        val consent = screen<OTAConsentScreen>(activity).requireView()
        await { consent.findViewById<TextView>(R.id.ota_message).text.contains("9.1.0") }
        // The screen's texts, in order: the title, update found, the offered version, and update
        // now.
        assertEquals(listOf(activity.getString(R.string.ota_title), activity.getString(R.string.ota_consent_screen_update_found),
            activity.getString(R.string.ota_consent_screen_version, "9.1.0"), activity.getString(R.string.ota_consent_screen_update_now)), AccountTestApp.texts(consent))
        consent.findViewById<View>(R.id.ota_update_now_button).performClick()
        // Once the user agrees, the cloud's job turns to processing.
        await { OtaRoutes.jobStatus(dsn) == "processing" }

        // Back on the list the update shows its progress; tapping it tells that it is in progress.
        row(activity, 0, OTAStatus.UC_OTA_PROCESSING, R.id.update_progress_view, R.id.uc_update_btn).performClick()
        await { dialog(activity) != null }
        assertTrue(AccountTestApp.texts(dialog(activity)!!.requireView()).contains(activity.getString(R.string.ota_uptate_inprogress)))
        confirm(activity)
    }
}
