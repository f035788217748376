/*
 * Two data classes that convert to and from the general group models. from copies a GroupWithState
 * and turns null customAttributes into an empty map. toGroupWithState and toGroupDraftWithState go
 * back, passing only the fields held here, so every other target field takes its default.
 */
package com.mitenia.usecaselib_android.features.groupattribute.model

import com.mitenia.usecaselib_android.features.device.domain.models.DeviceWithState
import com.mitenia.usecaselib_android.features.group.model.GroupType
import com.mitenia.usecaselib_android.features.group.model.GroupWithState

/**
 * A group whose members are hub sub-devices, listed in its "subDevices" attribute, and whose
 * control state is one placeholder device.
 */
data class AttributedGroupWithState(
    val id: String,
    val name: String,
    val icon: String,
    val associatedDevices: List<String>,
    val customAttributes: Map<String, Any?>,
    val deviceWithState: DeviceWithState? = null,
    val groupType: String = GroupType.homogeneous.name,
    val deviceType: String? = null
) {
    /**
     * A round trip through from and then toGroupWithState does not carry isActive, power,
     * schedules, timers or other fields that are not held here.
     */
    fun toGroupWithState(): GroupWithState = GroupWithState(
        id = id, name = name, icon = icon, associatedDevices = associatedDevices,
        customAttributes = customAttributes, groupType = groupType, deviceType = deviceType,
        deviceWithState = deviceWithState
    )

    companion object {
        // This is a positional call, so the argument order must match the constructor parameter
        // order.
        fun from(group: GroupWithState): AttributedGroupWithState = AttributedGroupWithState(
            group.id, group.name, group.icon, group.associatedDevices, group.customAttributes ?: emptyMap(),
            group.deviceWithState, group.groupType, group.deviceType
        )
    }
}

/** An attributed group being created or edited. */
data class AttributedGroupDraftWithState(
    val id: String,
    val name: String,
    val icon: String = "",
    val associatedDevices: List<String> = emptyList(),
    val customAttributes: Map<String, Any?> = emptyMap(),
    val deviceWithState: DeviceWithState? = null,
    val groupType: String = GroupType.homogeneous.name
) {
    /**
     * The fully qualified name is used because GroupDraftWithState is not imported in this file.
     */
    fun toGroupDraftWithState() = com.mitenia.usecaselib_android.features.group.model.GroupDraftWithState(
        id = id, name = name, icon = icon, associatedDevices = associatedDevices,
        customAttributes = customAttributes, groupType = groupType, deviceWithState = deviceWithState
    )
}
