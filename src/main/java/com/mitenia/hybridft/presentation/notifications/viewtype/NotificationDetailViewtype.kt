/*
 * Wraps one NotificationDetailData so a shared ViewType-based list adapter can bind it with the
 * notification_detail_item layout; as a data class, equality follows the wrapped model.
 */
package com.mitenia.hybridft.presentation.notifications.viewtype

import com.mitenia.hybridft.R
import com.mitenia.hybridft.presentation.common.adapter.ViewType
import com.mitenia.hybridft.presentation.notifications.model.NotificationDetailData

data class NotificationDetailViewtype(private val model: NotificationDetailData) :
    ViewType<NotificationDetailData> {
    override fun layoutId(): Int = R.layout.notification_detail_item

    override fun data(): NotificationDetailData = model
}
