/*
 * Runs one group through its whole life on the app's screens, using a GroupRoutineApp with two
 * seeded lights. The group is created from the Groups tab, switched off and on from its list row,
 * renamed through the control screen's settings and deleted by a long press. Each step waits with
 * app.await, which lays the window out between checks, and binds the shown fragment's view to its
 * generated binding to reach its fields by name. Results are checked both on screen and in the
 * cloud, through the account's collections and each device's power property.
 */
package com.mitenia.hybridft.group

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.mitenia.hybridft.FTDialog
import com.mitenia.hybridft.R
import com.mitenia.hybridft.databinding.FtDialogBinding
import com.mitenia.hybridft.databinding.GroupSelectionCellBinding
import com.mitenia.hybridft.databinding.CreateGroupLayoutBinding
import com.mitenia.hybridft.databinding.GroupSuccessLayoutBinding
import com.mitenia.hybridft.databinding.GroupsLayoutBinding
import com.mitenia.hybridft.presentation.group.fragment.FTGroupSuccessScreen
import com.mitenia.hybridft.presentation.group.fragment.FTGroupsListScreen
import com.mitenia.hybridft.presentation.group.fragment.FTSetupGroupScreen
import com.mitenia.hybridft.presentation.lightstripdevicedetail.fragment.FTLightStripDeviceDetailFragment
import com.mitenia.testing.AppFlows.shown
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Groups through the app's own screens, from its start: create by type, switch, rename, delete. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = GroupRoutineApp.SCREEN)
class GroupScreensTest {

