/*
 * Callback for picking a group type, given its position and type name.
 */
package com.mitenia.hybridft.presentation.group.action

import com.mitenia.hybridft.core.util.OnItemListener

interface OnGroupTypeItemClickListener : OnItemListener {
    fun onClickGroupType(position: Int,groupType:String)
}
