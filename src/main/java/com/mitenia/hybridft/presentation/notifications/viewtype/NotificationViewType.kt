/*
 * Wraps one NotificationSettingData so a shared ViewType-based list adapter can bind it with the
 * notification_name_cell layout; as a data class, equality follows the wrapped model.
 */
package com.mitenia.hybridft.presentation.notifications.viewtype

import com.mitenia.hybridft.R
import com.mitenia.hybridft.presentation.common.adapter.ViewType
import com.mitenia.hybridft.presentation.notifications.model.NotificationSettingData

data class NotificationViewType(private val model: NotificationSettingData) :
    ViewType<NotificationSettingData> {
    override fun layoutId(): Int = R.layout.notification_name_cell

    override fun data(): NotificationSettingData = model
}
