/*
 * Callback contract for group list rows: tap, long press returning a Boolean, power toggle with
 * its state, and separate options and off actions.
 */
package com.mitenia.hybridft.presentation.group.action

import com.mitenia.hybridft.presentation.common.adapter.OnItemActionListener

interface OnGroupItemClickListener<in T> : OnItemActionListener {
    fun onClicked(position: Int, item: T)

    fun onLongPress(position: Int, item: T): Boolean

    fun onPowerClicked(position: Int,state:Boolean, item: T)

    fun onGroupOptionsClicked(position: Int, item: T)

    fun onGroupOffClicked(position: Int, item: T)
}
