/*
 * Pairs one EditSceneColorItem with the edit-scene color row layout through the ViewType contract.
 */
package com.mitenia.hybridft.presentation.lightstripdevicedetail.viewtype

import com.mitenia.hybridft.R
import com.mitenia.hybridft.presentation.common.adapter.ViewType
import com.mitenia.hybridft.presentation.lightstripdevicedetail.model.EditSceneColorItem

class EditSceneColorItemViewType(private val model: EditSceneColorItem) :
    ViewType<EditSceneColorItem> {

    /**
     * SceneColorItemViewType wraps the same model type, so this layout id is what sets the two
     * apart.
     */
    override fun layoutId(): Int {
        return R.layout.item_edit_scene_color
    }

    override fun data(): EditSceneColorItem {
        return model
    }
}
