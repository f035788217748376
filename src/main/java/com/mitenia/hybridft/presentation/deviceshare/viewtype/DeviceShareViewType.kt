/*
 * Wraps one SharedDevicePojo as a list row drawn with share_adapter_cell; the presenter reads a
 * clicked row's email back through data().
 */
package com.mitenia.hybridft.presentation.deviceshare.viewtype

import com.mitenia.hybridft.R
import com.mitenia.hybridft.presentation.common.adapter.ViewType
import com.mitenia.hybridft.presentation.deviceshare.model.SharedDevicePojo

data class DeviceShareViewType(private val model: SharedDevicePojo) : ViewType<SharedDevicePojo> {
    override fun layoutId(): Int {
        return R.layout.share_adapter_cell
    }

    override fun data(): SharedDevicePojo {
        return model
    }
}
