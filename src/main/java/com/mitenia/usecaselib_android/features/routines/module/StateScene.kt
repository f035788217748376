package com.mitenia.usecaselib_android.features.routines.module

import com.mitenia.usecaselib_android.features.device.domain.models.DeviceWithState
import com.mitenia.usecaselib_android.features.group.model.SourceGroup

internal data class StateScene(

    /**
     * ID of this Scene.
     */
    val id: String,

    /**
     * Name of this Scene. May be edited.
     */
    var name: String,

    /**
     * Icon for this scene.
     */
    val icon: String,

    /**
     * Scenes associated with this Scene.
     */
    val associatedScenes: List<String>?,

    /**
     * Devices associated with this Scene. May be edited.
     */
    var associatedDevices: List<String>,
    val isActive: Boolean,
    val index: Int,
    val homeId: String?,
    val customAttributes: Map<String, Any>?,
    val sceneType: String,
    val deviceType: String,
    val sceneProperties: HashMap<String, Any> = HashMap(),
    var deviceWithState: DeviceWithState?
) {

    /**
     * A scene maps onto a group, with associatedScenes becoming associatedGroups. The group's own
     * associatedRoutines and associatedScenes are always empty.
     */
    fun toSourceGroup(): SourceGroup {
        return SourceGroup(
            name = name,
            id = id,
            icon = icon,
            associatedGroups = associatedScenes,
            associatedDevices = associatedDevices,
            associatedRoutines = emptyList(),
            associatedScenes = emptyList(),
            customAttributes = customAttributes,
            groupType = sceneType,
            deviceType = deviceType,
            groupProperties = sceneProperties,
            deviceWithState = deviceWithState
        )
    }

    /**
     * The arguments are positional, so their order must match the SceneDraftWithStates
     * constructor. The literal false fills the slot right after isActive.
     */
    fun toSceneWithStates(): SceneDraftWithStates {
        return SceneDraftWithStates(
            id, name, icon, associatedScenes, associatedDevices,
            isActive, false,
            index, homeId,
            customAttributes, sceneType, deviceType, deviceWithState, sceneProperties
        )
    }
}

/** A scene drafted as a group: the group draft model. */
internal typealias SceneDraftWithStates = com.mitenia.usecaselib_android.features.group.model.GroupDraftWithState
