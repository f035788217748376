/*
 * Shows the user's favorites as one collapsible section per favorite type and sends taps and
 * triggers to the matching feature presenters. onViewCreated takes the favorites, light strip,
 * group, device and routine presenters from the application's module graph, then registers
 * observers before it builds the sections. Each LiveData list from the favorites presenter fills
 * its section, hides that section when the list is empty, and recomputes the shared empty state.
 * onResume and onStop start and stop the presenter's repeating fetch. Group toggles and light
 * strip power changes finish by asking for the favorites again, so the UI updates through the same
 * observers.
 */
package com.mitenia.hybridft.presentation.favorites.fragment

import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.mitenia.aylasdk.AylaLog
import com.mitenia.hybridft.AppConstant
import com.mitenia.hybridft.R
import com.mitenia.hybridft.databinding.FavoritesScreenBinding
import com.mitenia.hybridft.HybridFTApplication
import com.mitenia.hybridft.MainActivity
import com.mitenia.hybridft.container.DeviceModule
import com.mitenia.hybridft.container.FTGroupModule
import com.mitenia.hybridft.container.FTRoutinesModule
import com.mitenia.hybridft.container.FavoriteModule
import com.mitenia.hybridft.presentation.BaseFragment
import com.mitenia.hybridft.presentation.devicelist.presenter.DevicePresenter
import com.mitenia.hybridft.presentation.favorites.FavoriteItemView
import com.mitenia.hybridft.presentation.favorites.presenter.FTFavouritesPresenter
import com.mitenia.hybridft.presentation.group.presenter.GroupPresenter
import com.mitenia.hybridft.presentation.lightstripdevicedetail.container.FTLightStripModule
import com.mitenia.hybridft.presentation.lightstripdevicedetail.presenter.LightStripsPresenter
import com.mitenia.hybridft.presentation.routines.presenter.FTRoutinesPresenter
import com.mitenia.hybridft.whitelabel.ColorsConstants
import com.mitenia.usecaselib_android.features.common.EventUtils
import com.mitenia.usecaselib_android.features.common.ScreenIds
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceWithState
import com.mitenia.usecaselib_android.features.favorites.model.FavoriteType
import com.mitenia.usecaselib_android.features.group.model.GroupDraftWithState
import com.mitenia.usecaselib_android.features.group.model.GroupWithState
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightStripWithState
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightstripEditableProperties
import com.mitenia.usecaselib_android.features.routines.models.RoutineWithState

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable

/**
 * Receives clicks and triggers from every FavoriteItemView it creates, because initViews registers
 * itself as each view's listener.
 */
class FavoritesListScreen : BaseFragment(), FavoriteItemView.OnItemClickListener {

    private lateinit var ftGroupPresenter: GroupPresenter
    private lateinit var ftLightStripPresenter: LightStripsPresenter
    private lateinit var ftDevicePresenter: DevicePresenter
    private lateinit var ftRoutinePresenter: FTRoutinesPresenter

    private lateinit var favoritePresenter: FTFavouritesPresenter

    /**
     * Insertion order follows FavoriteType.values(), so sections keep enum order, and
     * showEmptyState checks every created section.
     */
    private val viewMap = LinkedHashMap<FavoriteType, FavoriteItemView>()
    /**
     * Read-only view of the section map.
     */
    val views: Map<FavoriteType, FavoriteItemView>
        get() = viewMap

    private var _binding: FavoritesScreenBinding? = null

    /**
     * Throws if read before onCreateView assigns _binding.
     */
    private val binding get() = _binding!!
    /**
     * Kept from onAttach so the routine trigger callback has a Context for its toast.
     */
    private var screenContext: Context? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FavoritesScreenBinding.inflate(inflater, container, false)
        EventUtils.screenViewRequestEvent(ScreenIds.FAVORITE_LIST_SCREEN.id)
        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        screenContext = context
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        handleActionMenu(true, false)
        handleBottomMenu(true)
        setHasOptionsMenu(true)

        // Each cast expects a specific module class and throws ClassCastException if appModule
        // supplies a different one.
        val favoritesModule = (requireActivity().application as HybridFTApplication).appModule.favoritesModule as FavoriteModule
        // Uses the module's title when it has one, or the localized "favorites" string otherwise.
        val title = favoritesModule.title ?: resources.getString(R.string.favorites)
        setTitle(title)
        favoritePresenter = favoritesModule.favouritesPresenter

        ftLightStripPresenter = ((requireActivity().application as HybridFTApplication).appModule.lightStripModule as FTLightStripModule).lightStripPresenter
        ftGroupPresenter =
            ((requireActivity().application as HybridFTApplication).appModule.groupModule as FTGroupModule).groupPresenter

