/*
 * Wraps one SupportMenu for a ViewType-based adapter, pairing it with the screen_item_support
 * layout and returning it from data().
 */
package com.mitenia.hybridft.presentation.support.viewtype

import com.mitenia.hybridft.R
import com.mitenia.hybridft.presentation.common.adapter.ViewType
import com.mitenia.hybridft.presentation.support.model.SupportMenu

data class SupportViewType(
    private val model: SupportMenu
) : ViewType<SupportMenu> {
    override fun layoutId(): Int = R.layout.screen_item_support
    override fun data(): SupportMenu {
        return model
    }
}
