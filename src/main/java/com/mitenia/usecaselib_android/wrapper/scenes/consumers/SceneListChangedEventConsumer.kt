/*
 * Keeps a BehaviorSubject of scenes in step with scene events. Each event is handled on a
 * background processor, and either replaces the whole published list from a list event or merges
 * in one scene parsed from the event's JSON data. Each AylaCollection becomes a SourceScene
 * through toSourceScene, which reads the collection's devices, states, child collections and
 * custom attributes. The attributed device state comes from the "propertiesJson" attribute, or
 * from defaults built for the first device's dsn. It is combined with preset and show lists taken
 * from custom attributes or DefaultValues. Subscribers see changes only through the lists emitted
 * with onNext.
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
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightstripStateEffect
import com.mitenia.usecaselib_android.wrapper.actors.eventconsumer.EventConsumer
import com.mitenia.usecaselib_android.wrapper.actors.model.SourceEvent
import com.mitenia.usecaselib_android.wrapper.lightstrips.EventNameConstants
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripMode
import com.mitenia.usecaselib_android.wrapper.lightstrips.RGBColor
import com.mitenia.usecaselib_android.wrapper.scenes.SourceScenesConstants
import com.mitenia.usecaselib_android.wrapper.scenes.models.SourceScene
import com.mitenia.usecaselib_android.wrapper.scenes.models.SourceSceneDeviceWithActions
import com.mitenia.usecaselib_android.wrapper.lightstrips.SceneActionPropertyString
import com.mitenia.usecaselib_android.features.routines.module.SceneListSourceEvent
import com.google.gson.Gson

import io.reactivex.rxjava3.subjects.BehaviorSubject

import org.json.JSONException
import org.json.JSONObject

/**
 * The caller supplies the publisher, and it is written only from the scheduled tasks below; the
 * consumer is registered for the scene event method and the list-change event name passed to
 * EventConsumer.
 */
