/*
 * Callbacks for the effect list: taps on an effect carry both a position and an adapter position,
 * alongside an add action and button taps typed by CircularAdapter.ButtonType.
 */
package com.mitenia.hybridft.presentation.lightstripdevicedetail.action

import com.mitenia.hybridft.presentation.common.adapter.OnItemActionListener
import com.mitenia.hybridft.presentation.util.CircularAdapter

interface OnEffectClickListener<T : Any> : OnItemActionListener {
    fun onEffectItemClicked(position: Int, item: T,adapterPosition: Int)
    fun onAddItemClick()
    fun onItemClick(position: Int,tag: CircularAdapter.ButtonType)
}
