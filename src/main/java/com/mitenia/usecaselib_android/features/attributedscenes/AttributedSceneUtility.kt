package com.mitenia.usecaselib_android.features.attributedscenes

import com.mitenia.aylasdk.AylaLog
import com.mitenia.usecaselib_android.features.attributedscenes.model.AttributedSceneDraftWithState
import com.mitenia.usecaselib_android.features.attributedscenes.model.defaultDeviceWithState
import com.mitenia.usecaselib_android.features.attributedscenes.model.PrestShowType
import com.mitenia.usecaselib_android.features.common.TAG
import com.mitenia.usecaselib_android.features.common.toMap
import com.mitenia.usecaselib_android.features.common.OTAStatus
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceType
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceWithState
import com.mitenia.usecaselib_android.features.group.SourceGroupsConstants
import com.mitenia.usecaselib_android.features.hubs.common.FixturePowerSupply
import com.mitenia.usecaselib_android.features.hubs.common.FixtureType
import com.mitenia.usecaselib_android.features.hubs.common.HubsUtility
import com.mitenia.usecaselib_android.features.hubs.models.SubDeviceStateKey
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.DeviceTag
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightStrip
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightStripWithState
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightstripEditableProperties
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightstripProperties
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightstripState
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightstripStateEffect
import com.mitenia.usecaselib_android.wrapper.lightstrips.DynamicEffect
import com.mitenia.usecaselib_android.wrapper.lightstrips.EffectType
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightStripColor
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightStripColorType
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightStripWhite
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripMode
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripSegment
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripType
import com.mitenia.usecaselib_android.wrapper.lightstrips.RGBColor
import com.mitenia.usecaselib_android.wrapper.lightstrips.SceneActionPropertyString
import com.mitenia.usecaselib_android.wrapper.lightstrips.StaticEffect
import com.mitenia.usecaselib_android.wrapper.scenes.models.SourceSceneDeviceWithActions
import com.google.gson.Gson
import org.json.JSONArray
import org.json.JSONObject

object AttributedSceneUtility {

