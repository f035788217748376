/*
 * Callback contract for a tapped image in a list, giving its position and item.
 */
package com.mitenia.hybridft.presentation.group.action

import com.mitenia.hybridft.presentation.common.adapter.OnItemActionListener

interface OnIconItemClickListener<in T> : OnItemActionListener {
    fun onImageClicked(position: Int, item: T)
}
