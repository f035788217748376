/*
 * Returns the devices that have a parent but are listed in no group's subDevices attribute. It
 * gathers every subDevices entry across all groups, then filters the device list against it.
 */
package com.mitenia.usecaselib_android.features.groupattribute.usecase

import com.mitenia.usecaselib_android.features.device.domain.models.DeviceWithState
import com.mitenia.usecaselib_android.features.groupattribute.model.AttributedGroupWithState

import io.reactivex.rxjava3.functions.BiFunction

internal object QueryUnAssociatedDevicesFunction :
    BiFunction<List<DeviceWithState>, List<AttributedGroupWithState>, List<DeviceWithState>> {
    override fun apply(
        devices: List<DeviceWithState>,
        groups: List<AttributedGroupWithState>,
    ): List<DeviceWithState> {
        // Every group's entries are collected, and duplicates across groups are kept.
        val correctDeviceIds = mutableListOf<String>()
        groups.forEach { attributedGroupWithState ->
            val subDeviceIds: List<String> =
                (attributedGroupWithState.customAttributes["subDevices"] as? String? ?: "").split(
                    ",",
                ).toSet()
                .filter { it.isNotEmpty() }
            correctDeviceIds.addAll(subDeviceIds)
        }
        // Matching is by exact id, so an entry "dsn:power" does not exclude device "dsn". A device
        // with a null or empty parentId is left out even when no group lists it.
        return devices.filter { deviceWithState ->
            correctDeviceIds.contains(deviceWithState.id).not()
        }.filter { !it.parentId.isNullOrEmpty() }
    }
}
