/*
 * Builds one AttributedGroup for each input group, pairing it with the devices whose ids appear in
 * that group's "subDevices" custom attribute. As an RxJava BiFunction it can combine a device
 * stream with a group stream.
 */
package com.mitenia.usecaselib_android.features.groupattribute.usecase

import com.mitenia.usecaselib_android.features.device.domain.models.DeviceWithState
import com.mitenia.usecaselib_android.features.groupattribute.model.AttributedGroupWithState

import io.reactivex.rxjava3.functions.BiFunction

internal object QueryAssociatedDevicesForAllGroupFunction :
    BiFunction<List<DeviceWithState>, List<AttributedGroupWithState>, List<AttributedGroup>> {
    override fun apply(
        devices: List<DeviceWithState>,
        groups: List<AttributedGroupWithState>,
    ): List<AttributedGroup> {
        // subDevices is read as a comma-separated String; a missing or non-String value becomes
        // "", and blank entries are dropped. So "a,,b,a" yields [a, b], and a group without the
        // attribute gets no devices.
        return groups
            .map { attributedGroupWithState ->
                val subDeviceIds: List<String> =
                    (attributedGroupWithState.customAttributes["subDevices"] as? String? ?: "").split(
                        ",",
                    ).toSet()
                    .filter { it.isNotEmpty() }
                // Ids are compared whole, so an entry "dsn:power" does not match device id "dsn";
                // matches keep the order of the devices list.
                val matchingDevices = devices.filter { deviceWithState ->
                    attributedGroupWithState.associatedDevices.contains(deviceWithState.id)
                    subDeviceIds.contains(deviceWithState.id)
                }
                // Output has the same size and order as groups, with the group id passed last.
                AttributedGroup(
                    attributedGroupWithState.name,
                    attributedGroupWithState.icon,
                    matchingDevices,
                    attributedGroupWithState.id,
                )
            }
    }
}
