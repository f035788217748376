package com.mitenia.hybridft.presentation.lightstripdevicedetail.fragment

import androidx.core.view.isVisible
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
import com.mitenia.hybridft.presentation.lightstripdevicedetail.presenter.LightStripsPresenter
import com.mitenia.hybridft.presentation.util.ColorPickerView
import com.mitenia.hybridft.presentation.util.WhiteColorPickerView
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightStripWithState
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightstripEditableProperties
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripMode
import com.mitenia.usecaselib_android.wrapper.lightstrips.RGBColor

/**
 * Detail screen for one light strip. It also receives mode, effect, colour and picker selections
 * through the listener interfaces it implements.
 */
class FTLightStripDeviceDetailFragment : BaseFragment(), OnModeClickListener<ModeItem>,
    OnEffectClickListener<EffectItem>,
    OnColorClickListener<ColorItem>,
    ColorPickerView.OnColorSelectedListener,
    WhiteColorPickerView.OnWhiteColorSelectedListener {

    /**
     * Nullable so that the binding?.apply blocks below do nothing once the view binding is
     * cleared.
     */
    private var binding: FragmentLightStripDeviceDetailBinding? = null
    lateinit var lightStripDeviceDetailPresenter: LightStripsPresenter
    /**
     * lateinit: reading it before assignment throws UninitializedPropertyAccessException; only
     * setWhiteModeUI checks isInitialized first.
     */
    lateinit var lightstripWithState: LightStripWithState
    private lateinit var ftDevicePresenter: DevicePresenter

    private fun showMode() {
        // The mode comes from the converted Lightstrip. Modes other than static_, white, color and
        // music change no views and send nothing.
        val mode = lightstripWithState.toLightstrip().lightstripState.mode
        when (mode) {
            LightstripMode.white -> {
                get_binding().lightColorPickerContainer.isVisible = true
                get_binding().includeScene.root.isVisible = false
                get_binding().multiColorPickerContainer.isVisible = false
            }

            else -> {

            }
        }

        // Sends the current mode to the light strip and shows the views that belong to it
        when (mode) {
            // static_ and music both show the scene section. static_ shows a single brightness
            // control, while music swaps it for the mic-sensitivity view.
            LightstripMode.static_ -> {
                lightStripDeviceDetailPresenter.setLightstripState(
                    lightstripWithState,
                    LightstripMode.static_,
                    LightstripEditableProperties.mode
                )
                binding?.apply {
                    lightColorPickerContainer.isVisible = false
                    multiColorPickerContainer.isVisible = false
                    includeScene.root.isVisible = true

                    lightPropertyView1.root.isVisible = true
                    lightPropertyView2.root.isVisible = false
                    lightPropertyMusicView.root.isVisible = false
                    lightPropertyView1.tvPropertyVal.text =
                        getString(R.string.label_brightness)
                    lightPropertyView1.ivPropertyIcon.setImageResource(R.drawable.ic_brightness)
                }
            }

            LightstripMode.white -> {
                lightStripDeviceDetailPresenter.setLightstripState(
                    lightstripWithState,
                    LightstripMode.white,
                    LightstripEditableProperties.mode
                )
                binding?.apply {
                    lightColorPickerContainer.isVisible = true
                    multiColorPickerContainer.isVisible = false
                    includeScene.root.isVisible = false

                    lightPropertyView1.root.isVisible = true
                    lightPropertyView2.root.isVisible = false
                    lightPropertyMusicView.root.isVisible = false
                    lightPropertyView1.tvPropertyVal.text =
                        getString(R.string.label_brightness)
                    lightPropertyView1.ivPropertyIcon.setImageResource(R.drawable.ic_brightness)
                }
            }

            // Colour is the only mode here that shows both property views: brightness and
            // saturation.
            LightstripMode.color -> {
                lightStripDeviceDetailPresenter.setLightstripState(
                    lightstripWithState,
                    LightstripMode.color,
                    LightstripEditableProperties.mode
                )
                binding?.apply {
                    lightColorPickerContainer.isVisible = false
                    multiColorPickerContainer.isVisible = true
                    includeScene.root.isVisible = false

                    lightPropertyView1.root.isVisible = true
                    lightPropertyView2.root.isVisible = true
                    lightPropertyMusicView.root.isVisible = false
                    lightPropertyView1.tvPropertyVal.text =
                        getString(R.string.label_brightness)
                    lightPropertyView2.tvPropertyVal.text =
                        getString(R.string.label_saturation)
                    lightPropertyView1.ivPropertyIcon.setImageResource(R.drawable.ic_brightness)
                    lightPropertyView2.ivPropertyIcon.setImageResource(R.drawable.ic_speedometer)
                }
            }

            LightstripMode.music -> {
                lightStripDeviceDetailPresenter.setLightstripState(
                    lightstripWithState,
                    LightstripMode.music,
                    LightstripEditableProperties.mode
                )
                binding?.apply {
                    lightColorPickerContainer.isVisible = false
                    multiColorPickerContainer.isVisible = false
                    includeScene.root.isVisible = true

                    lightPropertyView1.root.isVisible = false
                    lightPropertyView2.root.isVisible = false
                    lightPropertyMusicView.root.isVisible = true
                    lightPropertyMusicView.ivPropertyIcon.setImageResource(R.drawable.ic_brightness)
                    lightPropertyMusicView.tvPropertyVal.text =
                        getString(R.string.label_mic_sensitivity)
                }
            }

            else -> {

            }
        }
    }

    /**
     * In draft mode the new mode is only recorded through getUpdatedActionProperties. Otherwise it
     * is sent to the light strip at once.
     */
    fun updateSceneMode(mode: LightstripMode) {
        if (ftDevicePresenter.isDraftMode) {
            getUpdatedActionProperties(
                LightstripEditableProperties.mode,
                mode
            )
        } else {
            lightStripDeviceDetailPresenter.setLightstripState(
                lightstripWithState,
                mode,
                LightstripEditableProperties.mode
            )
        }
    }

    /**
     * lightPropertyView2 is left untouched here; setWhiteModeUI hides it.
     */
    private fun showWhiteModeView() {
        binding?.apply {
            lightColorPickerContainer.isVisible = true
            rvLightColorPalette.isVisible = true
            multiColorPickerContainer.isVisible = false
            rvMultiColorPalette.isVisible = false
            includeScene.root.isVisible = false
            lightPropertyView1.root.isVisible = true
            lightPropertyMusicView.root.isVisible = false
            lightPropertyView1.tvPropertyVal.text =
                getString(R.string.label_brightness)
            lightPropertyView1.ivPropertyIcon.setImageResource(R.drawable.ic_brightness)
            // Needs lightstripWithState to be assigned before this runs. hdmiEnableView(false) is
            // only called while the strip is online.
            if (lightstripWithState.lightstripState.isOnline) {
                hdmiEnableView(false)
            }
        }
    }

    private fun setWhiteModeUI() {
        // Skips all work until the lateinit state is assigned, so an early call does not throw.
        if (::lightstripWithState.isInitialized) {
            val brightnessVal = lightstripWithState.lightstripState.whiteModeState?.brightness
            // This holds the whole whiteModeState; the temperature is read from it below.
            val colorTemperatureVal = lightstripWithState.lightstripState.whiteModeState
            // The second property view is hidden even when the white-mode values are missing.
            binding?.lightPropertyView2?.root?.isVisible = false
            // If whiteModeState or its brightness is null, nothing beyond hiding the second view
            // is updated.
            if (brightnessVal != null && colorTemperatureVal != null) {
                val currentTemperature = colorTemperatureVal.temperature
                updateWhiteColorState(currentTemperature)
                setBrightness(brightnessVal, RGBColor(0), false)
                setWhiteColorCircle(currentTemperature)
                // In draft mode both the current temperature and brightness are written to the
                // draft, so it holds them even if the user changes neither.
                if (ftDevicePresenter.isDraftMode) {
                    getUpdatedActionProperties(
                        LightstripEditableProperties.color_temp,
                        currentTemperature
                    )
                    getUpdatedActionProperties(
                        LightstripEditableProperties.brightness,
                        brightnessVal
                    )            }

            }
        }
    }

    /**
     * Sets the text and icon of lightPropertyView2 but not its visibility. Whether it shows
     * depends on what ran before.
     */
    private fun showColorModeView() {
        binding?.apply {
            lightColorPickerContainer.isVisible = false
            rvLightColorPalette.isVisible = false
            multiColorPickerContainer.isVisible = true
            rvMultiColorPalette.isVisible = true
            includeScene.root.isVisible = false
            lightPropertyView1.root.isVisible = true
            lightPropertyMusicView.root.isVisible = false
            lightPropertyView1.tvPropertyVal.text =
                getString(R.string.label_brightness)
            lightPropertyView2.tvPropertyVal.text =
                getString(R.string.label_saturation)
            lightPropertyView1.ivPropertyIcon.setImageResource(R.drawable.ic_brightness)
            lightPropertyView2.ivPropertyIcon.setImageResource(R.drawable.ic_color_saturation)
            // Same online-only call as in showWhiteModeView; lightstripWithState must already be
            // assigned.
            if (lightstripWithState.lightstripState.isOnline) {
                hdmiEnableView(false)
            }
        }
    }

}
