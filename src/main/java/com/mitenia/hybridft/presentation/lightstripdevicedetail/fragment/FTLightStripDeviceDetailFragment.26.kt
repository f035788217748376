package com.mitenia.hybridft.presentation.lightstripdevicedetail.fragment

import android.graphics.Color
import com.mitenia.hybridft.R
import com.mitenia.hybridft.presentation.BaseFragment
import com.mitenia.hybridft.presentation.devicelist.presenter.DevicePresenter
import com.mitenia.hybridft.presentation.lightstripdevicedetail.action.OnColorClickListener
import com.mitenia.hybridft.presentation.lightstripdevicedetail.action.OnEffectClickListener
import com.mitenia.hybridft.presentation.lightstripdevicedetail.action.OnModeClickListener
import com.mitenia.hybridft.presentation.lightstripdevicedetail.model.ColorItem
import com.mitenia.hybridft.presentation.lightstripdevicedetail.model.EffectItem
import com.mitenia.hybridft.presentation.lightstripdevicedetail.model.ModeItem
import com.mitenia.hybridft.presentation.lightstripdevicedetail.presenter.LightStripsPresenter
import com.mitenia.hybridft.presentation.lightstripdevicedetail.viewtype.ColorItemViewType
import com.mitenia.hybridft.presentation.util.ColorPickerView
import com.mitenia.hybridft.presentation.util.WhiteColorPickerView
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightStripWithState
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripMode
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripType
import com.mitenia.usecaselib_android.wrapper.lightstrips.RGBColor
import kotlin.math.ceil

