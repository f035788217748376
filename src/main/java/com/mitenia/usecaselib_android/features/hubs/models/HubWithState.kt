/*
 * Adapts a hub and its state into a device-list entry of type hubs, keyed by the hub's id and
 * carrying its parent id.
 */
package com.mitenia.usecaselib_android.features.hubs.models

import com.mitenia.usecaselib_android.features.device.domain.models.DeviceType
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceWithState

/**
 * A hub together with its live state, identified by the hub's id; it is one of the devices of the
 * device list.
 */
class HubWithState(
    val hub: Hub,
    val hubState: HubState,
    var isBeingEdited: Boolean = false
) : DeviceWithState(hub.id, hub.name, hub.oemModel, DeviceType.hubs, hub.parentId) {
    /**
     * Overwrites model with hub.model after the constructor received hub.oemModel.
     */
    init {
        model = hub.model
    }
}
