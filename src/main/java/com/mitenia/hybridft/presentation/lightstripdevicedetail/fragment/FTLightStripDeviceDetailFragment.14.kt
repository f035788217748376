package com.mitenia.hybridft.presentation.lightstripdevicedetail.fragment

import android.content.Context
import android.widget.Toast
import androidx.core.content.ContextCompat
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
import com.mitenia.hybridft.whitelabel.ColorsConstants
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightStripWithState
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightstripEditableProperties
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightstripStateEffect
import com.mitenia.usecaselib_android.wrapper.lightstrips.DIYEffect
import com.mitenia.usecaselib_android.wrapper.lightstrips.DynamicEffect
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightStripColorType
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightStripWhite
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripMode
import com.mitenia.usecaselib_android.wrapper.lightstrips.RGBColor
import com.bumptech.glide.load.resource.gif.GifDrawable

class FTLightStripDeviceDetailFragment : BaseFragment(),
    OnModeClickListener<ModeItem>,
    OnEffectClickListener<EffectItem>,
    OnColorClickListener<ColorItem>,
    ColorPickerView.OnColorSelectedListener,
    WhiteColorPickerView.OnWhiteColorSelectedListener {
    private var binding: FragmentLightStripDeviceDetailBinding? = null

    private lateinit var ftDevicePresenter: DevicePresenter
    private lateinit var screenContext: Context
    internal lateinit var lightstripWithState: LightStripWithState
    private var editableLightStripWithState: LightStripWithState? = null
    internal lateinit var lightStripDeviceDetailPresenter: LightStripsPresenter
    private lateinit var selectedLightStripMode: LightstripMode
    /**
     * Gates the animation: it only starts while power is on.
     */
    internal var powerValue = false
    internal var isPlay = false
    /**
     * Matched against each effect's index field, not its position in the list.
     */
    private var selectedEffectId = 0
    private lateinit var dynamicEffectsList: List<DynamicEffect>
    private lateinit var diyEffectsList: List<DIYEffect>
    /**
     * Indices below this get a leading zero when the property name is built.
     */
    private val NUMBER_10 = 10
    private val PLAY_STR = "Play"
    private val PAUSE_STR = "Pause"

    // If gifDrawable is null, then it *does not* stop or start
    internal var gifDrawable: GifDrawableWrapper? = null

    /**
     * Update diy /dynamic effect's speed value
     * Send request to lightstrip or update local data
     */
    internal fun updateColorSaturation(sliderValue: Int, echo: Boolean) {
        // Starts from the live device mode; in draft mode the draft copy's mode is used instead,
        // so a draft edit never reads the live mode.
        var mode: LightstripMode = lightstripWithState.toLightstrip().lightstripState.mode

        if (ftDevicePresenter.isDraftMode()) {
            // In draft mode, editableLightStripWithState and its state and mode must be set, or
            // this throws.
            mode = editableLightStripWithState?.lightstripState?.mode!!
        }

        val effectSpeedToApply: Any?
        var editableValueToApply: LightstripEditableProperties?
        var isLocalUpdated = false
        when (mode) {
            LightstripMode.DIY -> {
                var diyEffect: DIYEffect? = null
                // The lateinit list may not be loaded yet. If it is unloaded, empty or has no
                // matching index, nothing is sent.
                if (this::diyEffectsList.isInitialized && diyEffectsList.isNotEmpty()) {
                    diyEffect =
                        diyEffectsList.firstOrNull { effect -> effect.index == selectedEffectId }
                }

                if (diyEffect != null) {
                    effectSpeedToApply = diyEffect
                    // Changes the effect object held in the list in place, so the object sent
                    // below already carries the new speed.
                    diyEffect.speed = sliderValue
                    diyEffect.reset = false

                    // The index is zero-padded to two digits to form the enum name: index 3 gives
                    // "diy03" and index 12 gives "diy12". valueOf throws if no constant has that
                    // name.
                    editableValueToApply = LightstripEditableProperties.valueOf(
                        "diy" + if (diyEffect.index < NUMBER_10) {
                            "0" + diyEffect.index
                        } else {
                            diyEffect.index.toString()
                        }
                    )
                    // Effects that exist only locally are not sent; they show the invalid-scene
                    // toast instead.
                    isLocalUpdated = diyEffect.isFromLocal()

                    // Keeps the draft copy's speed in step with the list entry changed above.
                    if (ftDevicePresenter.isDraftMode()) {
                        //update speed value
                        editableLightStripWithState?.lightstripState?.effectModeState?.diyEffect?.effects?.get(
                            selectedEffectId
                        )?.speed = sliderValue
                    }
                } else {
                    effectSpeedToApply = null
                    editableValueToApply = null
                }
            }
            LightstripMode.dynamic -> {
                var dynamicEffect: DynamicEffect? = null
                if (this::dynamicEffectsList.isInitialized && dynamicEffectsList.isNotEmpty()) {
                    dynamicEffect =
                        dynamicEffectsList.firstOrNull { effect -> effect.index == selectedEffectId }
                }

                if (dynamicEffect != null) {
                    effectSpeedToApply = dynamicEffect
                    dynamicEffect.speed = sliderValue
                    dynamicEffect.reset = false

                    // Same padding as the DIY case: index 7 gives "dyn07".
                    editableValueToApply = LightstripEditableProperties.valueOf(
                        "dyn" + if (dynamicEffect.index < NUMBER_10) {
                            "0" + dynamicEffect.index
                        } else {
                            dynamicEffect.index.toString()
                        }
                    )
                    isLocalUpdated = dynamicEffect.isFromLocal()

                    if (ftDevicePresenter.isDraftMode()) {
                        editableLightStripWithState?.lightstripState?.effectModeState?.dynamicEffect?.effects?.get(
                            selectedEffectId
                        )?.speed = sliderValue
                    }
                } else {
                    effectSpeedToApply = null
                    editableValueToApply = null
                }
            }
            LightstripMode.color -> {
                // In color mode the raw slider value is sent as the saturation.
                effectSpeedToApply = sliderValue
                editableValueToApply = LightstripEditableProperties.color_saturation
            }
            else -> {
                effectSpeedToApply = null
                editableValueToApply = null
            }
        }

        // Effects stored only locally are reported as invalid
        if (!isLocalUpdated) {

            // Nothing is applied when no effect matched or the mode has no speed or saturation
            // property.
            if (editableValueToApply != null && effectSpeedToApply != null) {
                // Draft edits are only recorded through getUpdatedActionProperties. echo is used
                // only on the live path.
                if (ftDevicePresenter.isDraftMode()) {
                    getUpdatedActionProperties(editableValueToApply, effectSpeedToApply)
                } else {
                    lightStripDeviceDetailPresenter.setLightstripState(
                        lightstripWithState,
                        effectSpeedToApply,
                        editableValueToApply,
                        echo
                    )
                }
            }
        } else {
            Toast.makeText(
                screenContext,
                getString(R.string.scene_data_is_invalid),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * playPause true means paused; it is the value sent for the pause property. isPlay is stored
     * even when the view is gone.
     */
    private fun setPlayPauseIcon(isPlayPauseViewEnable: Boolean = true, playPause: Boolean) {
        isPlay = playPause
        binding?.let {
            it.includeScene.ivPlayPauseIcon.isEnabled = isPlayPauseViewEnable
            if (isPlayPauseViewEnable) {
                it.includeScene.ivPlayPauseIcon.background = ContextCompat.getDrawable(
                    this.requireContext(),
                    R.drawable.bg_rounded_red
                )
                it.includeScene.ivPlayPauseIcon.alpha = 1f
            } else {
                it.includeScene.ivPlayPauseIcon.background = ContextCompat.getDrawable(
                    this.requireContext(),
                    R.drawable.bg_rounded_grey
                )
                // The disabled look takes its alpha from the theme's disabled-action color.
                it.includeScene.ivPlayPauseIcon.alpha =
                    ColorsConstants.Colors.actionDisabled().alpha
            }
            // A paused strip shows the play icon, and a running one shows the pause icon.
            val drawable: Int = if (playPause) {
                R.drawable.ic_play_white
            } else {
                R.drawable.ic_pause_white
            }
            if (playPause) {
                it.includeScene.ivPlayPauseIcon.contentDescription = PAUSE_STR
            } else {
                it.includeScene.ivPlayPauseIcon.contentDescription = PLAY_STR
            }
            it.includeScene.ivPlayPauseIcon.setImageResource(drawable)

            // The animation runs only while not paused and powered on. With no gifDrawable, it is
            // neither started nor stopped.
            gifDrawable?.let {
                //Check play pause current value and start / stop accordingly
                if (!playPause && this.powerValue) {
                    it.start()
                } else {
                    it.stop()
                }
            }
        }
    }

    /**
     * The default true enables the button and restores full opacity.
     */
    private fun setCustomizeIcon(isCustomizeIconEnable: Boolean = true) {
        binding?.let {
            it.includeScene.ivCustomizeIcon.isEnabled = isCustomizeIconEnable
            if (isCustomizeIconEnable) {
                it.includeScene.ivCustomizeIcon.background = ContextCompat.getDrawable(
                    this.requireContext(),
                    R.drawable.bg_rounded_red
                )
                it.includeScene.ivCustomizeIcon.alpha = 1f
            } else {
                it.includeScene.ivCustomizeIcon.background = ContextCompat.getDrawable(
                    this.requireContext(),
                    R.drawable.bg_rounded_grey
                )
                it.includeScene.ivCustomizeIcon.alpha =
                    ColorsConstants.Colors.actionDisabled().alpha
            }
        }
    }

    /**
     * Change play pause value and update icon
     */
    internal fun changePlayPause(playPause: Boolean) {
        // In draft mode the pause value goes only into the draft. The button stays enabled for
        // dynamic, music and DIY, and is disabled for static_ and per_ic.
        if (ftDevicePresenter.isDraftMode()) {
            getUpdatedActionProperties(LightstripEditableProperties.pause, playPause)
            when (selectedLightStripMode) {
                LightstripMode.dynamic, LightstripMode.music -> {
                    this.setPlayPauseIcon(true, playPause)
                }
                LightstripMode.static_ -> {
                    this.setPlayPauseIcon(false, playPause)
                }
                LightstripMode.DIY -> {
                    this.setPlayPauseIcon(true, playPause)
                }
                LightstripMode.per_ic -> {
                    this.setPlayPauseIcon(false, playPause)
                }
                else -> {
                    //do nothing
                }
            }
        } else {
            // Outside draft mode the icon is changed here only in group control mode. Other modes
            // leave the icon as it is.
            if (lightStripDeviceDetailPresenter.isInGroupControlMode()) {
                when (selectedLightStripMode) {
                    LightstripMode.dynamic, LightstripMode.music, LightstripMode.DIY -> {
                        this.setPlayPauseIcon(true, playPause)
                    }
                    LightstripMode.static_ -> {
                        this.setPlayPauseIcon(false, playPause)
                    }
                    else -> {
                        //do nothing
                    }
                }
            }
            // The pause state is sent to the device whether or not the icon was changed above.
            lightStripDeviceDetailPresenter.setLightstripState(
                lightstripWithState,
                playPause,
                LightstripEditableProperties.pause
            )
        }
    }

    internal class GifDrawableWrapper(private val drawable: GifDrawable) {
        fun start() {
            drawable.start()
        }

        fun stop() {
            drawable.stop()
        }
    }

    /**
     * Color mode sends the RGB color. Every other mode sends a temperature. Draft mode checks the
     * draft copy's mode, and live mode checks the device's.
     */
    private fun updateColor(color: RGBColor, colorTemp: Int, isBleMode: Boolean = true) {
        // change color or temp according to mode
        if (ftDevicePresenter.isDraftMode()) {
            if (editableLightStripWithState?.lightstripState?.mode == LightstripMode.color) {
                getUpdatedActionProperties(LightstripEditableProperties.color_select, color)
            } else {
                getUpdatedActionProperties(LightstripEditableProperties.color_temp, colorTemp)
            }
        } else {
            if (lightstripWithState.lightstripState.mode == LightstripMode.color) {
                lightStripDeviceDetailPresenter.setLightstripState(
                    lightstripWithState,
                    color,
                    LightstripEditableProperties.color_select, isBleMode
                )
            } else {
                // Outside color mode the color is wrapped as a white-type value carrying the
                // temperature.
                val mode = LightStripWhite(
                    color,
                    LightStripColorType.white,
                    temperature = colorTemp
                )
                lightStripDeviceDetailPresenter.setLightstripState(
                    lightstripWithState,
                    mode,
                    LightstripEditableProperties.color_temp, isBleMode
                )
            }
        }
    }

    private fun updateWhiteModeTemperatureDataPoint(colorTemp: Int) {
        // Keeps the current white brightness and falls back to 0 when there is no white mode
        // state, so only the temperature changes.
        val newBrightness = lightstripWithState.lightstripState.whiteModeState?.brightness ?: 0
        val mode = LightstripStateEffect.LightstripModeWhite(
            brightness = newBrightness,
            temperature = colorTemp
        )
        lightStripDeviceDetailPresenter.setLightstripState(
            lightstripWithState,
            mode,
            LightstripEditableProperties.color_temp
        )
    }
}
