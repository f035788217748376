/*
 * An adapter over a list of strings that reuses the device_list_row layout but binds nothing, so
 * rows keep the layout's defaults.
 */
package com.mitenia.hybridft.adapter

import android.content.Context

import com.mitenia.hybridft.R
import com.mitenia.hybridft.core.base.BaseAdapterX
import com.mitenia.hybridft.core.base.BaseViewHolder
import com.mitenia.hybridft.core.util.OnItemListener
import com.mitenia.hybridft.databinding.DeviceListRowBinding

class TimeZoneAdapter(private var context : Context,
                      data: List<String>,
                      onItemListener: OnItemListener)
        : BaseAdapterX<List<String>, DeviceListRowBinding>(context, data, onItemListener) {
    override fun getRowLayout(): Int {
        return R.layout.device_list_row
    }

    override fun getItemCount(): Int {
        return mData?.size as Int
    }

    /**
     * Leaves rows unbound; no data or click listener is attached.
     */
    override fun onBindViewHolder(holder: BaseViewHolder<DeviceListRowBinding>, position: Int) {
    }
}
