/*
 * Turns a lightstrip's state plus one requested edit into a flat set of hub properties and
 * serializes them to JSON with Gson. The secondary constructor first fills every field from the
 * LightstripState. It then applies the single edit selected by LightstripEditableProperties,
 * writing the new value both into this model and back into the same LightstripState object. Preset
 * and Show are built by finding the selected static or dynamic effect in the state and reshaping
 * the map that AttributedSceneUtility produces for it. Callers construct the model with the edit
 * and then call toJson.
 */
package com.mitenia.usecaselib_android.features.hubs.models

import com.mitenia.usecaselib_android.features.attributedscenes.AttributedSceneUtility
import com.mitenia.usecaselib_android.features.group.SourceGroupsConstants
import com.mitenia.usecaselib_android.features.hubs.common.HubsUtility
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightstripEditableProperties
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightstripState
import com.mitenia.usecaselib_android.wrapper.lightstrips.DynamicEffect
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightStripColorType
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightStripWhite
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripMode
import com.mitenia.usecaselib_android.wrapper.lightstrips.RGBColor
import com.mitenia.usecaselib_android.wrapper.lightstrips.StaticEffect
import com.google.gson.Gson
import java.util.Locale

/**
 * Every field is a var so that the secondary constructor can overwrite what it passes to this
 * primary constructor. toJson emits each field under a key spelled exactly like its name.
 */
