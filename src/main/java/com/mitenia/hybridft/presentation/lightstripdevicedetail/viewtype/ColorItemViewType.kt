/*
 * Pairs one ColorItem with the color palette row layout through the ViewType contract.
 */
package com.mitenia.hybridft.presentation.lightstripdevicedetail.viewtype

import com.mitenia.hybridft.R
import com.mitenia.hybridft.presentation.common.adapter.ViewType
import com.mitenia.hybridft.presentation.lightstripdevicedetail.model.ColorItem

class ColorItemViewType(private val model: ColorItem) :
    ViewType<ColorItem> {

    override fun layoutId(): Int {
        return R.layout.item_color_palette
    }

    /**
     * Returns the instance passed to the constructor, so the item shows whatever state that object
     * holds.
     */
    override fun data(): ColorItem {
        return model
    }
}
