package com.mitenia.hybridft.presentation.sidemenu.viewtype

import com.mitenia.hybridft.R
import com.mitenia.hybridft.presentation.common.adapter.ViewType
import com.mitenia.hybridft.presentation.sidemenu.model.MenuItem

/**
 * Wraps one menu item for the generic adapter. Because it is a data class, two wrappers around
 * equal items compare equal.
 */
data class MenuItemViewType(private val model: MenuItem) : ViewType<MenuItem> {

    /**
     * This method should provide layout id needs to render
     *
     * @return layout id of the navigation drawer row
     */
    override fun layoutId(): Int {
        return R.layout.row_nav_drawer
    }

    /**
     * This method provides the model data used for rendering the view
     *
     * @return instance of [MenuItem]
     */
    override fun data(): MenuItem {
        return model
    }
}