data class HubPropertyModel(
    var P: Int,
    var M: String,
    var C: Int,
    var CB: Int,
    var CW: Int,
    var WW: Int,
    var BW: Int,
    var Preset: Map<String, Any?>,
    var Show: Map<String, Any?>
) {
    constructor(lightStripState: LightstripState, lightStripProperty: LightstripEditableProperties, value: Any, isGroupControlMode: Boolean = false) : this(
        if (lightStripState.isOn) 1 else 0,
        if (lightStripState?.mode == LightstripMode.white) "white" else "color",
        lightStripState?.colorModeState?.color?.intValue ?: 0,
        lightStripState?.colorModeState?.brightness ?: 0,
        lightStripState?.whiteModeState?.temperature?.takeIf { it != 0 } ?: 1,
        lightStripState?.whiteModeState?.brightness ?: 0,
        lightStripState?.whiteModeState?.brightness ?: 0,
        mapOf(),
        mapOf()
    ) {
        this.P = if (lightStripState.isOn) 1 else 0
        this.M = getModeString(lightStripState.mode)
        this.C = lightStripState?.colorModeState?.color?.intValue ?: 0
        this.CB = lightStripState?.colorModeState?.brightness ?: 0
        // A temperature that is null or 0 becomes 1, so the scaled CW and the WW derived from it
        // never start from zero.
        this.CW = lightStripState.whiteModeState?.temperature?.takeIf { it != 0 } ?: 1
        // The raw temperature goes to HubsUtility.convertValues with 0–100 and 0–255 as the two
        // bounds.
        this.CW = HubsUtility.convertValues(CW, 0.0, 100.0, 0.0, 255.0)
        // WW is computed from the scaled CW. A CW of 1 gives a WW equal to whiteTemperatureMax,
        // and each step up in CW lowers WW by one.
        this.WW = (SourceGroupsConstants.whiteTemperatureMax) - (this.CW - 1)
        // Both maps are built from the state before the edit is applied. Only the st_pat and
        // dyn_pat branches rebuild them after changing the selected effect.
        this.Preset = getSelectedPreset(lightStripState, lightStripState.effectModeState?.staticEffect?.selectedEffectName)
        this.Show = getSelectedShow(lightStripState, lightStripState.effectModeState?.dynamicEffect?.selectedEffectName)

        // In every branch, a value of the wrong type hits `return` and leaves the constructor
        // early. The model then keeps the values read from the state, and the state is not
        // changed.
        when (lightStripProperty) {
            LightstripEditableProperties.power -> {
                // Only an Int is accepted, and the strip is marked on only when the value is
                // exactly 1. Values such as 2 are still stored in P.
                val newPower = (value as? Int) ?: return
                P = newPower
                lightStripState.isOn = (P == 1)
            }
            LightstripEditableProperties.mode -> {
                val newMode = (value as? LightstripMode) ?: return
                // M takes the enum name in lowercase rather than going through getModeString. For
                // example, LightstripMode.preset becomes "preset".
                M = newMode.name.lowercase(Locale.getDefault())
                lightStripState.mode = newMode
                System.out.println("$$$ LightstripsUsecase set mode "+value)
            }
            LightstripEditableProperties.device_rename -> {
                if (value is String) {

                }
            }

            // Sets CB and BW but leaves WW untouched. The new brightness goes to the white and
            // color states, to the first segment of the first dynamic effect, and to the first
            // segment of the first static effect.
            LightstripEditableProperties.brightness -> {
                var newBrightness = (value as? Int) ?: return
                this.CB = newBrightness
                this.BW = newBrightness
                lightStripState.whiteModeState?.brightness = newBrightness
                lightStripState.colorModeState?.brightness = newBrightness

                lightStripState.effectModeState?.dynamicEffect?.effects?.getOrNull(0)?.segments?.getOrNull(0)?.lightStripColor?.brightness = newBrightness
                var staticEffectSegments =  lightStripState.effectModeState?.staticEffect?.effects?.getOrNull(0)?.segments?.getOrNull(0)?.lightStripWhite
                staticEffectSegments?.brightness = newBrightness

                // The raw value is written into copies of the already built maps. Preset gets both
                // the white and color brightness keys, while Show gets only the color brightness
                // key.
                var preset = this.Preset.toMutableMap()
                preset[SubDeviceStateKey.whiteBrightness.rawValue] = value
                preset[SubDeviceStateKey.colorBrightness.rawValue] = value
                this.Preset = preset

                var show = this.Show.toMutableMap()
                show[SubDeviceStateKey.colorBrightness.rawValue] = value
                this.Show = show
            }

            // Unlike the brightness branch, this one also overwrites WW with the brightness value.
            LightstripEditableProperties.color_bright -> {
                var newColorBright = (value as? Int) ?: return

                this.CB = newColorBright
                this.BW = newColorBright
                this.WW = newColorBright
                lightStripState.colorModeState?.brightness = newColorBright
                lightStripState.whiteModeState?.brightness = newColorBright
            }

            LightstripEditableProperties.color_temp -> {
                val newLightStripWhite = (value as? LightStripWhite) ?: return
                // Uses the same scaling and WW formula as the constructor, but there is no
                // fallback for a temperature of 0. The state keeps the unscaled temprature.
                this.CW = HubsUtility.convertValues(newLightStripWhite.temprature, 0.0, 100.0, 0.0, 255.0)
                this.WW = (SourceGroupsConstants.whiteTemperatureMax) - (this.CW - 1)
                lightStripState.whiteModeState?.temperature = newLightStripWhite.temprature
            }

            LightstripEditableProperties.color_select -> {
                val newRGBColor = (value as? RGBColor) ?: return
                this.C = newRGBColor.intValue
                lightStripState.colorModeState?.color = newRGBColor
            }

            // In single-strip mode, the incoming effect is trimmed to the segment whose id equals
            // this strip's id. In group mode, an existing effect with the same id is updated with
            // all segments, and its brightness becomes their average.
            LightstripEditableProperties.st_pat -> {
                val newStaticEffect = (value as? StaticEffect) ?: return
                if (!isGroupControlMode) {
                    var newSegmentDict = newStaticEffect.segments?.filter { it.id == lightStripState.id }?.firstOrNull()
                    newSegmentDict?.let { newSegmentDict ->
                        P = if (newSegmentDict.isEnabled) {
                            1
                        } else {
                            0
                        }
                        lightStripState.isOn = newSegmentDict.isEnabled
                        // The selected name prefers the effect id and falls back to the name only
                        // when the id is empty. getSelectedPreset matches on either.
                        lightStripState.effectModeState?.staticEffect?.selectedEffectName = newStaticEffect.id.ifEmpty { newStaticEffect.name }
                        var staticEffect = lightStripState.effectModeState?.staticEffect?.effects?.getOrNull(0)
                        staticEffect?.id = newStaticEffect.id
                        staticEffect?.name = newStaticEffect.name
                        staticEffect?.type = newStaticEffect.type
                        staticEffect?.isEnabled = newStaticEffect.isEnabled
                        staticEffect?.segments = listOf(newSegmentDict)
                        staticEffect?.let { lightStripState.effectModeState?.staticEffect?.effects = listOf(it).toMutableList() }

                        val value: Int? = when (newSegmentDict.selectedMode) {
                            LightStripColorType.color -> newSegmentDict.lightStripColor?.brightness
                            else -> newSegmentDict.lightStripWhite?.brightness
                        }
                        staticEffect?.brightness = value ?: 1
                        lightStripState.whiteModeState?.brightness = value ?: 1
                        lightStripState.colorModeState?.brightness = value ?: 1
                    }
                    // This runs after selectedEffectName was updated, so the lookup in
                    // getSelectedPreset finds the effect that was just written.
                    Preset =getSelectedPreset(lightStripState, newStaticEffect.name)
                } else {
                    val mainEffects = lightStripState.effectModeState?.staticEffect?.effects
                    if (mainEffects.isNullOrEmpty()) return
                    // Find matching effect
                    val effect = mainEffects.firstOrNull { it.id == newStaticEffect.id }
                    // Update selected effect name
                    lightStripState.effectModeState?.staticEffect?.selectedEffectName = (newStaticEffect.id.ifEmpty { newStaticEffect.name })

                    // Update effect properties
                    effect?.apply {
                        this.id = newStaticEffect.id
                        this.name = newStaticEffect.name
                        this.type = newStaticEffect.type
                        this.isEnabled = newStaticEffect.isEnabled
                        this.segments = newStaticEffect.segments
                    }

                    // Calculate average brightness
                    val brightnessList = effect?.segments?.mapNotNull { segment ->
                        if (segment.selectedMode.name == "color") {
                            segment.lightStripColor?.brightness
                        } else {
                            segment.lightStripWhite?.brightness
                        }
                    }

                    effect?.brightness = brightnessList?.average()?.toInt() ?: 0

                    lightStripState.whiteModeState?.brightness = brightnessList?.average()?.toInt() ?: 0
                    lightStripState.colorModeState?.brightness = brightnessList?.average()?.toInt() ?: 0
                    effect?.let {
                        // Preset is taken directly from getPresetMap here, without the brightness
                        // fill-in, mode clearing or key removal done by getSelectedPreset.
                        Preset = AttributedSceneUtility.getPresetMap(it)
                    }
                }
            }

            LightstripEditableProperties.dyn_pat -> {
                val newDynamicEffect = (value as? DynamicEffect) ?: return
                if(!isGroupControlMode) {
                    var effectName = newDynamicEffect.name
                    // This mirrors the static single-strip path. The first stored dynamic effect
                    // is overwritten, the list is trimmed to it, and its brightness is copied into
                    // the white and color states.
                    lightStripState.effectModeState?.dynamicEffect?.selectedEffectName = newDynamicEffect.id.ifEmpty { newDynamicEffect.name }
                    var dynamicEffect = lightStripState.effectModeState?.dynamicEffect?.effects?.getOrNull(0)
                    dynamicEffect?.id = newDynamicEffect.id
                    dynamicEffect?.name = newDynamicEffect.name
                    dynamicEffect?.type = newDynamicEffect.type
                    dynamicEffect?.isEnabled = newDynamicEffect.isEnabled
                    dynamicEffect?.segments = newDynamicEffect.segments
                    dynamicEffect?.speed = newDynamicEffect.speed
                    dynamicEffect?.brightness = newDynamicEffect.brightness
                    dynamicEffect?.let { lightStripState.effectModeState?.dynamicEffect?.effects = listOf(it).toMutableList() }

                    lightStripState.whiteModeState?.brightness =
                        newDynamicEffect.brightness
                    lightStripState.colorModeState?.brightness =
                        newDynamicEffect.brightness
                    this.Show = getSelectedShow(lightStripState, effectName)
                }else {
                    val mainEffects = lightStripState.effectModeState?.dynamicEffect?.effects
                    if (mainEffects.isNullOrEmpty()) return
                    // Find matching effect
                    val effect = mainEffects.firstOrNull { it.id == newDynamicEffect.id }
                    // Update selected effect name
                    lightStripState.effectModeState?.dynamicEffect?.selectedEffectName = (newDynamicEffect.id.ifEmpty { newDynamicEffect.name })

                    // Update effect properties
                    effect?.apply {
                        this.id = newDynamicEffect.id
                        this.name = newDynamicEffect.name
                        this.type = newDynamicEffect.type
                        this.isEnabled = newDynamicEffect.isEnabled
                        this.segments = newDynamicEffect.segments
                        this.speed = newDynamicEffect.speed
                        this.brightness = newDynamicEffect.brightness
                    }

                    lightStripState.whiteModeState?.brightness = newDynamicEffect.brightness
                    lightStripState.colorModeState?.brightness = newDynamicEffect.brightness
                    effect?.let {
                        this.Show = AttributedSceneUtility.getShowMap(it)
                    }
                }
            }

            LightstripEditableProperties.white_bright -> {
                val newWhiteBrightness = (value as? Int) ?: return
                // Like the brightness branch, this sets BW and CB and leaves WW as derived from
                // the temperature.
                this.BW = newWhiteBrightness
                this.CB = newWhiteBrightness
                lightStripState.whiteModeState?.brightness = newWhiteBrightness
                lightStripState.colorModeState?.brightness = newWhiteBrightness

            }

            else -> {}
        }
    }
    /**
     * The effect is chosen by the state's selectedEffectName, matched against either id or name,
     * with the first static effect as the fallback. Only the first segment of that effect is
     * turned into the map. When there are no effects, the result holds just zero brightness keys
     * and an empty segmentID.
     */
    private fun getSelectedPreset(lightStripState: LightstripState, presetName: String?): Map<String, Any?> {
        var showDict = mutableMapOf<String, Any?>()

        val selectedPresetName: String? = lightStripState.effectModeState?.staticEffect?.selectedEffectName

        var selectedPreset = lightStripState.effectModeState?.staticEffect?.effects?.firstOrNull {
            it.id == selectedPresetName || it.name == selectedPresetName
        }

        if (selectedPreset != null) {
            if(selectedPreset.segments.isNotEmpty()) {
                showDict = AttributedSceneUtility.getPresetSegmentMap(selectedPreset.segments[0]).toMutableMap()
                showDict[SubDeviceStateKey.presetShowName.rawValue] = selectedPreset.name
            }
        } else {
            val firstPreset = lightStripState.effectModeState?.staticEffect?.effects?.firstOrNull()
            selectedPreset = firstPreset
            if (firstPreset != null) {
                if(firstPreset.segments.isNotEmpty()) {
                    showDict = AttributedSceneUtility.getPresetSegmentMap(firstPreset.segments[0]).toMutableMap()
                    showDict[SubDeviceStateKey.presetShowName.rawValue] = firstPreset.name
                }
            }
        }

        showDict = showDict.toMutableMap()

        // A brightness entry that is missing or not an Int counts as 0.
        val whiteBrightness: Int = (showDict[SubDeviceStateKey.whiteBrightness.rawValue] ?: 0) as? Int ?: 0
        val colorBrightness: Int = (showDict[SubDeviceStateKey.colorBrightness.rawValue] ?: 0) as? Int ?: 0
        // Check and update brightness conditions
        if (whiteBrightness > 0) {
            showDict[SubDeviceStateKey.whiteBrightness.rawValue] = whiteBrightness
        } else {
            showDict[SubDeviceStateKey.whiteBrightness.rawValue] = colorBrightness
        }

        if (colorBrightness > 0) {
            showDict[SubDeviceStateKey.colorBrightness.rawValue] = colorBrightness
        } else {
            showDict[SubDeviceStateKey.colorBrightness.rawValue] = whiteBrightness
        }
        // In color mode the temperature and warm-white entries are zeroed, and in white mode the
        // color entry is zeroed. Any other mode string leaves them as they are.
        val presetMode = showDict[SubDeviceStateKey.presetShowMode.rawValue] as? String ?: ""

        val selectedPresetId = selectedPreset?.id ?: ""
        // Mode-based updates
        when (presetMode) {
            "color" -> {
                showDict[SubDeviceStateKey.temperature.rawValue] = 0
                showDict[SubDeviceStateKey.warmWhiteMode.rawValue] = 0
            }
            "white" -> {
                showDict[SubDeviceStateKey.color.rawValue] = 0
            }
        }
        // Update segment ID
        showDict[SubDeviceStateKey.segmentID.rawValue] = selectedPresetId

        // Remove unnecessary keys
        showDict.remove(SubDeviceStateKey.presetShowMode.rawValue)
        // The mode, type and enabled keys are removed after they have been read, so they do not
        // appear in the final map.
        showDict.remove(SubDeviceStateKey.PresetShowType.rawValue)
        showDict.remove(SubDeviceStateKey.PresetShowEnabled.rawValue)

        return showDict
    }
    /**
     * The show is chosen the same way as the preset: match by id or name, else the first dynamic
     * effect, else an empty map. Then the nested s1, s2 and s3 maps are cleaned up in turn.
     */
    private fun getSelectedShow(lightStripState: LightstripState, showName: String?): Map<String, Any?> {
        var showDict: Map<String, Any?> = mapOf()
        var selectedShowName: String? = lightStripState?.effectModeState?.dynamicEffect?.selectedEffectName
        var selectedShow = lightStripState.effectModeState?.dynamicEffect?.effects?.firstOrNull {it.id == selectedShowName || it.name == selectedShowName}
        if (selectedShow != null) {
            showDict = AttributedSceneUtility.getShowMap(selectedShow)
        } else {
            lightStripState.effectModeState?.dynamicEffect?.effects?.getOrNull(0)?.let { selectedShow ->
                showDict = AttributedSceneUtility.getShowMap(selectedShow)
            }
        }
        // The top-level map is copied before keys are removed, so the map returned by getShowMap
        // is not edited at this level.
        showDict = showDict.toMutableMap()
        showDict.remove(SubDeviceStateKey.PresetShowType.rawValue)
        showDict.remove(SubDeviceStateKey.PresetShowEnabled.rawValue)
        // The entry must be absent or a mutable map. Any other type makes this cast throw.
        var s1Show = showDict[SubDeviceStateKey.s1.rawValue] as MutableMap<String, Any>?
        s1Show?.let {
            // A nested color survives only when that entry's enabled flag is exactly true. For
            // example, enabled true with color 5 keeps 5, while a missing or false flag sets the
            // color to 0.
            it[SubDeviceStateKey.color.rawValue] = if (it[SubDeviceStateKey.PresetShowEnabled.rawValue] as? Boolean == true) {
                it[SubDeviceStateKey.color.rawValue] ?: 0
            } else {
                0
            }
            it.remove(SubDeviceStateKey.colorSaturation.rawValue)
            it.remove(SubDeviceStateKey.colorBrightness.rawValue)
            it.remove(SubDeviceStateKey.PresetShowEnabled.rawValue)
            showDict = showDict.toMutableMap().apply {
                this[SubDeviceStateKey.s1.rawValue] = it
            }
        }
        // Same cleanup as for s1.
        var s2Show = showDict[SubDeviceStateKey.s2.rawValue] as MutableMap<String, Any>?
        s2Show?.let {
            it[SubDeviceStateKey.color.rawValue] = if (it[SubDeviceStateKey.PresetShowEnabled.rawValue] as? Boolean == true) {
                it[SubDeviceStateKey.color.rawValue] ?: 0
            } else {
                0
            }
            it.remove(SubDeviceStateKey.colorSaturation.rawValue)
            it.remove(SubDeviceStateKey.colorBrightness.rawValue)
            it.remove(SubDeviceStateKey.PresetShowEnabled.rawValue)
            showDict = showDict.toMutableMap().apply {
                this[SubDeviceStateKey.s2.rawValue] = it
            }
        }
        // Same cleanup as for s1.
        var s3Show = showDict[SubDeviceStateKey.s3.rawValue] as MutableMap<String, Any>?
        s3Show?.let {
            it[SubDeviceStateKey.color.rawValue] = if (it[SubDeviceStateKey.PresetShowEnabled.rawValue] as? Boolean == true) {
                it[SubDeviceStateKey.color.rawValue] ?: 0
            } else {
                0
            }
            it.remove(SubDeviceStateKey.colorSaturation.rawValue)
            it.remove(SubDeviceStateKey.colorBrightness.rawValue)
            it.remove(SubDeviceStateKey.PresetShowEnabled.rawValue)
            showDict = showDict.toMutableMap().apply {
                this[SubDeviceStateKey.s3.rawValue] = it
            }
        }
        return showDict
    }

    /**
     * Translates the strip mode into the SubDeviceMode raw value. Any other mode falls back to the
     * color value.
     */
    fun getModeString(mode: LightstripMode): String {
        return when (mode) {
            LightstripMode.white -> SubDeviceMode.white.rawValue
            LightstripMode.color -> SubDeviceMode.color.rawValue
            LightstripMode.preset -> SubDeviceMode.preset.rawValue
            LightstripMode.show -> SubDeviceMode.show.rawValue
            else -> SubDeviceMode.color.rawValue
        }
    }

    /**
     * A new Gson instance is made on each call. Any exception during serialization yields null
     * instead of propagating to the caller.
     */
    fun toJson(): String? {
        val gson = Gson()
        val map = hashMapOf<String, Any>(
            "P" to P,
            "M" to M,
            "C" to C,
            "CB" to CB,
            "CW" to CW,
            "WW" to WW,
            "BW" to BW,
            "Preset" to Preset,
            "Show" to Show
        )
        return try {
            gson.toJson(map)
        } catch (e: Exception) {
            null
        }
    }

}
