/*
 * Item click callback by position, plus an overload that also receives the clicked View.
 */
package com.mitenia.hybridft.core.util

import android.view.View

interface OnItemListener {
    fun onClick(position: Int)
    fun onClick(position: Int, view: View)
}
