/*
 * Pairs one EditSceneColorItem with the scene row layout through the ViewType contract.
 */
package com.mitenia.hybridft.presentation.lightstripdevicedetail.viewtype

import com.mitenia.hybridft.R
import com.mitenia.hybridft.presentation.common.adapter.ViewType
import com.mitenia.hybridft.presentation.lightstripdevicedetail.model.EditSceneColorItem

class SceneColorItemViewType(private val model: EditSceneColorItem) :
    ViewType<EditSceneColorItem> {

    /**
     * EditSceneColorItemViewType holds the same model type, and this layout id is the only
     * behavior that differs.
     */
    override fun layoutId(): Int {
        return R.layout.item_scene
    }

    override fun data(): EditSceneColorItem {
        return model
    }
}
