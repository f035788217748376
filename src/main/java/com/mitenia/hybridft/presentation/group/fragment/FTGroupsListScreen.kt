/*
 * Shows the user's groups as a list of rows and forwards row actions to the group presenter. It
 * keeps two caches that two streams fill: the device list from DevicePresenter's LiveData and the
 * group list from GroupPresenter's Rx observable. Each callback stores its data and rebuilds the
 * rows only when the other list is already non-empty. A rebuild gives each group a power flag that
 * is true only if every associated device is a lightstrip that is on, maps icon names to drawables
 * and replaces the adapter's list. Row clicks come back through OnGroupItemClickListener and
 * become navigation, power commands or a delete dialog, and the Rx subscription is disposed in
 * onDestroyView.
 */
package com.mitenia.hybridft.presentation.group.fragment

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.mitenia.aylasdk.AylaLog
import com.mitenia.hybridft.HybridFTApplication
import com.mitenia.hybridft.MainActivity
import com.mitenia.hybridft.R
import com.mitenia.hybridft.container.DeviceModule
import com.mitenia.hybridft.databinding.GroupSelectionCellBinding
import com.mitenia.hybridft.databinding.GroupsLayoutBinding
import com.mitenia.hybridft.presentation.BaseFragment
import com.mitenia.hybridft.presentation.common.adapter.GenericAdapter
import com.mitenia.hybridft.presentation.common.adapter.OnBindItemListener
import com.mitenia.hybridft.presentation.common.adapter.ViewType
import com.mitenia.hybridft.presentation.devicelist.presenter.DevicePresenter
import com.mitenia.hybridft.presentation.group.action.OnGroupItemClickListener
import com.mitenia.hybridft.presentation.group.groupEnum.GroupIcons
import com.mitenia.hybridft.presentation.group.presenter.GroupPresenter
import com.mitenia.hybridft.presentation.group.viewtype.GroupItemViewType
import com.mitenia.hybridft.presentation.schedule.fragment.FTSchedulesScreen
import com.mitenia.hybridft.whitelabel.ColorsConstants
import com.mitenia.hybridft.whitelabel.FontConstants
import com.mitenia.usecaselib_android.features.common.EventUtils
import com.mitenia.usecaselib_android.features.common.ScreenIds
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceType
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceWithState
import com.mitenia.usecaselib_android.features.group.model.GroupDraftWithState
import com.mitenia.usecaselib_android.features.group.model.GroupEditType
import com.mitenia.usecaselib_android.features.group.model.GroupType
import com.mitenia.usecaselib_android.features.group.model.GroupWithState
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightStripWithState

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable

import java.util.ArrayList

/**
 * The fragment is its own adapter's item listener, so every row callback below runs here with the
 * tapped GroupWithState.
 */
class FTGroupsListScreen : BaseFragment(), OnGroupItemClickListener<GroupWithState> {

    val TAG = FTSchedulesScreen::class.simpleName
    private lateinit var groupPresenter: GroupPresenter
    private lateinit var devicePresenter: DevicePresenter
    private lateinit var binding: GroupsLayoutBinding

    /**
     * Lazy and held by the fragment rather than the view, so the same adapter instance is
     * reattached each time the view is recreated.
     */
    private val groupAdapter: GenericAdapter<ViewType<*>> by lazy {
        GenericAdapter(onItemActionListener = this)
    }
    /**
     * Latest emissions of both streams; each callback reads the other cache to decide whether a
     * rebuild is possible yet.
     */
    private var groupList: List<GroupWithState> = emptyList()
    private var devicesWithState: List<DeviceWithState> = emptyList()
    /**
     * Kept so the group subscription can be dropped on re-registration and in onDestroyView; the
     * LiveData observers are instead tied to viewLifecycleOwner.
     */
    private var groupsDisposable: Disposable? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = GroupsLayoutBinding.inflate(inflater, container, false)
        EventUtils.screenViewRequestEvent(
            ScreenIds.GROUP_LIST_SCREEN.id
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        handleActionMenu(true, false)
        handleBottomMenu(true)
        // Without this, onCreateOptionsMenu below would not be called for this fragment.
        setHasOptionsMenu(true)
        setTextStyle(binding.empty, FontConstants.Fonts.body())
        val appModule = (requireActivity().application as HybridFTApplication).appModule
        val groupModule = appModule.groupModule
        // The title falls back to the groups string when groupModule or its title is null.
        setTitle(groupModule?.title ?: getString(R.string.groups))
        // This cast throws if the app module's deviceModule is not a DeviceModule.
        val deviceModule = appModule.deviceModule as DeviceModule
        // The !! means a null groupModule fails here, after the title has already been set.
        this.groupPresenter = groupModule!!.groupPresenter
        this.devicePresenter = deviceModule.devicePresenter
        setGroupAdapter()
        // Must run after the presenters are assigned, since it subscribes to both of them.
        registerObservers()
        AylaLog.e(TAG, "scheduleTextView reg")


        // Runs on every view creation, including a return from the back stack, so draft state is
        // reset each time this list is shown.
        this.groupPresenter.clearGroupDraftData()
    }

