/*
 * Extends the item-action listener with a click callback that receives the position and the typed
 * item.
 */
package com.mitenia.hybridft.presentation.sidemenu.action

import com.mitenia.hybridft.presentation.common.adapter.OnItemActionListener

interface OnSideMenuClickListener<T> : OnItemActionListener {

    fun onMenuItemClicked(position: Int, item: T)
}
