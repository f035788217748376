/*
 * Converts a light strip effect into the routine state entries sent to a hub, using a JSON routine
 * state as the source for the fields the effect does not set. For a static effect, only the
 * segment whose id plus "_conf" equals keyId produces an entry, built from its white or colour
 * settings. A dynamic effect produces one entry that carries only its brightness. A small data
 * class pairs an editable hub property with its string value.
 */
package com.mitenia.usecaselib_android.features.hubs.models

import com.mitenia.usecaselib_android.features.group.SourceGroupsConstants
import com.mitenia.usecaselib_android.features.hubs.common.HubsUtility
import com.mitenia.usecaselib_android.features.hubs.models.HubTablePropertyModel.Preset
import com.mitenia.usecaselib_android.features.hubs.models.HubTablePropertyModel.RoutineStateDataClass
import com.mitenia.usecaselib_android.features.hubs.rgbToDecimal
import com.mitenia.usecaselib_android.wrapper.lightstrips.DynamicEffect
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightStripColorType
import com.mitenia.usecaselib_android.wrapper.lightstrips.StaticEffect
import com.google.gson.Gson

/**
 * Returns an empty list when the effect is neither a StaticEffect nor a DynamicEffect, or when no
 * segment matches keyId; Gson throws if the JSON is malformed.
 */
fun presetInToDevicePropertyMapping(
    hubStatePropertyModel: String,
    effect: Any?,
    keyId: String,
): List<HubTablePropertyModel.RoutineStateDataClass> {
    val gson = Gson()
    val dataClass = gson.fromJson(hubStatePropertyModel, RoutineStateDataClass::class.java)
    // These values start at zero and are shared across segments, so a matching segment whose white
    // or colour settings are null still produces an entry with zero values and the placeholder
    // preset.
    var color = 0
    var brightness = 0

    var temperature = 0

    var whiteRGB = 0
    var whiteBrightness = 0

    var preset = Preset(0, 0, 0, 0, 0, "", "")

    val updatedRoutineState = arrayListOf<RoutineStateDataClass>()

    when (effect) {

        is StaticEffect -> {
            effect.segments?.map { segmentEffect ->

                if (("${segmentEffect.id}_conf") == keyId) {

                    // White mode fills both the white and the ordinary colour and brightness, so
                    // the entry shows the white light in either slot.
                    if (segmentEffect.selectedMode == LightStripColorType.white) {
                        val decimal = segmentEffect.lightStripWhite?.let {
                            // sending whiteRGB color on subDeviceHUB
                            rgbToDecimal(it.color)
                        }

                        segmentEffect.lightStripWhite?.let {
                            whiteRGB = decimal ?: 0
                            color = decimal ?: 0
                            whiteBrightness = it.brightness
                            brightness = it.brightness

                            // The temperature is given on a 0–100 scale and handed to
                            // HubsUtility.convertValues with an output maximum of 255.
                            temperature = HubsUtility.convertValues(
                                inputValue = it.temprature,
                                inputMax = 100.0,
                                outputMax = 255.0
                            )

                            // The fifth value runs opposite to the temperature: a temperature of 0
                            // gives whiteTemperatureMax + 1, and each step up lowers it by one.
                            // The last value is the effect id, falling back to the name when the
                            // id is null or empty.
                            preset = Preset(
                                whiteBrightness,
                                whiteRGB,
                                whiteBrightness,
                                temperature,
                                SourceGroupsConstants.whiteTemperatureMax - temperature + 1,
                                effect.name,
                                effect.id?.takeIf { id -> id.isNotEmpty() } ?: effect.name,
                            )

                        }
                    } else {

                        val decimal = segmentEffect.lightStripColor?.let {
                            rgbToDecimal(it.color)
                        }

                        segmentEffect.lightStripColor?.let {
                            color = decimal ?: 0
                            brightness = it.brightness
                            preset = Preset(
                                brightness,
                                color,
                                brightness,
                                0,
                                0,
                                effect.name,
                                effect.id?.takeIf { id -> id.isNotEmpty() } ?: effect.name,

                                )
                        }
                    }

                    // Colour, brightness and preset come from the effect, while CW, m, show and WW
                    // are copied from the parsed state. The value p is then replaced by the
                    // segment's enabled flag, 1 or 0.
                    updatedRoutineState.add(
                        RoutineStateDataClass(
                            color,
                            brightness, dataClass.CW, dataClass.m, dataClass.p, preset,
                            dataClass.show, dataClass.WW, brightness
                        ).apply {
                            p = if (segmentEffect.isEnabled) 1 else 0
                        }
                    )

                }
            }
        }

        is DynamicEffect -> {
            // No segment is examined here, so the colour is 0 and the preset stays the all-zero
            // placeholder; only the brightness reflects the effect.
            updatedRoutineState.add(
                RoutineStateDataClass(
                    0,
                    effect.brightness, dataClass.CW, dataClass.m, dataClass.p, preset,
                    dataClass.show, dataClass.WW, effect.brightness
                )
            )
        }
    }

    return updatedRoutineState
}

/**
 * One hub property to write: which property (a fixture's table or state) and its JSON value.
 */
data class HubStatePropertyModel(
    val name: HubEditableProperty,
    val value: String
) {
    /**
     * Another name for the property, returning the same value as name.
     */
    val hubProperty: HubEditableProperty get() = name
}
