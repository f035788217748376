/*
 * Shows and edits the color mode of one light strip, or of a light strip group in group control
 * mode, using a nine-swatch palette, a color picker and brightness and saturation seekbars. Once
 * the view is created, observeData subscribes to device or group state, and each matching emission
 * goes through setLightStripDetailsView into setColorModeUI, which updates the preview, the
 * seekbars, the palette selection and the picker circle. User input flows the other way: swatch
 * clicks, picker moves and seekbar drags end in updateColor, updateColorSaturation or the
 * *UpdatePropertyOnValueChange methods. In draft mode these hand values to routineInterface;
 * otherwise they send them through the light strip presenter. Palette selection is kept in the
 * shared multiColorList, and the isColorItemClicked flag decides whether a state refresh moves the
 * picker circle.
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
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.mitenia.aylasdk.AylaLog
import com.mitenia.hybridft.HybridFTApplication
import com.mitenia.hybridft.MainActivity
import com.mitenia.hybridft.container.FTGroupModule
import com.mitenia.hybridft.container.FTRoutinesModule
import com.mitenia.hybridft.core.extension.getTAG
import com.mitenia.hybridft.databinding.FragmentZalteFenColorBinding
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
import com.mitenia.hybridft.presentation.lightstripdevicedetail.viewtype.EditSceneColorItemViewType
import com.mitenia.hybridft.presentation.routines.presenter.FTRoutinesPresenter
import com.mitenia.hybridft.presentation.util.ColorPickerView
import com.mitenia.hybridft.whitelabel.ColorsConstants
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceType
import com.mitenia.usecaselib_android.features.group.model.GroupWithState
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightStripWithState
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightstripEditableProperties
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightStripColorType
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripMode
import com.mitenia.usecaselib_android.wrapper.lightstrips.RGBColor
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Acts as the listener for both palette swatch clicks and picker selections; both paths end in
 * updateColor and updateColorSaturation.
 */
