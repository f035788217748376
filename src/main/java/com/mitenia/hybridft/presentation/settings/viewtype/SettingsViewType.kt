/*
 * Wraps a SettingsModel so the generic adapter inflates settings_item for the row and binds the
 * model as its data.
 */
package com.mitenia.hybridft.presentation.settings.viewtype

import com.mitenia.hybridft.R
import com.mitenia.hybridft.presentation.common.adapter.ViewType
import com.mitenia.hybridft.presentation.settings.model.SettingsModel

data class SettingsViewType(private val model: SettingsModel) : ViewType<SettingsModel> {

    override fun layoutId(): Int {
        return R.layout.settings_item
    }

    override fun data(): SettingsModel {
        return model
    }

}
