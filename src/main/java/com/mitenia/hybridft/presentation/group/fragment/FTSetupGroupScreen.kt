/*
 * Runs the screen that creates a new group of light-strip devices, or edits the group held in the
 * presenter's selectedGroup. On view creation it takes GroupPresenter from the application's
 * module container, styles the views and attaches an icon grid and a grouped device list. It then
 * fills both lists, either from the selected group (edit) or with nothing selected (create), and
 * loads the devices asynchronously. Each change to the name, the icon or a device checkbox reruns
 * checkGroupDetails to enable or disable the save button. Saving builds a GroupDraftWithState from
 * the name, the single selected icon and the checked device ids, and hands it to the presenter's
 * create or edit call; isEditScreen, set in setGroupDetails, decides which call is made.
 */
package com.mitenia.hybridft.presentation.group.fragment

import android.content.res.ColorStateList
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mitenia.aylasdk.AylaLog
import com.mitenia.hybridft.AppModule
import com.mitenia.hybridft.HybridFTApplication
import com.mitenia.hybridft.MainActivity
import com.mitenia.hybridft.R
import com.mitenia.hybridft.adapters.GroupedDeviceAdapter
import com.mitenia.hybridft.container.DeviceModule
import com.mitenia.hybridft.container.FTGroupModule
import com.mitenia.hybridft.databinding.CreateGroupLayoutBinding
import com.mitenia.hybridft.presentation.BaseFragment
import com.mitenia.hybridft.presentation.common.adapter.GenericAdapter
import com.mitenia.hybridft.presentation.common.adapter.ViewType
import com.mitenia.hybridft.presentation.devicelist.presenter.DevicePresenter
import com.mitenia.hybridft.presentation.group.action.OnDeviceItemClickListener
import com.mitenia.hybridft.presentation.group.action.OnIconItemClickListener
import com.mitenia.hybridft.presentation.group.groupEnum.GroupIcons
import com.mitenia.hybridft.presentation.group.model.IconWithState
import com.mitenia.hybridft.presentation.group.presenter.GroupPresenter
import com.mitenia.hybridft.presentation.group.viewtype.DeviceItemViewType
import com.mitenia.hybridft.presentation.group.viewtype.IconViewType
import com.mitenia.hybridft.presentation.schedule.fragment.FTSchedulesScreen
import com.mitenia.hybridft.whitelabel.ColorsConstants
import com.mitenia.hybridft.whitelabel.FontConstants.Fonts
import com.mitenia.hybridft.whitelabel.FontConstants.Fonts.StyleSheetFont
import com.mitenia.hybridft.core.util.OnItemListener
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceType
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceWithState
import com.mitenia.usecaselib_android.features.group.model.GroupDeviceWithState
import com.mitenia.usecaselib_android.features.group.model.GroupDraftWithState
import com.mitenia.usecaselib_android.features.group.model.GroupEditType
import com.mitenia.usecaselib_android.features.group.model.GroupType
import com.mitenia.usecaselib_android.features.group.model.GroupWithState
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightStripWithState
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Implements the device and icon click listener interfaces, so both adapters report taps and
 * checkbox changes back to this fragment; the OnItemListener callbacks at the end do nothing.
 */
