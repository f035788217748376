/*
 * Converts between a hub's cloud properties and the lightstrip models used by the rest of the
 * library. In the inbound direction, property lists are filtered by name with the hub's regex
 * patterns, and a conf JSON string becomes a LightStripWithState. In the outbound direction, an
 * edit to a strip becomes a HubStatePropertyModel whose name is taken from the fixture part of the
 * strip id. The fixture part comes from validateDevice, which writes it into the private
 * fixtureId. Both property builders read fixtureId straight after calling validateDevice, so that
 * order must be kept, and the value is shared by every caller of this object.
 */
package com.mitenia.usecaselib_android.features.hubs.common

import android.util.Log

import com.mitenia.aylasdk.AylaProperty
import com.mitenia.usecaselib_android.features.attributedscenes.AttributedSceneUtility
import com.mitenia.usecaselib_android.features.attributedscenes.model.AttributedSceneWithState
import com.mitenia.usecaselib_android.features.common.Constants
import com.mitenia.usecaselib_android.features.common.TAG
import com.mitenia.usecaselib_android.features.common.fixtureTypeInfoList
import com.mitenia.usecaselib_android.features.common.toMap
import com.mitenia.usecaselib_android.features.group.SourceGroupsConstants
import com.mitenia.usecaselib_android.features.hubs.models.HubEditableProperty
import com.mitenia.usecaselib_android.features.hubs.models.HubPropertyModel
import com.mitenia.usecaselib_android.features.hubs.models.HubState
import com.mitenia.usecaselib_android.features.hubs.models.HubStatePropertyModel
import com.mitenia.usecaselib_android.features.hubs.models.HubTablePropertyModel
import com.mitenia.usecaselib_android.features.hubs.models.SubDeviceMode
import com.mitenia.usecaselib_android.features.hubs.models.SubDeviceStateKey
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.DeviceTag
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightStrip
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightStripWithState
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightstripEditableProperties
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightstripState
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightstripStateEffect
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripMode
import com.mitenia.usecaselib_android.wrapper.lightstrips.RGBColor

import io.reactivex.rxjava3.core.Observable

import java.math.BigDecimal
import java.util.regex.Pattern

import kotlin.math.roundToInt

import org.json.JSONException
import org.json.JSONObject

object HubsUtility {
    /**
     * Written only when validateDevice succeeds and never cleared, so after a failed validation it
     * still holds the last valid fixture part.
     */
    private var fixtureId = ""
    const val DEVICE_ID_SEPARATOR = ":"
    private const val CHILD_ID_SEPERATOR = "_"
    private const val NUM_OF_CHILD_COMPONENTS = 2
    private const val NUM_OF_COMPONENTS = 2
    private const val PARENT_DEVICE_INDEX = 0
    private const val CHILD_DEVICE_INDEX = 1
    /**
     * Anchored with ^ and $, so a name must match whole: "fix_007_table" and "fix_100_table"
     * match, while "fix_101_table" and "fix_7_conf" do not.
     */
    const val subDeviceRegexPattern = "^fix_0*(?:[0-9][0-9]?|100)_table$"
    const val subDeviceStateRegexPattern = "^fix_0*(?:[0-9][0-9]?|100)_conf$"

    const val SUFFIX_TABLE = "_table"
    const val SUFFIX_CONF = "_conf"
    const val MAX_POWER = "max_power"
    const val POWER_CONSUME = "power_consume"
    const val VERSION = "version"

    /**
     * Accepted range for the number after the underscore in validateDevice, inclusive at both
     * ends.
     */
    private val VALID_RANGE = 0..119

