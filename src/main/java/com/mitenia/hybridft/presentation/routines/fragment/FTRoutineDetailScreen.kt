/*
 * Shows one routine being edited: its schedule icon and start time, its repeat days, and the light
 * strips it acts on, with each strip drawn in the state the routine would set. The routines and
 * device presenters come from the application container. The device list is requested in
 * onViewCreated, and onResume registers an observer that clones every device matching a routine
 * action and writes that action's values onto the clone through setLightStringProperties. Taps on
 * the schedule, the days, add devices and the menu entries set draft mode on the routines
 * presenter before navigating. Coming back with both device-presenter flags set sends the routine
 * as an update.
 */
package com.mitenia.hybridft.presentation.routines.fragment

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff.Mode.SRC_ATOP
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.mitenia.hybridft.AppConstant
import com.mitenia.hybridft.AppContainer
import com.mitenia.hybridft.HybridFTApplication
import com.mitenia.hybridft.MainActivity
import com.mitenia.hybridft.R
import com.mitenia.hybridft.adapters.RoutineDeviceListAdapter
import com.mitenia.hybridft.container.DeviceModule
import com.mitenia.hybridft.container.FTRoutinesModule
import com.mitenia.hybridft.core.util.OnItemListener
import com.mitenia.hybridft.customviews.DaySelector
import com.mitenia.hybridft.databinding.RoutineOverviewLayoutBinding
import com.mitenia.hybridft.presentation.BaseFragment
import com.mitenia.hybridft.presentation.devicelist.presenter.DevicePresenter
import com.mitenia.hybridft.presentation.routines.RoutineConstants
import com.mitenia.hybridft.presentation.routines.presenter.FTRoutinesPresenter
import com.mitenia.hybridft.utils.TransperencyType
import com.mitenia.hybridft.whitelabel.ColorsConstants.Colors
import com.mitenia.hybridft.whitelabel.FontConstants.Fonts
import com.mitenia.hybridft.whitelabel.MODE
import com.mitenia.usecaselib_android.features.automation.models.AutomationDeviceWithActions
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceWithState
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightStripWithState
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightstripProperties
import com.mitenia.usecaselib_android.features.routines.models.RoutineDraftWithState
import com.mitenia.usecaselib_android.wrapper.lightstrips.DIYEffect
import com.mitenia.usecaselib_android.wrapper.lightstrips.DynamicEffect
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripActionPropertyBrightness
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripActionPropertyColorBrightness
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripActionPropertyColorSaturation
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripActionPropertyColorSelect
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripActionPropertyDiyPattern
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripActionPropertyDynamicPattern
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripActionPropertyMode
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripActionPropertyMusicPattern
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripActionPropertyPause
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripActionPropertyPower
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripActionPropertySceneEffect
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripActionPropertyStaticPattern
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripActionPropertyWhiteColorTemperature
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripMode
import com.mitenia.usecaselib_android.wrapper.lightstrips.MusicEffect
import com.mitenia.usecaselib_android.wrapper.lightstrips.RGBColor
import com.mitenia.usecaselib_android.wrapper.lightstrips.StaticEffect
import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException

private const val TAG = "FTRoutineDetailScreen"

class FTRoutineDetailScreen : BaseFragment(), DaySelector.OnSelectionChangedListener, OnItemListener, OnRoutineItemChangedListener {

    private var _binding: RoutineOverviewLayoutBinding? = null
    /**
     * Font size for the "repeat every" label, used in place of the body font size that the other
     * labels take.
     */
    var REPEAT_FONT_SIZE = 18F
    /**
     * Valid only after onCreateView has assigned _binding; reading it earlier throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    private lateinit var ftDevicePresenter: DevicePresenter
    private lateinit var routinesPresenter: FTRoutinesPresenter
    /**
     * Filled by the device-list observer. onClick indexes it with adapter positions, so it must
     * hold the same list the adapter shows, and it is unset until the first device list arrives.
     */
    lateinit var selectedDevices: List<DeviceWithState>
    lateinit var screenContext: Context



    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        _binding = RoutineOverviewLayoutBinding.inflate(inflater, container, false)
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        handleActionMenu(true, true)
        setHasOptionsMenu(true)
        // Both presenters live in shared modules, so the flags and currentEditingRoutine set on
        // them outlast this fragment.
        routinesPresenter = ((AppContainer.application as HybridFTApplication).appModule.routinesModule as FTRoutinesModule).routinesPresenter
        ftDevicePresenter = ((AppContainer.application as HybridFTApplication).appModule.deviceModule as DeviceModule).devicePresenter
        // Starts fetching the device list; observers(), called from onResume, reacts to
        // deviceListWithState.
        ftDevicePresenter.allDevices()

