package com.mitenia.usecaselib_android.features.group.model

import com.mitenia.usecaselib_android.features.device.domain.models.DeviceWithState

/** A device row in the group setup list, with its selection state. */
data class GroupDeviceWithState(
    val deviceWithState: DeviceWithState,
    var isSelected: Boolean = false,
    val assignedName: String = ""
) {
    /** The name shown in the row: the assigned name, or the device's own name. */
    val name: String
        get() = assignedName.ifEmpty { deviceWithState.name }
}

/** The setup list's devices under one heading (a device type or model). */
data class DraftGroupedDevices(
    val title: String,
    val list: List<GroupDeviceWithState>
)
