/*
 * Shows one light strip, or a light strip group in group control mode, with a draggable power
 * button and four mode tabs backed by a ViewPager2. onViewCreated takes presenters from the
 * application module, wires up the tab bar and the pager, then subscribes to a stream of groups or
 * strips filtered to the selected id. Each non-empty emission goes through
 * setLightStripDetailsView, which stores lightstripWithState and syncs the power state, tab, page
 * and title. Tab taps and power clicks either send state through LightStripsPresenter or, in draft
 * mode, record edits in RoutineUtil through the RoutineActionInterface methods, which the child
 * pages also call. Saving from the menu in draft mode merges those edits into the routine being
 * edited and pops back.
 */
package com.mitenia.hybridft.presentation.lightstripdevicedetail.fragment.zaltefen

import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.mitenia.hybridft.HybridFTApplication
import com.mitenia.hybridft.R
import com.mitenia.hybridft.container.FTGroupModule
import com.mitenia.hybridft.container.FTRoutinesModule
import com.mitenia.hybridft.databinding.FragmentD72DeviceDetailBinding
import com.mitenia.hybridft.presentation.BaseFragment
import com.mitenia.hybridft.presentation.devicelist.presenter.DevicePresenter
import com.mitenia.hybridft.presentation.group.presenter.GroupPresenter
import com.mitenia.hybridft.presentation.lightstripdevicedetail.customview.strip.show
import com.mitenia.hybridft.presentation.lightstripdevicedetail.customview.tab.TabAdapter
import com.mitenia.hybridft.presentation.lightstripdevicedetail.fragment.FTLightStripDeviceThemesFragment
import com.mitenia.hybridft.presentation.lightstripdevicedetail.presenter.LightStripsPresenter
import com.mitenia.hybridft.presentation.routines.presenter.FTRoutinesPresenter
import com.mitenia.hybridft.presentation.util.RoutineUtil
import com.mitenia.hybridft.whitelabel.ColorsConstants
import com.mitenia.hybridft.whitelabel.FontConstants
import com.mitenia.usecaselib_android.features.automation.models.AutomationDeviceWithActions
import com.mitenia.usecaselib_android.features.common.EventUtils
import com.mitenia.usecaselib_android.features.common.ScreenIds
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceType
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceWithState
import com.mitenia.usecaselib_android.features.group.model.GroupWithState
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightStripWithState
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightstripEditableProperties
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightstripState
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripMode

import zaltefen.D72MusicFragment

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * The host must implement RoutineActionInterface because D72TabPagerAdapter casts the fragment it
 * was given to that interface for every page; without it, createFragment throws
 * ClassCastException.
 */
