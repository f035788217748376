/*
 * Listener that is given the position and item of a clicked device share row.
 */
package com.mitenia.hybridft.presentation.deviceshare.action

import com.mitenia.hybridft.presentation.common.adapter.OnItemActionListener

interface OnDeviceShareItemClickListener<T> : OnItemActionListener {
    fun onDeviceShareClicked(position: Int, item: T): Unit
}
