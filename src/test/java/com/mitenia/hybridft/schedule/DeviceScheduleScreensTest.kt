/*
 * Drives a light strip's timer and schedules through the app's screens after a sign-in, checking
 * each change in the test cloud through CloudReader. The test builds its own MainActivity with an
 * ActivityController, kept in a field so that finish can tear it down afterwards. Each step clicks
 * a control, then waits with awaitTimed until the screen and the cloud agree before moving on.
 * Clicks that open a screen are repeated on every tenth check until that screen shows.
 */
package com.mitenia.hybridft.schedule

import android.view.View
import android.widget.Spinner
import android.widget.TextView
import android.widget.TimePicker
import androidx.recyclerview.widget.RecyclerView
import com.mitenia.hybridft.HybridFTApplication
import com.mitenia.hybridft.MainActivity
import com.mitenia.hybridft.R
import com.mitenia.hybridft.presentation.devicelist.fragment.DeviceListScreen
import com.mitenia.hybridft.presentation.lightstripdevicedetail.fragment.FTLightStripDeviceDetailFragment
import com.mitenia.hybridft.presentation.schedule.fragment.FTNewScheduleScreen
import com.mitenia.hybridft.presentation.schedule.fragment.FTSchedulesScreen
import com.mitenia.hybridft.presentation.schedule.fragment.FTTimerScreen
import com.mitenia.testing.AppFlows
import com.mitenia.testing.AppFlows.awaitTimed
import com.mitenia.testing.AppFlows.shown
import com.mitenia.testing.TestCloud
import com.mitenia.usecaselib_android.LibrarySession
import com.mitenia.usecaselib_android.scenes.CloudReader
import com.mitenia.usecaselib_android.features.schedule.domain.usecase.ScheduleValidationUseCase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** Device schedules and the timer through the app's screens, from its start, on an own light strip. */
@RunWith(RobolectricTestRunner::class)
class DeviceScheduleScreensTest {
    /**
     * Null until the test sets up the activity; finish does nothing then.
     */
    private var controller: ActivityController<MainActivity>? = null

    @After
    fun finish() {
        // Skips an activity that is already destroyed; otherwise walks it through pause, stop and
        // destroy.
        controller?.takeIf { !it.get().isDestroyed }?.pause()?.stop()?.destroy()
    }

    /**
     * Thin wrappers: the schedules for the account and device, and the actions of one schedule by
     * its key.
     */
    private fun cloudSchedules(email: String, dsn: String) = CloudReader.schedules(email, dsn)
    private fun actions(email: String, key: Long) = CloudReader.actions(email, key)

    /**
     * The message of the latest dialog, only while it is still showing; null when there is no
     * dialog or it has been dismissed.
     */
    private fun alertMessage(): String? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        ?.findViewById<TextView>(R.id.tv_alert_message)?.text?.toString()

