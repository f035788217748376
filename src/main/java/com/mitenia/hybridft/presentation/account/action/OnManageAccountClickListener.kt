/*
 * An item-action listener variant that reports a manage-account click with the row position and
 * that row's item of type T.
 */
package com.mitenia.hybridft.presentation.account.action

import com.mitenia.hybridft.presentation.common.adapter.OnItemActionListener

public interface OnManageAccountClickListener<in T> : OnItemActionListener {
    public fun onManageAccountClicked(position: Int, item: T)
}
