package com.mitenia.hybridft.presentation.lightstripdevicedetail.fragment

import com.mitenia.hybridft.presentation.BaseFragment
import com.mitenia.hybridft.presentation.lightstripdevicedetail.action.OnColorClickListener
import com.mitenia.hybridft.presentation.lightstripdevicedetail.action.OnEffectClickListener
import com.mitenia.hybridft.presentation.lightstripdevicedetail.action.OnModeClickListener
import com.mitenia.hybridft.presentation.lightstripdevicedetail.model.ColorItem
import com.mitenia.hybridft.presentation.lightstripdevicedetail.model.EffectItem
import com.mitenia.hybridft.presentation.lightstripdevicedetail.model.ModeItem
import com.mitenia.hybridft.presentation.util.ColorPickerView
import com.mitenia.hybridft.presentation.util.WhiteColorPickerView
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightStripWithState
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightstripState
import com.mitenia.usecaselib_android.features.routines.models.ActionProperty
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
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripPropertyType

/**
 * Detail screen for one light strip; it receives mode, effect and colour clicks plus both colour
 * pickers' selections as the listeners it implements.
 */
class FTLightStripDeviceDetailFragment :
    BaseFragment(), OnModeClickListener<ModeItem>, OnEffectClickListener<EffectItem>,
    OnColorClickListener<ColorItem>,
    ColorPickerView.OnColorSelectedListener, WhiteColorPickerView.OnWhiteColorSelectedListener {

    // region local variables
    internal lateinit var lightstripWithState: LightStripWithState
    /**
     * Null means no edit is in progress; while it is non-null, setActionProperties returns without
     * rebuilding the snapshot.
     */
    private var editableLightStripWithState: LightStripWithState? = null
    /**
     * Assigned only by setActionProperties; reading it before that first call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var actionProperties: MutableList<ActionProperty>
    // endregion


    // Snapshots the given state as action properties, unless an edit is already in progress
    private fun setActionProperties(lightStrip: LightstripState?) {
        if (editableLightStripWithState != null) return
        // Runs before the null check on lightStrip, so a null state still starts an edit. It reads
        // the lateinit lightstripWithState, which must already be set.
        setCurrentEditableLightString(lightstripWithState)
        // Replaces the list rather than appending; with a null lightStrip it stays empty.
        actionProperties = mutableListOf<ActionProperty>()
        lightStrip?.let {
            with(it) {
                val power = LightstripActionPropertyPower("power", isOn)
                // Each property's id is its own key, e.g. "power"; the same pattern follows for
                // every entry below.
                power.propertyId = power.key
                actionProperties.add(power)
                // The local name is not in scope inside its own initializer, so mode.name here
                // reads the state's mode. The same holds for pause below.
                val mode = LightstripActionPropertyMode("mode", mode.name)
                mode.propertyId = mode.key
                actionProperties.add(mode)
                // Brightness comes from the white-mode state; colour brightness comes from the
                // colour-mode state under the separate "color_bright" key.
                whiteModeState?.let {
                    val brightness = LightstripActionPropertyBrightness(
                        "brightness",
                        it.brightness
                    )
                    brightness.propertyId = brightness.key
                    actionProperties.add(brightness)
                }
                colorModeState?.let {
                    val colorBrightness = LightstripActionPropertyColorBrightness(
                        "color_bright",
                        it.brightness
                    )
                    colorBrightness.propertyId = colorBrightness.key
                    actionProperties.add(colorBrightness)
                }
                colorModeState?.let {
                    val colorSaturation = LightstripActionPropertyColorSaturation(
                        "color_saturation",
                        it.saturation
                    )
                    colorSaturation.propertyId = colorSaturation.key
                    actionProperties.add(colorSaturation)
                }
                whiteModeState?.let {
                    val whiteColorTemp =
                        LightstripActionPropertyWhiteColorTemperature("color_temp", it.temperature)
                    whiteColorTemp.propertyId = whiteColorTemp.key
                    actionProperties.add(whiteColorTemp)
                }
                // Added only when both the colour-mode state and its colour are present.
                colorModeState?.color?.let {
                    val selectedColor = LightstripActionPropertyColorSelect(
                        "color_select",
                        it.intValue
                    )
                    selectedColor.propertyId = selectedColor.key
                    actionProperties.add(selectedColor)
                }

                val pause = LightstripActionPropertyPause("pause", pause)
                pause.propertyId = pause.key
                actionProperties.add(pause)

                // One variable is reused for all four pattern kinds. Each reassignment discards
                // the previous id, and a null result adds nothing for that kind.
                var id = effectModeState?.staticEffect?.lastSelectedEffectId
                id?.let {
                    val stPat = LightstripActionPropertyStaticPattern(
                        "st_pat",
                        it
                    )
                    stPat.propertyId = stPat.key
                    actionProperties.add(stPat)
                }
                id = effectModeState?.dynamicEffect?.lastSelectedEffectId

                id?.let {
                    val dynamicPat = LightstripActionPropertyDynamicPattern(
                        "dyn_pat",
                        it
                    )
                    dynamicPat.propertyId = dynamicPat.key
                    actionProperties.add(dynamicPat)
                }

                id = musicModeState?.lastSelectedEffectId
                id?.let {
                    val musicPat = LightstripActionPropertyMusicPattern(
                        "mus_pat",
                        it
                    )
                    musicPat.propertyId = musicPat.key
                    actionProperties.add(musicPat)
                }

                id = effectModeState?.diyEffect?.lastSelectedEffectId
                id?.let {
                    val diyPat = LightstripActionPropertyDiyPattern(
                        "diy_pat",
                        it
                    )
                    diyPat.propertyId = diyPat.key
                    actionProperties.add(diyPat)
                }

                // Every effect in the static, dynamic, diy and music lists becomes a scene
                // property keyed by its own id, with the effect's JSON as the value. Nothing is
                // de-duplicated, so an id listed twice yields two entries with the same key.
                val static = effectModeState?.staticEffect?.effects
                static?.let {
                    for (effect in it) {
                        effect.id?.let {
                            // Null or empty ids are skipped, so they never reach valueOf or become
                            // an empty key.
                            if (it.isNotEmpty()) {
                                val key = it
                                val value = effect.toJson()
                                // valueOf needs the id to match a constant name exactly, case
                                // included. Any other id throws, ending the loop with the list
                                // only partly filled.
                                val propertyType = LightstripPropertyType.valueOf(it)
                                val scene =
                                    LightstripActionPropertySceneEffect(key, value, propertyType)
                                scene.propertyId = scene.key
                                actionProperties.add(scene)
                            }
                        }
                    }
                }
                val dynamic = effectModeState?.dynamicEffect?.effects
                dynamic?.let {
                    for (effect in it) {
                        effect.id?.let {
                            if (it.isNotEmpty()) {
                                val key = it
                                val value = effect.toJson()
                                val propertyType = LightstripPropertyType.valueOf(it)
                                val scene =
                                    LightstripActionPropertySceneEffect(key, value, propertyType)
                                scene.propertyId = scene.key
                                actionProperties.add(scene)
                            }
                        }
                    }
                }

                val diy = effectModeState?.diyEffect?.effects
                diy?.let {
                    for (effect in it) {
                        effect.id?.let {
                            if (it.isNotEmpty()) {
                                val key = it
                                val value = effect.toJson()
                                val propertyType = LightstripPropertyType.valueOf(it)
                                val scene =
                                    LightstripActionPropertySceneEffect(key, value, propertyType)
                                scene.propertyId = scene.key
                                actionProperties.add(scene)
                            }
                        }
                    }
                }

                val music = musicModeState?.effects
                music?.let {
                    for (effect in it) {
                        effect.id?.let {
                            if (it.isNotEmpty()) {
                                val key = it
                                val value = effect.toJson()
                                val propertyType = LightstripPropertyType.valueOf(it)
                                val scene =
                                    LightstripActionPropertySceneEffect(key, value, propertyType)
                                scene.propertyId = scene.key
                                actionProperties.add(scene)
                            }
                        }
                    }
                }
            }
        }
    }
}