    @Test
    fun groupOfTwoLightsIsCreatedSwitchedRenamedAndDeleted() {
        val app = GroupRoutineApp("AC000W000000001", "AC000W000000003")
        try {
            val a = app.activity
            app.tab("Groups")
            app.await { shown<FTGroupsListScreen>(a)?.view != null }
            // Add: with one supported group type ("homogeneous") the type list is skipped.
            app.menu("add")
            app.await { shown<FTSetupGroupScreen>(a)?.view != null }
            val setup = CreateGroupLayoutBinding.bind(shown<FTSetupGroupScreen>(a)!!.requireView())
            // Save stays disabled while the form is empty, and the name field shows the group
            // hint.
            assertFalse(setup.tvSave.isEnabled)
            assertEquals(a.getString(R.string.group_name_hint), setup.textInputLayout.hint.toString())
            // The empty card is gone, while the share controls are invisible but still take their
            // space.
            assertEquals(listOf(View.GONE, View.INVISIBLE, View.INVISIBLE), listOf(setup.emptyCardView, setup.shareAllDevices, setup.shareDevicesHeader).map { it.visibility })
            setup.groupName.setText("Den Lights")
            app.await { setup.iconRecycler.childCount > 0 }
            // The second icon is chosen, and icon rows exist only after the layout that the await
            // drives.
            app.rows(setup.iconRecycler)[1].findViewById<View>(R.id.icon).performClick()
            // Both lights, each a row of the light-strip section.
            app.await { setup.devicesRecycler.childCount > 0 && lightRows(app, setup).size == 2 }
            lightRows(app, setup).forEach { it.findViewById<CheckBox>(R.id.select_device_check).performClick() }
            app.await { setup.tvSave.isEnabled }
            setup.tvSave.performClick()
            app.await { shown<FTGroupSuccessScreen>(a)?.view != null }
            val success = GroupSuccessLayoutBinding.bind(shown<FTGroupSuccessScreen>(a)!!.requireView())
            assertEquals(a.getString(R.string.group_add_success), success.successMessage.text.toString())
            val group = app.dsns
            // The group is found in the cloud by name and must hold exactly the two DSNs, compared
            // as sets so their order does not matter.
            assertEquals(group.toSet(), app.collections().single { it.get("name").asString == "Den Lights" }
                .getAsJsonArray("devices").map { it.asJsonObject.get("dsn").asString }.toSet())
            success.successBtn.performClick()

            app.await { shown<FTGroupsListScreen>(a)?.view != null }
            val list = GroupsLayoutBinding.bind(shown<FTGroupsListScreen>(a)!!.requireView())
            fun row() = app.rows(list.recyclerView).firstOrNull { it.findViewById<TextView>(R.id.room_name)?.text?.toString() == "Den Lights" }
            // Its off button switches both lights off; shown off, its power icon switches them on.
            app.await { row() != null }
            row()!!.findViewById<View>(R.id.group_off_button).performClick()
            // Both lights' cloud power property must first read 0, and then the row's bound model
            // must show the group as off.
            app.await { group.all { app.prop(it, "power") == 0 } }
            app.await { row()?.let { cell(it).model?.power } == false }
            row()!!.findViewById<View>(R.id.iv_power_icon).performClick()
            app.await { group.all { app.prop(it, "power") == 1 } }

            // Rename: the row opens the group's control screen, whose menu opens the setup to edit.
            row()!!.performClick()
            // Tapping the row itself, rather than one of its buttons, opens the group's control
            // screen.
            app.await { shown<FTLightStripDeviceDetailFragment>(a)?.view != null }
            app.menu(a.getString(R.string.settings))
            app.await { shown<FTSetupGroupScreen>(a)?.view != null }
            val edit = CreateGroupLayoutBinding.bind(shown<FTSetupGroupScreen>(a)!!.requireView())
            // The setup opens filled with the current name, so this is an edit of the existing
            // group.
            assertEquals("Den Lights", edit.groupName.text.toString())
            edit.groupName.setText("Study Lights")
            app.await { edit.tvSave.isEnabled }
            edit.tvSave.performClick()
            app.await { shown<FTGroupSuccessScreen>(a)?.view != null }
            val edited = GroupSuccessLayoutBinding.bind(shown<FTGroupSuccessScreen>(a)!!.requireView())
            assertEquals(a.getString(R.string.group_edit_success), edited.successMessage.text.toString())
            edited.successBtn.performClick()
            app.await { shown<FTGroupsListScreen>(a)?.view != null }
            val renamed = GroupsLayoutBinding.bind(shown<FTGroupsListScreen>(a)!!.requireView())
            fun named(name: String) = app.rows(renamed.recyclerView).firstOrNull { it.findViewById<TextView>(R.id.room_name)?.text?.toString() == name }
            app.await { named("Study Lights") != null }
            // Only one collection remains, under the new name, so the edit renamed the group
            // instead of adding a second one.
            assertEquals(listOf("Study Lights"), app.collections().map { it.get("name").asString })

            // Delete: a long press asks, and the confirmation removes the group.
            named("Study Lights")!!.performLongClick()
            // The confirmation is an FTDialog among the activity's fragments, and its positive
            // button confirms the delete.
            app.await { a.supportFragmentManager.fragments.any { it is FTDialog } }
            val dialog = a.supportFragmentManager.fragments.first { it is FTDialog }
            FtDialogBinding.bind(dialog.requireView()).btnPositive.performClick()
            // The test ends only when the list shows its empty view and the account owns no
            // collection.
            app.await { renamed.empty.visibility == View.VISIBLE && app.collections().isEmpty() }
        } finally {
            app.finish()
        }
    }

    /**
     * getBinding returns the data binding attached to the row, and !! fails if the row has none.
     */
    private fun cell(row: View) = DataBindingUtil.getBinding<GroupSelectionCellBinding>(row)!!

    /**
     * Each row of the device list holds its own inner RecyclerView, and this flattens their rows
     * into one list of light rows.
     */
    private fun lightRows(app: GroupRoutineApp, setup: CreateGroupLayoutBinding) =
        app.rows(setup.devicesRecycler).flatMap { app.rows(it.findViewById<RecyclerView>(R.id.innerRecyclerView)) }
}
