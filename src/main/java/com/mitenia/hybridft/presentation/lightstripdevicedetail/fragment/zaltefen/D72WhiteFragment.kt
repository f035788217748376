/*
 * Displays and edits the white (color-temperature) mode of a light strip, either a single device
 * or a light-strip group under group control. It offers a five-chip palette, a white color picker
 * and a brightness seek bar. onViewCreated gets the presenters from the application's module
 * graph, builds the palette and seek bar, then subscribes to device or group state. Each emission
 * is stored in lightstripWithState and, once the fragment is resumed, copied into the widgets. In
 * the other direction, chip taps, picker drags and seek-bar moves go to routineInterface when the
 * device presenter is in draft mode, and otherwise to the light-strip presenter as property
 * writes. Chip and picker changes pass through one cancellable CountDownTimer, so only the latest
 * pending change is sent.
 */
package com.mitenia.hybridft.presentation.lightstripdevicedetail.fragment.zaltefen

import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager

import com.mitenia.aylasdk.AylaLog
import com.mitenia.hybridft.HybridFTApplication
import com.mitenia.hybridft.MainActivity
import com.mitenia.hybridft.container.FTGroupModule
import com.mitenia.hybridft.databinding.FragmentZalteFenWhiteBinding
import com.mitenia.hybridft.presentation.BaseFragment
import com.mitenia.hybridft.presentation.common.adapter.GenericAdapter
import com.mitenia.hybridft.presentation.common.adapter.ViewType
import com.mitenia.hybridft.presentation.devicelist.presenter.DevicePresenter
import com.mitenia.hybridft.presentation.group.presenter.GroupPresenter
import com.mitenia.hybridft.presentation.lightstripdevicedetail.action.OnColorClickListener
import com.mitenia.hybridft.presentation.lightstripdevicedetail.customview.seekbar.CustomOnRangeChangedListener
import com.mitenia.hybridft.presentation.lightstripdevicedetail.model.ColorItem
import com.mitenia.hybridft.presentation.lightstripdevicedetail.presenter.LightStripsPresenter
import com.mitenia.hybridft.presentation.lightstripdevicedetail.viewtype.ColorItemViewType
import com.mitenia.hybridft.presentation.util.WhiteColorPickerView
import com.mitenia.hybridft.whitelabel.ColorsConstants
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceType
import com.mitenia.usecaselib_android.features.group.model.GroupWithState
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightStripWithState
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightstripEditableProperties
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightStripColorType
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightStripWhite
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripMode
import com.mitenia.usecaselib_android.wrapper.lightstrips.RGBColor

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

import kotlin.math.ceil

import kotlinx.coroutines.delay

/**
 * Handles picker selections and palette chip clicks itself. The stream callbacks and the UI
 * handlers share its state fields on the main thread.
 */