    /**
     To validate if the childDeviceId string is in string with valid format or not
     */
    fun validateDevice(childDeviceId: String): Boolean {
        // Worked trace: "DSN1:fix_12" splits into "DSN1" and "fix_12", and "fix_12" splits into
        // "fix" and "12"; 12 is in range, so fixtureId becomes "fix_12" and the result is true. An
        // id with a second colon, an extra underscore as in "DSN1:fix_12_conf", or a number of 120
        // gives false. The text before the underscore is never checked.
        val deviceIdSplit = childDeviceId.split(DEVICE_ID_SEPARATOR)
        if (deviceIdSplit.size == NUM_OF_COMPONENTS) {
            val parentDeviceId = deviceIdSplit[PARENT_DEVICE_INDEX]
            if (parentDeviceId.isEmpty()) {
                return false
            }
        } else {
            return false
        }
        val fixtureIdentifiers = deviceIdSplit[1]
        val subDeviceIdSplit = fixtureIdentifiers.split(CHILD_ID_SEPERATOR)
        if (subDeviceIdSplit.size == NUM_OF_CHILD_COMPONENTS) {
            val postFix = subDeviceIdSplit[CHILD_DEVICE_INDEX]
            if (postFix.isEmpty()) {
                return false
            }
            // A non-numeric suffix gives null here and so false; "-1" parses but falls outside the
            // range.
            val number = postFix.toIntOrNull()
            if (number != null && number in VALID_RANGE) {
                fixtureId = fixtureIdentifiers
                return true
            } else {
                return false
            }
        } else {
            return false
        }
    }

    fun removeFromCustomAttribute(
        deviceId: String,
        fixtureId: String,
    ): Observable<Boolean> {
        val list = mutableMapOf<String, List<String>>()
        val fixturesList = list[deviceId]?.toMutableList()
        val index = fixturesList?.indexOf(fixtureId)
        if (index != null && index != -1 && fixturesList != null) {
            fixturesList.removeAt(index)
        }
        return Observable.just(fixturesList != null && !fixturesList.contains(fixtureId))
    }

    /**
     * find() accepts a match anywhere in the key, so whole-name matching depends on the pattern
     * itself being anchored, as both patterns above are.
     */
    fun checkMatch(
        regexPattern: Pattern,
        forKey: String,
    ): Boolean {
        return regexPattern.matcher(forKey).find()
    }

    /**
     * Elements that are not AylaProperty are skipped by the safe cast, and only the first
     * max_power entry is read. A null list, no match or a null value all give 0. Going through
     * BigDecimal drops any fraction, so "12.7" becomes 12; text that is not a number throws
     * NumberFormatException.
     */
    fun getMaxWattage(properties: List<Any?>?): Int {
        val property =
            properties?.filter { (it as? AylaProperty<*>)?.name == MAX_POWER }
        if (property.isNullOrEmpty()) return 0
        val value = (property?.first() as AylaProperty<*>).value ?: return 0
        return BigDecimal(value.toString()).toInt()
    }

    /**
     * Same lookup as getMaxWattage, but for the power_consume property.
     */
    fun getCurrentWattage(properties: List<Any?>?): Int {
        val property =
            properties?.filter { (it as? AylaProperty<*>)?.name == POWER_CONSUME }
        if (property.isNullOrEmpty()) return 0
        val value = (property?.first() as AylaProperty<*>).value ?: return 0
        return BigDecimal(value.toString()).toInt()
    }

    /**
     * Returns the first version property's value as text, or an empty string when the list is
     * null, has no such entry or the value is null.
     */
    fun getTransformerVersion(properties: List<Any?>?): String {
        val property =
            properties?.filter { (it as? AylaProperty<*>)?.name == VERSION }
        if (property.isNullOrEmpty()) return ""
        val value = (property?.first() as AylaProperty<*>).value ?: return ""
        return value.toString()
    }

