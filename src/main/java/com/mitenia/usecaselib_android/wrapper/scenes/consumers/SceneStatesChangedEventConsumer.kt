/*
 * Re-publishes the latest scene whenever a scene-state-change event arrives, and builds a
 * lightstrip device state from an AylaCollection's custom attributes. The consumer registers for
 * one method and event name through EventConsumer, then hands each event to a background processor
 * that pushes the publisher's current scene again. For the device state, a properties JSON is read
 * or generated by getDefaultAttributedDeviceProperties, flattened to a map, and split into white,
 * colour and effect sub-states. Those sub-states are attached to a default device for the parent
 * DSN.
 */
package com.mitenia.usecaselib_android.wrapper.scenes.consumers

import com.mitenia.aylasdk.AylaLog
import com.mitenia.aylasdk.gss.model.AylaCollection
import com.mitenia.usecaselib_android.common.BackGroundProcessor
import com.mitenia.usecaselib_android.features.attributedscenes.AttributedSceneUtility
import com.mitenia.usecaselib_android.features.attributedscenes.DefaultValues
import com.mitenia.usecaselib_android.features.attributedscenes.model.defaultDeviceWithState
import com.mitenia.usecaselib_android.features.common.toMap
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceWithState
import com.mitenia.usecaselib_android.features.hubs.common.HubsUtility
import com.mitenia.usecaselib_android.features.hubs.models.SubDeviceMode
import com.mitenia.usecaselib_android.features.hubs.models.SubDeviceStateKey
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightStripWithState
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightstripEditableProperties
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightstripState
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightstripStateEffect.LightstripEffectModeDIY
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightstripStateEffect.LightstripEffectModeDynamic
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightstripStateEffect.LightstripEffectModeStatic
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightstripStateEffect.LightstripModeColor
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightstripStateEffect.LightstripModeEffect
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightstripStateEffect.LightstripModeWhite
import com.mitenia.usecaselib_android.wrapper.actors.eventconsumer.EventConsumer
import com.mitenia.usecaselib_android.wrapper.actors.model.SceneSourceEvent
import com.mitenia.usecaselib_android.wrapper.actors.model.SourceEvent
import com.mitenia.usecaselib_android.wrapper.lightstrips.EventNameConstants
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripMode
import com.mitenia.usecaselib_android.wrapper.lightstrips.RGBColor
import com.mitenia.usecaselib_android.wrapper.scenes.SourceScenesConstants
import com.mitenia.usecaselib_android.wrapper.scenes.models.SourceScene

import io.reactivex.rxjava3.subjects.BehaviorSubject

import org.json.JSONException
import org.json.JSONObject