        ftDevicePresenter = ((requireActivity().application as HybridFTApplication).appModule.deviceModule as DeviceModule).devicePresenter

        ftRoutinePresenter =
            ((requireActivity().application as HybridFTApplication).appModule.routinesModule as FTRoutinesModule).routinesPresenter
        // Observers run first, but LiveData delivers nothing until viewLifecycleOwner is started,
        // so initViews has filled viewMap before the first list arrives.
        observers()
        initViews()

    }

    private fun initViews() {
        // Clears sections left from an earlier view, and the loop below overwrites each viewMap
        // entry by its key.
        binding.mainLayout.removeAllViews()
        // Only requests the data; the lists come back through the LiveData observers.
        favoritePresenter.getFavoritesOfType()
        for (favType in FavoriteType.values()) {
            // Skips the None type by matching its string value, so None gets no section.
            if (favType.stringValue() == FavoriteType.None.value) continue
            FavoriteItemView(context, favType).apply {
                setTitle(favType.stringValue())
                // Group and Room sections use a span of 4; the other sections keep the view's
                // default.
                if (favType == FavoriteType.Group || favType == FavoriteType.Room) setSpan(4)
                setListener(this@FavoritesListScreen)
                // Starts hidden and becomes visible only when its observer receives a non-empty
                // list.
                visibility = View.GONE
                binding.mainLayout.addView(this)
                viewMap[favType] = this
            }
        }

    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Clearing first keeps items from being added twice when the menu is created again.
        menu.clear()
        AppConstant.manageFavoriteOptionMenu.forEachIndexed { index, menuItem ->
            menuItem as AppConstant.MenuItem
            // The item id is the index into manageFavoriteOptionMenu, and onOptionsItemSelected
            // uses that index to look the entry up again. The item has no title, only a tinted
            // icon.
            menu.add(0, index, 0, null).setIcon(R.drawable.ic_manage_favorites)
                .setIconTintList(ColorStateList.valueOf(ColorsConstants.Colors.secondary().rgbColor))
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val menuItem = AppConstant.manageFavoriteOptionMenu[item.itemId] as AppConstant.MenuItem
        // The !! throws if the entry has no screenName, and an empty name skips navigation.
        val screenName = menuItem.screenName!!
        if (screenName.isNotEmpty()) {
            favoritePresenter.pushScreen(screenName)
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onStop() {
        super.onStop()
        // Stops the repeating fetch and disposes the presenter's subscriptions while hidden;
        // onResume restarts the fetch.
        favoritePresenter.recursionFavoriteFetch(false)
        favoritePresenter.clearCompositeDisposable()
    }

    override fun onResume() {
        super.onResume()
        favoritePresenter.recursionFavoriteFetch(true)
    }


    fun observers() {

        favoritePresenter.fetchInitialData()

        // The host activity must be MainActivity, since the loading flag drives its spinner.
        favoritePresenter.isLoading().observe(viewLifecycleOwner) {
            if (it) (requireActivity() as MainActivity).startLoading()
            else (requireActivity() as MainActivity).stopLoading()
        }

        // The device, group and routine observers work alike: they fill the section, hide it when
        // the list is empty, then refresh the empty state.
        favoritePresenter.favoriteDeviceListWithState.observe(viewLifecycleOwner) { deviceList ->
            Log.d("Favourite Device List", "" + deviceList.size)
            viewMap[FavoriteType.Device]?.apply {
                setItems(deviceList)
                visibility = if (deviceList.size == 0) View.GONE else View.VISIBLE
            }
            showEmptyState()
        }

        favoritePresenter.favoriteGroupWithState.observe(viewLifecycleOwner) { groupList ->
            Log.d("Favourite Group List", "" + groupList.size)
            // An active group's power follows the majority of its devices
            groupList.map { group ->
                var isActive = favoritePresenter.isGroupActive(group)
                // map is used only for its side effect: each group is changed in place and the
                // mapped result is discarded. Example: if isGroupActive is false, then isActive
                // and power are both false; if it is true, power takes getMajorityValue(group).
                group.isActive = isActive
                if (isActive) {
                    isActive = favoritePresenter.getMajorityValue(group)
                }
                group.power = isActive
            }

            viewMap[FavoriteType.Group]?.apply {
                setItems(groupList)
                visibility = if (groupList.size == 0) View.GONE else View.VISIBLE
            }
            showEmptyState()
        }

        favoritePresenter.favoriteRoutinesWithState.observe(viewLifecycleOwner) { routineList ->
            Log.d("Favourite Routine List", "" + routineList.size)
            viewMap[FavoriteType.Routine]?.apply {
                setItems(routineList)
                visibility = if (routineList.size == 0) View.GONE else View.VISIBLE
            }
            showEmptyState()
        }

    }


    /** The empty state (no_devices_view) shows while no favorites section does. */
    private fun showEmptyState() {
        // all returns true on an empty map, so the empty state also shows when no sections exist.
        binding.noDevicesView.visibility =
            if (viewMap.values.all { it.visibility == View.GONE }) View.VISIBLE else View.GONE
    }

    /**
     * anyType is cast to the model for its type, and a mismatched object throws
     * ClassCastException. Types without a branch do nothing.
     */
    override fun onItemClicked(type: FavoriteType, anyType: Any?) {
        when (type) {
            FavoriteType.Device -> {
                val item = anyType as DeviceWithState
                // The device is selected by id before navigation, so the detail screen opens on
                // that device.
                ftDevicePresenter.setSelectedDeviceDSN(item.id)
                ftDevicePresenter.pushLightStripDetailsScreen()
            }
            FavoriteType.Group -> {
                groupTrigger(anyType as GroupWithState)
            }
            FavoriteType.Routine -> {
                val item = anyType as RoutineWithState
                // The same routine becomes both the selected and the editing routine, and each of
                // its actions is passed on as a copy() result.
                ftRoutinePresenter.selectedRoutine = item
                ftRoutinePresenter.currentEditingRoutine = item
                ftRoutinePresenter.currentEditingRoutine?.let {
                    try {
                        ftRoutinePresenter.selectActionsDevices(it.deviceWithActions.map { action ->
                            action.copy()
                        })
                    } catch (e: Exception) {
                        AylaLog.e("currentEditingRoutine", e.message.toString())
                    }
                }
                ftRoutinePresenter.goToRoutineDeatailScreen()
            }
            else -> {}
        }
    }

    override fun onItemTrigger(type: FavoriteType, id: String?, value: Int) {
        if (type == FavoriteType.Routine && id != null) {

            // The loading flag is set here and cleared in the trigger callback.
            favoritePresenter.isLoading().value = true
            ftRoutinePresenter.triggerRoutine(id) {
                favoritePresenter.isLoading().value = false
                val toastMsg =
                    if (it) ""
                    else resources.getString(R.string.trigger_routine_fail)

                if (toastMsg.isNotEmpty()) Toast.makeText(
                    screenContext, toastMsg, Toast.LENGTH_LONG
                ).show()
            }

        }
    }

    fun groupTrigger(groupWithState: GroupWithState) {
        // Groups with no associated devices are not triggered.
        if (groupWithState.associatedDevices.size > 0) {
            // The draft copies the group's fields in constructor order and passes 0 for the eighth
            // argument. A null deviceType becomes an empty string.
            val state = GroupDraftWithState(
                groupWithState.id,
                groupWithState.name,
                groupWithState.icon,
                groupWithState.associatedGroups,
                groupWithState.associatedDevices,
                groupWithState.isActive,
                groupWithState.isBeingEdited,
                0,
                groupWithState.homeId,
                groupWithState.customAttributes,
                groupWithState.groupType,
                groupWithState.deviceType ?: ""
            )

            // Toggle the group to the opposite of its current majority power state
            val powerValue = if (favoritePresenter.getMajorityValue(groupWithState)) false else true
            favoritePresenter.isLoading().value = true
            ftGroupPresenter.triggerGroup(state,powerValue)
            {
                if (it) {
                    // Sends updateStateUI to the Android main thread, whatever thread calls the
                    // trigger callback.
                    Observable.just(Unit)
                        .observeOn(AndroidSchedulers.mainThread()).subscribe {
                            updateStateUI()
                            AylaLog.d("Favourite Group Item", "triggering Success")
                        }
                } else {
                    AylaLog.e("Favourite Group Item", "triggering Fail")
                }
                favoritePresenter.isLoading().value = false
            }
        }
    }

    override fun onPropertyClicked(
        lightstripState: LightStripWithState,
        powerValue: Boolean,
        editableProperties: LightstripEditableProperties?
    ) {
        // Always passes LightstripEditableProperties.power and never the editableProperties
        // argument, so only power is changed.
        ftLightStripPresenter.setLightstripState(lightstripState, powerValue, LightstripEditableProperties.power)
        updateStateUI()
    }

    private fun updateStateUI() {
        // Refreshes by requesting the favorites again; the new lists reach the UI through the
        // observers.
        favoritePresenter.getFavoritesOfType()
    }

}
