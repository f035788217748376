/*
 * Defines the attributed-scene models and their conversions to the generic scene types. A scene's
 * devices come from its "subDevices" custom attribute, a comma-separated string: "a,b,,c" gives a,
 * b and c, and a missing or non-String value gives an empty list. getBrightness yields an empty
 * list when the aggregate is not a Values. AttributedSceneWithState keeps a placeholder lightstrip
 * device, which toSceneWithState passes on as deviceWithState. The draft converts to a Scene for
 * creation.
 */
package com.mitenia.usecaselib_android.features.attributedscenes.model

import com.mitenia.usecaselib_android.features.device.domain.models.DeviceWithState
import com.mitenia.usecaselib_android.features.scenes.models.Scene
import com.mitenia.usecaselib_android.features.scenes.domain.models.SceneWithState
import com.mitenia.usecaselib_android.wrapper.scenes.models.SourceSceneDeviceWithActions

/** Whether a preset or show comes with the app or was made by the user. */
enum class PrestShowType(val rawValue: String) {
    /**
     * Each rawValue equals its constant's name.
     */
    predefined("predefined"), custom("custom")
}

/** automatic: scene control changes are sent to the scene's devices as they happen. */
enum class SceneTriggerType {
    automatic, manual
}

/** A value aggregated over a scene's devices. */
enum class AggregatedBool {
    /**
     * Two states only; the count is kept in AggregatedPower.
     */
    TRUE, FALSE
}

/** How many of the scene's devices are on and online, and whether any is. */
data class AggregatedPower(val oneCount: Int, val state: AggregatedBool)

/** The brightness of each of the scene's devices that is on and online. */
sealed class AggregatedBrightness {
    data class Values(val values: List<Int>) : AggregatedBrightness()
}

/** A scene of hub sub-devices with the aggregated state of its devices. */
data class AttributedSceneWithState(
    val id: String,
    val name: String,
    val iconName: String,
    val scenedAssociatedGroup: List<String>?,
    val subDeviceIdList: List<String>?,
    val assignedDeviceCount: Int,
    val aggregatedPower: AggregatedPower,
    val aggregatedBrightness: AggregatedBrightness,
    val failedDeviceUpdatecount: Int,
    val properties: List<SourceSceneDeviceWithActions>,
    val customAttributes: Map<String, Any>,
    val lightstrip: DeviceWithState
) {
    val icon: String get() = iconName
    /**
     * homeId becomes null and isActive becomes true, and associatedDevices comes from
     * "subDevices", not from subDeviceIdList.
     */
    fun toSceneWithState(): SceneWithState = SceneWithState(
        id = id, name = name, homeId = null, iconName = iconName, associatedGroups = scenedAssociatedGroup,
        associatedDevices = associatedDevices, actions = properties, isActive = true,
        customAttributes = customAttributes, deviceWithState = lightstrip
    )

    /** The brightness of each device that is on and online. */
    fun getBrightness(): List<Int> = (aggregatedBrightness as? AggregatedBrightness.Values)?.values ?: emptyList()
    /** The devices named in the scene's "subDevices" attribute. */
    val associatedDevices: List<String>
        get() = (customAttributes["subDevices"] as? String ?: "").split(",").filter { it.isNotEmpty() }
}

/**
 * A new attributed scene: its properties become the scene's custom attributes, deviceDetails its
 * placeholder device.
 */
data class AttributedSceneDraftWithState(
    val id: String,
    val sceneName: String,
    val homeId: String,
    val userId: String,
    val vendorSceneId: String?,
    val schedules: List<Any>,
    val associatedTraits: List<String>,
    val properties: HashMap<String, Any?>,
    val deviceDetails: DeviceWithState
) {
    /**
     * Null property values are dropped and the rest are cast to non-null, so {subDevices=x,
     * note=null} keeps only subDevices. The icon, groups, devices and actions start empty.
     */
    fun toScene(): Scene = Scene(
        id = id,
        name = sceneName,
        homeId = homeId,
        iconName = "",
        associatedGroups = emptyList(),
        associatedDevices = emptyList(),
        isActive = true,
        actions = emptyList(),
        customAttributes = properties.filterValues { it != null }.mapValues { it.value!! },
        deviceWithState = deviceDetails
    )
}
