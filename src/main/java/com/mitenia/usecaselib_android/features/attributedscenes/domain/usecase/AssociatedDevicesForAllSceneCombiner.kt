/*
 * Pairs a device list with attributed scenes as an RxJava BiFunction. Each scene becomes an
 * AttributedScene that carries its name, icon, id and only the devices named in its subDevices
 * attribute. Scenes left with no devices are dropped.
 */
package com.mitenia.usecaselib_android.features.attributedscenes.domain.usecase

import com.mitenia.usecaselib_android.features.attributedscenes.model.AttributedSceneWithState
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceWithState

import io.reactivex.rxjava3.functions.BiFunction

internal object AssociatedDevicesForAllSceneCombiner :
    BiFunction<List<DeviceWithState>, List<AttributedSceneWithState>, List<AttributedScene>> {
    override fun apply(
        devices: List<DeviceWithState>,
        scenes: List<AttributedSceneWithState>
    ): List<AttributedScene> {
        return scenes.map { scene ->
            AttributedScene(
                scene.name,
                scene.icon,
                devices.filter { device ->
                    scene.associatedDevices.contains(device.id)
                    //Only devices listed in the scene's subDevices attribute are kept
                    var subDevices =
                        (scene.customAttributes["subDevices"] as? String? ?: "").split(
                            ","
                        ).toSet()
                        .filter { it.isNotEmpty() }
                    // This last expression decides which devices are kept. A missing or non-String
                    // subDevices value leaves no entries, so no device is kept and the size check
                    // below drops that scene. A value of "a,,b" keeps devices a and b.
                    subDevices.contains(device.id)
                },
                scene.id
            )
        }.filter { scene -> scene.devices.size > 0 }
    }

}
