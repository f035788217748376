package com.mitenia.hybridft.presentation.lightstripdevicedetail.fragment

import android.content.Context
import android.widget.Toast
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
import com.mitenia.hybridft.presentation.util.ColorPickerView
import com.mitenia.hybridft.presentation.util.WhiteColorPickerView
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightStripWithState
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightstripEditableProperties
import com.mitenia.usecaselib_android.wrapper.lightstrips.DIYEffect
import com.mitenia.usecaselib_android.wrapper.lightstrips.DynamicEffect
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripMode
import com.mitenia.usecaselib_android.wrapper.lightstrips.MusicEffect
import com.mitenia.usecaselib_android.wrapper.lightstrips.PicEffect
import com.mitenia.usecaselib_android.wrapper.lightstrips.StaticEffect

/**
 * Detail screen for a light strip that reacts to mode, effect and colour picks and pushes
 * brightness or mic sensitivity changes to the device, or into a draft when editing a scene.
 */
class FTLightStripDeviceDetailFragment : BaseFragment(), OnModeClickListener<ModeItem>,
    OnEffectClickListener<EffectItem>, OnColorClickListener<ColorItem>,
    ColorPickerView.OnColorSelectedListener, WhiteColorPickerView.OnWhiteColorSelectedListener {

    private lateinit var screenContext: Context

    /**
     * Indexes below this get a leading zero so datapoint names always carry two digits.
     */
    private val NUMBER_10 = 10

    lateinit var lightstripWithState: LightStripWithState
    lateinit var lightStripDeviceDetailPresenter: LightStripsPresenter
    private lateinit var ftDevicePresenter: DevicePresenter
    private var editableLightStripWithState: LightStripWithState? = null

    // Effect related
    private var selectedEffectId: Int = 0
    private lateinit var staticEffectsList: List<StaticEffect>
    private lateinit var diyEffectsList: List<DIYEffect>
    private lateinit var picEffectsList: List<PicEffect>
    private lateinit var dynamicEffectsList: List<DynamicEffect>
    private lateinit var musEffectsList: List<MusicEffect>


    /**
     * Pushes a new brightness or mic sensitivity step value to the light strip
     *
     * @param stepValue is the new value for brightness or mic sensitivity
     * @param echo is passed on to the presenter when the light strip state is set
     */
    fun updateBrightness(stepValue: Int, echo: Boolean = false) {
        var lightstripMode: LightstripMode =
            lightstripWithState.toLightstrip().lightstripState.mode

        if (ftDevicePresenter.isDraftMode) {
            // In draft mode the mode comes from the editable copy. The !! throws if no editable
            // state was set before this call.
            lightstripMode = editableLightStripWithState?.lightstripState?.mode!!
        }

        // Determines which data point to send for which effect mode and updates the main object
        var effectChosenDatapoint: LightstripEditableProperties? = null
        var effectItem: Any? = null
        // This stays false when no effect matches selectedEffectId. The datapoint then stays null
        // and nothing is sent.
        var isInvalidFromLocal = false
        when (lightstripMode) {
            LightstripMode.static_ -> { // Update Static Mode Objects
                // The isInitialized check avoids an exception when the lists have not been loaded
                // yet. An empty list leaves nothing to update.
                if (this::staticEffectsList.isInitialized && !staticEffectsList.isEmpty()) {
                    for (effect in staticEffectsList) {
                        if (effect.index == selectedEffectId) {
                            // Changes the listed effect object in place and clears its reset flag
                            // so the new value counts as user-set.
                            effect.brightness = stepValue
                            effect.isReset = false

                            // Builds the datapoint suffix, for example index 3 gives "03" and
                            // "st03", and index 12 gives "st12". valueOf throws
                            // IllegalArgumentException if no enum constant has that name.
                            val valueDatapointStr = effect.index.let { if (it < NUMBER_10) "0${effect.index}" else effect.index.toString()}
                            effectChosenDatapoint = LightstripEditableProperties.valueOf("st$valueDatapointStr")
                            effectItem = effect
                            isInvalidFromLocal = effect.isFromLocal
                            break
                        }
                    }

                    // Static, dynamic and music update the draft entry for selectedEffectId even
                    // when no listed effect matched.
                    if (ftDevicePresenter.isDraftMode) {
                        editableLightStripWithState?.lightstripState?.effectModeState?.staticEffect?.effects?.get(
                            selectedEffectId
                        )?.apply {
                            brightness = stepValue
                        }
                    }
                }
            }
            LightstripMode.DIY -> { // Update DIY Mode Objects
                if (this::diyEffectsList.isInitialized && !diyEffectsList.isEmpty()) {
                    for (effect in diyEffectsList) {
                        if (effect.index == selectedEffectId) {
                            effect.brightness = stepValue
                            effect.isReset = false

                            val valueDatapointStr =
                                effect.index.let { if (it < NUMBER_10) "0${effect.index}" else effect.index.toString() }
                            effectChosenDatapoint = LightstripEditableProperties.valueOf("diy$valueDatapointStr")
                            effectItem = effect
                            isInvalidFromLocal = effect.isFromLocal
                            // Unlike the other effect modes, DIY updates the draft entry only when
                            // a listed effect matched.
                            if (ftDevicePresenter.isDraftMode) {
                                editableLightStripWithState?.lightstripState?.effectModeState?.diyEffect?.effects?.get(
                                    selectedEffectId
                                )?.apply {
                                    brightness = stepValue
                                }
                            }
                            break
                        }
                    }
                }
            }
            LightstripMode.per_ic -> { // Update Picture Effect Mode Objects
                if (this::picEffectsList.isInitialized && !picEffectsList.isEmpty()) {
                    for (effect in picEffectsList) {
                        if (effect.index == selectedEffectId) {
                            effect.brightness = stepValue
                            effect.isReset = false

                            val valueDatapointStr = effect.index.let { if (it < NUMBER_10) "0${effect.index}" else effect.index.toString() }
                            effectChosenDatapoint = LightstripEditableProperties.valueOf("pic$valueDatapointStr")
                            effectItem = effect
                            isInvalidFromLocal = effect.isFromLocal
                            break
                        }
                    }
                }
            }
            // White and colour modes carry the raw step value instead of an effect object, so no
            // list lookup is needed.
            LightstripMode.white -> { // Update White Mode Objects
                effectChosenDatapoint = LightstripEditableProperties.brightness
                effectItem = stepValue
            }
            LightstripMode.color -> { // Update Color Mode Objects
                effectChosenDatapoint = LightstripEditableProperties.color_bright
                effectItem = stepValue
            }
            LightstripMode.dynamic -> { // Update Dynamic Effect Mode Objects
                if (this::dynamicEffectsList.isInitialized && !dynamicEffectsList.isEmpty()) {
                    for (effect in dynamicEffectsList) {
                        if (effect.index == selectedEffectId) {
                            effect.brightness = stepValue
                            effect.isReset = false

                            val valueDatapointStr = effect.index.let { if (it < NUMBER_10) "0${effect.index}" else effect.index.toString() }
                            effectChosenDatapoint = LightstripEditableProperties.valueOf("dyn$valueDatapointStr")
                            effectItem = effect
                            isInvalidFromLocal = effect.isFromLocal
                            break
                        }
                    }

                    if (ftDevicePresenter.isDraftMode) {
                        editableLightStripWithState?.lightstripState?.effectModeState?.dynamicEffect?.effects?.get(
                            selectedEffectId
                        )?.apply {
                            brightness = stepValue
                        }
                    }
                }
            }
            LightstripMode.music -> { // Update Music Effect Mode Objects
                if (this::musEffectsList.isInitialized && !musEffectsList.isEmpty()) {
                    for (effect in musEffectsList) {
                        if (effect.index == selectedEffectId) {
                            // Music mode has no brightness here. The step value goes to mic
                            // sensitivity and the "mus" datapoint.
                            effect.micSensitivity = stepValue
                            effect.isReset = false

                            val valueDatapointStr =  effect.index.let { if (it < NUMBER_10) "0${effect.index}" else effect.index.toString() }
                            effectChosenDatapoint = LightstripEditableProperties.valueOf("mus$valueDatapointStr")
                            effectItem = effect
                            isInvalidFromLocal = effect.isFromLocal
                            break
                        }
                    }

                    if (ftDevicePresenter.isDraftMode) {
                        editableLightStripWithState?.lightstripState?.musicModeState?.effects?.get(
                            selectedEffectId
                        )?.apply {
                            micSensitivity = stepValue
                        }
                    }
                }
            }
            else -> {}
        }

        // Pushes the value to the chosen datapoint, or in draft mode records it as an action property.
        // Effects that come from local data are rejected with a message.
        if (!isInvalidFromLocal) {
            // Both must be set. An unmatched effect, a skipped empty list or an unhandled mode
            // sends nothing and shows no message.
            if (effectChosenDatapoint != null && effectItem != null) {
                // Draft mode records the change as an action property and does not write to the
                // device.
                if (ftDevicePresenter.isDraftMode) {
                    if (lightstripMode == LightstripMode.white) {
                        getUpdatedActionProperties(LightstripEditableProperties.brightness, effectItem!!)
                    } else if (lightstripMode == LightstripMode.color) {
                        getUpdatedActionProperties(LightstripEditableProperties.color_bright, effectItem!!)
                    } else {
                        getUpdatedActionProperties(effectChosenDatapoint, effectItem!!)
                    }
                } else {
                    // Live mode sends the whole light strip state together with the changed item
                    // and its datapoint. echo is passed through unchanged.
                    lightStripDeviceDetailPresenter.setLightstripState(
                        lightstripWithState,
                        effectItem,
                        effectChosenDatapoint,
                        echo
                    )

                }
            }
        } else {
            // Shown only when the matched effect is marked as coming from local data. The value is
            // already stored on the listed effect, but it is not sent.
            Toast.makeText(screenContext, this.getString(R.string.scene_data_is_invalid), Toast.LENGTH_SHORT).show()
        }
    }

}
