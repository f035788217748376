package com.mitenia.hybridft.presentation.lightstripdevicedetail.fragment

import android.graphics.Color
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.mitenia.hybridft.R
import com.mitenia.hybridft.databinding.FragmentLightStripDeviceDetailBinding
import com.mitenia.hybridft.presentation.BaseFragment
import com.mitenia.hybridft.presentation.devicelist.presenter.DevicePresenter
import com.mitenia.hybridft.presentation.lightstripdevicedetail.action.OnColorClickListener
import com.mitenia.hybridft.presentation.lightstripdevicedetail.action.OnEffectClickListener
import com.mitenia.hybridft.presentation.lightstripdevicedetail.action.OnModeClickListener
import com.mitenia.hybridft.presentation.lightstripdevicedetail.model.ColorItem
import com.mitenia.hybridft.presentation.lightstripdevicedetail.model.EffectItem
import com.mitenia.hybridft.presentation.lightstripdevicedetail.model.ModeItem
import com.mitenia.hybridft.presentation.util.ColorPickerView
import com.mitenia.hybridft.presentation.util.WhiteColorPickerView
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightStripWithState
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightstripEditableProperties
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripType
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class FTLightStripDeviceDetailFragment : BaseFragment(),
    OnModeClickListener<ModeItem>,
    OnEffectClickListener<EffectItem>,
    OnColorClickListener<ColorItem>,
    ColorPickerView.OnColorSelectedListener,
    WhiteColorPickerView.OnWhiteColorSelectedListener {

    private var binding: FragmentLightStripDeviceDetailBinding? = null
    private lateinit var ftDevicePresenter: DevicePresenter
    private var isColorItemClicked = false
    lateinit var lightstripWithState: LightStripWithState

    private fun setColorModeUI() {
        // Returns silently until the light strip state has been assigned.
        if (::lightstripWithState.isInitialized) {
            val color = lightstripWithState.lightstripState?.colorModeState?.color
            val saturation = lightstripWithState.lightstripState?.colorModeState?.saturation
            val brightness = lightstripWithState.lightstripState?.colorModeState?.brightness
            binding?.lightPropertyView2?.root?.visibility = View.VISIBLE
            // Only the property view is shown unless colour, saturation and brightness are all
            // present.
            if (color != null && saturation != null && brightness != null) {
                val selectedColor = Color.rgb(color.red, color.green, color.blue)
                // Any type not listed here falls back to the generic strip image.
                when (lightstripWithState.lightstrip.lightStripType) {
                    LightstripType.light_bar -> setLightBarImageColor(color, R.drawable.lightbar_mask3)
                    LightstripType.light_duo -> setLightBarImageColor(color, R.drawable.ic_duo_three)
                    LightstripType.light_accent, LightstripType.light_accent_non_extendable -> setLightBarImageColor(color, R.drawable.accent_lights_icon)
                    LightstripType.ground_accent_light -> setLightBarImageColor(color, R.drawable.ground_accent_light_icon)
                    LightstripType.path_light -> setLightBarImageColor(color, R.drawable.path_light_icon)
                    LightstripType.classic_path_light -> setLightBarImageColor(color, R.drawable.classic_pathlights_icon)
                    LightstripType.string_light -> setLightBarImageColor(color, R.drawable.string_lights_icon)
                    LightstripType.string_light_premium -> setLightBarImageColor(color, R.drawable.string_lights_premium_icon)
                    LightstripType.spot_light -> setLightBarImageColor(color, R.drawable.spotlights_icon)
                    LightstripType.prism_light -> setLightBarImageColor(color, R.drawable.prismlight_icon)
                    LightstripType.sconce_light -> setLightBarImageColor(color, R.drawable.sconcelights_icon)
                    else -> setLightStripImageColor(color)
                }

                setBrightness(brightness, color, false)
                setsaturation(saturation, false)
                var selectedItemPos = -1
                val colorList = getAdapterMultiColors().list
                colorList.forEachIndexed { index, it ->
                    val colorItem: ColorItem = it.data() as ColorItem
                    // Only the low 24 RGB bits are compared, so alpha is ignored: 0xFFFF0000 and
                    // 0x00FF0000 match. The item must also already be marked selected.
                    if ((colorItem.rgbColor shr 16 and 0xFF) == (color.color shr 16 and 0xFF) &&
                        (colorItem.rgbColor shr 8 and 0xFF) == (color.color shr 8 and 0xFF) &&
                        (colorItem.rgbColor and 0xFF) == (color.color and 0xFF) && colorItem.isSelected) {
                        // No break, so if several selected items share the colour, the last index
                        // wins.
                        selectedItemPos = index
                    }
                }
                // Still -1 means no selected swatch matched, so the solid colour state is left
                // untouched.
                if (selectedItemPos >= 0 && selectedItemPos < colorList.size) {
                    updateSolidColorState(selectedItemPos)
                }
                // When the change came from tapping a colour item, the picker circle is not moved.
                if (!isColorItemClicked) {
                    // Move the picker circle after a short wait
                    lifecycleScope.launch {
                        delay(100L)
                        // The binding is read after the wait, so if it has been cleared by then
                        // the move is skipped.
                        binding?.multiColorPickerView?.moveCircle(color.intValue, saturation)
                    }
                }
                // In draft mode the colour, brightness and saturation are also recorded as edited
                // action properties.
                if (ftDevicePresenter.isDraftMode) {
                    getUpdatedActionProperties(LightstripEditableProperties.color_select, color)
                    getUpdatedActionProperties(LightstripEditableProperties.color_bright, brightness)
                    getUpdatedActionProperties(LightstripEditableProperties.color_saturation, saturation)
                }
            }
        }
    }

    private fun showSceneModeView() {
        // With no binding, nothing changes.
        binding?.let {
            it.lightColorPickerContainer.visibility = View.GONE
            it.multiColorPickerContainer.visibility = View.GONE
            it.includeScene.root.visibility = View.VISIBLE
            it.lightPropertyView1.root.visibility = View.VISIBLE
            it.lightPropertyMusicView.root.visibility = View.GONE
            it.includeScene.rgSceneEffects.visibility = View.VISIBLE
            it.lightPropertyView1.tvPropertyVal.text = getString(R.string.label_brightness)
            // The second property view is reused for speed in scene mode.
            it.lightPropertyView2.tvPropertyVal.text = getString(R.string.label_speed)
            it.lightPropertyView1.ivPropertyIcon.setImageResource(R.drawable.ic_brightness)
            it.lightPropertyView2.ivPropertyIcon.setImageResource(R.drawable.ic_speedometer)
            // Reads lightstripWithState with no isInitialized check, so it must be assigned before
            // this runs.
            if (lightstripWithState.lightstripState.isOnline) {
                hdmiEnableView(false)
            }
        }
    }
}
