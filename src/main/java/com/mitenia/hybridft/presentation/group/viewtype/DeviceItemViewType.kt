/*
 * Wraps one GroupDeviceWithState as a list item, pairing it with the group_device_cell layout so a
 * ViewType-based adapter can inflate and bind it.
 */
package com.mitenia.hybridft.presentation.group.viewtype

import com.mitenia.hybridft.R
import com.mitenia.hybridft.presentation.common.adapter.ViewType
import com.mitenia.usecaselib_android.features.group.model.GroupDeviceWithState

data class DeviceItemViewType(private val model: GroupDeviceWithState) : ViewType<GroupDeviceWithState> {
    override fun layoutId(): Int {
        return R.layout.group_device_cell
    }

    override fun data(): GroupDeviceWithState {
        return model
    }
}
