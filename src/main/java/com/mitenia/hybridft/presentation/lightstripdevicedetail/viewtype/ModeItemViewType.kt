/*
 * Pairs one ModeItem with the scene mode row layout through the ViewType contract; both values are
 * fixed once constructed.
 */
package com.mitenia.hybridft.presentation.lightstripdevicedetail.viewtype

import com.mitenia.hybridft.R
import com.mitenia.hybridft.presentation.common.adapter.ViewType
import com.mitenia.hybridft.presentation.lightstripdevicedetail.model.ModeItem

class ModeItemViewType(private val model: ModeItem) :
    ViewType<ModeItem> {

    override fun layoutId(): Int {
        return R.layout.item_scene_mode
    }

    override fun data(): ModeItem {
        return model
    }
}
