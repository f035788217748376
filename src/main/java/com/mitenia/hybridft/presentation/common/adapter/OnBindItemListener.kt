/*
 * Hook run from GenericAdapter.onBindViewHolder with the row's position and binding, once its
 * bindings are applied.
 */
package com.mitenia.hybridft.presentation.common.adapter

import androidx.databinding.ViewDataBinding

/**
 * Called by [GenericAdapter] after a row is bound, so the screen can style the row's views.
 */
interface OnBindItemListener {
    fun onItemBind(position: Int, itemBinding: ViewDataBinding)
}