    fun getSubDevices(
        hubState: HubState,
        properties: List<Any?>?,
    ): Map<String, String> {
        var mapOfProperty: MutableMap<String, String> = mutableMapOf()
        // The pattern comes from the hub's sub-device configuration and is compiled again on every
        // call.
        val regexPattern = Pattern.compile(hubState.subDeviceConfiguration.regexPatternString)
        val allMatchingProperties =
            properties?.map { it as? AylaProperty<*> }?.filter {
                it?.name?.let { name -> checkMatch(forKey = name, regexPattern = regexPattern) } ?: false
            }

        // Entries with a null value are dropped, and a value that is not a String becomes a null
        // in its pair.
        val matchingProperties =
            allMatchingProperties?.mapNotNull { property ->
                property?.takeIf { it.value != null }
                    ?.let { it.name to (it.value as? String) }
            }?.toMap()
        // When nothing matches, the result is a fresh empty map rather than null.
        if (!matchingProperties.isNullOrEmpty()) {
            mapOfProperty = matchingProperties as MutableMap<String, String>
        }
        return mapOfProperty
    }

    /**
     * Mirrors getSubDevices, but uses the state configuration's pattern, whose names end in _conf
     * rather than _table.
     */
    fun getSubDeviceStates(
        hubState: HubState,
        properties: List<Any?>?,
    ): Map<String, String> {
        var mapOfProperty: MutableMap<String, String> = mutableMapOf()
        val regexPattern = Pattern.compile(hubState.subDeviceStateConfiguration.regexPatternString)
        val allMatchingProperties =
            properties?.map { it as? AylaProperty<*> }?.filter {
                it?.name?.let { name -> checkMatch(forKey = name, regexPattern = regexPattern) } ?: false
            }

        val matchingProperties =
            allMatchingProperties?.mapNotNull { property ->
                property?.takeIf { it.value != null }
                    ?.let { it.name to (it.value as? String) }
            }?.toMap()
        if (!matchingProperties.isNullOrEmpty()) {
            mapOfProperty = matchingProperties as MutableMap<String, String>
        }
        return mapOfProperty
    }

    fun parentDeviceId(
        dsn: String,
        propertyName: String,
    ): String {
        // Example: "DSN1" with "fix_3_table" gives "DSN1:fix_3". Only a trailing suffix is
        // removed, _table before _conf.
        return "$dsn:$propertyName".removeSuffix(SUFFIX_TABLE).removeSuffix(SUFFIX_CONF)
    }

    fun lightStripStateToHubProperty(
        property: LightstripEditableProperties,
        state: LightStripWithState,
        value: Any,
        isGroupControlMode: Boolean = false
    ): HubStatePropertyModel {
        // Generic property name, used when the strip id does not pass validateDevice.
        var hubProperty = HubEditableProperty.property
        Log.d(TAG,"TRIGGER_GROUP : lightStripStateToHubProperty: state.lightstripState CB = "+state.lightstripState.colorModeState?.brightness +
        ", B = "+state.lightstripState.whiteModeState?.brightness + ", temp = " +
                state.lightstripState.whiteModeState?.temperature)
        // A null result from toJson is sent as an empty string.
        val hubPropertyModel =
            HubPropertyModel(
                lightStripState = state.lightstripState,
                lightStripProperty = property,
                value = value,
                isGroupControlMode = isGroupControlMode
            ).toJson() ?: ""
        // fixtureId must be read right after this call. A name such as "fix_3_conf" is resolved
        // with Enum.valueOf, which throws IllegalArgumentException when HubEditableProperty has no
        // constant of that name.
        if (validateDevice(state.lightstripState.id)) {
            hubProperty = HubEditableProperty.valueOf("${fixtureId}_conf")
        }
        return HubStatePropertyModel(name = hubProperty, value = hubPropertyModel)
    }

    fun setlightStripToHubProperty(
        property: LightstripEditableProperties,
        state: LightStripWithState,
        value: Any,
    ): HubStatePropertyModel {
        var hubProperty = HubEditableProperty.property
        // Built from the static lightstrip record rather than its live state, and sent under the
        // fixture's _table name.
        val hubPropertyModel = HubTablePropertyModel(state.lightstrip, property, value).toJson() ?: ""
        if (validateDevice(state.lightstrip.id)) {
            hubProperty = HubEditableProperty.valueOf("${fixtureId}_table")
        }
        return HubStatePropertyModel(name = hubProperty, value = hubPropertyModel)
    }

