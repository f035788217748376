/*
 * Callback contract for device list rows: a plain tap, and a checkbox toggle that carries its new
 * state.
 */
package com.mitenia.hybridft.presentation.group.action

import com.mitenia.hybridft.presentation.common.adapter.OnItemActionListener

interface OnDeviceItemClickListener<in T> : OnItemActionListener {
    fun onClicked(position: Int, item: T)
    fun onCheckClicked(position: Int,state:Boolean, item: T)

}
