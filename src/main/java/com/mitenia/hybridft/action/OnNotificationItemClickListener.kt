/*
 * Reports a click on a notification row, with its position and item.
 */
package com.mitenia.hybridft.action

import com.mitenia.hybridft.presentation.common.adapter.OnItemActionListener

interface OnNotificationItemClickListener<T> : OnItemActionListener {
    fun onNotificationClicked(position: Int, item: T)
}
