package com.mitenia.usecaselib_android.features.group.model

import com.mitenia.usecaselib_android.features.device.domain.models.DeviceWithState

/**
 * A state change made in group control mode: the device as changed, and the changed properties as
 * name to datapoint value, to be applied to every member of the group in control.
 */
data class GroupStateChangeModel(
    val deviceWithState: DeviceWithState,
    val properties: Map<String, Any?>
)
