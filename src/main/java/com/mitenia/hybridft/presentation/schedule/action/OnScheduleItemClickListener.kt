/*
 * Callback contract for schedule rows, adding edit and on/off switch events to generic item
 * actions.
 */
package com.mitenia.hybridft.presentation.schedule.action

import com.mitenia.hybridft.presentation.common.adapter.OnItemActionListener

interface OnScheduleItemClickListener<T> : OnItemActionListener {
    fun onEditClicked(position : Int, item : T)
    fun onSwitchedClicked(position :Int, state : Boolean, item: T)
}
