package com.mitenia.hybridft.presentation.lightstripdevicedetail.fragment

import android.view.MenuItem
import com.mitenia.hybridft.R
import com.mitenia.hybridft.presentation.BaseFragment
import com.mitenia.hybridft.presentation.devicelist.presenter.DevicePresenter
import com.mitenia.hybridft.presentation.group.presenter.GroupPresenter
import com.mitenia.hybridft.presentation.lightstripdevicedetail.action.OnColorClickListener
import com.mitenia.hybridft.presentation.lightstripdevicedetail.action.OnEffectClickListener
import com.mitenia.hybridft.presentation.lightstripdevicedetail.action.OnModeClickListener
import com.mitenia.hybridft.presentation.lightstripdevicedetail.model.ColorItem
import com.mitenia.hybridft.presentation.lightstripdevicedetail.model.EffectItem
import com.mitenia.hybridft.presentation.lightstripdevicedetail.model.ModeItem
import com.mitenia.hybridft.presentation.lightstripdevicedetail.presenter.LightStripsPresenter
import com.mitenia.hybridft.presentation.routines.presenter.FTRoutinesPresenter
import com.mitenia.hybridft.presentation.util.ColorPickerView
import com.mitenia.hybridft.presentation.util.WhiteColorPickerView
import com.mitenia.usecaselib_android.features.automation.models.AutomationDeviceWithActions
import com.mitenia.usecaselib_android.features.group.model.GroupWithState
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightStripWithState
import com.mitenia.usecaselib_android.features.routines.models.ActionProperty

class FTLightStripDeviceDetailFragment : BaseFragment(), OnModeClickListener<ModeItem>,
    OnEffectClickListener<EffectItem>,
    OnColorClickListener<ColorItem>, ColorPickerView.OnColorSelectedListener,
    WhiteColorPickerView.OnWhiteColorSelectedListener {

    lateinit var lightStripDeviceDetailPresenter: LightStripsPresenter
    private lateinit var routinesPresenter: FTRoutinesPresenter
    lateinit var lightstripWithState: LightStripWithState
    var editableLightStripWithState: LightStripWithState? = null

    var actionProperties: List<ActionProperty> = emptyList()
    private lateinit var groupWithState: GroupWithState
    private lateinit var groupPresenter: GroupPresenter

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when {
            // Group control mode is checked first, so it wins over draft mode and settings.
            lightStripDeviceDetailPresenter.isInGroupControlMode() -> {
                // Group state may never have been assigned, so selection is skipped and the setup
                // screen still opens.
                if (::groupWithState.isInitialized) {
                    groupPresenter.selectedGroup(groupWithState)
                }
                groupPresenter.editSelectedGroup()
                groupPresenter.openSetupGroupScreen()
            }
            ftDevicePresenter.isDraftMode() -> when {
                // Save is recognised by comparing the menu title text with the string resource.
                item.title.toString() == resources.getString(R.string.save) -> {
                    ftDevicePresenter.setDraftMode(false)
                    // Replace or append this light strip's actions in the routine being edited
                    var deviceWithActionsList: MutableList<AutomationDeviceWithActions> = ArrayList()
                    AutomationDeviceWithActions(lightstripWithState.id, actionProperties)
                        .apply {
                            // When the routine already has an entry with this strip's id, it is
                            // replaced where it stands so the order of the other devices is kept.
                            // Otherwise the new entry is appended at the end.
                            if (routinesPresenter.getCurrentEditingRoutine()?.deviceWithActions?.find { it.id == lightstripWithState.id } != null) {
                                deviceWithActionsList = routinesPresenter.getCurrentEditingRoutine()?.deviceWithActions?.map {
                                    // Inside apply, this refers to the new
                                    // AutomationDeviceWithActions, not the fragment.
                                    if (it.id == lightstripWithState.id){ this } else { it }
                                }!!.toMutableList()
                            }
                            else {
                                val currentDeviceWithActions = routinesPresenter.getCurrentEditingRoutine()?.deviceWithActions?.toMutableList()
                                // A null or empty device list gives a list holding only this
                                // strip's entry.
                                when (currentDeviceWithActions.isNullOrEmpty()) {
                                    false ->  {
                                        deviceWithActionsList.addAll(routinesPresenter.getCurrentEditingRoutine()?.deviceWithActions?.toMutableList()!!)
                                        deviceWithActionsList.add(this) }
                                    else -> deviceWithActionsList.add(this) }
                                }
                            }
                    // With no routine being edited, the safe call skips this assignment, and the
                    // built list is dropped.
                    routinesPresenter.getCurrentEditingRoutine()?.deviceWithActions = deviceWithActionsList
                    routinesPresenter.selectedDevices?.map {
                        // Needs editableLightStripWithState to be set before saving whenever this
                        // strip is among the selected devices, or the !! throws.
                        if (it.id == lightstripWithState.id) editableLightStripWithState!! else it
                    }?.toMutableSet()?.let {
                        // LinkedHashSet keeps the selection in the order the map produced.
                        routinesPresenter.selectedDevices = LinkedHashSet(it)
                    }

                    ftDevicePresenter.setUpdateRoutine(true)
                    ftDevicePresenter.popBackStack()
                }
            }
            else -> when (item.title) {
                getString(R.string.settings) -> {
                    ftDevicePresenter.pushDeviceSettingScreen()
                }
            }
        }
        // The super result is returned even after the item was handled here.
        return super.onOptionsItemSelected(item)
    }

    private fun setCurrentEditableLightString(lightStrip: LightStripWithState) {
        editableLightStripWithState = lightStrip.clone()
    }

    private lateinit var ftDevicePresenter: DevicePresenter
}
