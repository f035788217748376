/*
 * Turns group-list change events from the group manager into SourceGroup models and pushes each
 * complete list to a BehaviorSubject. handle maps every collection in the event, copying its child
 * collection ids, device DSNs, custom attributes, schedules and countdown timer into a
 * SourceGroup. The device state depends on the "subDevices" attribute. When it is empty, the
 * "propertiesJson" attribute is parsed with Gson and passed to createDeviceWithState. Otherwise
 * getAttributedDeviceWithState builds the state from org.json properties, or from hub properties
 * that getDefaultAttributedDeviceProperties derives when no JSON is stored.
 */
package com.mitenia.usecaselib_android.features.group.consumers

import android.text.TextUtils
import android.util.Log
import com.mitenia.aylasdk.gss.model.AylaCollection
import com.mitenia.usecaselib_android.common.BackGroundProcessor
import com.mitenia.usecaselib_android.features.common.OTAStatus
import com.mitenia.usecaselib_android.features.common.getTAG
import com.mitenia.usecaselib_android.features.common.toMap
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceType
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceWithState
import com.mitenia.usecaselib_android.features.group.GroupUtils
import com.mitenia.usecaselib_android.features.group.SourceGroupsConstants
import com.mitenia.usecaselib_android.features.group.model.GroupListSourceEvent
import com.mitenia.usecaselib_android.features.group.model.SourceGroup
import com.mitenia.usecaselib_android.features.groupattribute.AttributedGroupUtility
import com.mitenia.usecaselib_android.features.groupattribute.model.defaultDeviceWithState
import com.mitenia.usecaselib_android.features.hubs.common.FixturePowerSupply
import com.mitenia.usecaselib_android.features.hubs.common.FixtureType
import com.mitenia.usecaselib_android.features.hubs.common.HubsUtility
import com.mitenia.usecaselib_android.features.hubs.models.SubDeviceMode
import com.mitenia.usecaselib_android.features.hubs.models.SubDeviceStateKey
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.DeviceTag
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightStrip
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightStripWithState
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightstripEditableProperties
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightstripProperties
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightstripState
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightstripStateEffect
import com.mitenia.usecaselib_android.wrapper.actors.eventconsumer.EventConsumer
import com.mitenia.usecaselib_android.wrapper.actors.model.SourceEvent
import com.mitenia.usecaselib_android.wrapper.lightstrips.EventNameConstants
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripMode
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripType
import com.mitenia.usecaselib_android.wrapper.lightstrips.RGBColor
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.rxjava3.subjects.BehaviorSubject
import org.json.JSONObject

/**
 * Consumes the group list change event for the group event method and republishes the mapped
 * groups through publisher, whose subscribers get the latest list on subscription.
 */
