/*
 * Callback contract for tapping a color item, reporting its list position and the typed item.
 */
package com.mitenia.hybridft.presentation.lightstripdevicedetail.action

import com.mitenia.hybridft.presentation.common.adapter.OnItemActionListener

interface OnColorClickListener<T : Any> : OnItemActionListener {
    fun onColorItemClicked(position: Int, item: T)
}
