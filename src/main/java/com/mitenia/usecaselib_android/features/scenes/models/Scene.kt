/*
 * Models a scene and converts it to the screen's SceneWithState and to the source layer's
 * SourceScene. name, associatedDevices, actions and deviceWithState are vars but still part of
 * equals and hashCode, so changing one changes how the scene compares and hashes.
 */
package com.mitenia.usecaselib_android.features.scenes.models

import com.mitenia.usecaselib_android.features.device.domain.models.DeviceWithState
import com.mitenia.usecaselib_android.wrapper.scenes.models.SourceScene
import com.mitenia.usecaselib_android.wrapper.scenes.models.SourceSceneDeviceWithActions

/** A scene: the devices and groups it includes, the actions it sets, its custom attributes. */
data class Scene(
    val id: String,
    var name: String,
    val homeId: String?,
    val iconName: String,
    val associatedGroups: List<String>?,
    var associatedDevices: List<String>,
    val isActive: Boolean = false,
    var actions: List<SourceSceneDeviceWithActions>,
    val customAttributes: Map<String, Any>,
    var deviceWithState: DeviceWithState?
) {
    fun toSceneWithState(): com.mitenia.usecaselib_android.features.scenes.domain.models.SceneWithState =
        com.mitenia.usecaselib_android.features.scenes.domain.models.SceneWithState(this)

    /**
     * The fields are passed positionally in SourceScene's order, in which actions comes before
     * isActive; this constructor declares them the other way round.
     */
    fun toSourceScene(): SourceScene = SourceScene(
        id, name, homeId, iconName, associatedGroups, associatedDevices, actions, isActive,
        customAttributes, deviceWithState
    )
}
