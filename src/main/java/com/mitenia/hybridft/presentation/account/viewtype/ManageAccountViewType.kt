/*
 * Wraps a ManageAccount model as a list view type that pairs it with the screen_item_cell layout
 * and returns the model as its data.
 */
package com.mitenia.hybridft.presentation.account.viewtype

import com.mitenia.hybridft.R
import com.mitenia.hybridft.presentation.account.model.ManageAccount
import com.mitenia.hybridft.presentation.common.adapter.ViewType

data class ManageAccountViewType(private val model: ManageAccount) : ViewType<ManageAccount> {

    override fun layoutId() = R.layout.screen_item_cell

    override fun data() = model
}
