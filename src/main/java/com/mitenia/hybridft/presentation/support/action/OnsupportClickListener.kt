package com.mitenia.hybridft.presentation.support.action

import com.mitenia.hybridft.presentation.common.adapter.OnItemActionListener

/**
 * The class [OnsupportClickListener] is an abstraction that will be exposed to define
 * action on support item
 */
interface OnsupportClickListener<T> : OnItemActionListener {
    /**
     * Called when a support item is clicked
     *
     * @param position position of the item in the existing list
     * @param item the clicked item
     */
    fun onSupportClicked(position: Int, item: T)
}
