/*
 * Wraps one GroupWithState as a list item for a ViewType-based adapter, pairing it with the
 * group_selection_cell layout and returning the model unchanged.
 */
package com.mitenia.hybridft.presentation.group.viewtype

import com.mitenia.hybridft.R
import com.mitenia.hybridft.presentation.common.adapter.ViewType
import com.mitenia.usecaselib_android.features.group.model.GroupWithState

data class GroupItemViewType(private val model: GroupWithState): ViewType<GroupWithState> {

    override fun layoutId(): Int {
        return R.layout.group_selection_cell
    }

    override fun data(): GroupWithState {
        return model
    }
}