        setTitle("")


        // Every navigation from this screen sets routineDraftMode to true first, so the schedule,
        // days and configuration screens are opened in draft mode.
        binding.imageLayout.setOnClickListener {
            routinesPresenter.routineDraftMode = true
            routinesPresenter.goToSceneScheduleScreen()
        }
        binding.daysSelectorTouchLayout.setOnClickListener {
            routinesPresenter.routineDraftMode = true
            routinesPresenter.goToSceneDaysSelectionScreen()
        }

        binding.startRoutineIcon.setOnClickListener {
            // The routine is triggered only when it has an id and isActive is true; otherwise the
            // tap does nothing.
            routinesPresenter.currentEditingRoutine?.id?.let { id ->
                if (routinesPresenter.currentEditingRoutine?.isActive!!) {
                    routinesPresenter.triggerRoutine(id = id) { }
                }
            }
        }

        binding.addDevices.setOnClickListener {
            routinesPresenter.routineDraftMode = true
            routinesPresenter.goToConfigurationScreen()
        }

        updateScheduleIcon()
        configureUI()
        updateUI()

    }

    /**
     * Sunrise is checked before sunset, and a missing schedule or one with neither flag falls back
     * to the clock drawable.
     */
    private fun updateScheduleIcon() {
        val schedule = routinesPresenter.currentEditingRoutine?.schedule
        if (schedule != null && schedule.isSunrise()) {
            binding.imageLayout.setImageResource(R.drawable.schedule_sunrise)
        } else if (schedule != null && schedule.isSunset()) {
            binding.imageLayout.setImageResource(R.drawable.schedule_sunset)
        } else {
            binding.imageLayout.setImageResource(R.drawable.schedule_time)
        }
        // Tints whichever drawable was chosen with the secondary color.
        binding.imageLayout.setColorFilter(Colors.secondary().rgbColor, SRC_ATOP)
    }

    private fun configureUI() {
        val primaryColor = Colors.primary().rgbColor
        val font = Fonts.body()
        binding.startRoutineIcon.setColorFilter(primaryColor, SRC_ATOP)
        binding.weekDaySelector.setButtonBackgroundColor(
            Colors.primary().rgbColor,
            Colors.primary().rgbColor,
            font.color
        )
        binding.weekDaySelector.setButtonTextColor(
            Colors.tileBackground().rgbColor,
            Colors.tileBackground().rgbColor
        )
        setTextViewStyle(
            binding.scheduleStartTime,
            font.fontName,
            font.fontSize,
            font.color
        )
        setTextViewStyle(binding.emptyTv, font.fontName, font.fontSize, font.color)

        setTextViewStyle(binding.devicesHeader, font.fontName, font.fontSize, font.color)
        setTextViewStyle(binding.addDevices, font.fontName, font.fontSize, font.color)
        binding.addDevices.setTextColor(resources.getColor(R.color.brandColor))
        setTextViewStyle(binding.repeatEvery, font.fontName, REPEAT_FONT_SIZE, font.color)


        binding.weekDaySelector.setButtonFont(font.fontName)
    }

    private fun updateUI() {
        setControls()
    }


    /**
     * Copies the routine name into the title, the schedule's display time into the start-time
     * field, and the raw values of the schedule days into the day selector. For example, schedule
     * days whose rawValues are 1, 3 and 5 become intArrayOf(1, 3, 5). With no schedule neither
     * field changes, and with no routine the title stays as it was.
     */
    fun setControls() {
        routinesPresenter.currentEditingRoutine?.let {
            it.name?.let {
                setTitle(it)
            }
        }
        val schedule = routinesPresenter.currentEditingRoutine?.schedule
        val days = schedule?.scheduleDays
        // Stays null when there are no schedule days, so the selector keeps its current selection.
        var activeDays: IntArray? = null
        if (days != null) {
            activeDays = IntArray(days.size)
        }
        var position = 0
        if (days != null) {
            for (i in days) {
                activeDays!![position] = i.rawValue
                ++position
            }
        }
        if (schedule != null) {
            binding.scheduleStartTime.text = schedule.getDisplayTime(true)
        }

        activeDays?.let { binding.weekDaySelector.setSelectedDays(it) }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Each item id is its index in routineDetailOptionMenu, which onOptionsItemSelected uses
        // to find the entry again; the third entry gets id 2.
        for ((count, i) in AppConstant.routineDetailOptionMenu.withIndex()) {
            val s = SpannableString(i.title)
            // The title color defaults to deviceListBgColor and switches to the secondary color in
            // light mode; the span covers the whole title.
            var colorCode = ColorStateList.valueOf(Colors.deviceListBgColor().rgbColor).getDefaultColor()
            if (Colors.mode == MODE.LIGHTMODE) {
                colorCode =
                    ColorStateList.valueOf(Colors.secondary().rgbColor).getDefaultColor()
            }
            s.setSpan(ForegroundColorSpan(colorCode), 0, s.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            menu.add(0, count, 0, s)
        }

        // Replaces the toolbar's overflow icon with the edit drawable and tints it with the
        // secondary color; nothing happens if the shared activity instance, its binding or the
        // toolbar is null.
        MainActivity.__sharedInstance?.binding?.toolbar?.overflowIcon =
            ContextCompat.getDrawable(screenContext, R.drawable.edit_icon)

        val overflowIcon = MainActivity.__sharedInstance?.binding?.toolbar?.getOverflowIcon()
        overflowIcon?.let {
            it.setColorFilter(Colors.secondary().rgbColor, SRC_ATOP)
        }

    }

    /**
     * Writes one routine action's values onto a light-strip state so the list shows what the
     * routine would set. Each property id is turned into a LightstripProperties entry and the
     * property is cast to the matching action class; a mismatched class throws ClassCastException.
     * A property with a null value, or a null white, color, effect or music sub-state, leaves the
     * state unchanged.
     */
    private fun setLightStringProperties(
        state: LightStripWithState,
        deviceAction: AutomationDeviceWithActions
    ) {
        deviceAction.actionProperties.forEach { property ->
            property.propertyId?.let { id ->
                when (val properties = LightstripProperties.valueOf(id)) {
                    LightstripProperties.power -> {
                        (property as LightstripActionPropertyPower).value?.let {
                            state.lightstripState.on = property.value
                        }
                    }
                    LightstripProperties.mode -> {
                        (property as LightstripActionPropertyMode).value?.let { value ->
                            state.lightstripState.mode = LightstripMode.valueOf(value)
                                ?: LightstripMode.none
                        }
                    }

                    LightstripProperties.pause -> {
                        (property as LightstripActionPropertyPause).value?.let {
                            state.lightstripState.pause = it
                        }
                    }

                    LightstripProperties.brightness -> {
                        (property as LightstripActionPropertyBrightness).value?.let {
                            state.lightstripState.whiteModeState?.let { whiteMode ->
                                whiteMode.brightness = property.value!!
                            }
                        }
                    }

                    LightstripProperties.color_temp -> {
                        (property as LightstripActionPropertyWhiteColorTemperature).value?.let {
                            state.lightstripState.whiteModeState?.let { whiteMode ->
                                whiteMode.temperature = property.value!!
                            }
                        }
                    }

                    LightstripProperties.color_select -> {
                        (property as LightstripActionPropertyColorSelect).value?.let {
                            state.lightstripState.colorModeState?.let {
                                it.color = RGBColor(property.value!!)
                            }
                        }
                    }
                    LightstripProperties.color_saturation -> {
                        (property as LightstripActionPropertyColorSaturation).value?.let {
                            state.lightstripState.colorModeState?.let {
                                it.saturation = property.value!!
                            }
                        }
                    }
                    LightstripProperties.color_bright -> {
                        (property as LightstripActionPropertyColorBrightness).value?.let {
                            state.lightstripState.colorModeState?.let {
                                it.brightness = property.value!!
                            }
                        }
                    }

                    LightstripProperties.st_pat -> {
                        (property as LightstripActionPropertyStaticPattern).value?.let {
                            state.lightstripState.effectModeState?.staticEffect?.let {
                                it.lastSelectedEffectId = property.value!!
                            }
                        }
                    }
                    LightstripProperties.dyn_pat -> {
                        (property as LightstripActionPropertyDynamicPattern).value?.let {
                            state.lightstripState.effectModeState?.dynamicEffect?.let {
                                it.lastSelectedEffectId = property.value!!
                            }
                        }
                    }
                    LightstripProperties.diy_pat -> {
                        (property as LightstripActionPropertyDiyPattern).value?.let {
                            state.lightstripState.effectModeState?.diyEffect?.let {
                                it.lastSelectedEffectId = property.value!!
                            }
                        }
                    }
                    LightstripProperties.mus_pat -> {
                        (property as LightstripActionPropertyMusicPattern).value?.let {
                            state.lightstripState.musicModeState?.let { music ->
                                music.lastSelectedEffectId = property.value!!
                            }
                        }
                    }
                    else -> {
                        // Scene properties are found by range, using <= and >= on
                        // LightstripProperties: st00 to st15 are static scenes, dyn00 to dyn15
                        // dynamic, diy00 to diy15 DIY and mus00 to mus05 music. Ids outside every
                        // range are ignored.
                        if (properties <= LightstripProperties.st15 && properties >= LightstripProperties.st00) {
                            // The scene value holds JSON. A non-string value is skipped through
                            // the as? cast, and malformed JSON becomes null because
                            // JsonSyntaxException is caught, so neither one throws.
                            val json = (property as LightstripActionPropertySceneEffect).value as? String
                            if (json != null) {
                                var staticScene: StaticEffect? = try {
                                    GsonBuilder().create().fromJson(json, StaticEffect::class.java)
                                } catch (e: JsonSyntaxException) {
                                    null
                                }
                                if (staticScene != null) {
                                    // Matches the strip's own static effect by name and copies
                                    // only its brightness; if no effect has that name, nothing
                                    // changes.
                                    val effectScene = state.lightstripState?.effectModeState?.staticEffect?.effects?.firstOrNull {
                                        it.name == staticScene.name
                                    }
                                    effectScene?.brightness = staticScene.brightness
                                }
                            }
                        } else if (properties <= LightstripProperties.dyn15 && properties >= LightstripProperties.dyn00) {
                            val json = (property as LightstripActionPropertySceneEffect).value as? String
                            if (json != null) {
                                var dynamicScene: DynamicEffect? = try {
                                    GsonBuilder().create().fromJson(json, DynamicEffect::class.java)
                                } catch (e: JsonSyntaxException) {
                                    null
                                }
                                if (dynamicScene != null) {
                                    val effectScene = state.lightstripState?.effectModeState?.dynamicEffect?.effects?.firstOrNull {
                                        it.name == dynamicScene.name
                                    }
                                    // Dynamic and DIY scenes copy both brightness and speed onto
                                    // the effect with the same name.
                                    effectScene?.brightness = dynamicScene.brightness
                                    effectScene?.speed = dynamicScene.speed
                                }
                            }
                        } else if (properties <= LightstripProperties.diy15 && properties >= LightstripProperties.diy00) {
                            val json = (property as LightstripActionPropertySceneEffect).value as? String
                            if (json != null) {
                                var diyScene: DIYEffect? = try {
                                    GsonBuilder().create().fromJson(json, DIYEffect::class.java)
                                } catch (e: JsonSyntaxException) {
                                    null
                                }
                                if (diyScene != null) {
                                    val effectScene = state.lightstripState?.effectModeState?.diyEffect?.effects?.firstOrNull {
                                        it.name == diyScene.name
                                    }
                                    effectScene?.brightness = diyScene.brightness
                                    effectScene?.speed = diyScene.speed
                                }
                            }
                        } else if (properties <= LightstripProperties.mus05 && properties >= LightstripProperties.mus00) {
                            val json = (property as LightstripActionPropertySceneEffect).value as? String
                            if (json != null) {
                                var musicScene: MusicEffect? = try {
                                    GsonBuilder().create().fromJson(json, MusicEffect::class.java)
                                } catch (e: JsonSyntaxException) {
                                    null
                                }
                                if (musicScene != null) {
                                    val effectScene = state.lightstripState?.musicModeState?.effects?.firstOrNull {
                                        it.name == musicScene.name
                                    }
                                    // Music scenes copy only the mic sensitivity.
                                    effectScene?.micSensitivity = musicScene.micSensitivity
                                }
                            }
                        }
                    }
                }


            }

        }
    }

    override fun onResume() {
        super.onResume()
        // Registers the loading and device-list observers, both tied to the view lifecycle.
        observers()

        // An update runs only when both flags are set, and both are cleared first so it runs once
        // per return. For example, coming back from device details with both flags true sends one
        // update; if only isDraftModeFromDetails is true, nothing happens and that flag stays set.
        if(ftDevicePresenter.isDraftModeFromDetails){
            if (ftDevicePresenter.isUpdateRoutine) {
                ftDevicePresenter.isDraftModeFromDetails = false
                ftDevicePresenter.isUpdateRoutine = false
                updateRoutine()
            }
        }

    }

    private fun updateRoutine() {
        // Missing fields become empty strings or an empty list. The trailing positional arguments
        // true, false and 0 fill the remaining RoutineDraftWithState parameters in order.
        val routineDraftWithState =
            RoutineDraftWithState(
                id = routinesPresenter.currentEditingRoutine?.id ?: "",
                name = routinesPresenter.currentEditingRoutine?.name ?: "",
                icon = routinesPresenter.currentEditingRoutine?.icon ?: "",
                deviceWithActions = routinesPresenter.currentEditingRoutine?.deviceWithActions
                    ?: emptyList(),
                schedule = routinesPresenter.currentEditingRoutine?.schedule, true, false, 0
            )
        // There are three outcomes: no selected devices shows an alert, a routine with zero device
        // actions is left as it is, and anything else goes to updateScene with an empty callback.
        if (routinesPresenter.selectedDevices.isNullOrEmpty()) {
            val message = resources.getString(R.string.select_one_device)
            routinesPresenter.pushAlertDialog("", message) { }
        } else if (routinesPresenter.currentEditingRoutine?.deviceWithActions?.size == 0) {
            // A routine without device actions is not sent for update
        } else {
            routinesPresenter.updateScene(draftWithState = routineDraftWithState) { }
        }
    }

    private fun observers() {
        routinesPresenter.let { it ->
            it.isLoading.observe(viewLifecycleOwner) {
                if (it)
                    (requireActivity() as MainActivity).startLoading()
                else
                    (requireActivity() as MainActivity).stopLoading()
            }
        }

        ftDevicePresenter.let { devicePresenter ->
            devicePresenter.deviceListWithState.observe(viewLifecycleOwner) { deviceList ->
                Log.d("HomeFragment ", "Device List " + deviceList.size)
                val lightStipList = deviceList.toMutableList()
                val selectedlightStipList = ArrayList<LightStripWithState>()
                if (routinesPresenter.currentEditingRoutine?.deviceWithActions != null) {
                    // For each routine action, the device with the same id is cloned, and the
                    // clone rather than the listed device is passed to setLightStringProperties.
                    // If several devices share the id the last one wins, and an action with no
                    // matching device is left out of the list.
                    routinesPresenter.currentEditingRoutine?.deviceWithActions?.forEach { actions ->
                        var routineLightStrip: LightStripWithState? = null
                        lightStipList.forEach { device ->
                            val lightStrip = device as LightStripWithState
                            if (lightStrip.id == actions.id) {
                                routineLightStrip = lightStrip.clone()
                            }
                        }
                        if (routineLightStrip != null) {
                            setLightStringProperties(routineLightStrip!!, actions)
                            selectedlightStipList.add(routineLightStrip!!)

                        }
                    }
                }
                // Half transparency marks an inactive routine; the alpha is not changed here for
                // an active routine.
                if (routinesPresenter.currentEditingRoutine?.isActive == false) {
                    binding.startRoutineIcon?.alpha = TransperencyType.HALF.value
                }
                selectedDevices = selectedlightStipList
                // An empty result shows the empty label and leaves the presenter's selectedDevices
                // and the old adapter unchanged. Otherwise the presenter receives the strips as a
                // LinkedHashSet, which keeps list order, and a new vertical adapter is built.
                if (selectedlightStipList.size == 0) {
                    binding.emptyTv.visibility = View.VISIBLE
                } else {
                    routinesPresenter.selectedDevices = LinkedHashSet(selectedlightStipList)
                    binding.emptyTv.visibility = View.GONE
                    binding.deviceListRecycler.setLayoutManager(LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false))
                    // The fragment is passed twice, once as the item click listener and once as
                    // the routine item listener.
                    binding.deviceListRecycler.adapter = RoutineDeviceListAdapter(
                        requireContext(),
                        routinesPresenter.currentEditingRoutine, selectedlightStipList, true, this, this,
                    )

                }
            }
        }

    }

    override fun onSelectionChanged(daysSelected: IntArray) {
        TODO("Not yet implemented")
    }

    override fun onClick(position: Int) {
        TODO("Not yet implemented")
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // itemId is the index assigned in onCreateOptionsMenu. A non-empty screenName pushes that
        // screen, and an empty one opens the rename dialog instead.
        val routeToScreen = AppConstant.routineDetailOptionMenu[item.itemId].screenName
        routinesPresenter.routineDraftMode = true
        if (routeToScreen!!.length > 0) {
            routinesPresenter.pushScreen(routeToScreen)
        } else {
            changeNameDialog()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.screenContext = context
    }

    private fun changeNameDialog() {
        val messageToDisplay = resources.getString(R.string.change_name)
        // The current name is shown as the default text; with a null name, toString gives the text
        // "null".
        routinesPresenter.changeNameInputDialog(
            messageToDisplay,
            routinesPresenter.currentEditingRoutine?.name.toString(),
        ) { name ->
            Log.d("FTRoutineDetailScreen", "changeNameDialog: : ${name}")

            updateTitle(name)
        }
    }

    private fun updateTitle(newName: String) {

        // The new name is stored and shown only after the presenter reports success; on failure a
        // toast appears and the old title stays. Nothing happens when no routine is being edited.
        this.routinesPresenter.currentEditingRoutine?.let { it ->
            routinesPresenter.editRoutineName(
                it,
                newName
            ) { isSuccess ->
                if (isSuccess) {
                    routinesPresenter.currentEditingRoutine?.name = newName
                    setTitle(newName)
                } else {
                    Toast
                        .makeText(
                            screenContext,
                            resources.getString(R.string.routine_name_change_failed),
                            Toast.LENGTH_LONG,
                        )
                        .show()
                }
            }
        }
    }

    override fun onClick(position: Int, view: View) {
        // Only views tagged SET_ACTION_TAG react. The tapped strip becomes the device presenter's
        // current device with both draft flags set, and onResume checks isDraftModeFromDetails
        // when this screen comes back. Tapping the second row uses selectedDevices[1].
        if (view.tag == RoutineConstants.SET_ACTION_TAG) {
            val device = selectedDevices[position]
            ftDevicePresenter.selectedDeviceDSN = device.id.toString()
            ftDevicePresenter.isDraftMode = true
            ftDevicePresenter.isDraftModeFromDetails = true
            ftDevicePresenter.deviceWithState.value = selectedDevices[position]
            routinesPresenter.goToDeviceDetailScreen()
        }
    }

    override fun onRoutineItemSelect(selectedDevice: DeviceWithState) {
        TODO("Not yet implemented")
    }

    override fun onRoutineItemRemove(selectedDevice: DeviceWithState) {
        TODO("Not yet implemented")
    }

}