    /**
     * Parses the preset data JSON string and constructs a LightstripEffectModeStatic object.
     *
     * @param jsonstring The JSON string containing preset data. Defaults to an empty string if not provided.
     * @return A LightstripEffectModeStatic object with parsed preset values.
     */
    fun parsePresets(jsonstring: String = ""): LightstripStateEffect.LightstripEffectModeStatic {
        // Initialize an empty JSON array
        var jsonArray = JSONArray()

        // Parse the provided JSON string into a JSONArray
        if (jsonstring.isNotEmpty()) {
            // Unparsable input is only logged. The array stays empty, so the result is an effect
            // with no presets rather than an exception.
            try {
                jsonArray = JSONArray(jsonstring)
            } catch (e: Exception) {
                AylaLog.e("AttributedSceneUtility", "AttributedSceneUtility: parsePresets jsonArray parse Exception = " + e.message)
            }
        }

        val staticEffects: MutableList<StaticEffect> = mutableListOf()

        // Any exception from getGroupPresetObject, such as valueOf on an unknown mode or type,
        // stops the loop. Effects parsed before the failing entry are kept, and the rest are
        // dropped.
        try {
            for (index in 0 until jsonArray.length()) {
                // optJSONObject returns null for entries that are not objects, and those entries
                // are skipped rather than failing the parse.
                val jsonObject = jsonArray.optJSONObject(index)

                // Add the resulting staticEffect object to the list
                if (jsonObject != null) {
                    val presetMap = jsonObject.toMap()
                    val staticEffect = getGroupPresetObject(presetMap)
                    staticEffects.add(staticEffect)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Log the exception for debugging purposes
            AylaLog.e(TAG, "AttributedSceneUtility: PresetObject Exception = " + e.message)
        }

        // Create a new LightstripEffectModeStatic and assign the list of static effects
        val staticObject = LightstripStateEffect.LightstripEffectModeStatic()
        staticObject.effects = staticEffects

        // Return the constructed LightstripEffectModeStatic object
        return staticObject
    }

    private fun getPresetValue(presetValue: Map<String, Any?>): LightstripSegment {
        // as? Int accepts only Int. A Long, Double or String under this key, like the keys that
        // follow, falls back to 0.
        val color = presetValue[SubDeviceStateKey.color.rawValue] as? Int ?: 0
        val colorBrightness = presetValue[SubDeviceStateKey.colorBrightness.rawValue] as? Int ?: 0
        val colorSat = presetValue[SubDeviceStateKey.colorSaturation.rawValue] as? Int ?: 0
        val whiteBrightness = presetValue[SubDeviceStateKey.whiteBrightness.rawValue] as? Int ?: 0
        val temp = (presetValue[SubDeviceStateKey.temperature.rawValue] as? Int)?.let {
            HubsUtility.convertValues(it.toDouble(), 0.0, 255.0, 0.0, 100.0)
        } ?: 0
        val presetShowMod = presetValue[SubDeviceStateKey.presetShowMode.rawValue] as? String
        // A missing enabled flag means enabled. The same default applies to presets, shows and
        // their segments.
        val isEnabled = presetValue[SubDeviceStateKey.PresetShowEnabled.rawValue] as? Boolean ?: true

        // A missing or empty mode is inferred from the color value. For example, color 0 gives
        // "white" and color 5 gives "color".
        val mode = if(presetShowMod.isNullOrEmpty()){
            if(color > 0){
                "color"
            } else {
                "white"
            }
        } else {
            presetShowMod
        }
        val id = presetValue[SubDeviceStateKey.segmentID.rawValue] as? String ?: ""
        val segmentName = presetValue[SubDeviceStateKey.segmentName.rawValue] as? String ?: ""

        val colorData =
            LightStripColor(RGBColor(color), colorSat, colorBrightness)

        val whiteData = LightStripWhite(
            RGBColor(color),
            LightStripColorType.white,
            whiteBrightness,
            temp
        )

        // valueOf throws IllegalArgumentException when the stored mode is not a
        // LightStripColorType constant name. In parsePresets that exception ends the loop early.
        // The segment index is always -1 here.
        return LightstripSegment(-1, whiteData, colorData, LightStripColorType.valueOf(mode), isEnabled, id, segmentName)
    }

    private fun getShowValue(presetValue: Map<String, Any?>): LightstripSegment {
        val color = presetValue[SubDeviceStateKey.color.rawValue] as? Int ?: 0
        val colorBrightness = presetValue[SubDeviceStateKey.colorBrightness.rawValue] as? Int ?: 0
        val colorSat = presetValue[SubDeviceStateKey.colorSaturation.rawValue] as? Int ?: 0
        val whiteBrightness = presetValue[SubDeviceStateKey.whiteBrightness.rawValue] as? Int ?: 0
        val temp = (presetValue[SubDeviceStateKey.temperature.rawValue] as? Int)?.let {
            HubsUtility.convertValues(it.toDouble(), 0.0, 255.0, 0.0, 100.0)
        } ?: 0
        val speed = presetValue[SubDeviceStateKey.speed.rawValue] as? Int
        val presetShowMod = presetValue[SubDeviceStateKey.presetShowMode.rawValue] as? String
        // Unlike getPresetValue, only a null mode falls back here. Any mode other than "color",
        // including an empty string, builds a white segment. valueOf is called only with "color",
        // so it cannot throw in this method.
        val mode = presetShowMod ?: if(color > 0){
            "color"
        } else {
            "white"
        }

        val isEnabled = presetValue[SubDeviceStateKey.PresetShowEnabled.rawValue] as? Boolean ?: true

        // Only the data for the chosen mode is kept and the other side is null. getPresetValue
        // keeps both white and color data on every segment.
        return if(mode == "color") {
            LightstripSegment(
                -1, null,
                LightStripColor(RGBColor(color), colorSat, colorBrightness),
                LightStripColorType.valueOf(mode),
                isEnabled
            )
        } else {
            LightstripSegment(
                -1,
                LightStripWhite(
                    RGBColor(color),
                    LightStripColorType.white,
                    whiteBrightness,
                    temp
                ),
                null,
                LightStripColorType.white,
                isEnabled
            )
        }
    }

    /**
     * Converts a preset data map into a StaticEffect object.
     *
     * @param presetMap A map containing preset data with keys representing various attributes of the preset.
     * @return A StaticEffect object created from the provided preset data.
     */
    fun getGroupPresetObject(presetMap: Map<String, Any?>): StaticEffect {
        // Extract values from the map with appropriate type casting and default values
        val name = presetMap[SubDeviceStateKey.presetShowName.rawValue] as? String ?: ""
        val id = presetMap[SubDeviceStateKey.segmentID.rawValue] as? String ?: ""
        // The type defaults to predefined. A stored name that is not a PrestShowType constant
        // makes valueOf throw at the assignment below.
        val type = presetMap[SubDeviceStateKey.PresetShowType.rawValue] as? String ?: PrestShowType.predefined.rawValue
        val isEnabled = presetMap[SubDeviceStateKey.PresetShowEnabled.rawValue] as? Boolean ?: true

        // Map segment data from the presetMap to a list of LightstripSegment objects
        val segments: List<LightstripSegment> = (presetMap[SubDeviceStateKey.segments.rawValue] as? List<Map<String, Any?>> ?: emptyList())
            .map { getPresetValue(it) }

        val presetValue = getPresetValue(presetMap)

        // Create and return a new StaticEffect object with the extracted and processed data
        val staticEffect = StaticEffect(
            id = if(id.isEmpty()) name else id,
            name = name,
            type = EffectType.none,
            delay = 0,
            animationRunning = false,
            animationIndex = -1,
            colorsList = emptyList(),
            skipColorAnimation = mutableListOf(),
            segments = emptyList()
        )
        staticEffect.presetType = PrestShowType.valueOf(type)
        staticEffect.isEnabled = isEnabled
        staticEffect.segments = segments
        return staticEffect
    }

    fun getPresetObject(presetMap: Map<String, Any?>): StaticEffect {
        // Extract values from the map with appropriate type casting and default values
        val name = presetMap[SubDeviceStateKey.presetShowName.rawValue] as? String ?: ""
        val id = presetMap[SubDeviceStateKey.segmentID.rawValue] as? String ?: ""
        val type = presetMap[SubDeviceStateKey.PresetShowType.rawValue] as? String ?: PrestShowType.predefined.rawValue
        val isEnabled = presetMap[SubDeviceStateKey.PresetShowEnabled.rawValue] as? Boolean ?: true
        // In this variant, the top-level brightness is carried in the delay field.
        val brightness = presetMap[SubDeviceStateKey.colorBrightness.rawValue] as? Int ?: 0
        val presetValue = getPresetValue(presetMap)

        // Create and return a new StaticEffect object with the extracted and processed data
        val staticEffect = StaticEffect(
            id = if(id.isEmpty()) name else id,
            name = name,
            type = EffectType.none,
            delay = brightness,
            animationRunning = false,
            animationIndex = -1,
            colorsList = emptyList(),
            skipColorAnimation = mutableListOf(),
            segments = emptyList()
        )
        staticEffect.presetType = PrestShowType.valueOf(type)
        staticEffect.isEnabled = isEnabled
        // Unlike getGroupPresetObject, the single segment is built from the preset's own top-level
        // fields, and any nested segment list is ignored.
        staticEffect.segments = mutableListOf(presetValue)
        return staticEffect
    }

    /**
     * Converts a list of preset data into a JSON array.
     *
     * @param presets A list of StaticEffect objects containing preset data.
     * @return A String representing the JSON array of preset data.
     */
    fun getPresetsString(presets: List<StaticEffect>?): String {
        // Map each StaticEffect object to a JSONObject and collect them into a list
        val jsonObjects = presets?.map { getPresetJsonObject(it) } ?: emptyList()

        // Create a JSONArray from the list of JSONObjects
        return JSONArray(jsonObjects).toString()
    }

    /**
     * Converts a StaticEffect object into a JSONObject representation.
     *
     * @param staticEffect The StaticEffect object to be converted.
     * @return A JSONObject representing the preset data.
     */
    fun getPresetJsonObject(staticEffect: StaticEffect): JSONObject {
        // Obtain a map representation of the preset
        val presetMap = getPresetMap(staticEffect)

        // Convert the map to a JSONObject
        return JSONObject(presetMap.toMap())
    }

    /**
     * Converts a StaticEffect object into a map representation.
     *
     * @param staticEffect The StaticEffect object to be converted.
     * @return A map containing the preset data.
     */
    fun getPresetMap(staticEffect: StaticEffect): Map<String, Any?> {
        // LinkedHashMap keeps keys in insertion order. The keys and the enum name written here are
        // the ones getGroupPresetObject reads back.
        val presetMap = LinkedHashMap<String, Any?>()

        // Convert each LightstripSegment object to a map within the list
        val segments = staticEffect.segments.map { getPresetSegmentMap(it) }

        // Populate the presetMap with relevant data from the staticEffect
        presetMap[SubDeviceStateKey.segmentID.rawValue] = staticEffect.id
        presetMap[SubDeviceStateKey.presetShowName.rawValue] = staticEffect.name
        presetMap[SubDeviceStateKey.PresetShowType.rawValue] = staticEffect.presetType.name
        presetMap[SubDeviceStateKey.PresetShowEnabled.rawValue] = staticEffect.isEnabled
        presetMap[SubDeviceStateKey.segments.rawValue] = segments

        return presetMap
    }

    /**
     * Converts a LightstripSegment object into a map representation.
     *
     * @param segment The LightstripSegment object to be converted.
     * @return A map containing the segment data.
     */
    fun getPresetSegmentMap(segment: LightstripSegment): Map<String, Any?> {
        val presetSegmentMap = LinkedHashMap<String, Any?>()
        // Only white and color segments produce fields. Any other mode yields an empty map.
        when (segment.selectedMode) {
            LightStripColorType.white -> {
                presetSegmentMap[SubDeviceStateKey.presetShowMode.rawValue] = segment.selectedMode.name

                presetSegmentMap[SubDeviceStateKey.whiteBrightness.rawValue] = segment.lightStripWhite?.brightness ?: 0
                // A missing or zero temperature becomes 1 before clamping, so a zero value never
                // reaches the scaling step.
                val temp = segment.lightStripWhite?.temprature.takeIf { it != 0 } ?: 1

                // Ensure the temperature is within valid bounds
                val validTemp = when {
                    // The temperature is clamped with the brightness bounds from
                    // SourceGroupsConstants before it is rescaled.
                    temp > SourceGroupsConstants.brightnessMax -> SourceGroupsConstants.brightnessMax
                    temp < SourceGroupsConstants.brightnessMin -> SourceGroupsConstants.brightnessMin
                    else -> temp
                }

                // Rescales with ranges 0–100 and 0–255, and toInt() then drops the fractional
                // part. This scaled value is what gets written, not the clamped input.
                val normalizedTemp =
                    HubsUtility.convertValues(validTemp.toDouble(), 0.0, 100.0, 0.0, 255.0).toInt()

                presetSegmentMap[SubDeviceStateKey.temperature.rawValue] = normalizedTemp

                // Determine warm white mode based on normalized temperature
                val warmWhiteMode = if (normalizedTemp == 0) {
                    SourceGroupsConstants.whiteTemperatureMax
                } else {
                    (SourceGroupsConstants.whiteTemperatureMax - normalizedTemp) + 1
                }

                presetSegmentMap[SubDeviceStateKey.warmWhiteMode.rawValue] = warmWhiteMode
                presetSegmentMap[SubDeviceStateKey.color.rawValue] = 0 // White mode means no color, hence 0s
                presetSegmentMap[SubDeviceStateKey.segmentID.rawValue] = segment.id
                presetSegmentMap[SubDeviceStateKey.segmentName.rawValue] = segment.segmentName
                presetSegmentMap[SubDeviceStateKey.PresetShowEnabled.rawValue] = segment.isEnabled
            }
            LightStripColorType.color -> {
                presetSegmentMap[SubDeviceStateKey.presetShowMode.rawValue] = segment.selectedMode.name
                presetSegmentMap[SubDeviceStateKey.color.rawValue] = segment.lightStripColor?.color?.color ?: 0
                presetSegmentMap[SubDeviceStateKey.colorSaturation.rawValue] = segment.lightStripColor?.saturation ?: 0
                presetSegmentMap[SubDeviceStateKey.colorBrightness.rawValue] = segment.lightStripColor?.brightness ?: 0
                presetSegmentMap[SubDeviceStateKey.warmWhiteMode.rawValue] = 0 // Color mode means no white, hence 0s
                presetSegmentMap[SubDeviceStateKey.temperature.rawValue] = 0
                presetSegmentMap[SubDeviceStateKey.segmentID.rawValue] = segment.id
                presetSegmentMap[SubDeviceStateKey.segmentName.rawValue] = segment.segmentName
                presetSegmentMap[SubDeviceStateKey.PresetShowEnabled.rawValue] = segment.isEnabled
            }
            else -> Unit
        }

        return presetSegmentMap
    }

    /**
     * Parses a JSON string representing an array of dynamic effects and returns a LightstripEffectModeDynamic object.
     *
     * @param jsonstring The JSON string containing an array of dynamic effect data.
     * @return A LightstripEffectModeDynamic object constructed from the parsed JSON data.
     */
    fun parseShows(jsonstring: String = ""): LightstripStateEffect.LightstripEffectModeDynamic {
        // Initialize an empty JSON array which will be populated from the jsonstring if provided
        var jsonArray = JSONArray()

        // Parse the provided JSON string into a JSONArray
        if (jsonstring.isNotEmpty()) {
            try {
                // As in parsePresets, bad JSON is logged and an empty show list is returned.
                jsonArray = JSONArray(jsonstring)
            } catch (e: Exception) {
                AylaLog.e("AttributedSceneUtility", "AttributedSceneUtility: parseShows jsonArray parse Exception = " + e.message)
            }
        }

        // Initialize a list to hold the parsed DynamicEffect objects
        val dynamicEffects: MutableList<DynamicEffect> = arrayListOf()

        // Iterate through the JSONArray and convert each JSONObject to a DynamicEffect
        for (i in 0 until jsonArray.length()) {
            // getJSONObject throws JSONException for an entry that is not an object, and nothing
            // here catches it. parsePresets skips such entries instead.
            val jsonObject = jsonArray.getJSONObject(i)
            val dynamicEffect = getShowObject(jsonObject.toMap())
            dynamicEffect.let { dynamicEffects.add(it) }
        }

        // Create and return a new LightstripEffectModeDynamic object with the parsed effects
        return LightstripStateEffect.LightstripEffectModeDynamic().apply {
            effects = dynamicEffects
        }
    }


    /**
     * Converts a map containing show data into a DynamicEffect object.
     *
     * @param showMap A map with show data, where the keys are strings and values can be of any type.
     * @return A DynamicEffect object constructed from the provided show data.
     */
    fun getShowObject(showMap: Map<String, Any?>): DynamicEffect {
        // Extract values from the map with appropriate type casting and default values
        val name = showMap[SubDeviceStateKey.presetShowName.rawValue] as? String ?: ""
        val id = showMap[SubDeviceStateKey.segmentID.rawValue] as? String ?: ""
        val speed = showMap[SubDeviceStateKey.speed.rawValue] as? Int ?: 0
        val brightness = showMap[SubDeviceStateKey.colorBrightness.rawValue] as? Int ?: 100  // Default brightness to 100 if not found
        val type = showMap[SubDeviceStateKey.PresetShowType.rawValue] as? String ?: PrestShowType.predefined.rawValue
        val isEnabled = showMap[SubDeviceStateKey.PresetShowEnabled.rawValue] as? Boolean ?: true

        // Extract and cast segment data, handling potential nulls
        val view1 = showMap[SubDeviceStateKey.s1.rawValue] as? Map<String, Any?>
        val view2 = showMap[SubDeviceStateKey.s2.rawValue] as? Map<String, Any?>
        val view3 = showMap[SubDeviceStateKey.s3.rawValue] as? Map<String, Any?>

        // Create a list of segments based on available data
        val segments: MutableList<LightstripSegment> = arrayListOf()

        if (view1 != null) {
            segments.add(getShowValue(JSONObject(view1).toMap()))
        }
        if (view2 != null) {
            segments.add(getShowValue(JSONObject(view2).toMap()))
        }
        if (view3 != null) {
            segments.add(getShowValue(JSONObject(view3).toMap()))
        }

        // Create and return a new DynamicEffect object with the extracted and processed data
        val dynamicEffect = DynamicEffect(
            id = if(id.isEmpty()) name else id,
            name = name,
            type = EffectType.dynamic,
            delay = 0,
            animationRunning = false,
            animationIndex = -1,
            colorsList = emptyList(),
            speed = speed,
            skipColorAnimation = emptyList(),
            segments = emptyList()
        )
        dynamicEffect.brightness = brightness
        // An unknown show type name makes valueOf throw IllegalArgumentException, which propagates
        // out of parseShows.
        dynamicEffect.showType = PrestShowType.valueOf(type)
        dynamicEffect.isEnabled = isEnabled
        dynamicEffect.segments = segments
        return dynamicEffect
    }

    /**
     * Converts a DynamicEffect object to a JSONObject representation.
     *
     * @param dynamicEffect The DynamicEffect object to be converted.
     * @return A JSONObject representing the show effect.
     */
    fun getShowJsonObject(dynamicEffect: DynamicEffect): JSONObject {
        // Obtain a map representation of the show effect
        val showMap = getShowMap(dynamicEffect)

        // Convert the map to a JSONObject
        return JSONObject(showMap.toMap())
    }

    /**
     * Converts a DynamicEffect object to a map representation.
     *
     * @param dynamicEffect The DynamicEffect object to be converted.
     * @return A map containing the show effect data.
     */
    fun getShowMap(dynamicEffect: DynamicEffect): Map<String, Any?> {
        val showMap = LinkedHashMap<String, Any?>()
        val gson = Gson()

        val segment = dynamicEffect.segments

        // Populate the showMap with relevant data from the dynamicEffect
        showMap[SubDeviceStateKey.segmentID.rawValue] = dynamicEffect.id
        showMap[SubDeviceStateKey.presetShowName.rawValue] = dynamicEffect.name
        showMap[SubDeviceStateKey.colorBrightness.rawValue] = dynamicEffect.brightness
        showMap[SubDeviceStateKey.speed.rawValue] = dynamicEffect.speed
        showMap[SubDeviceStateKey.PresetShowType.rawValue] = dynamicEffect.showType.name
        showMap[SubDeviceStateKey.PresetShowEnabled.rawValue] = dynamicEffect.isEnabled

        // Add a map for each segment to the showMap under the keys S1, S2, ...
        segment.forEachIndexed { index, s ->
            when (s.selectedMode) {
                LightStripColorType.white -> {
                    val whiteShowMap = linkedMapOf<String, Any?>()
                    whiteShowMap[SubDeviceStateKey.presetShowMode.rawValue] = s.selectedMode.name
                    val temp = s.lightStripWhite?.temprature.takeIf { it != 0 } ?: 1
                    val temperature =
                        if (temp > SourceGroupsConstants.brightnessMax) SourceGroupsConstants.brightnessMax else if (temp < SourceGroupsConstants.brightnessMin) SourceGroupsConstants.brightnessMin else temp
                    val temprature =
                        HubsUtility.convertValues(
                            temperature.toDouble(),
                            0.0,
                            100.0,
                            0.0,
                            255.0
                        ).toInt()
                    whiteShowMap[SubDeviceStateKey.temperature.rawValue] = temprature
                    // This is the same mapping as in getPresetSegmentMap: a scaled temperature of
                    // 0 maps to whiteTemperatureMax, and any other value t maps to
                    // whiteTemperatureMax - t + 1.
                    whiteShowMap[SubDeviceStateKey.warmWhiteMode.rawValue] =
                        if (temprature == 0) SourceGroupsConstants.whiteTemperatureMax else 1 + (SourceGroupsConstants.whiteTemperatureMax - temprature)
                    whiteShowMap[SubDeviceStateKey.whiteBrightness.rawValue] = s.lightStripWhite?.brightness ?: 0
                    whiteShowMap[SubDeviceStateKey.PresetShowEnabled.rawValue] = s.isEnabled
                    whiteShowMap[SubDeviceStateKey.color.rawValue] = 0
                    showMap["S${index + 1}"] = whiteShowMap
                }
                LightStripColorType.color -> {
                    val colorShowMap = linkedMapOf<String, Any?>()
                    colorShowMap[SubDeviceStateKey.presetShowMode.rawValue] = s.selectedMode.name
                    colorShowMap[SubDeviceStateKey.color.rawValue] = s.lightStripColor?.color?.color ?: 0
                    colorShowMap[SubDeviceStateKey.colorSaturation.rawValue] = s.lightStripColor?.saturation ?: 0
                    colorShowMap[SubDeviceStateKey.colorBrightness.rawValue] = s.lightStripColor?.brightness ?: 0
                    colorShowMap[SubDeviceStateKey.PresetShowEnabled.rawValue] = s.isEnabled
                    colorShowMap[SubDeviceStateKey.warmWhiteMode.rawValue] = 0
                    colorShowMap[SubDeviceStateKey.temperature.rawValue] = 0
                    showMap["S${index + 1}"] = colorShowMap
                }
                else -> Unit
            }
        }

        return showMap
    }

    /**
     * Retrieves the initial preset data as a StaticEffect object.
     *
     * @return A StaticEffect object constructed from the default preset data.
     */
    fun getInitailPreset(): StaticEffect {
        // Parse the default preset data string into a StaticEffect object
        val presetData = DefaultValues.inistialPresetData
        // JSONObject throws JSONException if the default preset data is not a single JSON object.
        return getGroupPresetObject(JSONObject(presetData).toMap())
    }

    /**
     * Retrieves the initial show data as a DynamicEffect object.
     *
     * @return A DynamicEffect object constructed from the default show data.
     */
    fun getInitialShow(): DynamicEffect {
        // Parse the default show data string into a DynamicEffect object
        val presetData = DefaultValues.initialShowData
        return getShowObject(JSONObject(presetData).toMap())
    }

    /**
     * Creates the default property value string for an attributed device.
     *
     * @return The default device property value, or an empty string if the device is not a light strip.
     */
    fun createDefaultAttributedDeviceProperties(deviceId: String): Any {
        // Retrieve the default device object
        val device = defaultDeviceWithState(deviceId)

        // A device that is not a light strip, or that has no property value, gives an empty
        // string.
        if(device is LightStripWithState){
            return (HubsUtility.lightStripStateToHubProperty(
                LightstripEditableProperties.none,
                device,
                ""
            )?.value ?: "")
        }

        return ""
    }

    /**
     * Creates a default AttributedSceneDraftWithState object with the specified name and home ID.
     *
     * @return A new AttributedSceneDraftWithState object with default settings.
     */
    fun getDefaultDraftScene(name: String, homeId: String): AttributedSceneDraftWithState {
        // Create a default device object
        val property = hashMapOf<String, Any?>()
        val device = defaultDeviceWithState("")

        // Return a new AttributedSceneDraftWithState object with the specified settings
        return AttributedSceneDraftWithState(
            id = "",
            sceneName = name,
            homeId = homeId,
            userId = "",
            vendorSceneId = null,
            schedules = listOf(),
            associatedTraits = listOf(),
            properties = property,
            deviceDetails = device
        )
    }

    /**
     * Extracts the subdevice properties of the given scene devices.
     *
     * @param actions The scene devices with their action properties.
     * @return A list of "deviceId:propertyKey" strings without the "_conf" suffix.
     */
    fun getSubdevices(actions: List<SourceSceneDeviceWithActions>): MutableList<String> {
        val subdevice: MutableList<String> = mutableListOf()
        actions.forEach { action ->
            val id = action.id
            // Actions with null actionProperties add nothing.
            action.actionProperties?.forEach { property ->
                val strProperty = property as SceneActionPropertyString
                // The suffix is removed from the whole "id:key" string, for example "d1:mode_conf"
                // becomes "d1:mode". Duplicates are kept.
                subdevice.add("${id}:${strProperty.key}".removeSuffix("_conf"))
            }
        }
        return subdevice
    }

    fun getAssociatedDevices(actions: List<SourceSceneDeviceWithActions>): MutableList<String> {
        val associatedDevices: MutableList<String> = mutableListOf()
        // Device ids are kept in action order, including duplicates.
        actions.forEach { action ->
            associatedDevices.add(action.id)
        }
        return associatedDevices
    }

    fun getSubdevices(subDevice: String): List<String> {
        // Use Set to remove duplicates
        val uniqueSubdevices = subDevice.split(",").toSet()
        // Filter out empty strings and add unique subdevices to the list
        return uniqueSubdevices.filter { it.isNotEmpty() }.toSet().toList()
    }

    /**
     * Retrieves the device with its state based on the provided properties and device type.
     *
     * @param propertiesMap A map containing the device properties.
     * @param deviceType The type of the device (e.g., "lightstrip").
     * @return A DeviceWithState object representing the device and its state, or null if the device type is not supported.
     */
    fun getDeviceWithState(propertiesMap: HashMap<String, Any?>, deviceType: String): DeviceWithState? {
        // Only "lightstrip" is supported, and any other type returns null.
        return when (deviceType) {
            "lightstrip" -> {
                val power = propertiesMap["power"]

                // These are placeholder values. Matching entries from propertiesMap overwrite them
                // below through setProperty.
                val state = LightstripState(
                    "",
                    "",
                    "",
                    null,
                    if (power == null || power == 0) false else true,
                    true,
                    -1,
                    false,
                    LightstripMode.none,
                    false,
                    false,
                    "false"
                )

                val lightStrip = LightStrip(
                    lightstripState = state,
                    otaStatus = OTAStatus.NONE,
                    lightStripType = LightstripType.none,
                    type = DeviceType.lightstrip,
                    tag = DeviceTag(
                        "",
                        FixtureType.none,
                        FixturePowerSupply.none
                    )
                )

                // Update state properties based on the provided map
                propertiesMap.forEach { (key, valueSource) ->
                    if (valueSource != null) {
                        var value = propertiesMap[key]
                        // Keys must match a LightstripProperties constant name exactly, case
                        // included. Any other key is left untouched and never reaches the state.
                        val lightProperty = LightstripProperties.values().firstOrNull { it.name == key }
                        if (lightProperty != null) {
                            // Convert `Double` to `Int` if necessary
                            if (value is Double) {
                                // Double values are truncated toward zero before being stored, for
                                // example 12.7 becomes 12 and -3.9 becomes -3.
                                value = value.toInt()
                            }
                            // Replacing the value of a key that already exists is not a structural
                            // change to the HashMap, so this write inside forEach does not break
                            // the iteration. The caller's map is changed too and keeps the
                            // converted Int afterwards.
                            propertiesMap[key] = value as Any
                            state.setProperty(lightProperty, value)

                        }
                    }
                }

                // Create and return LightStripWithState object
                LightStripWithState(lightStrip, state)
            }
            else -> null
        }
    }
}