    override fun onDestroyView() {
        // Disposed before super so no group emission can reach the binding after the view is gone.
        groupsDisposable?.dispose()
        groupsDisposable = null
        super.onDestroyView()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Clearing first means the single "add" item is always at index 0, which the next lines
        // rely on.
        menu.clear()
        menu.add("add")
        menu.getItem(0).setIcon(R.drawable.plus)
        menu.getItem(0).iconTintList =
            ColorStateList.valueOf(ColorsConstants.Colors.secondary().rgbColor)
        menu.getItem(0).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Menu items are matched by title text, so the "add" string here and in
        // onCreateOptionsMenu must change together; the !! throws for an item with no title.
        when (item.title!!) {
            "add" -> {
                AylaLog.e(TAG, "save clicked")
                // Cleared so the flow opened next does not start from a group that onClicked last
                // stored.
                groupPresenter.selectedGroup = null
                groupPresenter.openGroupDeviceTypeScreen()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun setGroupAdapter() {
        with(binding.recyclerView) {
            layoutManager =
                LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            adapter = groupAdapter
        }
    }

    private fun registerObservers() {
        groupPresenter.getSupportedGroupTypeCount()
        // Drives the host activity's spinner; the cast requires the host to be MainActivity.
        groupPresenter.isLoading().observe(viewLifecycleOwner) {
            if (it) (requireActivity() as MainActivity).startLoading()
            else (requireActivity() as MainActivity).stopLoading()
        }

        // Cached lists are reset so data from a previous view cannot trigger a rebuild before
        // fresh emissions arrive.
        devicesWithState = listOf()
        groupList = listOf()

        devicePresenter.allDevices()
        devicePresenter.deviceListWithState.observe(
            viewLifecycleOwner,

            Observer<List<DeviceWithState>> { deviceList ->
                devicesWithState = deviceList
                // With no devices at all, the screen says to add one before creating a group.
                binding.noDevicesView.visibility = if (deviceList.isEmpty()) View.VISIBLE else View.GONE
                AylaLog.e(TAG, "Device triggered")
                // When groups have not arrived yet, the group subscriber performs the rebuild
                // later instead.
                if (groupList.isNotEmpty()) {
                    createList()
                }
            },
        )

        // Drops any earlier subscription so a repeated registration does not leave two subscribers
        // updating the same list.
        groupsDisposable?.dispose()
        groupsDisposable = groupPresenter.getGroupsWithState()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { it ->
                    groupList = it
                    AylaLog.e(TAG, "Group triggered")
                    // The empty message follows only the group list, independent of the device
                    // list.
                    if (groupList.isNotEmpty()) {
                        binding.empty.visibility = View.GONE
                    } else binding.empty.visibility = View.VISIBLE
                    // Power flags need device states, so rows are built here only once devices are
                    // known; otherwise the device observer builds them.
                    if (devicesWithState.isNotEmpty()) {
                        createList()
                    }
                },
                {
                }
            )

    }

    /**
     * Copies the group into a draft and sends its current power flag as the target state;
     * onPowerClicked sets that flag to the switch value before calling here.
     */
    fun groupTrigger(groupWithState: GroupWithState, position: Int) {
        groupPresenter.triggerGroup(
            GroupDraftWithState(
                groupWithState.id,
                groupWithState.name,
                groupWithState.icon,
                associatedGroups = groupWithState.associatedGroups,
                associatedDevices = groupWithState.associatedDevices,
                isActive = groupWithState.isActive,
                isBeingEdited = groupWithState.isBeingEdited,
                0,
                homeId = groupWithState.homeId,
                customAttributes = groupWithState.customAttributes,
                groupType = groupWithState.groupType,
                deviceType = groupWithState.deviceType ?: ""
            ),
            groupWithState.power
        ) { isSuccess ->
            if (isSuccess) Observable.just(Unit)
                .observeOn(AndroidSchedulers.mainThread()).subscribe { AylaLog.e(TAG, "triggering Success") }
            else AylaLog.e(TAG, "triggering Fail")
        }
    }

    /**
     * Removes the group by id; the callback only logs the outcome.
     */
    private fun deleteGroup(id: String) {
        groupPresenter.removeGroup(
            id,
        ) { isSuccess ->
            if (isSuccess) Observable.just(Unit)
                .observeOn(AndroidSchedulers.mainThread()).subscribe {
                    AylaLog.e(TAG, "triggering Success")
                }.dispose()
            else AylaLog.e(TAG, "triggering Fail")
        }
    }

    /**
     * Overwrites power on the cached group objects in place, so each row shows the state derived
     * from its devices rather than the group's stored flag.
     */
    private fun createList() {
        groupList.forEach { group ->
            group.power = checkDevicesPower(group)
        }
        createGroupViewList(groupList)
    }

    /**
     * Example: devices [a, b] with a an enabled lightstrip and b absent from devicesWithState
     * gives false; both present and on gives true; a null or empty list gives false.
     */
    private fun checkDevicesPower(groupWithState: GroupWithState): Boolean {
        if (groupWithState.associatedDevices.isNullOrEmpty()) return false

        groupWithState.associatedDevices?.forEach { deviceId ->
            val result = devicesWithState.find { it.id == deviceId }
            if (result == null) {
                // device not found
                return false
            } else {
                if (!isDevicePowerOn(result)) return false
            }
        }

        return true
    }

    /**
     * Only a lightstrip can report on; any other device type, or an exception from the cast or
     * state read, yields false, so such a device makes its group show off.
     */
    private fun isDevicePowerOn(device: DeviceWithState): Boolean {
        try {
            when (device.deviceType) {
                DeviceType.lightstrip -> {
                    val lightstrip = device as LightStripWithState
                    AylaLog.e(
                        TAG,
                        device.id + ", Power: " + lightstrip.toLightstrip().lightstripState.isOn
                    )
                    return lightstrip.toLightstrip().lightstripState.isOn
                }
                else -> {}
            }
        } catch (e: Exception) {
            // Treated as powered off
        }
        return false
    }

    private fun createGroupViewList(permittedGroups: List<GroupWithState>) {
        val items = ArrayList<ViewType<*>>()
        // Every group gets a row; drawbleInt is set first so the row can show the mapped icon.
        permittedGroups.forEach { group ->
            group.drawbleInt = getIconName(group.icon)
            group.drawble.let { items.add(GroupItemViewType(group)) }
        }
        // Replaces the whole adapter content on each rebuild instead of updating changed rows.
        this.groupAdapter.setList(items)

        // The bind listener is set again on every rebuild; it styles only
        // GroupSelectionCellBinding rows, each time one is bound.
        this.groupAdapter.setMOnBindItemListener(object : OnBindItemListener {
            override fun onItemBind(position: Int, itemBinding: ViewDataBinding) {
                when (itemBinding) {
                    is GroupSelectionCellBinding -> {
                        setTextStyle(itemBinding.roomName, FontConstants.Fonts.body())
                        setTextStyle(itemBinding.deviceCount, FontConstants.Fonts.info())
                        setTextStyle(itemBinding.groupOffButton, FontConstants.Fonts.action())
                        setTextStyle(itemBinding.ivGroupOption, FontConstants.Fonts.action())
                        setBackgroundColor(itemBinding.groupCell)
                        AylaLog.e(TAG, "UI Count: $position")
                    }
                }
            }
        })
    }

    /**
     * Starts from group_smart_bulb, so an unknown name keeps that default; if several GroupIcons
     * share a value, the last match wins.
     */
    private fun getIconName(iconName: String): Int {
        var icon = R.drawable.group_smart_bulb
        GroupIcons.values().forEach {
            if (iconName == it.value) icon = it.icon
        }
        return icon
    }

    override fun onClicked(position: Int, item: GroupWithState) {
        AylaLog.e(TAG, "onClicked ${position}")
        // Any groupType string other than the homogeneous name is treated as heterogeneous.
        if (item.groupType == GroupType.homogeneous.name) groupPresenter.setSelectedGroupType(
            GroupType.homogeneous
        ) else groupPresenter.setSelectedGroupType(GroupType.heterogeneous)
        groupPresenter.setGroupEditType(GroupEditType.EDIT)
        groupPresenter.selectedGroup = item
        // Homogeneous groups open the control screen with the group registered as in control; all
        // others open the setup screen for editing.
        if (groupPresenter.getSelectedGroupType().name.lowercase() == GroupType.homogeneous.name) {
            groupPresenter.setGroupInControl(item)
            groupPresenter.setGroupInControlId(item.id)
            groupPresenter.openGroupControlScreen()
        } else {
            groupPresenter.setCurrentGroup()
            groupPresenter.openSetupGroupScreen()
        }
    }

    override fun onPowerClicked(position: Int, state: Boolean, item: GroupWithState) {
        AylaLog.e(TAG, "onPowerClicked clicked ${position}")
        // The row's model holds the new switch state before the command is sent, and groupTrigger
        // reads it as the target.
        item.power = state

        groupTrigger(item, position)
        AylaLog.e(TAG, "Switch clicked reg$state")
    }

    override fun onLongPress(position: Int, item: GroupWithState): Boolean {
        AylaLog.e(TAG, "onLongPress ${position}")
        // The presenter shows the confirmation dialog with these texts and the group id; returning
        // true consumes the long press.
        groupPresenter.deleteGroup(
            requireContext().getString(R.string.delete_group_dialog_title),
            requireContext().getString(R.string.delete_group_dialog_message, item.name),
            item.id,
            requireContext().getString(R.string.delete)
        )
        return true
    }

    override fun onGroupOptionsClicked(position: Int, item: GroupWithState) {
        // Passes the GroupWithState itself to a different triggerGroup overload than the power
        // paths use.
        groupPresenter.triggerGroup(item)
    }

    /**
     * Same draft as groupTrigger, but the target state is always false, whatever the group's
     * current power flag.
     */
    override fun onGroupOffClicked(position: Int, groupWithState: GroupWithState) {
        groupPresenter.triggerGroup(
            GroupDraftWithState(
                groupWithState.id,
                groupWithState.name,
                groupWithState.icon,
                associatedGroups = groupWithState.associatedGroups,
                associatedDevices = groupWithState.associatedDevices,
                isActive = groupWithState.isActive,
                isBeingEdited = groupWithState.isBeingEdited,
                0,
                homeId = groupWithState.homeId,
                customAttributes = groupWithState.customAttributes,
                groupType = groupWithState.groupType,
                deviceType = groupWithState.deviceType ?: ""
            ),
            false
        ) { isSuccess ->
            if (isSuccess)
                Observable.just(Unit).observeOn(AndroidSchedulers.mainThread())
                    .subscribe { AylaLog.e(TAG, "triggering Success") }
            else AylaLog.e(TAG, "triggering Fail")
        }
    }

    override fun onItemClicked(position: Int) {
        AylaLog.e(TAG, "onItemClicked clicked reg${position}")
    }

    /**
     * A null view is ignored; otherwise color, size and typeface all come from the given style
     * sheet entry.
     */
    private fun setTextStyle(textView: TextView?, styleSheetFont: FontConstants.Fonts.StyleSheetFont) {
        textView?.apply {
            setTextColor(styleSheetFont.color)
            textSize = styleSheetFont.fontSize
            typeface = getTypeFace(styleSheetFont.fontName)
        }
    }
}
