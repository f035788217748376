package com.mitenia.hybridft.core.base

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

/**
 * View holder for binding RecyclerView
 */
class BaseViewHolder<vb : ViewDataBinding?>(var dataBinding: vb) :
    RecyclerView.ViewHolder(dataBinding!!.root)