class GroupListChangedEventConsumer(var publisher : BehaviorSubject<List<SourceGroup>>) :
    EventConsumer(SourceGroupsConstants.groupEventMethod, EventNameConstants.groupListChangeEventName) {

    /**
     * handle passes all mapping and publishing to this processor's startScheduledTask instead of
     * doing the work in the caller, so handle returns before onNext is called.
     */
    private val eventChangeBackGroundProcessor = BackGroundProcessor()

    /**
     * Builds one SourceGroup per collection in the event and publishes the whole list at once, so
     * each onNext replaces the previous group list.
     */
    override fun handle(sourceEvent: SourceEvent) {
        eventChangeBackGroundProcessor.startScheduledTask {
            // Events from any other source type are ignored without logging.
            if (sourceEvent.sourceType == SourceEvent.SourceType.groupManager) {
                val sourceGroupList: List<SourceGroup>? = (sourceEvent as? GroupListSourceEvent)
                    ?.groupList?.map {

                        // Child collections with no uuid are dropped by mapNotNull, so the id list
                        // can be shorter than childCollections.
                        val memberGroupIds = it.childCollections.mapNotNull { childCollection ->
                            childCollection.collectionUuid
                        }
                        // Device DSNs fill mentorDeviceDsnList only, while memberDevicesDsnList
                        // and memberDevices are always left empty below.
                        val mentorDeviceDsnList = it.devices.mapNotNull { lightstrip ->
                            lightstrip.dsn
                        }

                        // Missing attributes become "", so the checks below treat an absent
                        // attribute and an empty one the same way.
                        val propertiesJson = it.custom_attributes?.get("propertiesJson") ?: ""
                        val deviceType = it.custom_attributes?.get("deviceType") ?: ""
                        val subDevices = it.custom_attributes?.get("subDevices") ?: ""
                        var propertiesMap: HashMap<String, Any> = HashMap()
                        // Only groups without subDevices get a parsed propertiesMap. Attributed
                        // groups keep an empty map and take their state from
                        // getAttributedDeviceWithState instead.
                        if (subDevices.isEmpty()){
                            // The TypeToken keeps the generic map type for Gson, which decodes
                            // JSON numbers stored under Any as Double, so "power":1 arrives as
                            // 1.0.
                            val type = object : TypeToken<HashMap<String, Any>>() {}.type
                            // The placeholder value "DefaultGroupControlState" is not parsed, and
                            // neither is an empty string, so the map stays empty in both cases.
                            if (!TextUtils.isEmpty(propertiesJson) && propertiesJson != "DefaultGroupControlState") {
                                propertiesMap = Gson().fromJson(propertiesJson, type)
                            }
                        }
                        // For example, subDevices "" with deviceType "lightstrip" gives a
                        // LightStripWithState, subDevices "" with any other type gives null, and
                        // any non-empty subDevices takes the attributed path.
                        val defaultDeviceState = if(subDevices.isEmpty()){
                            createDeviceWithState(propertiesMap, deviceType)
                        } else{
                            getAttributedDeviceWithState(it)
                        }

                        // schedules stays null when the collection carries no schedules.
                        val schedules = it.schedules?.let { collectionSchedules ->
                            GroupUtils.mapSchedules(collectionSchedules)
                        }

                        // Missing values fall back to defaults: groupIcon "", groupType "none",
                        // countdown trigger time 0L and no countdown actions.
                        SourceGroup(
                            name = it.name,
                            groupId = it.collectionUuid,
                            groupIcon = it.custom_attributes?.get("groupIcon") ?: "",
                            memberGroupIdList = memberGroupIds,
                            mentorDeviceDsnList = mentorDeviceDsnList,
                            memberDevicesDsnList = emptyList(),
                            memberDevices = emptyList(),
                            customAttributes = it.custom_attributes ?: HashMap(),
                            groupType = it.custom_attributes?.get("groupType") ?: "none",
                            deviceType = deviceType,
                            propertiesMap = propertiesMap,
                            deviceWithState = defaultDeviceState,
                            schedules = schedules,
                            countDownTriggerTime = it.countDownTimer?.countDownTriggerTime ?: 0L,
                            countDownActions = it.countDownTimer?.actions?.toList() ?: emptyList(),
                        )
                    }

                // A null list means the event was not a GroupListSourceEvent or carried no
                // groupList. Such events are logged and skipped so the subject stays open.
                if (sourceGroupList != null) {
                    publisher.onNext(sourceGroupList)
                } else {
                    Log.e(this.getTAG(), "handle: invalidResponse")
                }
            }
        }
    }

    /**
     * Returns a LightStripWithState only for deviceType "lightstrip" and null for every other
     * type. It also rewrites the numeric values of propertiesMap in place.
     */
    internal fun createDeviceWithState(propertiesMap: HashMap<String, Any>?, deviceType: String): DeviceWithState? {
        return when (deviceType) {
            "lightstrip" -> {
                // Gson numbers are Doubles, so power 1.0 gives true and 0.0 gives false, and a
                // missing power key gives false.
                val isOn = propertiesMap?.get("power")?.let {
                    // Convert the power value to a boolean
                    (it as? Number)?.toDouble() != 0.0
                } ?: false
                // The state starts from fixed defaults and is overwritten entry by entry by the
                // propertiesMap loop below.
                val defaultLightstripState = LightstripState(
                    "",
                    "",
                    "",
                    null,
                    isOn,
                    true,
                    -1,
                    false,
                    LightstripMode.none,
                    false,
                    false,
                    "false",
                )
                val defaultLightstrip = LightStrip(
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    emptyList(),
                    defaultLightstripState,
                    OTAStatus.NONE,
                    "",
                    0,
                    false,
                    LightstripType.none,
                    null,
                    false,
                    DeviceType.lightstrip,
                    DeviceTag("", FixtureType.none, FixturePowerSupply.none)
                )

                // Parse properties from the propertiesMap
                propertiesMap?.forEach { (key, value) ->
                    if (value == null)
                        // Labelled return acts as continue: a null entry is skipped and the loop
                        // goes on.
                        return@forEach
                    var currentValue = value
                    // Only keys that exactly match a LightstripProperties enum name are applied.
                    // Other keys stay in the map unchanged.
                    LightstripProperties.values().firstOrNull { it.name == key }?.let {
                        // Converting from Double truncates, so 127.9 becomes 127 and 254.0 becomes
                        // 254.
                        if (currentValue is Double) {
                            // If the value is a Double, cast it to an Int
                            currentValue = (currentValue as Double).toInt()
                        }
                        // handle passes in the same map it stores on SourceGroup, so the Int
                        // values appear there too. Only an existing key is replaced, which HashMap
                        // does not count as a structural change, so the forEach keeps running.
                        propertiesMap[key] = currentValue
                        defaultLightstripState.setProperty(it, currentValue)
                    }
                }
                LightStripWithState(
                    lightstrip = defaultLightstrip,
                    lightstripState = defaultLightstripState
                )
            }
            else -> null
        }
    }

    /**
     * Builds a lightstrip state for a hub sub-device group. The first DSN in the collection
     * becomes the parent and the first subDevices entry becomes the state id.
     */
    internal fun getAttributedDeviceWithState(data: AylaCollection): DeviceWithState? {
        // With no stored propertiesJson, default properties are generated for the first device's
        // DSN, or for "" when the collection has no devices.
        val propertiesJson =
            data.custom_attributes?.get("propertiesJson") ?: getDefaultAttributedDeviceProperties(data.devices?.firstOrNull()?.dsn ?: "")
        var propertiesMap: MutableMap<String, Any?> = mutableMapOf()
        // If parsing fails, the error is logged and the map stays empty, so every value below
        // falls back to 0, "" or null.
        try {
            val jsonObject = JSONObject(propertiesJson)
            propertiesMap = jsonObject.toMap().toMutableMap()
        }
        catch (e:Exception){
            Log.e(this.getTAG(), "getAttributedDeviceWithState: ", e)
        }
        val allSubDevices = data.custom_attributes?.get("subDevices") ?: ""
        // For example, "a,b" gives "a", and an empty attribute gives "" because splitting ""
        // yields one empty element.
        val subDeviceId = allSubDevices.split(",").firstOrNull() ?: ""
        val lightstripState = LightstripState()
        lightstripState.id = subDeviceId
        // Only an Int value counts. Any other type, or a missing key, becomes 0, and isOn is true
        // only when power is exactly 1.
        val power = (propertiesMap[SubDeviceStateKey.power.rawValue] as? Int) ?: 0
        lightstripState.isOn = (power == 1)
        lightstripState.parentId = data.devices.firstOrNull()?.dsn ?: ""

        val temperature = (propertiesMap[SubDeviceStateKey.temperature.rawValue] as? Int) ?: 0
        // The raw temperature goes through HubsUtility.convertValues before it is stored in the
        // white mode state. The other values are stored as read.
        val dataTemperature: Int = HubsUtility.convertValues(temperature.toDouble())
        val dataBrightnessWhite: Int = (propertiesMap[SubDeviceStateKey.brightnessWhite.rawValue] as? Int) ?: 0
        val dataColor: Int = (propertiesMap[SubDeviceStateKey.color.rawValue] as? Int) ?: 0
        val dataSaturation: Int = (propertiesMap[SubDeviceStateKey.colorSaturation.rawValue] as? Int) ?: 0
        val dataColorBrightness: Int = (propertiesMap[SubDeviceStateKey.colorBrightness.rawValue] as? Int) ?: 0
        val dataMode: String = (propertiesMap[SubDeviceStateKey.mode.rawValue] as? String) ?: ""
        // Preset and Show are read as nested maps, and only their "name" entry is used, as the
        // selected effect name.
        val dataPreset = propertiesMap[SubDeviceStateKey.Preset.rawValue] as? Map<*, *>
        val dataShow = propertiesMap[SubDeviceStateKey.Show.rawValue] as? Map<*, *>
        val dataPresetName: String = (dataPreset?.get("name") as? String) ?: ""
        val dataShowName: String = (dataShow?.get("name") as? String) ?: ""

        lightstripState.whiteModeState = LightstripStateEffect.LightstripModeWhite(dataTemperature, dataBrightnessWhite)
        lightstripState.colorModeState = LightstripStateEffect.LightstripModeColor(RGBColor(dataColor), dataSaturation, dataColorBrightness)

        // Hub modes map as white to white, color to color, preset to static_ and show to dynamic.
        // Any other value, including "", gives none.
        if (dataMode == SubDeviceMode.white.rawValue) {
            lightstripState.mode = LightstripMode.white
        }
        else if (dataMode == SubDeviceMode.color.rawValue) {
            lightstripState.mode = LightstripMode.color
        }
        else if (dataMode == SubDeviceMode.preset.rawValue) {
            lightstripState.mode = LightstripMode.static_
        }
        else if (dataMode == SubDeviceMode.show.rawValue) {
            lightstripState.mode = LightstripMode.dynamic
        }
        else {
            lightstripState.mode = LightstripMode.none
        }
        val customPresets = data.custom_attributes?.get("customPresets")
        val customShows = data.custom_attributes?.get("customShows")
        // Without custom attributes, presets and shows stay empty default effect objects.
        var presets = LightstripStateEffect.LightstripEffectModeStatic()
        var shows = LightstripStateEffect.LightstripEffectModeDynamic()
        if (customPresets != null) {
            presets = AttributedGroupUtility.parsePresets(customPresets)
        }
        if (customShows != null) {
            shows = AttributedGroupUtility.parseShows(customShows)
        }
        // The selected names are set after parsing, so they override whatever the parsed presets
        // or shows held.
        presets.selectedEffectName = dataPresetName
        shows.selectedEffectName = dataShowName
        lightstripState.effectModeState = LightstripStateEffect.LightstripModeEffect(presets, shows, LightstripStateEffect.LightstripEffectModeDIY(), "")
        // apply returns the default object itself. Only a LightStripWithState gets the new state
        // and parentId, and any other type is returned unchanged.
        return defaultDeviceWithState(lightstripState.parentId ?: "").apply {
            when (this) {
                is LightStripWithState -> {
                    this.lightstripState = lightstripState
                    this.parentId = lightstripState.parentId
                }
            }
        }
    }
    /**
     * Serializes a default lightstrip for deviceId into hub property form, using editable property
     * none, and returns that property's value or "" when there is none.
     */
    private fun getDefaultAttributedDeviceProperties(deviceId: String) : String {
        val deviceToUpdate = defaultDeviceWithState(deviceId) as LightStripWithState
        return HubsUtility.setlightStripToHubProperty(
            LightstripEditableProperties.none,
            deviceToUpdate,
            ""
        )?.value ?: ""
    }
}