class SceneListChangedEventConsumer(val publisher: BehaviorSubject<List<SourceScene>>) :
    EventConsumer(
        SourceScenesConstants.sceneEventMethod,
        EventNameConstants.sceneListChangeEventName
    ) {
    override fun handle(sourceEvent: SourceEvent) {
        // Each event's work is handed to eventChangeBackGroundProcessor rather than run inline in
        // handle.
        eventChangeBackGroundProcessor.startScheduledTask {
            // The as? cast sends every event that is not a SceneListSourceEvent down the
            // single-scene path below.
            val listEvent = sourceEvent as? SceneListSourceEvent
            if (listEvent != null) {
                // A whole list replaces the published one, in the order the SDK gives it.
                publisher.onNext(listEvent.collectionList.mapNotNull { toSourceScene(it) })
                return@startScheduledTask
            }
            // One scene's change carries the collection as JSON in the event data.
            val sourceScene = try {
                // The event data is turned into a string and deserialized by Gson; a malformed
                // payload throws and is caught below, leaving null.
                toSourceScene(Gson().fromJson(sourceEvent.data.toString(), AylaCollection::class.java))
            } catch (e: Exception) {
                AylaLog.e("TAG", "SceneListChangedEventConsumer: Unexpected error: ${e.message}")
                null
            }
            // Both a parse failure and a collection without a uuid end here; the event is logged,
            // nothing is emitted, and subscribers keep the last list.
            if (sourceScene == null) {
                AylaLog.e("TAG", "SceneListChangedEventConsumer: Failed to create collection from JSON: ${sourceEvent.data}")
                return@startScheduledTask
            }
            // BehaviorSubject.value is null before the first emission, so start from an empty
            // list; the copy ensures a new list instance is emitted.
            val currentScenes = publisher.value.orEmpty().toMutableList()
            // Scenes match by id. Example: current [A,B] with an update for B gives [A,B'] in
            // place, while a new scene C gives [C,A,B], so new scenes go first.
            val index = currentScenes.indexOfFirst { it.id == sourceScene.id }
            if (index >= 0) {
                currentScenes[index] = sourceScene
            } else {
                currentScenes.add(0, sourceScene)
            }
            // distinctBy keeps the first entry for each id, so a duplicate id already in the list
            // is collapsed as well.
            publisher.onNext(currentScenes.distinctBy { it.id })
        }
    }

    /**
     * The scene a collection holds: its devices with the states it sets (as string actions), its
     * child collections as groups, its custom attributes, and the attributed device state.
     */
    internal fun toSourceScene(collection: AylaCollection): SourceScene? {
        // A collection without a uuid yields no scene, and both callers skip it.
        val id = collection.collectionUuid ?: return null
        val attributes: Map<String, Any> = collection.custom_attributes?.toMap() ?: emptyMap()
        // Devices without a dsn are skipped, states with no property name are dropped, and a null
        // property value becomes an empty string.
        val actions = collection.devices.orEmpty().mapNotNull { device ->
            val dsn = device.dsn ?: return@mapNotNull null
            SourceSceneDeviceWithActions(dsn, device.states.orEmpty().mapNotNull { state ->
                state.propertyName?.let { SceneActionPropertyString(it, state.propertyValue?.toString() ?: "") }
            })
        }
        // A failure while building the attributed state leaves deviceWithState null instead of
        // losing the whole scene.
        val deviceWithState = try {
            getAttributedDeviceWithState(collection)
        } catch (e: Exception) {
            null
        }
        // associatedDevices holds the ids of the actions built above, so it lists only devices
        // that had a dsn, in the same order.
        return SourceScene(
            id = id,
            name = collection.name ?: "",
            homeId = collection.custom_attributes?.get("homeId"),
            iconName = collection.custom_attributes?.get("groupIcon") ?: "",
            associatedGroups = collection.childCollections.orEmpty().mapNotNull { it.collectionUuid },
            associatedDevices = actions.map { it.id },
            actions = actions,
            isActive = collection.active,
            customAttributes = attributes,
            deviceWithState = deviceWithState
        )
    }

    /**
     * This single processor is shared by every handle call on this consumer.
     */
    private var eventChangeBackGroundProcessor = BackGroundProcessor()

    @Throws(JSONException::class)
    private fun getAttributedDeviceWithState(collection: AylaCollection): DeviceWithState {
        var propertiesJson = collection.custom_attributes?.get("propertiesJson")
        // Without a stored "propertiesJson" attribute, the default properties for the first
        // device's dsn are used; with no devices, that dsn is empty.
        if (propertiesJson == null) {
            propertiesJson =
                getDefaultAttributedDeviceProperties(collection.devices.firstOrNull()?.dsn.orEmpty())
        }

        var properties: Map<String, Any?> = mutableMapOf()
        // A parse error is logged and leaves properties empty, so every value read below falls
        // back to 0, an empty string or LightstripMode.none.
        try {
            properties = JSONObject(propertiesJson).toMap().toMutableMap()
        } catch (e: JSONException) {
            e.printStackTrace()
            AylaLog.e(
                "TAG",
                "SceneListChangedEventConsumer: Error parsing JSON: ${e.message}"
            ) // Log the error message
        } catch (e: Exception) {
            e.printStackTrace()
            AylaLog.e(
                "TAG",
                "SceneListChangedEventConsumer: Unexpected error: ${e.message}"
            ) // Logs any other exceptions
        }
        val subDevices = collection.custom_attributes?.get("subDevices") ?: ""

        // Only the first comma-separated sub-device id is used; for example "a,b" gives "a", and a
        // missing attribute gives "".
        val id = subDevices.split(",").firstOrNull() ?: ""

        val lightstripState = LightstripState()
        lightstripState.id = id

        // Values are read with as? Int, so a missing key or any value that is not an Int reads as
        // 0; power counts as on only when it equals 1.
        val on = properties[SubDeviceStateKey.power.rawValue] as? Int ?: 0
        lightstripState.isOn = on == 1

        lightstripState.parentId = collection.devices.firstOrNull()?.dsn.orEmpty()

        val temperature = properties[SubDeviceStateKey.temperature.rawValue] as? Int ?: 0
        // The raw temperature goes through HubsUtility.convertValues before it becomes the white
        // mode's temperature.
        val colorTemperatureMin = HubsUtility.convertValues(temperature.toDouble())
        val brightness = properties[SubDeviceStateKey.brightnessWhite.rawValue] as? Int ?: 0
        val brightnessWhite = brightness
        val hue = properties[SubDeviceStateKey.color.rawValue] as? Int ?: 0
        val saturation = properties[SubDeviceStateKey.colorSaturation.rawValue] as? Int ?: 0
        val brightnessColor =
            properties[SubDeviceStateKey.colorBrightness.rawValue] as? Int ?: 0
        val mode = properties[SubDeviceStateKey.mode.rawValue] as? String ?: ""

        // Mode strings are matched against SubDeviceMode raw values; an unknown or missing mode
        // gives LightstripMode.none.
        val modeForDynamic =
            when (mode) {
                SubDeviceMode.white.rawValue -> LightstripMode.white
                SubDeviceMode.color.rawValue -> LightstripMode.color
                SubDeviceMode.preset.rawValue -> LightstripMode.preset
                SubDeviceMode.show.rawValue -> LightstripMode.show
                else -> LightstripMode.none
            }
        lightstripState.mode = modeForDynamic

        val preset = properties[SubDeviceStateKey.Preset.rawValue] as? Map<String, Any?>
        val show = properties[SubDeviceStateKey.Show.rawValue] as? Map<String, Any?>
        val presetName = preset?.get("name") as? String ?: ""
        val presetEffectId = preset?.get(SubDeviceStateKey.segmentID.rawValue) as? String ?: ""
        val showName = show?.get("name") as? String ?: ""
        val showEffectId = show?.get(SubDeviceStateKey.segmentID.rawValue) as? String ?: ""
        val wl = LightstripStateEffect.LightstripModeWhite(colorTemperatureMin, brightnessWhite)

        val cl = LightstripStateEffect.LightstripModeColor(RGBColor(hue), saturation, brightnessColor)

        var customPresetsAsJson =
            collection.custom_attributes?.get("customPresets")
        // Presets and shows stored on the collection take priority; otherwise the DefaultValues
        // JSON is parsed instead.
        if (customPresetsAsJson == null) {
            customPresetsAsJson = DefaultValues.defaultPresetsJson
        }

        var customShowsAsJson = collection.custom_attributes?.get("customShows")
        if (customShowsAsJson == null) {
            customShowsAsJson = DefaultValues.defaultShowsJson
        }

        var pl = LightstripStateEffect.LightstripEffectModeStatic()
        var sh = LightstripStateEffect.LightstripEffectModeDynamic()
        // If both the attribute and the default are null, the empty static and dynamic effect
        // objects created above are kept.
        if (customPresetsAsJson != null) {
            pl = AttributedSceneUtility.parsePresets(customPresetsAsJson)
        }
        if (customShowsAsJson != null) {
            sh = AttributedSceneUtility.parseShows(customShowsAsJson)
        }

        // The selection prefers the segment id and falls back to the name; for example id "" with
        // name "x" selects "x".
        pl.selectedEffectName = presetEffectId.ifEmpty { presetName }

        sh.selectedEffectName = showEffectId.ifEmpty { showName }

        // The DIY effect is always a fresh empty one; only presets and shows carry data from the
        // collection.
        val diyState = LightstripStateEffect.LightstripEffectModeDIY()

        val effectModeState = LightstripStateEffect.LightstripModeEffect(pl, sh, diyState, "")
        lightstripState.whiteModeState = wl
        lightstripState.colorModeState = cl
        lightstripState.effectModeState = effectModeState
        // The device object comes from defaultDeviceWithState for the parent dsn; the built
        // lightstrip state is attached only when that object is a LightStripWithState, otherwise
        // the default is returned unchanged.
        val deviceWithState = defaultDeviceWithState(lightstripState.parentId.orEmpty())
        if (deviceWithState is LightStripWithState) {
            deviceWithState.lightstripState = lightstripState
            deviceWithState.parentId = lightstripState.parentId
        }
        return deviceWithState
    }

    /**
     * Builds the JSON properties string for a device's default state by converting its default
     * LightStripWithState to a hub property with no edited properties; any other device kind, or a
     * null property or value, gives an empty string, which JSONObject rejects, leaving properties
     * empty in getAttributedDeviceWithState.
     */
    fun getDefaultAttributedDeviceProperties(deviceId: String): String {
        val deviceWithState = defaultDeviceWithState(deviceId)
        var devicePropertiesAsJson = ""
        if (deviceWithState is LightStripWithState) {
            val deviceProperty = HubsUtility.lightStripStateToHubProperty(
                LightstripEditableProperties.none,
                deviceWithState,
                ""
            )
            if (deviceProperty != null) {
                devicePropertiesAsJson = deviceProperty.value ?: ""
            }
        }
        return devicePropertiesAsJson
    }
}