    /**
     * Falls back to FixtureType.none when no entry in fixtureTypeInfoList has this tag.
     */
    fun getDeviceTypeFromTag(tag: String): FixtureType {
        val deviceTag = fixtureTypeInfoList.find { it.tag == tag }
        return deviceTag?.deviceType ?: FixtureType.none
    }

    fun calculatedBrightness(
        lightStripWithState: LightStripWithState,
        selectedScene: AttributedSceneWithState,
        properties: Map<LightstripEditableProperties, Any?>,
    ): LightStripWithState {
        val stripModel = lightStripWithState.lightstripState
        val newBrightness = properties[LightstripEditableProperties.brightness]
        if (newBrightness is Int) {
            // The scene's mean brightness is the pivot. Example on the lower branch: old 40, scene
            // mean 50, new 30 gives a delta of -20 and a ratio of 40/50 = 0.8, so the result is 40
            // - 16 = 24. On the upper branch, the delta is scaled by the strip's headroom to
            // brightnessMax over the scene's headroom.
            val brightnessMin = selectedScene.getBrightness().average()
            val newPowerWatt = newBrightness - brightnessMin
            // Only the white-mode brightness serves as the base, even for the colour and effect
            // fields written below.
            val oldBrightness = lightStripWithState.lightstripState.whiteModeState?.brightness ?: 0
            val ratio =
                if (newPowerWatt > 0) {
                    (SourceGroupsConstants.brightnessMax.toDouble() - oldBrightness) / (SourceGroupsConstants.brightnessMax - brightnessMin)
                } else if (newPowerWatt < 0) {
                    oldBrightness / brightnessMin
                } else {
                    1.0
                }
            // The same value is written to every brightness slot; absent mode states are skipped
            // by the safe calls, and only the first effect and first segment are touched. A
            // brightness that is missing or not an Int leaves the state unchanged.
            stripModel.whiteModeState?.brightness = oldBrightness + (newPowerWatt * ratio).toInt()
            stripModel.colorModeState?.brightness = oldBrightness + (newPowerWatt * ratio).toInt()
            stripModel
                .effectModeState
                ?.staticEffect
                ?.effects
                ?.getOrNull(0)
                ?.segments
                ?.getOrNull(0)
                ?.lightStripColor
                ?.brightness = oldBrightness + (newPowerWatt * ratio).toInt()
            stripModel
                .effectModeState
                ?.staticEffect
                ?.effects
                ?.getOrNull(0)
                ?.segments
                ?.getOrNull(0)
                ?.lightStripWhite
                ?.brightness = oldBrightness + (newPowerWatt * ratio).toInt()
            stripModel.effectModeState?.staticEffect?.effects?.getOrNull(0)?.brightness = oldBrightness + (newPowerWatt * ratio).toInt()
            stripModel.effectModeState?.dynamicEffect?.effects?.getOrNull(0)?.brightness = oldBrightness + (newPowerWatt * ratio).toInt()
        }
        // The state is changed in place, so the returned object is the one passed in.
        lightStripWithState.lightstripState = stripModel
        return lightStripWithState
    }

    fun getDeviceTagFromString(str: String): DeviceTag {
        // With no matching tag, a placeholder DeviceTag with none type and none power supply is
        // returned.
        return fixtureTypeInfoList.firstOrNull { it.tag == str }
            ?: DeviceTag("", FixtureType.none, FixturePowerSupply.none)
    }

    /**
     * Linear map from one range to another, rounded to the nearest integer; by default it maps
     * 1..255 onto 1..100. Example: 128 gives (127/254)·99 + 1 = 50.5, which rounds to 51, while
     * 255 gives 100. Inputs outside the source range are not clamped.
     */
    fun convertValues(x: Double, minRange: Double = 1.0, maxRange: Double = 255.0, targetMin: Double = 1.0, targetMax: Double = 100.0): Int {
        return (((x - minRange) / (maxRange - minRange)) * (targetMax - targetMin) + targetMin).roundToInt()
    }

