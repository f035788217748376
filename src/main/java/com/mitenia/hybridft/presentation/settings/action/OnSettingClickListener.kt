/*
 * Extends OnItemActionListener with a click callback that receives the item's position and the
 * item.
 */
package com.mitenia.hybridft.presentation.settings.action

import com.mitenia.hybridft.presentation.common.adapter.OnItemActionListener

interface OnSettingClickListener<in T> : OnItemActionListener {
    fun onSettingClicked(position: Int, item: T)
}
