/*
 * Reports a checkbox toggle on a notification device row, with its position, state and item.
 */
package com.mitenia.hybridft.action

import com.mitenia.hybridft.presentation.common.adapter.OnItemActionListener

interface OnNotificationDeviceCheckListener<T> : OnItemActionListener {
    fun onCheckClicked(position: Int, state: Boolean, item: T)
}