    @Test
    fun scheduleAndTimerAreAddedEditedAndDeletedFromDeviceScreen() {
        TestCloud.cloud
        // nanoTime keeps the account new on every run.
        val email = "h5-sched-${System.nanoTime()}@mitenia.com"
        TestCloud.cloud.store().createAccount(email, "H5pass123!", "H", "Five").confirmed = true
        // The DSN suffix is nanoTime modulo 10^8, so it has at most eight digits.
        val dsn = LibrarySession.copyDevice("AC000W000000001", email, "H5S${System.nanoTime() % 100000000}")
        // Firmware that needs no update (older firmware keeps the row from opening the device).
        TestCloud.cloud.store().device(dsn).json.addProperty("sw_version", "2.3.0")
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller!!.get()
        AppFlows.signInThroughApp(activity, email, "H5pass123!")

        // The device's row on the home list opens its detail screen.
        val rows = shown<DeviceListScreen>(activity)!!.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        awaitTimed { rows.childCount == 1 }
        rows.getChildAt(0).performClick()
        awaitTimed { shown<FTLightStripDeviceDetailFragment>(activity)?.view != null }
        val detail = shown<FTLightStripDeviceDetailFragment>(activity)!!.requireView()

        // Timer: one minute, switching the device off; started, then cancelled.
        var tries = 0
        // The click fires on checks 1, 11, 21 and so on (tries 0, 10, 20), so a click that opened
        // nothing is retried without clicking on every check.
        awaitTimed { if (tries++ % 10 == 0) detail.findViewById<View>(R.id.timer_layout).performClick(); shown<FTTimerScreen>(activity)?.view != null }
        val timer = shown<FTTimerScreen>(activity)!!.requireView()
        val start = timer.findViewById<TextView>(R.id.timer_save)
        awaitTimed { start.text == activity.getString(R.string.start) }
        // Entry 1 of the on/off spinner; the action value 0 below shows that it switches the
        // device off.
        timer.findViewById<Spinner>(R.id.timerOnOffSpinner).setSelection(1)
        start.performClick()
        awaitTimed { cloudSchedules(email, dsn).any { it.get("name").asString == "sched20" } }
        val saved = cloudSchedules(email, dsn).single()
        // A single action whose value is 0, the off chosen above.
        awaitTimed { actions(email, saved.get("key").asLong).singleOrNull()?.get("value")?.asString == "0" }
        // Cancel acts on the timer that the screen fetches back once it is created.
        val presenter = (activity.application as HybridFTApplication).appModule.getScheduleModule()!!.getDeviceSchedulesPresenter()
        // Cancel waits until the presenter holds the timer with the saved name, since cancelling
        // acts on that timer.
        awaitTimed { start.text == activity.getString(R.string.cancel) && presenter.selectedTimer.value?.name == saved.get("name").asString }
        start.performClick()
        // Cancelling removes the schedule from the cloud, and the button reads Start again.
        awaitTimed { cloudSchedules(email, dsn).isEmpty() && start.text == activity.getString(R.string.start) }
        activity.onBackPressed()

        // Schedule: saving without a day is refused; with a day it is created.
        awaitTimed { shown<FTLightStripDeviceDetailFragment>(activity)?.view != null }
        tries = 0
        awaitTimed { if (tries++ % 10 == 0) shown<FTLightStripDeviceDetailFragment>(activity)?.view?.findViewById<View>(R.id.schedule_layout)?.performClick(); shown<FTSchedulesScreen>(activity)?.view != null }
        val list = shown<FTSchedulesScreen>(activity)!!.requireView()
        list.findViewById<View>(R.id.ivAddNewSchedule).performClick()
        awaitTimed { shown<FTNewScheduleScreen>(activity)?.view != null }
        var form = shown<FTNewScheduleScreen>(activity)!!.requireView()
        form.findViewById<TextView>(R.id.edtSchedule).text = "Morning"
        form.findViewById<TimePicker>(R.id.timePicker).apply { hour = 6; minute = 30 }
        form.findViewById<View>(R.id.tvSave).performClick()
        awaitTimed { alertMessage() == ScheduleValidationUseCase.DAYS_MISSING }
        // The alert is dismissed before the form is used again.
        ShadowDialog.getLatestDialog().dismiss()
        form.findViewById<View>(R.id.button_monday).performClick()
        form.findViewById<View>(R.id.tvSave).performClick()
        awaitTimed { cloudSchedules(email, dsn).size == 1 && shown<FTSchedulesScreen>(activity)?.view != null }
        val schedule = cloudSchedules(email, dsn).single()
        // 6:30 is stored as 06:30:00, and Monday alone as [2].
        assertEquals("06:30:00", schedule.get("start_time_each_day").asString)
        assertEquals("Morning", schedule.get("display_name").asString)
        assertEquals("[2]", schedule.get("days_of_week").toString())
        // With the spinner left unchanged, the action value is 1.
        awaitTimed { actions(email, schedule.get("key").asLong).singleOrNull()?.get("value")?.asString == "1" }

        // Edit: the row's edit button opens the schedule; a new time and action are saved.
        val cells = shown<FTSchedulesScreen>(activity)!!.requireView().findViewById<RecyclerView>(R.id.rvScheduleLists)
        awaitTimed { cells.childCount == 1 }
        cells.getChildAt(0).findViewById<View>(R.id.ivEditSchedule).performClick()
        awaitTimed { shown<FTNewScheduleScreen>(activity)?.view != null }
        form = shown<FTNewScheduleScreen>(activity)!!.requireView()
        // The form is filled from the saved schedule before it is changed.
        awaitTimed { form.findViewById<TextView>(R.id.edtSchedule).text.toString() == "Morning" }
        form.findViewById<TimePicker>(R.id.timePicker).apply { hour = 21; minute = 15 }
        form.findViewById<Spinner>(R.id.scheduleOnOffSpinner).setSelection(1)
        form.findViewById<View>(R.id.tvSave).performClick()
        awaitTimed { cloudSchedules(email, dsn).single().get("start_time_each_day").asString == "21:15:00" }
        // The key read before the edit still finds the action, so the edit kept the same schedule;
        // spinner entry 1 now gives 0.
        awaitTimed { actions(email, schedule.get("key").asLong).singleOrNull()?.get("value")?.asString == "0" }

        // The row's switch turns the schedule off; then it is deleted from the edit screen.
        fun cell() = shown<FTSchedulesScreen>(activity)?.view?.findViewById<RecyclerView>(R.id.rvScheduleLists)?.getChildAt(0)
        awaitTimed { cell() != null }
        cell()!!.findViewById<View>(R.id.ivSwitchOnOff).performClick()
        awaitTimed { !cloudSchedules(email, dsn).single().get("active").asBoolean }
        cell()!!.findViewById<View>(R.id.ivEditSchedule).performClick()
        awaitTimed { shown<FTNewScheduleScreen>(activity)?.view != null }
        // Delete on the edit screen removes the schedule and returns to the list.
        shown<FTNewScheduleScreen>(activity)!!.requireView().findViewById<View>(R.id.tvDelete).performClick()
        awaitTimed { cloudSchedules(email, dsn).isEmpty() && shown<FTSchedulesScreen>(activity)?.view != null }
    }
}