class D72DeviceDetailFragment : BaseFragment(), TabAdapter.TabAdapterClickListener,
    RoutineActionInterface {


    /**
     * Set in onCreateView. _binding asserts non-null, so it may only be read while the view
     * exists; updateViewsForOnOffState checks binding itself in its group and single-device
     * branches.
     */
    private var binding: FragmentD72DeviceDetailBinding? = null
    private val _binding get() = binding!!
    private lateinit var ftDevicePresenter: DevicePresenter
    /**
     * Lateinit and left unset until the first matching stream emission, which is why the power,
     * tab and overlay handlers check isInitialized before reading it. In draft mode
     * setLocalLightStrip replaces it with a clone.
     */
    lateinit var lightstripWithState: LightStripWithState
    private val TAG = this::class.simpleName
    private lateinit var lightStripDeviceDetailPresenter: LightStripsPresenter
    private lateinit var routinesPresenter: FTRoutinesPresenter
    private lateinit var groupPresenter: GroupPresenter
    /**
     * Assigned in the group stream's onSubscribe and disposed after the first non-empty group
     * list, so group mode reads the group only once.
     */
    private lateinit var groupWithStateDisposable: Disposable
    /**
     * Subscription to the single-device stream; it stays active until onDestroy disposes it.
     */
    private var deviceStateDisposable: Disposable? = null
    private lateinit var groupWithState: GroupWithState
    /**
     * Local mirror of the on/off state. It picks the switch image and is flipped before a power
     * request is sent, and every device update resets it from state.isOn.
     */
    private var powerValue = true
    /**
     * Holds the draft action properties and the editable strip copy that draft edits go into and
     * that Save reads back.
     */
    private val routineUtil = RoutineUtil()

    /**
     * The order must match the TabName ordinals, because onClicked passes the tapped position
     * straight to the pager. The strings must match those compared in setModeBasedOnTabSelection.
     */
    private var items = arrayListOf<TabAdapter.TabData>().apply {
        add(TabAdapter.TabData("White", R.drawable.white_icon))
        add(TabAdapter.TabData("Color", R.drawable.color_icon))
        add(TabAdapter.TabData("Theme", R.drawable.theme_icon))
        add(TabAdapter.TabData("Music", R.drawable.music_icon))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned root itself.
        binding = FragmentD72DeviceDetailBinding.inflate(inflater, container, false)
        return _binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        handleActionMenu(true, true)
        // Without this flag onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true)
        // The !! on deviceModule and lightStripModule and the casts to FTRoutinesModule and
        // FTGroupModule throw if the application module is set up differently.
        val appModule = (requireActivity().application as HybridFTApplication).appModule
        val lightStripModule =
            appModule.lightStripModule
        val deviceModule = appModule.deviceModule
        ftDevicePresenter = deviceModule!!.devicePresenter
        lightStripDeviceDetailPresenter = lightStripModule!!.lightStripPresenter
        routinesPresenter = (appModule.routinesModule as FTRoutinesModule).routinesPresenter
        groupPresenter = (appModule.groupModule as FTGroupModule).groupPresenter

        _binding.TabLayout.apply {
            background = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                // GradientDrawable takes the corner radius in pixels, not dp.
                cornerRadius = 72f
                setColor(ContextCompat.getColor(requireContext(), R.color.tab_bg))
            }
            setData(items)
            // Registers this fragment as the tab listener, so taps arrive in onClicked.
            onClickItem(this@D72DeviceDetailFragment)
        }

        val viewPager = _binding.viewPager
        // Passing this fragment makes the pages child fragments, and the adapter casts it to
        // RoutineActionInterface for each page.
        val adapter = D72TabPagerAdapter(this)
        viewPager.adapter = adapter



         // Swiping is disabled, so the page changes only through setCurrentItem from tab taps and
         // device updates, which keeps the pager and the tab highlight in step.
         _binding.viewPager.isUserInputEnabled = false
        // This callback is registered only in draft or group control mode. currentFragment is the
        // fragment the adapter created last, so onResume is called manually only when that
        // fragment is the themes page.
        if (ftDevicePresenter.isDraftMode || lightStripDeviceDetailPresenter.isInGroupControlMode()) {
            viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // Refresh the themes page when it becomes the selected page
                    val fragment =
                        ((viewPager.adapter as D72TabPagerAdapter).currentFragment ?: return)
                    if (fragment is FTLightStripDeviceThemesFragment) {
                        fragment.onResume()
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {
                    super.onPageScrollStateChanged(state)
                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int,
                ) {
                    super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                }
            })
        }

        // Draft mode has no device round trip, so it flips powerValue, records the power edit and
        // updates the views at once. Online mode only sends the request and leaves view updates to
        // the stream. Offline mode shows a toast and leaves powerValue unchanged.
        // setPowerBackground runs in every case, even before any state has arrived.
        _binding.powerButton.setOnClickListener {
            if (::lightstripWithState.isInitialized) {
                // Call API to send update.
                // [Note] UI updates will be done on device update in observe method and here
                // only request api call and power on/off view.
                if (ftDevicePresenter.isDraftMode) {
                    powerValue = !powerValue
                    getUpdatedActionProperties(LightstripEditableProperties.power, powerValue)
                    updateViewsForOnOffState(
                        powerValue,
                        lightstripWithState.lightstripState.isOnline
                    )
                } else if (lightstripWithState.lightstripState.isOnline) {
                    powerValue = !powerValue
                    lightStripDeviceDetailPresenter.setLightstripState(
                        lightstripWithState, powerValue,
                        LightstripEditableProperties.power
                    )
                } else {
                    showToast(getString(R.string.this_device_is_offline))
                }
            }
            setPowerBackground()
        }

        // Makes the power button draggable vertically. Returning true on ACTION_DOWN consumes the
        // gesture, so the click listener runs only through performClick on ACTION_UP.
        _binding.powerButton.setOnTouchListener(object : View.OnTouchListener {
            var dY = 0f
            private var downTime: Long = 0
            private val clickThreshold = 200 // milliseconds

            override fun onTouch(view: View, event: MotionEvent): Boolean {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // The offset between the view top and the finger is kept so the button
                        // does not jump to the finger. For example, view.y 1500 and rawY 1550 give
                        // dY -50.
                        dY = view.y - event.rawY
                        downTime = System.currentTimeMillis()
                        return true
                    }

                    MotionEvent.ACTION_MOVE -> {
                        // Example: screen 2000, button 100, tab 150. newY is clamped to the range
                        // 150 to 1900, and the threshold is 2000 - 235 = 1765. A move to 1800 is
                        // ignored, while a move to 1700 places the button there.
                        val tabHeight = _binding.TabLayout.height
                        val screenHeight = view.context.resources.displayMetrics.heightPixels
                        val buttonHeight = view.height
                        var newY = event.rawY + dY

                        // Restrict newY to be within the range of tab height to ( screen height - button height )
                        newY = newY.coerceIn(tabHeight.toFloat(), (screenHeight - buttonHeight).toFloat())


                        // Only move while the button stays more than 2.35 button heights above the screen bottom
                        val threshold = (screenHeight - buttonHeight * 2.35)

                        // When newY reaches the threshold, the button stays at its last position
                        // and is not snapped to the limit.
                        if (newY < threshold) {
                            view.y = newY
                        }
                        return true
                    }

                    MotionEvent.ACTION_UP -> {
                        // Detect a click if the ACTION_UP event happens within threshold time

                        if (System.currentTimeMillis() - downTime < clickThreshold) {
                            // This is considered a click
                            view.performClick()
                        }
                        return true
                    }

                    else -> return false
                }
            }
        })


        // The screen-view event falls back to an empty string when no device DSN is selected.
        EventUtils.screenViewRequestEvent(
            ScreenIds.DEVICE_DETAIL_SCREEN.id,
            ftDevicePresenter.selectedDeviceDSN ?: ""
        )
        // In group mode the groups stream is filtered to light strip groups whose id matches the
        // current control group, with the work on io and the results on the main thread.
        if (lightStripDeviceDetailPresenter.isInGroupControlMode()) {
            groupPresenter.getGroupsWithState().distinctUntilChanged().map { groupWithStateList ->
                groupWithStateList.filter {
                    // Group deviceType is a string here, so it is compared with the enum's name;
                    // the strip stream below compares the enum itself.
                    it.deviceType == DeviceType.lightstrip.name && (it.id == groupPresenter.getCurrentControlGroupId())
                }
            }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<List<GroupWithState>> {
                    override fun onSubscribe(d: Disposable) {
                        Log.d(TAG, "observeData group list onSubscribe: ")
                        groupWithStateDisposable = d
                    }

                    override fun onNext(groupWithStateList: List<GroupWithState>) {
                        if (groupWithStateList.isNotEmpty()) {
                            // Disposing on the first non-empty list stops later group changes from
                            // refreshing this screen. The group's deviceWithState is assumed to be
                            // a LightStripWithState.
                            groupWithStateDisposable.dispose()

                            groupWithState = groupWithStateList[0]
                            // The group is registered and control is marked as started before the
                            // view is filled from it.
                            groupPresenter.setGroupInControl(groupWithState)
                            groupPresenter.startedGroupControl()
                            setLightStripDetailsView(groupWithStateList[0].deviceWithState as LightStripWithState)
                        }
                    }

                    override fun onError(e: Throwable) { }

                    override fun onComplete() { }
                })
        } else {
            // The single-device subscription stays live until onDestroy. An empty filtered list is
            // ignored, so the view keeps its last state if the device disappears.
            lightStripDeviceDetailPresenter.lightStripsUseCase
                .getLightstripsWithState().distinctUntilChanged()
                .map { lightstripList ->
                    lightstripList.filter {
                        it.deviceType == DeviceType.lightstrip && (it.id == ftDevicePresenter.selectedDeviceDSN)
                    }
                }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<List<LightStripWithState>> {
                    override fun onSubscribe(d: Disposable) {
                        deviceStateDisposable = d
                        Log.d(TAG, "setLightStripDetailsView onSubscribe: ")
                    }

                    override fun onNext(lightStripList: List<LightStripWithState>) {

                        if (lightStripList.isNotEmpty()) {
                            Log.d(TAG, "setLightStripDetailsView onNext: onSubscribe")
                            setLightStripDetailsView(lightStripList[0])
                            // A clone, not the instance held in lightstripWithState, is pushed to
                            // the presenter's currentLightStripWithState.
                            lightStripDeviceDetailPresenter.currentLightStripWithState.onNext(lightStripList[0].clone())
                        }
                    }

                    override fun onError(e: Throwable) {  }

                    override fun onComplete() {
                    }
                })
        }


    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // The menu is cleared first so repeated calls do not stack items. onOptionsItemSelected
        // identifies the items by comparing these title strings.
        menu.clear()
        // If device is in draft mode show SAVE toolbar menu option to
        // exit from draft mode.
        if (ftDevicePresenter.isDraftMode) {
            menu.add(resources.getString(R.string.save))
            menu.getItem(0).title =
                getCustomSpannable(resources.getString(R.string.save), FontConstants.Fonts.actionHighlighted())
            menu.getItem(0).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        } else {
            menu.add(R.string.settings).setIcon(R.drawable.ic_settings)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
            // The tint is set both on the menu item and on its drawable.
            menu.getItem(0).iconTintList = ColorStateList.valueOf(ColorsConstants.Colors.secondary().rgbColor)
            menu.getItem(0).icon?.setTint(ColorsConstants.Colors.secondary().rgbColor)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // In group mode any item opens the group setup screen, selecting the group first only if
        // it has already loaded.
        if (lightStripDeviceDetailPresenter.isInGroupControlMode()) {
            if (::groupWithState.isInitialized) {
                groupPresenter.selectedGroup(groupWithState)
            }

            groupPresenter.editSelectedGroup()
            groupPresenter.openSetupGroupScreen()
        } else {
            if (ftDevicePresenter.isDraftMode) {
                if (item.title.toString() == resources.getString(R.string.save)) {
                    // Leaving draft mode first means onDestroy and later screens see a normal
                    // device. The strip's action is then merged into the routine's list: an
                    // existing entry with the same id is replaced, otherwise the action is
                    // appended, or it starts a new list. For example, [A,B] with strip B gives
                    // [A,new B], and with strip C gives [A,B,new C].
                    ftDevicePresenter.isDraftMode = false

                    val lightStripProperties = routineUtil.actionProperties
                    var editedActionProperties = mutableListOf<AutomationDeviceWithActions>()

                    val lightStripDeviceWithAction = AutomationDeviceWithActions(
                        lightstripWithState.id, lightStripProperties
                    )
                    val eMeter =
                        routinesPresenter.currentEditingRoutine?.deviceWithActions?.find { it.id == lightstripWithState.id }

                    if (eMeter != null) {
                        editedActionProperties =
                            routinesPresenter.currentEditingRoutine?.deviceWithActions?.map { action ->
                                if (action.id == lightstripWithState.id) lightStripDeviceWithAction
                                else action
                            }!!.toMutableList()
                    } else if (routinesPresenter.currentEditingRoutine?.deviceWithActions?.toMutableList()
                            ?.isNotEmpty() == true
                    ) {
                        editedActionProperties.addAll(routinesPresenter.currentEditingRoutine?.deviceWithActions?.toMutableList()!!)
                        editedActionProperties.add(lightStripDeviceWithAction)
                    } else {
                        editedActionProperties.add(lightStripDeviceWithAction)
                    }

                    // If no routine is being edited, the merged list is built but not stored.
                    routinesPresenter.currentEditingRoutine?.let {
                        it.deviceWithActions = editedActionProperties
                    }

                    // The matching selected device is swapped for the editable copy. Wrapping the
                    // result in a LinkedHashSet keeps the original iteration order.
                    val updatedDevices: Set<DeviceWithState>? = routinesPresenter.selectedDevices
                        ?.map { device ->
                            if (device.id == lightstripWithState.id) routineUtil.editableLightStripWithState!!
                            else device
                        }
                        ?.toMutableSet()
                    updatedDevices?.let { devices ->
                        routinesPresenter.selectedDevices = LinkedHashSet(devices)
                    }
                    // The flag is set before popBackStack so the previous screen can detect the
                    // routine change.
                    ftDevicePresenter.isUpdateRoutine = true
                    ftDevicePresenter.popBackStack()

                }
            } else if (item.title == getString(R.string.settings)) {
                ftDevicePresenter.pushDeviceSettingScreen()
            }
        }
        // The result of super is returned for every item, handled or not.
        return super.onOptionsItemSelected(item)
    }



    /**
     * The page count comes from TabName, and each position maps to one page fragment that receives
     * the host as its routineInterface. Positions outside TabName throw IllegalStateException.
     */
    class D72TabPagerAdapter(val fragmentInstance: Fragment) : FragmentStateAdapter(fragmentInstance){
        /**
         * Set whenever createFragment builds a page, not when a page is selected.
         */
        private var selectedFragment: Fragment? = null

        override fun getItemCount(): Int {
            return TabName.values().size
        }

        val currentFragment: Fragment?
            get() = selectedFragment

        override fun createFragment(position: Int): Fragment {
            return when (position) {
                TabName.White.ordinal -> D72WhiteFragment()
                TabName.Color.ordinal -> D72ColorFragment()
                TabName.Theme.ordinal -> FTLightStripDeviceThemesFragment()
                TabName.Music.ordinal -> D72MusicFragment()
                else -> throw IllegalStateException("Unexpected position $position")
            }.apply {
                when (this) {
                    is D72WhiteFragment -> { this.routineInterface = fragmentInstance as RoutineActionInterface }
                    is D72ColorFragment -> { this.routineInterface = fragmentInstance as RoutineActionInterface }
                    is FTLightStripDeviceThemesFragment -> { this.routineInterface = fragmentInstance as RoutineActionInterface }
                    is D72MusicFragment -> { this.routineInterface = fragmentInstance as RoutineActionInterface }
                }
            }.also { selectedFragment = it }

        }
    }
    /**
     * Only the first call initialises the draft; later device updates return early, so edits in
     * progress are not overwritten. lightstripWithState must already be set, which
     * setLightStripDetailsView does before calling this.
     */
    override fun setActionProperties(lightstripState: LightstripState) {
        if (routineUtil.editableLightStripWithState != null) return  // an editable copy is already set up
        routineUtil.setActionProperties(lightstripState)
        routineUtil.setCurrentEditableLightString(lightstripWithState)
    }

    /**
     * Power clicks, tab selection and the child pages all record their draft edits through this
     * method.
     */
    override fun getUpdatedActionProperties(
        property: LightstripEditableProperties,
        value: Any
    ) {
        routineUtil.getUpdatedActionProperties(property,value)
    }

    /**
     * Child pages read the edited copy from here instead of the live device state.
     */
    override fun getEditableProperties(): LightStripWithState? {
        return routineUtil.getEditableProperties()
    }

    override fun onClicked(tabData: TabAdapter.TabData, position: Int) {
        // The page switches without animation before the mode is applied.
        _binding.viewPager.setCurrentItem(position, false)
        setModeBasedOnTabSelection(tabData.tab)
    }

    /**
     * Titles must match the items list exactly, and an unknown title falls back to white. Theme
     * reuses the mode last chosen on the themes page, except per_ic on a strip without pictures
     * (its themes page has no Custom tab), which falls back to static_.
     */
    fun setModeBasedOnTabSelection(tabName: String) {
        // Taps before the first device state arrives are ignored.
        if (!::lightstripWithState.isInitialized) return
        val mode = when (tabName) {
            "White" -> LightstripMode.white
            "Color" -> LightstripMode.color
            "Theme" -> FTLightStripDeviceThemesFragment.selectedLightStripMode.takeUnless {
                // The != true check also treats a missing effectModeState or perIcEffect as having
                // no pictures.
                it == LightstripMode.per_ic && lightstripWithState.toLightstrip().lightstripState.effectModeState?.perIcEffect?.isPicEnabled != true
            } ?: LightstripMode.static_
            "Music" -> LightstripMode.music
            else -> LightstripMode.white
        }

        // Group mode highlights the tab right away and then still sends the mode to the presenter
        // unless draft mode is on.
        if (lightStripDeviceDetailPresenter.isInGroupControlMode()) {

            setSelectedTab(mode)
        }
        // Draft mode records the mode and highlights the tab locally, and setSelectedTab records
        // the same mode a second time. Otherwise the mode is only sent, and the tab highlight
        // follows when the device update returns.
        if (ftDevicePresenter.isDraftMode) {
            getUpdatedActionProperties(LightstripEditableProperties.mode, mode)
            setSelectedTab(mode)
        } else {
            lightStripDeviceDetailPresenter.setLightstripState(
                lightstripWithState, mode,
                LightstripEditableProperties.mode
            )
        }
    }

    /**
     * The order matters: lightstripWithState and powerValue are set before setActionProperties
     * reads them. The page and tab are then aligned with state.mode, and in draft mode they are
     * overridden last.
     */
    private fun setLightStripDetailsView(lightStrip: LightStripWithState) {
        lightstripWithState = lightStrip

        val lightstrip = lightStrip.toLightstrip()

        val state = lightstrip.lightstripState
        updateViewsForOnOffState(state.isOn, state.isOnline)
        powerValue = state.isOn

        setActionProperties(state)

        val selectedTabPosition = getTabPosition(state.mode)
        _binding.viewPager.setCurrentItem(selectedTabPosition, false)
        // Select the current mode at the Tab.
        _binding.TabLayout.updateTabSelected(selectedTabPosition)

        // The title is set only while the fragment is visible; in group mode it is an empty string
        // until the group has loaded.
        if (isVisible) {
            if (lightStripDeviceDetailPresenter.isInGroupControlMode()) {
                setTitle(if (::groupWithState.isInitialized) groupWithState.name else "")
            } else {
                setTitle(lightstripWithState.toLightstrip().lightstripState.name)
            }
        }
        setPowerBackground()

        // In draft mode the presenter's device value, not the live stream, decides
        // lightstripWithState, the tab and the page.
        if (ftDevicePresenter.isDraftMode) {
            val existingDevice =
                ftDevicePresenter.deviceWithState.value as LightStripWithState?
            existingDevice?.let {
                setLocalLightStrip(it)
                setSelectedTab(it.lightstripState.mode)
                _binding.viewPager.setCurrentItem(getTabPosition(it.lightstripState.mode), false)
            }
        }

        show(_binding.viewPager)
    }

    private fun setLocalLightStrip(lightstripWithState: LightStripWithState) {
        this.lightstripWithState = lightstripWithState.clone()
    }


    /**
     * Draft mode keeps the button fully enabled and hides the overlay, greying the icon with
     * SRC_ATOP only when it is off. Group mode shows the overlay only when off. Single-device mode
     * hides it only when the device is online and on. The overlay shows the offline toast only for
     * an offline strip, so taps on an online but off strip are swallowed silently.
     */
    private fun updateViewsForOnOffState(isOn: Boolean, isOnLine: Boolean) {
        if (ftDevicePresenter.isDraftMode) {
            _binding.powerButton.alpha = 1.0f
            _binding.overlayView.visibility = View.GONE
            _binding.overlayView.setOnClickListener(null)

            if (isOn) {
                _binding.powerButton.colorFilter = null
            } else {
                _binding.powerButton.setColorFilter(
                    ColorsConstants.Colors.actionDisabledIconColor().rgbColor,
                    PorterDuff.Mode.SRC_ATOP
                )
            }
        } else if (lightStripDeviceDetailPresenter.isInGroupControlMode()) {
            if (binding != null) {
                if (isOn) {

                    binding?.overlayView?.apply {
                        visibility = View.GONE
                        setOnClickListener(null)


                    }
                } else {

                    binding?.overlayView?.apply {
                        visibility = View.VISIBLE
                        setOnClickListener {
                            if (::lightstripWithState.isInitialized && !lightstripWithState.lightstripState.isOnline) {
                                showToast(getString(R.string.this_device_is_offline))
                            }
                        }
                    }
                }
            }
        } else {
            if (isOnLine && isOn) {
                if (binding != null) {

                    binding?.overlayView?.apply {
                        visibility = View.GONE
                        setOnClickListener(null)
                    }

                    binding?.powerButton?.alpha = 1f
                    binding?.powerButton?.colorFilter = null
                }

            } else {
                if (binding != null) {
                    binding?.overlayView?.apply {
                        visibility = View.VISIBLE
                        setOnClickListener {
                            if (::lightstripWithState.isInitialized && !lightstripWithState.lightstripState.isOnline) {
                                showToast(getString(R.string.this_device_is_offline))
                            }

                        }
                    }
                }
            }
        }
    }

    /**
     * Moves the tab highlight for a given mode; in draft mode it also records that mode as an
     * edit.
     */
    fun setSelectedTab(mode: LightstripMode) {
        _binding.TabLayout.updateTabSelected(getTabPosition(mode))
        if (ftDevicePresenter.isDraftMode) {
            getUpdatedActionProperties(LightstripEditableProperties.mode, mode)
        }
    }

    private fun setCurrentEditableLightString(lightStrip: LightStripWithState) {
        // Stores a clone, so later edits to the editable copy do not change the strip passed in.
        routineUtil.editableLightStripWithState = lightStrip.clone()
    }

    /**
     * Four effect modes share the Theme tab, so for example DIY and per_ic both return the Theme
     * ordinal. Any mode not listed falls back to White.
     */
    private fun getTabPosition(mode: LightstripMode): Int {
        return when (mode) {
            LightstripMode.white -> TabName.White.ordinal
            LightstripMode.color -> TabName.Color.ordinal
            LightstripMode.static_,
            LightstripMode.dynamic,
            LightstripMode.per_ic,
            LightstripMode.DIY,
            -> TabName.Theme.ordinal

            LightstripMode.music -> TabName.Music.ordinal
            else -> TabName.White.ordinal
        }
    }

    /**
     * Group control and draft mode are reset so the next screen does not inherit them. The
     * isInitialized guards cover teardown without onViewCreated having run.
     */
    override fun onDestroy() {
        if (::groupPresenter.isInitialized) {
            groupPresenter.setGroupControlMode(false)
        }
        deviceStateDisposable?.dispose()
        if (::ftDevicePresenter.isInitialized) {
            ftDevicePresenter.isDraftMode = false
        }
        super.onDestroy()
    }

    /**
     * The switch image always follows powerValue rather than the device state directly.
     */
    private fun setPowerBackground() {
        if (powerValue) {
            _binding.powerButton.setImageResource(R.drawable.ic_switch_on)
        } else {
            _binding.powerButton.setImageResource(R.drawable.ic_switch_off)
        }
    }

}