class D72ColorFragment : BaseFragment(), OnColorClickListener<ColorItem>,
    ColorPickerView.OnColorSelectedListener {

    /**
     * Assigned in onCreateView; the UI methods below reach it through requireBinding or binding?.
     */
    private var binding: FragmentZalteFenColorBinding? = null
    /**
     * Throws a NullPointerException whenever binding is null, so it is only usable once
     * onCreateView has run.
     */
    private val requireBinding: FragmentZalteFenColorBinding
        get() = binding!!

    private lateinit var ftDevicePresenter: DevicePresenter
    private lateinit var lightStripDeviceDetailPresenter: LightStripsPresenter
    /**
     * Set by setLightStripDetailsView; every send path reads it, so user input that arrives before
     * the first state emission would hit an uninitialized lateinit.
     */
    private lateinit var lightstripWithState: LightStripWithState
    /**
     * Assigned only by the single-device subscription, which is why onDestroyView checks
     * isInitialized before disposing.
     */
    private lateinit var deviceStateDisposable: Disposable
    private lateinit var routinesPresenter: FTRoutinesPresenter
    private lateinit var groupPresenter: GroupPresenter
    private var selectedColor: Int = 0

    private lateinit var groupWithState: GroupWithState
    /**
     * Assigned in onSubscribe of the group subscription and disposed by onNext at the first
     * non-empty match.
     */
    private lateinit var groupWithStateDisposable: Disposable

    /**
     * True after a palette swatch is selected and false after a picker selection; while it is
     * true, setColorModeUI leaves the picker circle where it is.
     */
    private var isColorItemClicked: Boolean = false

    /**
     * Fixed palette colors, all fully opaque; for example LIST_ORANGE is red 255, green 128, blue
     * 0.
     */
    private val LIST_RED = Color.rgb(255, 0, 0)
    private val LIST_ORANGE = Color.rgb(255, 128, 0)
    private val LIST_YELLOW = Color.rgb(255, 255, 0)
    private val LIST_GREEN = Color.rgb(128, 255, 0)
    private val LIST_DARK_GREEN = Color.rgb(0, 255, 0)
    private val LIST_CYAN = Color.rgb(0, 255, 255)
    private val LIST_BLUE = Color.rgb(0, 0, 255)
    private val LIST_PERPLE = Color.rgb(128, 0, 255)
    private val LIST_PINK = Color.rgb(255, 0, 255)

    /**
     * Filled by getMultiColorList; updateSolidColorState and onColorSelected flip isSelected on
     * its items in place.
     */
    private val multiColorList = ArrayList<ColorItemViewType>()
    /**
     * Created lazily with this fragment as listener, so clicks on a swatch come back through
     * onColorItemClicked.
     */
    private val adapterMultiColors: GenericAdapter<ViewType<*>> by lazy {
        GenericAdapter(listener = this)
    }

    /**
     * Receives property updates in draft mode; while it is null those updates are skipped because
     * every call goes through a safe call.
     */
    var routineInterface: RoutineActionInterface? = null

    /**
     * Holds at most one pending send; setStateWithTimer cancels it before starting a new one.
     */
    private var countDownTimer: CountDownTimer? = null

    private var colorSaturations = mutableListOf<Int>()

    /**
     * Inflates the layout, keeps the binding for later use and returns its root view.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = FragmentZalteFenColorBinding.inflate(inflater, container, false).run {
        binding = this
        requireBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Presenters must be in place before the setup calls below, because the seekbar listeners
        // and observeData use them; the !! and the module casts throw if the app module lacks
        // these modules or holds other types.
        val appModule = (requireActivity().application as HybridFTApplication).appModule
        val lightStripModule = appModule.lightStripModule
        val deviceModule = appModule.deviceModule
        ftDevicePresenter = deviceModule!!.devicePresenter
        lightStripDeviceDetailPresenter = lightStripModule!!.lightStripPresenter
        routinesPresenter = (appModule.routinesModule as FTRoutinesModule).routinesPresenter
        groupPresenter = (appModule.groupModule as FTGroupModule).groupPresenter

        // The palette is filled before observing, so the swatch matching in setColorModeUI has
        // items to compare against.
        setUpMultiColorsAdapter()
        setUpBrightnessSeekBar()
        setUpSaturationSeekBar()
        observeData()
    }

    override fun onDestroyView() {
        // In group control mode this disposable is never assigned, so the guard avoids touching an
        // uninitialized lateinit.
        if (::deviceStateDisposable.isInitialized) {
            deviceStateDisposable.dispose()
        }
        super.onDestroyView()
    }

    private fun observeData() {
        ftDevicePresenter.isLoading().observe(
            viewLifecycleOwner,
            Observer {
                // Mirrors the device presenter's loading flag onto the activity's progress
                // indicator for as long as the view lifecycle lasts.
                if (it) {
                    (requireActivity() as MainActivity).startLoading()
                } else {
                    (requireActivity() as MainActivity).stopLoading()
                }
            }
        )
        // Group control mode follows the current control group; otherwise the device whose DSN is
        // selected in the device presenter is followed.
        if (lightStripDeviceDetailPresenter.isInGroupControlMode()) {
            groupPresenter.getGroupsWithState().distinctUntilChanged().map { it ->
                it.filter {
                    // Here the group's deviceType is compared with the enum's name, while the
                    // device branch compares with the enum itself.
                    it.deviceType == DeviceType.lightstrip.name && it.id == groupPresenter.getCurrentControlGroupId()
                }
            }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                object : io.reactivex.rxjava3.core.Observer<List<GroupWithState>> {
                    override fun onSubscribe(d: Disposable) {
                        Log.d(this.getTAG(), "observeData group list onSubscribe: ")
                        groupWithStateDisposable = d
                    }

                    override fun onNext(t: List<GroupWithState>) {
                        // One-shot: the first non-empty match disposes the subscription, so later
                        // group state changes no longer reach this view.
                        if (t.isNotEmpty()) {
                            groupWithStateDisposable.dispose()
                            this@D72ColorFragment.groupWithState = t[0]
                            groupPresenter.setGroupInControl(this@D72ColorFragment.groupWithState)
                            groupPresenter.startedGroupControl()

                            // The group's deviceWithState is cast to LightStripWithState; any
                            // other type throws ClassCastException.
                            setLightStripDetailsView(t[0].deviceWithState as LightStripWithState)
                        }
                    }

                    override fun onError(e: Throwable) {}
                    override fun onComplete() {}
                }
            )
        } else {
            lightStripDeviceDetailPresenter.lightStripsUseCase.getLightstripsWithState().distinctUntilChanged()
                .map { devices ->
                    devices.filter { it.deviceType == DeviceType.lightstrip && it.id == ftDevicePresenter.selectedDeviceDSN }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : io.reactivex.rxjava3.core.Observer<List<LightStripWithState>> {
                    override fun onSubscribe(d: Disposable) {
                        deviceStateDisposable = d
                        Log.d(this.getTAG(), "setLightStripDetailsView onSubscribe: ")
                    }

                    override fun onNext(t: List<LightStripWithState>) {
                        // Emissions are dropped while the fragment is not visible or no strip
                        // matches; the subscription stays alive until onDestroyView.
                        if (t.isNotEmpty() && isVisible) {
                            Log.d(
                                this.getTAG(),
                                "setLightStripDetailsView onNext: onSubscribe"
                            )
                            setLightStripDetailsView(t[0])
                        }
                    }

                    override fun onError(e: Throwable) {}
                    override fun onComplete() {}
                })
        }
    }

    /**
     * Chooses which light strip state the UI shows and then renders its color mode.
     */
    private fun setLightStripDetailsView(lightStripWithState: LightStripWithState) {
        AylaLog.d(getTAG(), "setLightStripDetailsView  ")
        Log.d(this.getTAG(), "setLightStripDetailsView onNext: onSubscribe")
        lightstripWithState = lightStripWithState
        ftDevicePresenter.isLoading().value = false            // this is to stop the progress bar as we are setting data for the UI
        lightStripDeviceDetailPresenter.getCustomEffectImageData(this.lightstripWithState.id)
        // In draft mode the emitted state is replaced: a clone of the presenter's deviceWithState,
        // then the parent fragment's copy when a parent exists. The parent's copy wins, and
        // nothing is replaced if deviceWithState is null.
        if (ftDevicePresenter.isDraftMode) {
            val routineLightStrip = ftDevicePresenter.deviceWithState.value
            if (routineLightStrip != null) {
                lightstripWithState = (routineLightStrip as LightStripWithState).clone()
                val fragManager = parentFragment
                if (fragManager != null) {
                    lightstripWithState =
                        (fragManager as D72DeviceDetailFragment).lightstripWithState
                }
            }
        }
        // Resolves to the parameterless overload, because Kotlin prefers a candidate that needs no
        // default arguments.
        setColorModeUI()
    }

    /**
     * Renders the stored color mode state; nothing happens when lightstripState or colorModeState
     * is null.
     */
    private fun setColorModeUI() {
        lightstripWithState.lightstripState?.colorModeState?.let {
            // Brightness is passed to the preview as a fraction, so 75 becomes 0.75f, while
            // saturation is passed unscaled.
            val color = Color.rgb(it.color.red, it.color.green, it.color.blue)
            requireBinding.zalteFenView.updateList(
                color,
                it.brightness / 100.0f,
                it.saturation.toFloat(),
                LightStripColorType.color
            )
            // Setting progress here reaches the seekbar listeners with fromUser false, so they
            // only refresh the label and send nothing back to the device.
            setBrightness(it.brightness, it.color, false)
            setSaturation(it.saturation, it.color, false)
            val list = adapterMultiColors.getList()
            var selectedColorPosition = -1
            // Compares the red, green and blue bytes and ignores alpha; for example 0xFFFF8000
            // gives red 255, green 128, blue 0. Only a swatch that is already selected can match,
            // and the last match wins.
            list.forEachIndexed { index, _ ->
                val currentColor = list[index].data() as ColorItem
                if (((currentColor.rgbColor shr 16) and 0xFF) == ((it.color.color shr 16) and 0xFF) &&
                    ((currentColor.rgbColor shr 8) and 0xFF) == ((it.color.color shr 8) and 0xFF) &&
                    (currentColor.rgbColor and 0xFF) == (it.color.color and 0xFF) &&
                    currentColor.isSelected
                ) {
                    selectedColorPosition = index
                }
            }
            // -1 means no match, and the palette is then left as it is.
            if (selectedColorPosition in 0..(list.size - 1)) {
                updateSolidColorState(selectedColorPosition)
            }

            // After a picker selection the circle is moved to the device color and saturation 100
            // ms later; binding?. skips the move if the view is gone by then.
            if (!isColorItemClicked) {
                lifecycleScope.launch {
                    delay(100)
                    binding?.multiColorPickerView?.moveCircle(
                        it.color.intValue,
                        it.saturation
                    )
                }
            }
            // In draft mode the shown color, brightness and saturation are also pushed to the
            // routine action, keeping it in step with the UI.
            if (ftDevicePresenter.isDraftMode) {
                routineInterface?.getUpdatedActionProperties(
                    LightstripEditableProperties.color_select,
                    it.color
                )
                routineInterface?.getUpdatedActionProperties(
                    LightstripEditableProperties.color_bright,
                    it.brightness
                )
                routineInterface?.getUpdatedActionProperties(
                    LightstripEditableProperties.color_saturation,
                    it.saturation
                )
            }
        }
    }

    /**
     * Group mode variant: previews an optional picked color with the stored brightness and
     * saturation. It returns early when there is no color mode state, and it does not touch the
     * palette or the picker.
     */
    private fun setColorModeUI(
        color: RGBColor? = null
    ) {

        val colorMode = lightstripWithState.lightstripState.colorModeState ?: return

        // With a null argument this falls back to the state's own color.
        val colorCode = color ?: colorMode.color
        val tmpColor = Color.rgb(colorCode.red, colorCode.green, colorCode.blue)
        requireBinding.zalteFenView.updateList(
            tmpColor,
            colorMode.brightness / 100.0f,
            colorMode.saturation.toFloat(),
            LightStripColorType.color
        )

        setBrightness(colorMode.brightness, colorCode, false)
        setSaturation(colorMode.saturation, colorCode, false)
    }

    /**
     * Marks only the swatch at position as selected; a position out of range deselects every
     * swatch. It also sets isColorItemClicked and hides the picker circle.
     */
    private fun updateSolidColorState(position: Int) {
        // mapIndexed is used only for its side effect on each item; the mapped list is discarded.
        multiColorList.mapIndexed { index, it ->
            it.data().isSelected = position == index
            it
        }
        adapterMultiColors.setList(multiColorList)
        adapterMultiColors.notifyDataSetChanged()
        isColorItemClicked = true
        binding?.multiColorPickerView?.showCircle(false)
    }

    private fun setBrightness(brightness: Int, color: RGBColor, callProgressChangeListener: Boolean) {
        AylaLog.d(getTAG(), "setBrightness : brightness $brightness")
        // Only the seekbar and its percentage label change; nothing is sent to the device.
        requireBinding.brightnessSeekbar.binding.seekBar.setProgress(brightness, false)
        requireBinding.brightnessSeekbar.binding.tvSeekbarPercentage.text =
            "$brightness%"
    }

    private fun setSaturation(saturation: Int, color: RGBColor, callProgressChangeListener: Boolean) {
        var tempSat = saturation
        AylaLog.d(getTAG(), "setsaturation : saturation $tempSat")
        // Values of zero or below are shown as 1, so a saturation of 0 appears as progress 1 with
        // the label "1%".
        if (tempSat <= 0) {
            tempSat = 1
        }
        requireBinding.saturationSeekbar.binding.seekBar.setProgress(tempSat, false)
        requireBinding.saturationSeekbar.binding.tvSeekbarPercentage.text = "$tempSat%"
    }

    /**
     * Debounces sends: each call cancels the pending timer, so within one delay window only the
     * last callback runs.
     */
    fun setStateWithTimer(delay: Long, callback: () -> Unit) {
        countDownTimer?.cancel()
        // Total time and tick interval are both delay, so onTick carries no work and the callback
        // runs once in onFinish; with delay 0, CountDownTimer.start calls onFinish straight away.
        countDownTimer = object : CountDownTimer(delay, delay) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                callback()
            }
        }
        countDownTimer?.start()
    }

    /**
     * Configures the picker with the shared multicolor array and its positions, then shows the
     * nine swatches.
     */
    private fun setUpMultiColorsAdapter() {
        val colorArray = ColorsConstants.Colors.multiColorArray
        requireBinding.multiColorPickerView.configureColorPicker(ColorsConstants.Colors.colorsWithPositions(colorArray))
        requireBinding.multiColorPickerView.setOnColorSelectedListener(this)

        with(requireBinding.rvMultiColorPalette) {
            val list = getMultiColorList()
            // The span count equals the number of swatches, so all nine sit in a single row.
            layoutManager = GridLayoutManager(requireContext(), list.size)
            adapter = adapterMultiColors
            adapterMultiColors.setList(list)
        }
    }

    private fun setUpBrightnessSeekBar() {
        requireBinding.brightnessSeekbar.setCustomOnChangedListener(object :
            CustomOnRangeChangedListener {
            // Every change refreshes the label, but only changes made by the user are sent on.
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                requireBinding.brightnessSeekbar.binding.tvSeekbarPercentage.text =
                    "$progress%"
                if (fromUser) {
                    brightnessUpdatePropertyOnValueChange(selectedColor, progress)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
    }

    /**
     * Sends a brightness value either to the routine action (draft mode) or to the presenter for
     * the stored strip; echo is passed straight to the presenter.
     */
    fun brightnessUpdatePropertyOnValueChange(selectedColor: Int, progressValue: Int, echo: Boolean = true) {
        LightstripEditableProperties.color_bright?.let {
            if (ftDevicePresenter.isDraftMode) {
                routineInterface?.getUpdatedActionProperties(LightstripEditableProperties.color_bright, progressValue)
            } else {
                lightStripDeviceDetailPresenter.setLightstripState(lightstripWithState, progressValue, it, echo)
            }
        }
    }

    private fun setUpSaturationSeekBar() {
        requireBinding.saturationSeekbar.setCustomOnChangedListener(object :
            CustomOnRangeChangedListener {
            // Same rule as for brightness: the label follows every change, and only changes made
            // by the user are sent.
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                requireBinding.saturationSeekbar.binding.tvSeekbarPercentage.text =
                    "$progress%"
                if (fromUser) {
                    saturationUpdatePropertyOnValueChange(selectedColor, progress)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
    }

    /**
     * Same routing as brightnessUpdatePropertyOnValueChange, with the saturation property.
     */
    fun saturationUpdatePropertyOnValueChange(
        selectedColor: Int,
        progressValue: Int,
        echo: Boolean = true
    ) {
        LightstripEditableProperties.color_saturation?.let {
            if (ftDevicePresenter.isDraftMode) {
                routineInterface?.getUpdatedActionProperties(
                    LightstripEditableProperties.color_saturation,
                    progressValue
                )
            } else {
                lightStripDeviceDetailPresenter.setLightstripState(
                    lightstripWithState,
                    progressValue,
                    it,
                    echo
                )
            }
        }
    }

    /**
     * find returns null when no item is selected, and indexOf(null) then gives -1.
     */
    private fun findTheSelectedItemPosInList(): Int {
        return (adapterMultiColors.getList() as List<EditSceneColorItemViewType>).run {
            indexOf(find { it.data().isSelected })
        }
    }

    /**
     * Deliberately empty; palette clicks arrive through onColorItemClicked.
     */
    override fun onItemClicked(position: Int) {}

    /**
     * Clears and refills the shared list on each call, so repeated calls never duplicate swatches.
     */
    private fun getMultiColorList(): List<ViewType<*>> {
        multiColorList.clear()
        multiColorList.add(ColorItemViewType(ColorItem(LIST_RED)))
        multiColorList.add(ColorItemViewType(ColorItem(LIST_ORANGE)))
        multiColorList.add(ColorItemViewType(ColorItem(LIST_YELLOW)))
        multiColorList.add(ColorItemViewType(ColorItem(LIST_GREEN)))
        multiColorList.add(ColorItemViewType(ColorItem(LIST_DARK_GREEN)))
        multiColorList.add(ColorItemViewType(ColorItem(LIST_CYAN)))
        multiColorList.add(ColorItemViewType(ColorItem(LIST_BLUE)))
        multiColorList.add(ColorItemViewType(ColorItem(LIST_PERPLE)))
        multiColorList.add(ColorItemViewType(ColorItem(LIST_PINK)))
        return multiColorList
    }

    /**
     * Selects the swatch right away, then sends its color and saturation 100; with a delay of 0
     * the send happens inside setStateWithTimer.
     */
    override fun onColorItemClicked(position: Int, item: ColorItem) {
        val rgb = RGBColor(item.rgbColor)
        updateSolidColorState(position)
        setStateWithTimer(0) {
            updateColor(rgb, item.temperature)
            updateColorSaturation(100)
        }
    }

    /**
     * Picker callback: it clears any swatch selection, previews the picker's saturation and sends
     * the color and saturation after a 50 ms debounce.
     */
    override fun onColorSelected(color: Int, action: Int) {
        // Cleared so the next state render moves the picker circle to the device color.
        isColorItemClicked = false
        val rgb = RGBColor(color)
        val currentSaturationLevel = requireBinding.multiColorPickerView.saturation

        // Only the swatch that was selected is deselected and redrawn, not the whole list.
        multiColorList.find { it.data().isSelected }?.apply {
            data().isSelected = false
            val indexOf = multiColorList.indexOf(this)
            multiColorList[indexOf] = this
            adapterMultiColors.notifyItemChanged(indexOf)
        }
        setSaturation(currentSaturationLevel, rgb, false)
        // no echo while the picker is touched or dragged on a LAN-connected strip
        val moveLight = !(lightstripWithState.lightstripState.isLANActivie && (action == 2 || action == 0))
        setStateWithTimer(50) {
            updateColor(rgb, -1, moveLight)
            updateColorSaturation(currentSaturationLevel, moveLight)
        }
        // In group control mode the picked color is previewed locally at once.
        if (lightStripDeviceDetailPresenter.isInGroupControlMode()) {
            setColorModeUI(RGBColor(color))
        }
    }

    /**
     * The color is sent only while the strip's mode is color; in any other mode the call does
     * nothing.
     */
    private fun updateColor(color: RGBColor, temperature: Int, echo: Boolean = true) {
        if (lightstripWithState.lightstripState.mode == LightstripMode.color) {
            if (ftDevicePresenter.isDraftMode) {
                routineInterface?.getUpdatedActionProperties(
                    LightstripEditableProperties.color_select,
                    color
                )
            } else {
                lightStripDeviceDetailPresenter.setLightstripState(
                    lightstripWithState,
                    color,
                    LightstripEditableProperties.color_select,
                    echo
                )
            }
        }
    }

    /**
     * Routes a saturation value the same way as the seekbar path, with echo passed to the
     * presenter.
     */
    private fun updateColorSaturation(stepValue: Int, echo: Boolean = true) {
        lightstripWithState.toLightstrip().lightstripState.mode

        LightstripEditableProperties.color_saturation?.let {
            if (ftDevicePresenter.isDraftMode) {
                routineInterface?.getUpdatedActionProperties(
                    LightstripEditableProperties.color_saturation,
                    stepValue
                )
            } else {
                lightStripDeviceDetailPresenter.setLightstripState(
                    lightstripWithState,
                    stepValue,
                    it,
                    echo
                )
            }
        }
    }
}
