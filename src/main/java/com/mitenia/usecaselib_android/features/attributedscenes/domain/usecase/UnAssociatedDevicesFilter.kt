package com.mitenia.usecaselib_android.features.attributedscenes.domain.usecase

import com.mitenia.usecaselib_android.features.attributedscenes.model.AttributedSceneWithState
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceWithState

import io.reactivex.rxjava3.functions.BiFunction

/**
 * Returns devices that no scene lists in its "subDevices" attribute.
 */
internal object UnAssociatedDevicesFilter :
    BiFunction<List<DeviceWithState>, List<AttributedSceneWithState>, List<DeviceWithState>> {
    override fun apply(
        devices: List<DeviceWithState>,
        scenes: List<AttributedSceneWithState>
    ): List<DeviceWithState> {

        //Get set of associated id devices
        val associatedSet = mutableSetOf<String>()

        // Union over all scenes. Empty entries from ",," or a missing attribute add nothing.
        scenes.forEach { scene ->
            val subDevices =
                (scene.customAttributes["subDevices"] as? String?
                    ?: "").split(",").toSet().filter { it.isNotEmpty() }
            associatedSet.addAll(subDevices)
        }

        //Check device is not present in associated id
        return devices.filter { device ->
            !associatedSet.contains(device.id)
        }.filter {
            // Null and empty parentId both drop the device.
            !it.parentId.isNullOrEmpty() //Keep only devices that have a parent id
        }
    }
}
