/*
 * Row listener for the device list, plus a callback when a device's OTA finishes.
 */
package com.mitenia.hybridft.action

import com.mitenia.hybridft.core.util.OnItemListener

interface DeviceListActionListener : OnItemListener{
    fun otaCompleted(position: Int)
}
