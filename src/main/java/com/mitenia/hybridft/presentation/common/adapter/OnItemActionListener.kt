/*
 * Rows report a click with their bound position through this one method.
 */
package com.mitenia.hybridft.presentation.common.adapter

/**
 * Base of the row click listeners that a [GenericAdapter] hands to each row binding as its
 * `actionItemListener` variable.
 */
interface OnItemActionListener {
    fun onItemClicked(position: Int)
}
