/*
 * Drives the routine screens of the running app with taps, swipes and presses, and checks what the
 * test cloud stores after each step. Both tests build a GroupRoutineApp for two lights, open the
 * Routines tab and its add menu, and reach the shared device and action steps through
 * devicesAndActions. The custom test then triggers, opens options for, edits and deletes its
 * routine, reading the cloud through days and collections. Each step waits on app.await for the
 * next screen or the cloud state before it touches anything, because screens and cloud calls
 * finish on the looper and not at once.
 */
package com.mitenia.hybridft.routines

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import android.widget.TimePicker
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.mitenia.hybridft.FTDialog
import com.mitenia.hybridft.R
import com.mitenia.hybridft.customviews.SwipeHelper
import com.mitenia.hybridft.databinding.FtDialogBinding
import com.mitenia.hybridft.databinding.RoutineConfigurationBinding
import com.mitenia.hybridft.group.GroupRoutineApp
import com.mitenia.hybridft.presentation.lightstripdevicedetail.fragment.FTLightStripDeviceDetailFragment
import com.mitenia.hybridft.presentation.routines.fragment.AddCustomRoutineSelectionScreen
import com.mitenia.hybridft.presentation.routines.fragment.FTRoutineDetailScreen
import com.mitenia.hybridft.presentation.routines.fragment.FTScenesListScreen
import com.mitenia.hybridft.presentation.routines.fragment.RoutineConfigurationScreen
import com.mitenia.hybridft.presentation.routines.fragment.RoutineCongratsScreen
import com.mitenia.hybridft.presentation.routines.fragment.RoutineSelectionScreen
import com.mitenia.hybridft.presentation.routines.fragment.SceneDaysSelectionScreen
import com.mitenia.hybridft.presentation.routines.fragment.SceneDeviceListScreen
import com.mitenia.hybridft.presentation.routines.fragment.SceneEditListScreen
import com.mitenia.hybridft.presentation.routines.fragment.SceneScheduleScreen
import com.mitenia.testing.AppFlows.shown
import com.mitenia.testing.TestCloud
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** Routines through the app's own screens, from its start. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = GroupRoutineApp.SCREEN)
class RoutineScreensTest {

    /**
     * The two light names the group app shows; a title among them marks that a light's detail
     * screen is open for an action.
     */
    private val LIGHTS = listOf("Living Room Strip", "Prism Lights")

    /** The last steps of a routine's setup: both lights, each light's action (its state now), finish. */
    private fun devicesAndActions(app: GroupRoutineApp, config: RoutineConfigurationBinding) {
        val a = app.activity
        app.await { shown<SceneDeviceListScreen>(a)?.view != null }
        val screen = shown<SceneDeviceListScreen>(a)!!.requireView()
        val devices = screen.findViewById<RecyclerView>(R.id.devices_recycler)
        // Exactly two rows are expected; with any other device count this wait times out.
        app.await { devices.childCount == 2 }
        app.rows(devices).forEach { it.findViewById<CheckBox>(R.id.select_device_check).performClick() }
        // On once the screen has taken both (its select-all box then shows all selected).
        app.await { screen.findViewById<CheckBox>(R.id.share_all_devices).isChecked }
        config.nextButton.performClick()
        app.await { shown<SceneEditListScreen>(a)?.view != null }
        // The action list is looked up again on each pass, because coming back from a light's
        // screen can give the list a new view.
        for (i in 0..1) {
            val actions = shown<SceneEditListScreen>(a)!!.requireView().findViewById<RecyclerView>(R.id.devices_recycler)
            app.await { actions.childCount == 2 }
            // Row i opens the detail screen of that light, so each pass sets one light's action.
            app.rows(actions)[i].findViewById<View>(R.id.set_action).performClick()
            // Saved once the light's screen shows it (its name in the title).
            app.await { shown<FTLightStripDeviceDetailFragment>(a)?.view != null && a.binding.toolbarTitle.text.toString() in LIGHTS }
            // Saving from the toolbar menu stores the light's current state as its action and
            // returns to the action list.
            app.menu(a.getString(R.string.save))
            app.await { shown<SceneEditListScreen>(a)?.view != null }
        }
        // The finish label in the tag marks the last step; the click that follows completes the
        // routine.
        app.await { config.nextButton.tag == a.getString(R.string.finish_button) }
        config.nextButton.performClick()
    }

