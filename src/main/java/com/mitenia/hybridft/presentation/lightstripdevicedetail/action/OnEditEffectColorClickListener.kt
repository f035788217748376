/*
 * Callbacks for effect-editing color items: tap, delete and long press each receive the position
 * and item; long press also gets the ViewHolder and returns a Boolean.
 */
package com.mitenia.hybridft.presentation.lightstripdevicedetail.action

import androidx.recyclerview.widget.RecyclerView
import com.mitenia.hybridft.presentation.common.adapter.OnItemActionListener

interface OnEditEffectColorClickListener<T : Any> : OnItemActionListener {
    fun onEditEffectColorItemClicked(position: Int, item: T)
    fun onEditEffectColorItemDelete(position: Int, item: T)
    fun onEditEffectColorItemLongPressed(
        position: Int,
        viewHolder: RecyclerView.ViewHolder,
        item: T
    ): Boolean
}
