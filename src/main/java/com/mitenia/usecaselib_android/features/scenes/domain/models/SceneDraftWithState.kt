/*
 * Holds a scene being drafted and turns it into a Scene, or through that Scene into a SourceScene.
 */
package com.mitenia.usecaselib_android.features.scenes.domain.models

import com.mitenia.usecaselib_android.features.device.domain.models.DeviceWithState
import com.mitenia.usecaselib_android.features.scenes.models.Scene
import com.mitenia.usecaselib_android.wrapper.scenes.models.SourceSceneDeviceWithActions

/** A scene being created or edited. */
data class SceneDraftWithState(
    val id: String,
    val name: String,
    val homeId: String?,
    val iconName: String,
    val associatedGroups: List<String>?,
    val associatedDevices: List<String>,
    val actions: List<SourceSceneDeviceWithActions>,
    val isActive: Boolean = false,
    val customAttributes: Map<String, Any>,
    val deviceWithState: DeviceWithState?
) {
    /**
     * The arguments follow Scene's constructor order, in which isActive comes before actions; this
     * class declares them the other way round.
     */
    fun toScene(): Scene = Scene(
        id, name, homeId, iconName, associatedGroups, associatedDevices, isActive, actions,
        customAttributes, deviceWithState
    )

    /**
     * This is built through toScene, so any change to that mapping applies here too.
     */
    fun toSourceScene() = toScene().toSourceScene()
}
