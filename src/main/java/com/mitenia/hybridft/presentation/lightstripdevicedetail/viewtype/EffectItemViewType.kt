/*
 * Pairs one EffectItem with the scene option row layout through the ViewType contract, returning
 * the stored model unchanged from data().
 */
package com.mitenia.hybridft.presentation.lightstripdevicedetail.viewtype

import com.mitenia.hybridft.R
import com.mitenia.hybridft.presentation.common.adapter.ViewType
import com.mitenia.hybridft.presentation.lightstripdevicedetail.model.EffectItem

class EffectItemViewType(private val model: EffectItem) :
    ViewType<EffectItem> {

    override fun layoutId(): Int {
        return R.layout.item_scene_option
    }

    override fun data(): EffectItem {
        return model
    }
}
