/*
 * Wraps one AboutMenu so an adapter can render it with the about_item layout and read it back
 * through data().
 */
package com.mitenia.hybridft.presentation.support.viewtype

import com.mitenia.hybridft.R
import com.mitenia.hybridft.presentation.common.adapter.ViewType
import com.mitenia.hybridft.presentation.support.model.AboutMenu

data class AboutViewType(
    private val model: AboutMenu
) : ViewType<AboutMenu> {
    override fun layoutId(): Int = R.layout.about_item
    override fun data(): AboutMenu {
        return model
    }
}
