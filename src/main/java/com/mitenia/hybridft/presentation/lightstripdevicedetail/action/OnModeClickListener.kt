/*
 * Callback contract for tapping a mode item, reporting its list position and the typed item.
 */
package com.mitenia.hybridft.presentation.lightstripdevicedetail.action

import com.mitenia.hybridft.presentation.common.adapter.OnItemActionListener

interface OnModeClickListener<T : Any> : OnItemActionListener {
    fun onModeItemClicked(position: Int, item: T)
}