class D72WhiteFragment : BaseFragment(), WhiteColorPickerView.OnWhiteColorSelectedListener,
    OnColorClickListener<ColorItem> {

    private var _binding: FragmentZalteFenWhiteBinding? = null
    /**
     * Valid only between onCreateView and the view's teardown; any access outside that window
     * throws on the !!.
     */
    private val binding get() = _binding!!
    private val TAG = this::class.simpleName

    private lateinit var ftDevicePresenter: DevicePresenter
    private lateinit var lightStripDeviceDetailPresenter: LightStripsPresenter
    private lateinit var groupPresenter: GroupPresenter

    /**
     * Latest state used for every device write. setLightStripDetailsView sets it, and picker
     * writes and UI refresh check it with isInitialized, because the user can act before the first
     * emission arrives.
     */
    private lateinit var lightstripWithState: LightStripWithState
    private lateinit var groupWithState: GroupWithState
    private lateinit var groupWithStateDisposable: Disposable
    private var deviceStateDisposable: Disposable? = null
    /**
     * The adapter holds this same list instance, and getWhiteColorList rebuilds it in place. Each
     * rebuild replaces every ColorItem and clears the selection flags until they are set again.
     */
    private val whiteColorList = arrayListOf<ColorItemViewType>()
    /**
     * RGB int of the chip that updateWhiteColorState matched to the device temperature; brightness
     * changes pass it along.
     */
    private var selectedColor = 0
    /**
     * Holds at most one pending send; setStateWithTimer cancels it before scheduling another.
     */
    private var countDownTimer: CountDownTimer? = null

    private val adapterWhiteColors by lazy {
        GenericAdapter<ViewType<*>>(listener = this)
    }

    /**
     * Debounce in milliseconds for picker changes; chip taps use zero instead.
     */
    private val updateDelay: Long = 50L
    /**
     * Clamp range used by updateWhiteColorState when it maps a reported temperature onto a palette
     * index.
     */
    private var MIN_WHITE_COLOR_TEMP: Int = 20
    private var MAX_WHITE_COLOR_TEMP: Int = 80
    /**
     * Selects the temperatures assigned to the chips: 0 to 100 when true, otherwise starting at
     * 20.
     */
    private var isVersion2_2andAbove = false
    private val POWER_ON_STR = "ON"
    private val POWER_OFF_STR = "OFF"

    /**
     * Set by the hosting screen. In draft mode every edit goes here, and while it is null those
     * edits are dropped.
     */
    var routineInterface: RoutineActionInterface? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentZalteFenWhiteBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Module lookups use !! and a cast, so a missing device or light-strip module, or a group
        // module of another type, throws here.
        val appModule = (requireActivity().application as HybridFTApplication).appModule
        ftDevicePresenter = appModule.deviceModule!!.devicePresenter
        lightStripDeviceDetailPresenter = appModule.lightStripModule!!.lightStripPresenter
        groupPresenter = (appModule.groupModule as FTGroupModule).groupPresenter

        // The adapter and seek bar are wired before subscribing, so the first emission finds them
        // ready.
        setUpWhiteColorsAdapter()
        setUpBrightnessSeekBar()
        observeData()
    }

    override fun onDestroyView() {
        // Stops device-state emissions from reaching setLightStripDetailsView after the binding is
        // gone.
        deviceStateDisposable?.dispose()
        deviceStateDisposable = null
        super.onDestroyView()
    }

    private fun setUpBrightnessSeekBar() {
        binding.brightnessSeekbar.setCustomOnChangedListener(object : CustomOnRangeChangedListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // The label updates for user drags and also for programmatic progress set by
                // setBrightness.
                binding.brightnessSeekbar.binding.tvSeekbarPercentage.text = "${progress}%"
                // Sent only for changes made by the user, not for programmatic updates.
                if (fromUser) {
                    brightnessUpdatePropertyOnValueChange(selectedColor, progress)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
    }


    /**
     * The loading flag drives the activity's spinner; the cast requires the host to be
     * MainActivity.
     */
    private fun observeData() {
        ftDevicePresenter.isLoading().observe(viewLifecycleOwner) { isLoading ->
            if (isLoading) (requireActivity() as MainActivity).startLoading() else (requireActivity() as MainActivity).stopLoading()
        }

        // Chooses between a one-shot group lookup and continuous tracking of one device.
        if (lightStripDeviceDetailPresenter.isInGroupControlMode()) {
            // Keeps only the light-strip group whose id matches the current control group;
            // distinctUntilChanged skips repeated identical lists.
            groupPresenter.getGroupsWithState()
                .distinctUntilChanged()
                .map { groups ->
                    groups.filter { group ->
                        group.deviceType == DeviceType.lightstrip.name && group.id == groupPresenter.getCurrentControlGroupId()
                    }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<List<GroupWithState>> {
                    override fun onSubscribe(d: Disposable) {
                        Log.d(TAG, "observeData group list onSubscribe: ")
                        groupWithStateDisposable = d
                    }

                    override fun onNext(groups: List<GroupWithState>) {
                        if (groups.isNotEmpty()) {
                            // Disposing after the first non-empty list makes this a one-shot
                            // lookup. The group is registered for control once, and later group
                            // changes do not refresh this view.
                            groupWithStateDisposable.dispose()
                            groupWithState = groups[0]
                            groupPresenter.setGroupInControl(groupWithState)
                            groupPresenter.startedGroupControl()
                            // The group's combined device state is rendered through the same path
                            // as a single device.
                            setLightStripDetailsView(groups[0].deviceWithState as LightStripWithState)
                        }
                    }

                    override fun onError(e: Throwable) {}
                    override fun onComplete() {}
                })
        } else {
            /*Receiving the state
            of the device whenever it changes
            */
            lightStripDeviceDetailPresenter.lightStripsUseCase.getLightstripsWithState()
                .distinctUntilChanged()
                .map { list ->
                    list.filter { device ->
                        device.deviceType == DeviceType.lightstrip && device.id == ftDevicePresenter.selectedDeviceDSN
                    }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<List<LightStripWithState>> {
                    override fun onSubscribe(d: Disposable) {
                        // Stored so onDestroyView can end this subscription.
                        deviceStateDisposable = d
                        Log.d(TAG, "setLightStripDetailsView onSubscribe: ")
                    }

                    override fun onNext(data: List<LightStripWithState>) {
                        // Emissions that arrive while the fragment is hidden are ignored; the next
                        // emission after it becomes visible refreshes the UI.
                        if (data.isNotEmpty() && isVisible) {
                            Log.d(TAG, "setLightStripDetailsView onNext: onSubscribe")
                            setLightStripDetailsView(data[0])
                        }
                    }

                    override fun onError(e: Throwable) {}
                    override fun onComplete() {}
                })

        }
    }


    /**
     * Stores the incoming state, clears the loading flag and requests the device's custom effect
     * image data.
     */
    private fun setLightStripDetailsView(lightstripwithState: LightStripWithState) {
        AylaLog.d(TAG, "setLightStripDetailsView  ")
        Log.d(TAG, "setLightStripDetailsView onNext: onSubscribe")
        lightstripWithState = lightstripwithState

        ftDevicePresenter.isLoading().value = false
        lightStripDeviceDetailPresenter.getCustomEffectImageData(lightstripWithState.id)
        // In draft mode the routine copy replaces the live state. First it takes a clone of the
        // presenter's device state. Then, if there is a parent fragment, it takes the parent's own
        // copy, which requires the parent to be a D72DeviceDetailFragment.
        if (ftDevicePresenter.isDraftMode) {
            ftDevicePresenter.deviceWithState.value?.let {
                lightstripWithState = (it as LightStripWithState).clone()
                parentFragment?.let { parent ->
                    lightstripWithState =
                        (parent as D72DeviceDetailFragment).lightstripWithState
                }
            }
        }
        // The UI is applied only after the lifecycle reaches resumed, plus a further 100 ms. Each
        // call launches its own coroutine.
        lifecycleScope.launchWhenResumed {
            delay(100)
            setWhiteModeUI()
        }
    }

    private fun setWhiteModeUI() {
        // Does nothing before a state has arrived or when the state has no white-mode part.
        if (::lightstripWithState.isInitialized) {
            lightstripWithState.lightstripState.whiteModeState?.let { whiteModeState ->
                val brightness = whiteModeState.brightness
                // Highlights the chip whose temperature matches exactly, and sets selectedColor
                // from the nearest index.
                updateWhiteColorState(
                    whiteModeState.temperature
                )
                // Programmatic progress reports fromUser false, so the listener updates the label
                // without sending the brightness back to the device.
                setBrightness(
                    whiteModeState.brightness,
                    RGBColor(0),
                    false
                )
                // The picker circle follows the device temperature and becomes visible again after
                // a chip tap hid it.
                binding.whiteColorPickerView.moveCircle(whiteModeState.temperature)
                binding.whiteColorPickerView.showCircle(true)
                val colorValue: Int = binding.whiteColorPickerView.getSelectedColor()

                // Writes the shown values into the routine action, so a draft starts from the
                // device's current temperature and brightness.
                if (ftDevicePresenter.isDraftMode) {
                    routineInterface?.getUpdatedActionProperties(
                        LightstripEditableProperties.color_temp,
                        whiteModeState.temperature
                    )
                    routineInterface?.getUpdatedActionProperties(
                        LightstripEditableProperties.brightness,
                        whiteModeState.brightness
                    )
                }
            }
        }

    }

    /**
     * Moves the seek bar and its label to the given percentage. Nothing is sent, because the
     * listener sees fromUser as false.
     */
    private fun setBrightness(
        brightness: Int,
        color: RGBColor,
        callProgressChangeListener: Boolean
    ) {
        AylaLog.d(TAG, "setBrightness : brightness $brightness")
        binding.brightnessSeekbar.binding.seekBar.progress = brightness
        binding.brightnessSeekbar.binding.tvSeekbarPercentage.text =
            "${brightness}%"
    }

    /**
     * Maps a temperature onto a palette index: clamp it into MIN..MAX, then divide the offset by
     * the width of one bucket. With 20..80 and five chips the bucket is (80 - 20) / 5 = 12 in Int
     * division. So 50 gives (50 - 20) / 12 = 2, and 80 gives 60 / 12 = 5, which is capped to 4. A
     * value of 10 is first raised to 20 and gives 0.
     */
    private fun updateWhiteColorState(temperature: Int) {
        AylaLog.d(TAG, "temperature  $temperature")
        var currentTemp: Int = temperature
        if (currentTemp < MIN_WHITE_COLOR_TEMP) {
            currentTemp = MIN_WHITE_COLOR_TEMP
        }
        if (currentTemp > MAX_WHITE_COLOR_TEMP) {
            currentTemp = MAX_WHITE_COLOR_TEMP
        }

        // Rebuilding the list resets every chip before the selection is reapplied below.
        val list = getWhiteColorList()
        var position = ceil(
            ((currentTemp
                    - MIN_WHITE_COLOR_TEMP)
                    / ((MAX_WHITE_COLOR_TEMP
                    - MIN_WHITE_COLOR_TEMP)
                    / list.size)).toDouble()
        ).toInt()
        if (position >= list.size) {
            position = list.size - 1
        }

        // Selection needs an exact match with a chip temperature. A value such as 40 marks no
        // chip, yet still picks index 1, (40 - 20) / 12, for selectedColor.
        whiteColorList.forEach {
            AylaLog.d(TAG, "colorItemViewType temperature  ${it.data().temperature}")
            it.data().isSelected = temperature == it.data().temperature
        }
        // The adapter gets the same list instance and a full refresh, because every item object is
        // new.
        adapterWhiteColors.setList(whiteColorList)
        adapterWhiteColors.notifyDataSetChanged()
        // The index is read from the freshly built list, which is whiteColorList itself.
        selectedColor = (list[position] as ColorItemViewType).data().rgbColor
        RGBColor(selectedColor)
    }


    /**
     * Routes a brightness percentage either into the routine draft or to the device. echo is
     * passed to the presenter unchanged and defaults to true.
     */
    fun brightnessUpdatePropertyOnValueChange(
        selectedColor: Int,
        progressValue: Int,
        echo: Boolean = true
    ) {
        val brightnessPropertyName = LightstripEditableProperties.brightness
        brightnessPropertyName?.let {
            // In draft mode only routineInterface hears the change; nothing is written to the
            // device.
            if (ftDevicePresenter.isDraftMode) {
                routineInterface?.getUpdatedActionProperties(
                    LightstripEditableProperties.brightness,
                    progressValue
                )
            } else {
                // Requires a state emission to have set lightstripWithState first.
                lightStripDeviceDetailPresenter.setLightstripState(
                    lightstripWithState,
                    progressValue,
                    brightnessPropertyName,
                    echo
                )
            }
        }
    }

    /**
     * The picker gets the white colors paired with positions. The grid has one column per chip, so
     * all five chips sit in a single row.
     */
    private fun setUpWhiteColorsAdapter() {
        binding.whiteColorPickerView.configureColorPicker(
            ColorsConstants.Colors.colorsWithPositions(
                ColorsConstants.Colors.whiteColorArray
            )
        )
        binding.whiteColorPickerView.setOnWhiteColorSelectedListener(this)
        binding.rvLightColorPalette.apply {
            setHasFixedSize(true)
            val list = getWhiteColorList()
            layoutManager = GridLayoutManager(requireContext(), list.size)
            adapter = adapterWhiteColors
            adapterWhiteColors.setList(list)
        }
    }

    /**
     * Rebuilds the five chips and spreads their temperatures from minTemp in equal steps of
     * maxTemp / 4. With the flag off the step is 60 / 4 = 15, giving 20, 35, 50, 65 and 80. With
     * isVersion2_2andAbove it is 100 / 4 = 25, giving 0, 25, 50, 75 and 100.
     */
    private fun getWhiteColorList(): List<ViewType<*>> {
        whiteColorList.clear()
        whiteColorList.add(ColorItemViewType(ColorItem(Color.rgb(255, 215, 131))))
        whiteColorList.add(ColorItemViewType(ColorItem(Color.rgb(255, 244, 225))))
        whiteColorList.add(ColorItemViewType(ColorItem(Color.rgb(255, 255, 254))))
        whiteColorList.add(ColorItemViewType(ColorItem(Color.rgb(230, 245, 251))))
        whiteColorList.add(ColorItemViewType(ColorItem(Color.rgb(213, 240, 253))))

        val maxTemp: Int
        val minTemp: Int

        if (isVersion2_2andAbove) {
            maxTemp = 100
            minTemp = 0
        } else {
            maxTemp = 60
            minTemp = 20
        }
        // The step divides by the number of gaps between chips, so the last chip lands on minTemp
        // plus maxTemp: 20 + 60 = 80, or 0 + 100 = 100.
        val sum: Int = maxTemp / (whiteColorList.size - 1)
        var temperature = minTemp
        for (colorItemViewType in whiteColorList) {
            colorItemViewType.data().temperature = temperature
            temperature += sum
        }
        return whiteColorList
    }

    override fun onItemClicked(position: Int) {
        TODO("Not yet implemented")
    }

    /**
     * Marks only the tapped chip, hides the picker circle and sends the chip's values through the
     * timer with zero delay.
     */
    override fun onColorItemClicked(position: Int, item: ColorItem) {
        whiteColorList.forEachIndexed { index, it ->
            it.data().isSelected = position == index
        }
        val rgb = RGBColor(item.rgbColor)
        val temperature = item.temperature
        adapterWhiteColors.setList(whiteColorList)
        binding.whiteColorPickerView.showCircle(false)
        // With zero delay, CountDownTimer runs onFinish inside start, so the send happens at once,
        // after any pending picker send has been cancelled.
        setStateWithTimer(0) {
            if (ftDevicePresenter.isDraftMode) {
                val mode = routineInterface?.getEditableProperties()?.lightstripState?.mode
                // In draft mode the routine's current mode picks the property: a color-mode
                // routine stores the chip's RGB, and any other mode stores its temperature.
                if (mode == LightstripMode.color) {
                    routineInterface?.getUpdatedActionProperties(
                        LightstripEditableProperties.color_select,
                        rgb
                    )
                } else {
                    routineInterface?.getUpdatedActionProperties(
                        LightstripEditableProperties.color_temp,
                        temperature
                    )
                }
            } else {
                // Live writes use the white color type, carrying both the RGB and the temperature,
                // with echo set to true.
                val lightStripsColor =
                    LightStripWhite(
                        colorData = rgb,
                        LightStripColorType.white,
                        temperature = temperature
                    )
                lightStripDeviceDetailPresenter.setLightstripState(
                    lightstripWithState,
                    lightStripsColor,
                    LightstripEditableProperties.color_temp,
                    true
                )
            }
        }
    }

    /**
     * Called by the picker. It clears the chip highlight, since a free picker value is no longer
     * one of the palette chips.
     */
    override fun onWhiteColorSelected(color: Int, action: Int) {
        whiteColorList.firstOrNull { it.data().isSelected }?.let {
            it.data().isSelected = false
            // Putting the same object back at its index leaves the list unchanged; the adapter is
            // then told to redraw just that item.
            whiteColorList[whiteColorList.indexOf(it)] = it
            adapterWhiteColors.notifyItemChanged(whiteColorList.indexOf(it))
        }
        // The temperature is read from the picker itself, not derived from color.
        val temperature = binding.whiteColorPickerView.temperatureValue
        val lanActive: Boolean = true
        var echoValue: Boolean = lanActive
        // echoValue starts true. It turns false only when the device reports LAN active and the
        // picker's action is 0 or 2.
        if (::lightstripWithState.isInitialized &&
            lightstripWithState.lightstripState.isLANActivie &&
            (action == 2 || action == 0)
        ) {
            echoValue = !lanActive
        }

        // Picker events that arrive within 50 ms of each other replace one another, so only the
        // last color and temperature are sent.
        setStateWithTimer(updateDelay) {
            val rgb = RGBColor(color)
            updateColorInDevice(RGBColor(color), temperature, echoValue)
        }
    }

    /**
     * Schedules callback once, after delay ms, on a new CountDownTimer, cancelling any pending one
     * first. The tick interval equals delay, so onTick has no work before onFinish.
     */
    private fun setStateWithTimer(delay: Long, callback: () -> Unit) {
        countDownTimer?.cancel()
        countDownTimer = object : CountDownTimer(delay, delay) {
            override fun onTick(millisUntilFinished: Long) {}

            override fun onFinish() {
                callback()
            }
        }
        countDownTimer?.start()
    }

    /**
     * Shared send path for picker values. In draft mode it follows the same mode rule as
     * onColorItemClicked. Otherwise it writes a white color with the given echo flag, and does
     * nothing if no state has arrived yet.
     */
    internal fun updateColorInDevice(color: RGBColor, temperature: Int, echoValue: Boolean = true) {
        if (ftDevicePresenter.isDraftMode) {
            val mode = routineInterface?.getEditableProperties()?.lightstripState?.mode
            if (mode == LightstripMode.color) {
                routineInterface?.getUpdatedActionProperties(
                    LightstripEditableProperties.color_select,
                    color
                )
            } else {
                routineInterface?.getUpdatedActionProperties(
                    LightstripEditableProperties.color_temp,
                    temperature
                )
            }
        } else if (::lightstripWithState.isInitialized) {
            val colorValue =
                LightStripWhite(
                    colorData = color,
                    LightStripColorType.white,
                    temperature = temperature
                )
            lightStripDeviceDetailPresenter.setLightstripState(
                lightstripWithState,
                colorValue,
                LightstripEditableProperties.color_temp,
                echoValue
            )
        }
    }


}
