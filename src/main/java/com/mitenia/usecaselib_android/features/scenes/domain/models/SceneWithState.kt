/*
 * A val-only snapshot of a scene and its device state. It is built from the data source's Scene
 * model and turned back into a Scene, or into a SceneDraftWithState for editing. Each conversion
 * maps fields by name, so differences in field order between the types do not matter.
 */
package com.mitenia.usecaselib_android.features.scenes.domain.models

import com.mitenia.usecaselib_android.features.device.domain.models.DeviceWithState
import com.mitenia.usecaselib_android.features.scenes.models.Scene
import com.mitenia.usecaselib_android.wrapper.scenes.models.SourceSceneDeviceWithActions

/**
 * homeId, associatedGroups and deviceWithState may be null; isActive defaults to false when not
 * given.
 */
data class SceneWithState(
    val id: String,
    val name: String,
    val homeId: String?,
    val iconName: String,
    val associatedGroups: List<String>?,
    val associatedDevices: List<String>,
    val actions: List<SourceSceneDeviceWithActions>,
    val isActive:Boolean=false,
    val customAttributes: Map<String, Any>,
    val deviceWithState: DeviceWithState?
)
{
    /**
     * Copies each of scene's ten fields, including isActive and deviceWithState, without changes.
     */
    constructor(scene: Scene) : this(
        id = scene.id,
        name = scene.name,
        homeId = scene.homeId,
        iconName = scene.iconName,
        associatedGroups = scene.associatedGroups,
        associatedDevices = scene.associatedDevices,
        actions = scene.actions,
        isActive = scene.isActive,
        customAttributes = scene.customAttributes,
        deviceWithState = scene.deviceWithState
    )
    // The draft starts with the default active state
    fun toSceneDraftWithState():SceneDraftWithState
    {
        return SceneDraftWithState(
            id = id,
            name = name,
            homeId = homeId,
            iconName = iconName ,
            associatedGroups = associatedGroups,
            associatedDevices = associatedDevices,
            actions = actions,
            customAttributes = customAttributes,
            deviceWithState = deviceWithState)
    }
    /**
     * Named arguments matter here: Scene's positional order, as used in ScenesDataSourceImpl, puts
     * isActive before actions, the reverse of this class.
     */
    fun toScene():Scene
    {
        return Scene(
            id = id,
            name = name,
            homeId = homeId,
            iconName = iconName,
            associatedGroups = associatedGroups,
            associatedDevices = associatedDevices,
            isActive = isActive,
            actions = actions,
            customAttributes = customAttributes,
            deviceWithState = deviceWithState
        )
    }
}
