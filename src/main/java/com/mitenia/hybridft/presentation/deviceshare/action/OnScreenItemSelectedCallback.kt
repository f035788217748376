/*
 * Item action listener for selectable rows: a click passes the item name and its checked state,
 * and long presses are reported separately.
 */
package com.mitenia.hybridft.presentation.deviceshare.action

import com.mitenia.hybridft.presentation.common.adapter.OnItemActionListener

interface OnScreenItemSelectedCallback<T> : OnItemActionListener {
    fun onItemClicked(itemName: String, isChecked: Boolean)
    fun onItemLongPressed()
}
