/*
 * Reports a click on a setting row, with its position and item.
 */
package com.mitenia.hybridft.action

import com.mitenia.hybridft.presentation.common.adapter.OnItemActionListener

interface OnSettingClickListener<T> :OnItemActionListener {
    fun onSettingClicked(position: Int,  item: T)
}