    /**
     * The same linear map for a whole-number input, by default from 1..255 to 1..100.
     */
    fun convertValues(inputValue: Int, inputMin: Double = 1.0, inputMax: Double = 255.0, outputMin: Double = 1.0, outputMax: Double = 100.0): Int {
        return convertValues(inputValue.toDouble(), inputMin, inputMax, outputMin, outputMax)
    }

    @Throws(JSONException::class)
    fun getLightStripWithState(dsn: String, propertyName: String, jsonString: String): LightStripWithState {
        // A dsn that already contains a colon is taken as the full child id; otherwise the id is
        // built from dsn and the property name.
        val device = LightStrip().apply { id = if (dsn.contains(":")) dsn else parentDeviceId(dsn, propertyName) }
        // Unparseable JSON becomes an empty map, so every field below falls back to its default.
        val dataDict = try {
            JSONObject(jsonString).toMap()
        } catch (exception: Exception) {
            println("Error parsing JSON: ${exception.message}")
            emptyMap()
        }
        // The state id is always built with parentDeviceId, even when the device id above used dsn
        // as it stands.
        val cid = parentDeviceId(dsn, propertyName)
        val lightStripState = LightstripState().apply {
            id = cid
            // On only when the power entry is exactly the Int 1; a missing entry or any other
            // value means off.
            on = (dataDict[SubDeviceStateKey.power.rawValue] as? Int) == 1
            parentId = dsn
            // Temperature is mapped from the 1..255 scale onto 1..100, with a missing value
            // defaulting to 1 and so mapping to 1. White brightness is stored unscaled, with 0 as
            // its default.
            whiteModeState = LightstripStateEffect.LightstripModeWhite(
                convertValues((dataDict[SubDeviceStateKey.temperature.rawValue] as? Int ?: 1).toDouble()),
                dataDict[SubDeviceStateKey.brightnessWhite.rawValue] as? Int ?: 0
            )
            colorModeState = LightstripStateEffect.LightstripModeColor(
                color = RGBColor(dataDict[SubDeviceStateKey.color.rawValue] as? Int ?: 0),
                saturation = dataDict[SubDeviceStateKey.colorSaturation.rawValue] as? Int ?: Constants.SATURATION_DEFAULT,
                brightness = dataDict[SubDeviceStateKey.colorBrightness.rawValue] as? Int ?: 0
            )
            // A missing or unknown mode string gives LightstripMode.none.
            mode = when (dataDict[SubDeviceStateKey.mode.rawValue] as? String ?: "") {
                SubDeviceMode.white.rawValue -> LightstripMode.white
                SubDeviceMode.color.rawValue -> LightstripMode.color
                SubDeviceMode.preset.rawValue -> LightstripMode.preset
                SubDeviceMode.show.rawValue -> LightstripMode.show
                else -> LightstripMode.none
            }
            // The static and dynamic effect lists each hold exactly one object, built from the
            // Preset and Show sub-maps, or from an empty map when the entry is absent.
            effectModeState = LightstripStateEffect.LightstripModeEffect(
                staticEffect = LightstripStateEffect.LightstripEffectModeStatic().apply {
                    val scene = AttributedSceneUtility.getPresetObject(
                        presetMap = dataDict[SubDeviceStateKey.Preset.rawValue] as? Map<String, Any> ?: mapOf()
                    )
                    effects = mutableListOf(scene)
                },
                dynamicEffect = LightstripStateEffect.LightstripEffectModeDynamic().apply {
                    val show = AttributedSceneUtility.getShowObject(
                        showMap = dataDict[SubDeviceStateKey.Show.rawValue] as? Map<String, Any> ?: mapOf()
                    )
                    effects = mutableListOf(show)
                },
                diyEffect = LightstripStateEffect.LightstripEffectModeDIY(),
                lastSelection = ""
            )
        }
        return LightStripWithState(device, lightStripState)
    }

    fun isDeviceInGroup(deviceId: String, groupId: String): Boolean {
        return true
    }
}
