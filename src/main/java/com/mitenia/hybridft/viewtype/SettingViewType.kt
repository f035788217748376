/*
 * Wraps one SettingMenu so the common list adapter can render it with the setting_item layout.
 * data() returns the same model.
 */
package com.mitenia.hybridft.viewtype

import com.mitenia.hybridft.R
import com.mitenia.hybridft.model.SettingMenu
import com.mitenia.hybridft.presentation.common.adapter.ViewType

data class SettingViewType(private val model: SettingMenu): ViewType<SettingMenu> {
    override fun layoutId(): Int {
        return R.layout.setting_item
    }

    override fun data(): SettingMenu {
        return model
    }
}
