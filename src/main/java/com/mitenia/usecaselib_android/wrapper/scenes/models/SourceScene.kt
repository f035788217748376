/*
 * Holds a scene as read from the source and turns it into the feature-layer Scene through toScene,
 * carrying every field across unchanged.
 */
package com.mitenia.usecaselib_android.wrapper.scenes.models

import com.mitenia.usecaselib_android.features.device.domain.models.DeviceWithState
import com.mitenia.usecaselib_android.features.scenes.models.Scene

data class SourceScene(
    val id: String,
    val name: String,
    val homeId: String?,
    val iconName: String,
    val associatedGroups: List<String>?,
    val associatedDevices: List<String>,
    val actions: List<SourceSceneDeviceWithActions>,
    val isActive: Boolean,
    var customAttributes: Map<String, Any>,
    val deviceWithState: DeviceWithState?
) {
    fun toScene(): Scene {
        // Arguments are positional, so they must follow the Scene constructor's order; here
        // isActive comes before actions, unlike the field order above.
        return Scene(
            id,
            name,
            homeId,
            iconName,
            associatedGroups,
            associatedDevices,
            isActive,
            actions,
            customAttributes,
            deviceWithState
        )
    }
}