class FTSetupGroupScreen : BaseFragment(), OnDeviceItemClickListener<GroupDeviceWithState>,
    OnIconItemClickListener<IconWithState>, OnItemListener {
    private val TAG: String = FTSchedulesScreen::class.java.simpleName
    private lateinit var groupPresenter: GroupPresenter

    private var binding: CreateGroupLayoutBinding? = null
    /**
     * Non-null view of binding, which throws if it is read before onCreateView has assigned
     * binding.
     */
    private val _binding get() = binding!!

    private lateinit var saveMenuItem: MenuItem
    /**
     * Chooses between update and create when saving, and switches on the "unchanged" check in
     * checkGroupDetails; only setGroupDetails sets it to true.
     */
    private var isEditScreen:Boolean = false

    /**
     * Lazy, so the adapter is built on first use in setAdapters, with this fragment as its
     * OnItemListener.
     */
    private val iconAdapter: GenericAdapter<ViewType<*>> by lazy {
        GenericAdapter(listener = this)
    }
    private var deviceItemViewType: List<DeviceItemViewType> = emptyList()
    private var iconList: List<IconViewType> = emptyList()
    /**
     * In edit mode this starts as the group's original icon and is replaced by each icon tap, so
     * checkGroupDetails can compare it with selectedGroup.icon.
     */
    private var selectedIcon: String = ""
    val groupDeviceWithStateList = ArrayList<GroupDeviceWithState>()
    private var groupIconsList: List<GroupIcons>? = null
    private lateinit var devicePresenter: DevicePresenter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = CreateGroupLayoutBinding.inflate(inflater, container, false)
        return _binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        handleActionMenu(true, true, false)
        handleBottomMenu(false)
        setTitle(getString(R.string.congratulations))
        this.setHasOptionsMenu(false)
        // The presenter must be assigned before setGroupDetails and the loading observer run,
        // because both read it.
        val appModule: AppModule = (requireActivity().application as HybridFTApplication).appModule
        val groupModule = appModule.groupModule as FTGroupModule
        appModule.deviceModule as DeviceModule
        groupPresenter = groupModule.groupPresenter
        groupIconsList = GroupIcons.values().toList()
        // Order matters: setAdapters must attach the icon and device adapters before
        // setGroupDetails fills iconAdapter and getGroupedDevices casts devicesRecycler.adapter.
        setUpView()
        setAdapters()
        setGroupDetails()
        _binding.groupName.addTextChangedListener( object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
            // Runs after every edit of the name. It recomputes the save state first, then shows
            // the name alert only while the field is empty and hides it again once text exists.
            override fun afterTextChanged(value: Editable?) {
                setSaveButtonState(checkGroupDetails())
                if((value?.length ?:0) < 1){
                    if (_binding.nameAlertText.visibility == View.GONE) {
                        _binding.nameAlertText.visibility = View.VISIBLE
                    }
                }
                else if (_binding.nameAlertText.visibility == View.VISIBLE) {
                    _binding.nameAlertText.visibility = View.GONE
                }
            }
        } )

        // Tied to viewLifecycleOwner, so MainActivity's loading indicator follows the presenter's
        // flag only while this view exists; updateGroup writes that flag directly.
        groupPresenter.isLoading().observe(viewLifecycleOwner, {
            if (it) {
                (requireActivity() as MainActivity).startLoading()
            } else {
                (requireActivity() as MainActivity).stopLoading()
            }
        })

        // Same branch as the Save menu item: it edits when a group was selected on entry and
        // creates otherwise.
        _binding.tvSave.setOnClickListener {
            AylaLog.e(TAG, "save clicked")
            if(isEditScreen){
                updateGroup(groupPresenter.selectedGroup)
            }   else{
                createGroup()
            }
        }
    }

    private fun setUpView() {
        val headingFont = Fonts.heading()
        setTextStyle(_binding.shareDevicesLabel, Fonts.subHeading())
        setTextStyle(_binding.shareDevicesHeader, Fonts.subHeading())
        setTextViewStyle(
            _binding.tvgroupTitle,
            headingFont.fontName,
            headingFont.fontSize,
            headingFont.color
        )
        setTextInputLayoutHighlighted(_binding.textInputLayout)
        _binding.shareAllDevices.buttonTintList =
            ColorStateList.valueOf(ColorsConstants.Colors.secondary().rgbColor)

        val action = Fonts.subheadingHighlighted()

        // The four text colours and the four background colours are passed together in the same
        // order to setButtonStyle; the disabled text colour is first combined with its own alpha.
        val actionTextColor = intArrayOf(
            Fonts.action().color,
            Fonts.actionHighlighted().color,
            getColorWithAlpha(
                Fonts.actionDisabled().color,
                Fonts.actionDisabled().alpha
            ),
            Fonts.action().color
        )
        val backgroundColor = intArrayOf(
            ColorsConstants.Button().enabled().rgbColor,
            ColorsConstants.Button().tint(),
            ColorsConstants.Button().tint(),
            ColorsConstants.Button().tint()
        )
        setButtonStyle(
            _binding.tvSave,
            actionTextColor,
            backgroundColor,
            action.fontName,
            action.fontSize
        )
    }

    private fun setAdapters() {
        // The icon grid has seven columns.
        _binding.iconRecycler.layoutManager = GridLayoutManager(requireContext(), 7)
        _binding.iconRecycler.adapter = iconAdapter

        // Starts with no devices; getGroupedDevices fills it later through setDeviceList.
        val deviceAdapter: GroupedDeviceAdapter = GroupedDeviceAdapter(
            this,
            emptyList(),
            this,
            requireContext()
        )
         _binding.devicesRecycler.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        _binding.devicesRecycler.adapter = deviceAdapter
    }

    /**
     * Replaces any existing menu items with a single Save entry, shown in the action bar when
     * there is room.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        menu.clear()
        saveMenuItem = menu.add(resources.getString(R.string.save))
        saveMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        AylaLog.e(TAG, " ${item.title}  save clicked 1: ${item.title!!.toString().equals("save")}")

        // Matches the tapped item by its title against the localized save string, the same string
        // used to create the item.
        if (item.title!!.toString().equals(resources.getString(R.string.save))) {
            AylaLog.e(TAG, "save clicked")
            if(isEditScreen){
                updateGroup(groupPresenter.selectedGroup)
            }   else{
                createGroup()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun createGroup() {
        AylaLog.e(TAG, "createGroup clicked ${groupDeviceWithStateList}")
        // A local value that hides the selectedIcon field; it reads the selection straight from
        // iconList and falls back to an empty name when no icon is selected.
        val selectedIcon: String = iconList.firstOrNull { it.data().isSelected }?.data()?.name ?: ""

        // The group id is empty because the group does not exist yet; the group type comes from
        // the presenter's current selection, and the device type is always lightstrip.
        groupPresenter.createGroup(
            GroupDraftWithState(
                "",
                _binding.groupName.text.toString(),
                selectedIcon,
                null,
                getUpdatedDevices(),
                true,
                true,
                0,
                groupType = groupPresenter.getSelectedGroupType().name,
                type = DeviceType.lightstrip.name
            )
        )
    }

    /**
     * The adapter holds sections, each with a list of items, so the selected ids are collected per
     * section and then flattened. Example: sections [[a checked, b], [c checked]] give [[a], [c]]
     * and then [a, c].
     */
    private fun getUpdatedDevices(): List<String> {
        val devices = (_binding.devicesRecycler.adapter as GroupedDeviceAdapter).getDeviceList()
        val selectedDevicesIds =  devices.map{ it.list.filter { it.isSelected }.map { it.deviceWithState.id } }
        return selectedDevicesIds.flatten()
    }

    private fun updateGroup(
        selectedGroup: GroupWithState?,
    ) {
        AylaLog.e(TAG, "updateGroup clicked")
        // Turns the loading indicator on straight away; both the success and the error branch turn
        // it off again.
        groupPresenter.isLoading().value = true

        // Expects exactly one icon to be selected, which checkGroupDetails requires before it
        // enables the save button.
        val selectedIcon: String =
            iconList.firstOrNull { it.data().isSelected }!!.data().name

        // Keeps the group's id, custom attributes, group type and properties. It falls back to an
        // empty id, the homogeneous type and an empty property map when no group is selected, and
        // replaces the name, icon and device list with the current input.
        groupPresenter.editGroupDetails(
            GroupDraftWithState(
                selectedGroup?.id ?: "",
                _binding.groupName.text.toString(),
                selectedIcon,
                null,
                getUpdatedDevices(),
                true,
                true,
                0,
                customAttributes = selectedGroup?.customAttributes,
                groupType = selectedGroup?.groupType ?: GroupType.homogeneous.name,
                type = DeviceType.lightstrip.name,
                groupProperties = selectedGroup?.groupProperties ?: HashMap()
            )
        )?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({
                // On success it records the EDIT message type before it opens the success screen,
                // and only then marks the presenter as in group edit.
                groupPresenter.isLoading().value = false
                groupPresenter.successMessgaeType = GroupEditType.EDIT.name
                groupPresenter.openGroupSuccessScreen()
                groupPresenter.isInGroupEdit = true
            }, { error ->
                groupPresenter.isLoading().value = false
                groupPresenter.isInGroupEdit = false
            })
    }

    private fun setSaveButtonState(shouldEnable: Boolean) {
        _binding.tvSave.isEnabled = shouldEnable
    }

    /**
     * Runs once per view creation. A non-null selectedGroup puts the screen in edit mode and
     * prefills the name, title and icon; otherwise it sets up create mode with no icon selected.
     * Both paths end by loading the devices.
     */
    private fun setGroupDetails() {
        if(groupPresenter.selectedGroup != null){
            isEditScreen = true
            groupPresenter.setGroupEditType(GroupEditType.EDIT)
            _binding.groupName.setText(groupPresenter.selectedGroup!!.name)
            setTitle(groupPresenter.selectedGroup!!.name)
            if(groupPresenter.selectedGroup!!.icon != null) {
                // Keeps the group's original icon so checkGroupDetails can tell whether the user
                // changed it. Without an icon, the list is built with nothing selected.
                selectedIcon = groupPresenter.selectedGroup?.icon.toString()
                setIconViewList(groupPresenter.selectedGroup!!.icon)
            } else {
                setIconViewList("")
            }
        }   else{
            groupPresenter.setGroupEditType(GroupEditType.CREATE)
            setTitle(resources.getString(R.string.cretae_a_group))
            setIconViewList("")
        }
        getGroupedDevices()
    }

    /**
     * Builds one IconViewType for each GroupIcons value and marks an icon selected only when its
     * value equals the argument. The new list replaces iconList, so any earlier selection is
     * dropped.
     */
    private fun setIconViewList(selectedIcon: String?) {
        val listViewType = ArrayList<IconViewType>()

        GroupIcons.values().map { item ->
            listViewType.add(
                IconViewType(
                    IconWithState(
                        name = item.value,
                        icon = item.icon,
                        isSelected = (selectedIcon == item.value) ?: false
                    )
                )
            )
        }
        iconList = listViewType
        iconAdapter.setList(iconList)
    }

    /**
     * The query runs on the io scheduler and its results are delivered on the main thread. Only
     * sections titled with the lightstrip type name reach the adapter, and the save state is
     * recomputed afterwards because the unchanged-devices check reads the adapter's list.
     */
    private fun getGroupedDevices() {
        groupPresenter.queryAllGroupedDevices()
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({
                Log.d(TAG, "onClicked: getGroupedDevices onNext : value : ${it}")
                (_binding.devicesRecycler.adapter as GroupedDeviceAdapter).setDeviceList(it.filter { it.title == DeviceType.lightstrip.name })
                setSaveButtonState(checkGroupDetails())
            },
                { Log.d(TAG, "getGroupedDevices onError : ${it.message}") },
                {})
    }

    /**
     * Returns true when the checked device ids count as matching the group's original
     * associatedDevices. The larger of the two lists is tested for containment in the other.
     * Example: original [a, b] with [a] checked tests whether the original list is inside [a]; b
     * is missing, so the result is false. [a, b] checked gives true, and [a, b, c] checked gives
     * false. An empty selection gives true, and a missing adapter gives false.
     */
    private fun getGroupAssociatedDevices(): Boolean {
        val addedDevices = (_binding.devicesRecycler.adapter as? GroupedDeviceAdapter)
        val addedObjects = addedDevices?.let { grouDeviceadapter ->
            grouDeviceadapter.getDeviceList().map { it.list }.flatten().filter { it.isSelected }
                .map { it.deviceWithState.id }
        }
        val selectedGroupDevices =
            groupPresenter.selectedGroup?.associatedDevices ?: emptyList()
        var result: Boolean = false

        if (addedObjects != null) {
            result = if (addedObjects.isNotEmpty()){
                if(addedObjects.size > selectedGroupDevices.size)
                    addedObjects.all { selectedGroupDevices.contains(it) }
                else
                    selectedGroupDevices.all { addedObjects.contains(it) }
            } else {
                true
            }
        }
        return result
    }

    private fun setDeviceObserver(associatedDevices: List<String>?) {
        val deviceList: List<DeviceWithState> =
            devicePresenter.deviceListWithState.value as List<DeviceWithState>
        AylaLog.e(TAG, "save devices: ${deviceList.size}")
        if (deviceList.size > 0) {
            setDeviceDisplay(true)
        }
        val deviceItemViewTypeList = ArrayList<DeviceItemViewType>()
        deviceList.map {
            val selectionStatus = associatedDevices?.any { device -> device == it.id } ?: false
            getDeviceName(it)
            deviceItemViewTypeList.add(
                DeviceItemViewType(
                    GroupDeviceWithState(
                        deviceWithState = it,
                        isSelected = selectionStatus,
                        assignedName = getDeviceName(it)
                    )
                )
            )
            groupDeviceWithStateList.add(
                GroupDeviceWithState(
                    deviceWithState = it,
                    isSelected = selectionStatus,
                    assignedName = getDeviceName(it)
                )
            )
        }
        if (deviceItemViewTypeList.all { it.data().isSelected }) {
            _binding.shareAllDevices.isChecked = true
        }
        deviceItemViewType = deviceItemViewTypeList
        checkAllDeviceSelected(false)
    }

    /**
     * Uses the light strip's state name for lightstrip devices and the device id for any other
     * type, and falls back to the id if the cast or the lookup throws.
     */
    private fun getDeviceName(device: DeviceWithState): String {
        return try {
            if (device.deviceType == DeviceType.lightstrip) {
                val myModel: LightStripWithState = device as LightStripWithState
                myModel.toLightstrip().lightstripState.name
            } else {
                device.id
            }
        } catch (ex: Exception) {
            device.id
        }
    }

    private fun setDeviceDisplay(isAvalable: Boolean) {
        if (isAvalable) {
            _binding.emptyCardView.isGone = true
            _binding.shareAllDevices.isInvisible = true
            _binding.shareDevicesHeader.isInvisible = true
            _binding.shareDevicesLabel.isVisible = true
            _binding.devicesRecycler.isVisible = true
        } else {
            _binding.emptyCardView.isVisible = true
            _binding.shareAllDevices.isGone = true
            _binding.shareDevicesHeader.isGone = true
            _binding.shareDevicesLabel.isGone = true
            _binding.devicesRecycler.isGone = true
        }
    }

    /**
     * Returns whether save should be enabled. It needs a selected icon and a non-empty name. In
     * edit mode it also needs a difference from the original group: a case-sensitive name change,
     * a different icon, or device selections that getGroupAssociatedDevices does not treat as
     * matching. In create mode the first two conditions are enough.
     */
    private fun checkGroupDetails(): Boolean {
        if(iconList.firstOrNull{ it.data().isSelected == true } != null) {
            return if ((_binding.groupName.text?.length ?: 0) > 0){
                if(isEditScreen){
                    if(_binding.groupName.text?.toString().equals(groupPresenter.selectedGroup?.name, false) && selectedIcon == groupPresenter.selectedGroup?.icon  && getGroupAssociatedDevices() == true){
                        return false ;
                    }   else{
                        return true
                    }
                }   else{
                    return true
                }
            }   else{
                return false
            }
        }   else{
            return false
        }
    }

    private fun updateCheckBoxTheme() {
        if (_binding.shareAllDevices.isChecked) {
            _binding.shareAllDevices.buttonTintList =
                ColorStateList.valueOf(ColorsConstants.Colors.primary().rgbColor)
        } else {
            _binding.shareAllDevices.buttonTintList =
                ColorStateList.valueOf(ColorsConstants.Colors.secondary().rgbColor)
        }
    }

    private fun checkAllDeviceSelected(isAllSelected: Boolean) {
        if (groupDeviceWithStateList.all { it.isSelected }) {
            AylaLog.e(TAG, " save Icon: true")
            _binding.shareAllDevices.isChecked = true
            _binding.shareDevicesHeader!!.text = context?.getText(R.string.deshare_all_devices)
            updateCheckBoxTheme()
        } else {
            _binding.shareAllDevices.isChecked = false
            _binding.shareDevicesHeader!!.text = context?.getText(R.string.share_all_devices)
            AylaLog.e(TAG, " save Icon: false")
            updateCheckBoxTheme()
        }
    }

    /**
     * A null view is skipped. Otherwise the colour, the size and the typeface resolved from the
     * font name are all applied.
     */
    private fun setTextStyle(textView: TextView?, styleSheetFont: StyleSheetFont) {
        if (textView != null) {
            textView.setTextColor(styleSheetFont.color)
            textView.textSize = styleSheetFont.fontSize.toFloat()
            textView.typeface = getTypeFace(styleSheetFont.fontName)
        }
    }

    override fun onBackPressed(): Boolean {
        return true
    }

    override fun onClicked(position: Int, item: GroupDeviceWithState) {
        AylaLog.e(TAG, "onClicked: ${item.name}  ${item.isSelected}")
    }

    /**
     * Writes the new state onto the adapter's item, so getUpdatedDevices and
     * getGroupAssociatedDevices see it. It also reports the state to the presenter and then
     * recomputes the save state.
     */
    override fun onCheckClicked(position: Int, state: Boolean, item: GroupDeviceWithState) {
        item.isSelected = state
        groupPresenter.setSelectStatusForDevice(item, state)
        setSaveButtonState(checkGroupDetails())
    }

    /**
     * The presenter is only assigned in onViewCreated, so the isInitialized check lets destroy run
     * before that point. Otherwise the draft data is cleared and the edit session is ended.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (::groupPresenter.isInitialized) {
            groupPresenter.clearGroupDraftData()
            groupPresenter.endEdit()
        }
    }

    /**
     * Enforces a single selection: only the icon at the tapped position stays selected, and the
     * full redraw clears the old highlight. The position is expected to index iconList.
     */
    override fun onImageClicked(position: Int, item: IconWithState) {
        iconList.forEachIndexed { index, iconViewType ->
            if (index == position)
                iconViewType.data().isSelected = true
            else
                iconViewType.data().isSelected = false
        }
        iconAdapter.notifyDataSetChanged()

        // Keeps the field in step with the tap so that checkGroupDetails compares the new icon
        // against the group's original one.
        selectedIcon = item.name
        setSaveButtonState(checkGroupDetails())
        AylaLog.e(TAG, "save Icon: ${item.name}")
    }

    override fun onClick(position: Int) {

    }

    override fun onClick(position: Int, view: View) {
    }

    override fun onItemClicked(position: Int) {
    }
}