class FTLightStripDeviceDetailFragment : BaseFragment(), OnModeClickListener<ModeItem>,
    OnEffectClickListener<EffectItem>, OnColorClickListener<ColorItem>,
    ColorPickerView.OnColorSelectedListener, WhiteColorPickerView.OnWhiteColorSelectedListener {

    lateinit var lightStripDeviceDetailPresenter: LightStripsPresenter
    lateinit var lightstripWithState: LightStripWithState
    private lateinit var ftDevicePresenter: DevicePresenter
    private val whiteColorList = arrayListOf<ColorItemViewType>()

    private var editableLightStripWithState: LightStripWithState? = null

    private var MIN_WHITE_COLOR_TEMP = 2500
    private var MAX_WHITE_COLOR_TEMP = 9000

    override fun onColorItemClicked(position: Int, item: ColorItem) {
        val red = Color.red(item.rgbColor)
        val green = Color.green(item.rgbColor)
        val blue = Color.blue(item.rgbColor)
        val alpha = Color.alpha(item.rgbColor)
        val hex = Color.rgb(red, green, blue)
        val rgbColor = RGBColor(item.rgbColor)

        var mode = lightstripWithState.toLightstrip().lightstripState.mode
        if (ftDevicePresenter.isDraftMode) {
            // In draft mode the mode comes from the editable copy, not the live state. That copy
            // must be set by now, or !! throws.
            mode = editableLightStripWithState?.lightstripState?.mode!!
        }
        when (mode) {
            LightstripMode.white -> {
                // Only the tapped position stays selected, and every other white swatch is
                // cleared.
                whiteColorList.forEachIndexed { index, _ ->
                    whiteColorList[index].data().isSelected = position == index
                }
                getAdapterWhiteColors().setList(whiteColorList)
                // The free picker's circle is hidden because a preset swatch now holds the
                // selection.
                get_binding().whiteColorPickerView.showCircle(false)
                // A zero delay still routes the change through the timer, keeping all state writes
                // on one path.
                setStateWithTimer(delay = 0) { updateColor(rgbColor, item.temperature) }
            }

            LightstripMode.color -> {
                updateSolidColorState(position)

                if (ftDevicePresenter.isDraftMode)
                    // In draft mode the live state's saturation is set to 100 before the timed
                    // update runs, so both copies agree.
                    lightstripWithState.lightstripState?.colorModeState?.saturation = 100

                setStateWithTimer(delay = 0) {
                    updateColor(rgbColor, item.temperature)
                    updateColorSaturation(100)

                    // The explicit saturation call only runs for group control or draft mode.
                    // Otherwise updateColorSaturation alone sets it.
                    if (lightStripDeviceDetailPresenter.isInGroupControlMode || ftDevicePresenter.isDraftMode)
                        setsaturation(100, false)
                }

            }
            else -> {

            }
        }


        // Each known strip type previews through its own drawable mask. Any type not listed here
        // falls back to the plain strip image.
        if (lightstripWithState.lightstrip.lightStripType == LightstripType.light_bar) {
            setLightBarImageColor(rgbColor, R.drawable.lightbar_mask3)
        } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.light_duo) {
            setLightBarImageColor(rgbColor, R.drawable.ic_duo_three)
        } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.light_accent || lightstripWithState.lightstrip.lightStripType == LightstripType.light_accent_non_extendable) {
            setLightBarImageColor(rgbColor, R.drawable.accent_lights_icon)
        } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.ground_accent_light) {
            setLightBarImageColor(rgbColor, R.drawable.ground_accent_light_icon)
        } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.path_light) {
            setLightBarImageColor(rgbColor, R.drawable.path_light_icon)
        } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.classic_path_light) {
            setLightBarImageColor(rgbColor, R.drawable.classic_pathlights_icon)
        } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.string_light) {
            setLightBarImageColor(rgbColor, R.drawable.string_lights_icon)
        } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.string_light_premium) {
            setLightBarImageColor(rgbColor, R.drawable.string_lights_premium_icon)
        } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.spot_light) {
            setLightBarImageColor(rgbColor, R.drawable.spotlights_icon)
        } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.sconce_light) {
            setLightBarImageColor(rgbColor, R.drawable.sconcelights_icon)
        } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.prism_light) {
            setLightBarImageColor(rgbColor, R.drawable.prismlight_icon)
        } else {
            setLightStripImageColor(rgbColor)
        }
    }

    private fun updateWhiteColorState(temperature: Int) {
        // The temperature is clamped to the min and max bounds so the slot math below stays inside
        // the list.
        var stempInRange = if (temperature < MIN_WHITE_COLOR_TEMP) MIN_WHITE_COLOR_TEMP else temperature
        stempInRange = if (stempInRange > MAX_WHITE_COLOR_TEMP) MAX_WHITE_COLOR_TEMP else stempInRange
        val minColorsRange = getWhiteColorList()
        // Map the clamped temperature onto a slot of the white color list
        val stepToColorSelection = (MAX_WHITE_COLOR_TEMP - MIN_WHITE_COLOR_TEMP) / minColorsRange.size
        // The inner division is also integer, so the index is rounded down before ceil sees it.
        // For example, 5000 gives (5000 - 2500) / 650 = 3, and ceil(3.0) stays 3.
        var index = ceil(((stempInRange - MIN_WHITE_COLOR_TEMP) / stepToColorSelection).toDouble()).toInt()
        // At the maximum, 6500 / 650 = 10, which equals the list size, so the index is pulled back
        // to the last slot.
        if (index >= minColorsRange.size) index = minColorsRange.size - 1


        // Selection matches the unclamped temperature exactly, not the computed index. A
        // temperature that is not in the list selects nothing, while the preview still shows the
        // nearest slot's color.
        whiteColorList.forEach { it.data().isSelected = temperature == it.data().temperature }
        getAdapterWhiteColors().setList(whiteColorList)
        getAdapterWhiteColors().notifyDataSetChanged()

        // This cast assumes every entry from getWhiteColorList is a ColorItemViewType wrapping a
        // ColorItem.
        val colorInt = ((minColorsRange[index] as ColorItemViewType).data() as ColorItem).rgbColor


        // This uses the same type-to-drawable mapping as the color tap handler, so both stay in
        // sync when a type is added.
        if (lightstripWithState.lightstrip.lightStripType == LightstripType.light_bar) {
            setLightBarImageColor(RGBColor(colorInt), R.drawable.lightbar_mask3)
        } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.light_duo) {
            setLightBarImageColor(RGBColor(colorInt), R.drawable.ic_duo_three)
        } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.light_accent || lightstripWithState.lightstrip.lightStripType == LightstripType.light_accent_non_extendable) {
            setLightBarImageColor(RGBColor(colorInt), R.drawable.accent_lights_icon)
        } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.ground_accent_light) {
            setLightBarImageColor(RGBColor(colorInt), R.drawable.ground_accent_light_icon)
        } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.path_light) {
            setLightBarImageColor(RGBColor(colorInt), R.drawable.path_light_icon)
        } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.classic_path_light) {
            setLightBarImageColor(RGBColor(colorInt), R.drawable.classic_pathlights_icon)
        } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.string_light) {
            setLightBarImageColor(RGBColor(colorInt), R.drawable.string_lights_icon)
        } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.string_light_premium) {
            setLightBarImageColor(RGBColor(colorInt), R.drawable.string_lights_premium_icon)
        } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.spot_light) {
            setLightBarImageColor(RGBColor(colorInt), R.drawable.spotlights_icon)
        } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.sconce_light) {
            setLightBarImageColor(RGBColor(colorInt), R.drawable.sconcelights_icon)
        } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.prism_light) {
            setLightBarImageColor(RGBColor(colorInt), R.drawable.prismlight_icon)
        } else {
            setLightStripImageColor(RGBColor(colorInt))
        }

    }
}