    /**
     * Swipes [row] of [list] to the left as a finger does (drawing the list as it goes, which lays
     * out the underlay buttons), then taps the rightmost underlay button.
     */
    private fun swipeLeftAndTap(app: GroupRoutineApp, list: RecyclerView, row: View) {
        // Needs the list already laid out: Bitmap.createBitmap throws for a width or height of
        // zero.
        val canvas = Canvas(Bitmap.createBitmap(list.width, list.height, Bitmap.Config.ARGB_8888))
        // The finger stays at the row's vertical middle in list coordinates; a row from 200 to 400
        // gives y 300.
        val y = (row.top + row.bottom) / 2f
        var time = SystemClock.uptimeMillis()
        fun touch(action: Int, x: Float) {
            // Each event comes 20 ms after the last, so the gesture has a steady speed.
            time += 20
            // The event goes through the list so its ItemTouchHelper sees it; recycle hands it
            // back to the pool after dispatch.
            MotionEvent.obtain(time, time, action, x, y, 0).also { list.dispatchTouchEvent(it) }.recycle()
            app.layout()
            list.draw(canvas)
        }
        // For a list 1080 wide the finger lands at 1070, then moves at 1050, 1030 and so on down
        // to 10 (53 moves) and lifts at 10.
        touch(MotionEvent.ACTION_DOWN, list.width - 10f)
        for (x in list.width - 30 downTo 10 step 20) touch(MotionEvent.ACTION_MOVE, x.toFloat())
        touch(MotionEvent.ACTION_UP, 10f)
        // Ten rounds of 100 ms (one second of looper time) let the swipe settle while each draw
        // keeps the underlay buttons laid out.
        repeat(10) { app.layout(); list.draw(canvas); org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)) }
        // A down near the right edge, at 1075 for a 1080 list, hits the rightmost underlay button
        // of the swiped row.
        touch(MotionEvent.ACTION_DOWN, list.width - 5f)
    }

    /** Presses [row] of [list] as a finger does, held past the long-press time, then lifts it. */
    private fun longPress(app: GroupRoutineApp, list: RecyclerView, row: View) {
        // 5 px inside the row's top-left corner, in list coordinates.
        val (x, y) = row.left + 5f to row.top + 5f
        val down = SystemClock.uptimeMillis()
        MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0).also { list.dispatchTouchEvent(it) }.recycle()
        // Idling past the long-press timeout lets the long-press check posted on the down run
        // before the finger lifts.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100L))
        // The up keeps the down time so both events belong to one gesture.
        MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0).also { list.dispatchTouchEvent(it) }.recycle()
        app.layout()
    }

    /**
     * Reads the days of the first schedule of the only stored routine named Reading; single fails
     * when none or several carry that name.
     */
    private fun days(app: GroupRoutineApp) = app.collections().single { it.get("name").asString == "Reading" }
        .getAsJsonArray("schedules")[0].asJsonObject.get("days_of_week").toString()

    @Test
    fun customRoutineIsCreatedTriggeredEditedAndDeleted() {
        // The two serial numbers are later compared as a set with the devices the routine stores.
        val app = GroupRoutineApp("AC000W000000001", "AC000W000000003")
        try {
            val a = app.activity
            app.tab("Routines")
            app.await { shown<FTScenesListScreen>(a)?.view != null }
            app.menu(a.getString(R.string.button_add))
            app.await { shown<RoutineSelectionScreen>(a)?.view != null }
            app.menu("add")
            app.await { shown<AddCustomRoutineSelectionScreen>(a)?.view != null }
            val add = shown<AddCustomRoutineSelectionScreen>(a)!!.requireView()
            add.findViewById<EditText>(R.id.room_name_et).setText("Reading")
            val icons = add.findViewById<RecyclerView>(R.id.icon_recycler)
            // More than two icons must be shown before the third one is picked.
            app.await { icons.childCount > 2 }
            app.rows(icons)[2].findViewById<View>(R.id.icon).performClick()
            add.findViewById<View>(R.id.add_button).performClick()

            // The steps: time, days, devices, then each device's action.
            app.await { shown<SceneScheduleScreen>(a)?.view != null }
            val config = DataBindingUtil.getBinding<RoutineConfigurationBinding>(shown<RoutineConfigurationScreen>(a)!!.requireView())!!
            // 7:45 on the picker is stored as 07:45:00.
            shown<SceneScheduleScreen>(a)!!.requireView().findViewById<TimePicker>(R.id.timePicker1).apply { hour = 7; minute = 45 }
            config.nextButton.performClick()
            app.await { shown<SceneDaysSelectionScreen>(a)?.view != null }
            shown<SceneDaysSelectionScreen>(a)!!.requireView().apply {
                findViewById<View>(R.id.button_monday).performClick()
                findViewById<View>(R.id.button_friday).performClick()
            }
            config.nextButton.performClick()
            devicesAndActions(app, config)
            app.await { shown<RoutineCongratsScreen>(a)?.view != null }
            // single fails when the routine was not stored or was stored twice.
            val made = app.collections().single { it.get("name").asString == "Reading" }
            val schedule = made.getAsJsonArray("schedules")[0].asJsonObject
            assertEquals("07:45:00", schedule.get("start_time_each_day").asString)
            // Monday and Friday are stored as 2 and 6.
            assertEquals("[2,6]", schedule.get("days_of_week").toString())
            // The icon at position 2 is stored under this name.
            assertEquals("routine_star_time", made.getAsJsonObject("custom_attributes").get("routineIcon").asString)
            assertEquals(app.dsns.toSet(), made.getAsJsonArray("devices").map { it.asJsonObject.get("dsn").asString }.toSet())
            shown<RoutineCongratsScreen>(a)!!.requireView().findViewById<View>(R.id.success_button).performClick()
            app.await { shown<FTScenesListScreen>(a)?.view != null }
            fun list() = shown<FTScenesListScreen>(a)?.view?.findViewById<RecyclerView>(R.id.recyclerView)
            fun row() = list()?.let { app.rows(it) }?.firstOrNull { it.findViewById<TextView>(R.id.name)?.text?.toString() == "Reading" }
            app.await { row() != null }

            // Trigger: with both lights switched off, the row's action switches them on.
            app.dsns.forEach { TestCloud.cloud.store().setPropertyValue(it, "power", 0) }
            // Both lights are off in the store first, so power reaching 1 can only come from the
            // routine's action.
            row()!!.findViewById<View>(R.id.action).performClick()
            app.await { app.dsns.all { app.prop(it, "power") == 1 } }

            // Options: a long press opens the routine's disable and delete options (cancelled here).
            longPress(app, list()!!, row()!!)
            // The cast fails if the newest dialog is not an AppCompat AlertDialog; the options are
            // its list items.
            val options = ShadowDialog.getLatestDialog() as AlertDialog
            assertEquals(listOf(a.getString(R.string.disable_routine), a.getString(R.string.delete_routine, "Reading")),
                (0 until options.listView.adapter.count).map { options.listView.adapter.getItem(it).toString() })
            // Cancelling leaves the routine in place for the edit below.
            options.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()

            // Edit: a tap on the routine opens its details, whose days get Wednesday added.
            row()!!.findViewById<View>(R.id.cardView).performClick()
            app.await { shown<FTRoutineDetailScreen>(a)?.view != null }
            shown<FTRoutineDetailScreen>(a)!!.requireView().findViewById<View>(R.id.days_selector_touch_layout).performClick()
            app.await { shown<SceneDaysSelectionScreen>(a)?.view != null }
            shown<SceneDaysSelectionScreen>(a)!!.requireView().apply {
                findViewById<View>(R.id.button_wednesday).performClick()
                findViewById<View>(R.id.next_button).performClick()
            }
            app.await { shown<FTRoutineDetailScreen>(a)?.view != null }
            // The change reaches the cloud asynchronously; Wednesday adds 4 between Monday's 2 and
            // Friday's 6.
            app.await { days(app) == "[2,4,6]" }
            a.onBackPressedDispatcher.onBackPressed()
            app.await { shown<FTScenesListScreen>(a)?.view != null && row() != null }

            // Delete: the row swiped left shows its delete button, whose confirmation (naming the routine) removes it.
            swipeLeftAndTap(app, list()!!, row()!!)
            // This confirmation is a fragment in the fragment manager, unlike the options dialog
            // found through ShadowDialog.
            app.await { a.supportFragmentManager.fragments.any { it is FTDialog } }
            // The title must name the routine; the positive button confirms the delete.
            val dialog = FtDialogBinding.bind(a.supportFragmentManager.fragments.first { it is FTDialog }.requireView())
            assertEquals(a.getString(R.string.delete_routine, "Reading"), dialog.tvTitle.text.toString())
            dialog.btnPositive.performClick()
            app.await { app.collections().none { it.get("name").asString == "Reading" } &&
                shown<FTScenesListScreen>(a)?.view?.findViewById<View>(R.id.empty)?.visibility == View.VISIBLE }
            // Asked for the row just deleted (now outside the emptied list), the swipe offers no buttons.
            val touch = (0 until list()!!.itemDecorationCount).map { list()!!.getItemDecorationAt(it) }.first { it is ItemTouchHelper }
            // Reads ItemTouchHelper's private mCallback field by reflection, so this depends on
            // that field name in AndroidX.
            val swipe = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }.get(touch) as SwipeHelper
            // With the list empty, position 0 is outside it and the helper builds no buttons.
            assertEquals(0, swipe.instantiateUnderlayButton(0).size)
        } finally {
            app.finish()
        }
    }

    @Test
    fun defaultRoutineIsCreatedFromTheSelection() {
        // Both lights show a dynamic effect, whose speed (50) is not their colour saturation (100).
        val app = GroupRoutineApp("AC000W000000001", "AC000W000000003") { TestCloud.cloud.store().setPropertyValue(it, "mode", "dynamic") }
        try {
            val a = app.activity
            app.tab("Routines")
            app.await { shown<FTScenesListScreen>(a)?.view != null }
            app.menu(a.getString(R.string.button_add))
            app.await { shown<RoutineSelectionScreen>(a)?.view != null }
            // The configured defaults: wake up (weekdays at 06:00) first.
            val defaults = shown<RoutineSelectionScreen>(a)!!.requireView().findViewById<RecyclerView>(R.id.select_routine_type)
            // Two default routines are offered; the first one is wake up.
            app.await { defaults.childCount == 2 }
            app.rows(defaults)[0].findViewById<View>(R.id.routine_row).performClick()
            app.await { shown<SceneScheduleScreen>(a)?.view != null }
            val config = DataBindingUtil.getBinding<RoutineConfigurationBinding>(shown<RoutineConfigurationScreen>(a)!!.requireView())!!
            config.nextButton.performClick()
            app.await { shown<SceneDaysSelectionScreen>(a)?.view != null }
            // Next is pressed on the time and days steps without changes, so the defaults of 06:00
            // and weekdays are kept.
            config.nextButton.performClick()
            devicesAndActions(app, config)
            app.await { shown<RoutineCongratsScreen>(a)?.view != null }
            val name = a.getString(R.string.routine_wake_up)
            val made = app.collections().single { it.get("name").asString == name }
            val schedule = made.getAsJsonArray("schedules")[0].asJsonObject
            assertEquals("06:00:00", schedule.get("start_time_each_day").asString)
            assertEquals("[2,3,4,5,6]", schedule.get("days_of_week").toString())
            // Each device's states must hold exactly one color_saturation entry; single fails
            // otherwise.
            assertEquals(listOf(100, 100), made.getAsJsonArray("devices").map { d -> d.asJsonObject.getAsJsonArray("states")
                .map { it.asJsonObject }.single { it.get("property_name").asString == "color_saturation" }.get("property_value").asInt })
        } finally {
            app.finish()
        }
    }
}