/** Consumer class for scene state change events, updating scenes and handling them */
class SceneStatesChangedEventConsumer(val publisher: BehaviorSubject<SourceScene>) :
    EventConsumer(SourceScenesConstants.sceneEventMethod, EventNameConstants.sceneStateChangeEventName) {

    /**
     * The same processor instance is reused for every event this consumer handles.
     */
    private var eventChangeBackGroundProcessor = BackGroundProcessor()

    /**
     * Only the arrival of the event matters here, because the payload of sourceEvent is never
     * read. The publisher's current value is sent again so that subscribers re-read the scene. If
     * the publisher holds no value yet, nothing is emitted.
     */
    override fun handle(sourceEvent: SourceEvent) {
        eventChangeBackGroundProcessor.startScheduledTask {
            publisher.value?.let { publisher.onNext(it) }
        }
    }

    /** helper function to generate the lightstrip state from attributed device */
    @Throws(JSONException::class)
    private fun getAttributedDeviceWithState(attributedDevice: AylaCollection): DeviceWithState {
        // Uses the "propertiesJson" attribute when present. Otherwise it generates defaults keyed
        // by the first device's DSN, or by "" when the collection has no devices.
        val properties = attributedDevice.custom_attributes?.get("propertiesJson") ?:
        getDefaultAttributedDeviceProperties(attributedDevice.devices.firstOrNull()?.dsn ?: "")

        // If parsing fails, the map is empty, so every field below falls back to its default: 0,
        // "" or LightstripMode.none. The error is written to standard output and to AylaLog.
        val propertiesMap = try {
            JSONObject(properties).toMap().toMutableMap()
        } catch (e: JSONException) {
            println("Error parsing JSON: $e")
            AylaLog.e("TAG",
                "SceneStatesChangedEventConsumer: Error parsing JSON: ${e.message}")
            mutableMapOf()
        } catch (e: Exception) {
            println("Unexpected error: $e")
            AylaLog.e("TAG","SceneStatesChangedEventConsumer: Unexpected error: ${e.message}")
            mutableMapOf()
        }
        // Takes the first entry of the comma-separated "subDevices" attribute, e.g. "a1,b2" gives
        // "a1". A missing attribute gives "".
        val deviceId = attributedDevice.custom_attributes?.get("subDevices")?.split(",")?.firstOrNull() ?: ""
        val status = LightstripState()
        status.id = deviceId
        // Power counts as on only when the stored value is the Int 1. A missing key, another
        // number type or any other value reads as off.
        status.isOn = (propertiesMap[SubDeviceStateKey.power.rawValue] as? Int ?: 0) == 1
        status.parentId = attributedDevice.devices.firstOrNull()?.dsn ?: ""


        // A missing temperature still passes through HubsUtility.convertValues, as 0.0.
        val tempRequesting = propertiesMap[SubDeviceStateKey.temperature.rawValue] as? Int ?: 0
        val temperature = HubsUtility.convertValues(tempRequesting.toDouble())
        val brightness = propertiesMap[SubDeviceStateKey.brightnessWhite.rawValue] as? Int ?: 0
        val rgb = propertiesMap[SubDeviceStateKey.color.rawValue] as? Int ?: 0
        val saturation = propertiesMap[SubDeviceStateKey.colorSaturation.rawValue] as? Int ?: 0
        val brightnessColor = propertiesMap[SubDeviceStateKey.colorBrightness.rawValue] as? Int ?: 0
        val mode = propertiesMap[SubDeviceStateKey.mode.rawValue] as? String ?: ""
        // The stored mode string is matched against the SubDeviceMode raw values. An unknown or
        // absent mode maps to LightstripMode.none.
        status.mode = when(mode) {
            SubDeviceMode.white.rawValue -> LightstripMode.white
            SubDeviceMode.color.rawValue -> LightstripMode.color
            SubDeviceMode.preset.rawValue -> LightstripMode.preset
            SubDeviceMode.show.rawValue -> LightstripMode.show
            else -> LightstripMode.none
        }
        // A preset or show entry that is not a map becomes null. Its name and segment id then fall
        // back to "".
        val preset = propertiesMap[SubDeviceStateKey.Preset.rawValue] as? Map<String,Any>
        val show = propertiesMap[SubDeviceStateKey.Show.rawValue] as? Map<String,Any>

        val presetName = preset?.get("name") as? String ?: ""
        val presetSegmentId = (preset?.get(SubDeviceStateKey.segmentID.rawValue) as? String) ?: ""
        val showName = (show?.get("name") as? String) ?: ""
        val showSegmentId = (show?.get(SubDeviceStateKey.segmentID.rawValue) as? String) ?: ""
        status.whiteModeState = LightstripModeWhite(
            temperature,
            brightness
        )
        status.colorModeState = LightstripModeColor(
            RGBColor(rgb),
            saturation,
            brightnessColor)

        // Custom preset and show lists from the attributes take precedence over the DefaultValues
        // JSON.
        val presetJson = attributedDevice.custom_attributes?.get("customPresets") ?:
            DefaultValues.defaultPresetsJson
        val showsJson = attributedDevice.custom_attributes?.get("customShows") ?:
        DefaultValues.defaultShowsJson
        // If a JSON source is null, the empty effect model created here is kept.
        var presets = LightstripEffectModeStatic()
        var shows = LightstripEffectModeDynamic()
        if (presetJson != null) {
            presets = AttributedSceneUtility.parsePresets(presetJson)
        }
        if (showsJson != null) {
            shows = AttributedSceneUtility.parseShows(showsJson)
        }
        // A segment id wins over a name. For example, segmentID "s1" with name "Sunset" selects
        // "s1", while name alone selects "Sunset".
        presets.selectedEffectName = if (presetSegmentId.isNotEmpty()) presetSegmentId else presetName
        shows.selectedEffectName = if (showSegmentId.isNotEmpty()) showSegmentId else showName
        // The DIY effect starts empty, and the last argument is passed as "".
        status.effectModeState = LightstripModeEffect(
            presets,
            shows,
            LightstripEffectModeDIY(),
            ""
        )
        // The parsed state is attached only when the default device for the parent id is a
        // LightStripWithState. Any other device type is returned without it.
        val device = defaultDeviceWithState(status.parentId ?: "")
        if (device is LightStripWithState) {
            device.lightstripState = status
            device.parentId = status.parentId
        }
        return device
    }

    /** Helper function for generating default attributed device properties */
    fun getDefaultAttributedDeviceProperties(deviceId: String): String {
        val device = defaultDeviceWithState(deviceId)
        if (device is LightStripWithState) {
            val tso = HubsUtility.lightStripStateToHubProperty(LightstripEditableProperties.none, device, "")
            return  tso?.value ?: ""
        }
        return ""
    }
}
