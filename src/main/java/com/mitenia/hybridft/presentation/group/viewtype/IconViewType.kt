/*
 * Wraps one IconWithState as a list item using simple_icon_layout; not being a data class, two
 * instances compare equal only by identity.
 */
package com.mitenia.hybridft.presentation.group.viewtype

import com.mitenia.hybridft.R
import com.mitenia.hybridft.presentation.common.adapter.ViewType
import com.mitenia.hybridft.presentation.group.model.IconWithState

class IconViewType(private val model: IconWithState) : ViewType<IconWithState> {

    override fun layoutId(): Int {
        return R.layout.simple_icon_layout
    }

    override fun data(): IconWithState {
        return model
    }


}
