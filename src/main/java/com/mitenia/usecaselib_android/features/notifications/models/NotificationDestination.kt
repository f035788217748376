package com.mitenia.usecaselib_android.features.notifications.models

import com.mitenia.aylasdk.ams.dest.AylaDestination
import com.mitenia.aylasdk.ams.dest.AylaPushDestination

/**
 * As a data class, equals and hashCode cover every field, including the mutable ones and
 * aylaDestination.
 */
data class NotificationDestination(
    val destination_id: String, val provider: String, val type: String,
    val deliverTo: String, val title: String, val body: String, var createdBy: String,
    var createdAt: String, var updatedAt: String, var metaData: String?,
    var oemId: String, var aylaDestination: AylaDestination?
) {
    /**
     * A new push destination in the message service's field names. It is a "push" destination;
     * user_info is kept as its metadata, and the delivery and status fields are set by the
     * service.
     */
    constructor(
        destination_id: String, provider: String, user_info: String, deliverTo: String,
        title: String, message_body: String, delivery_on_wifi: String, delivery_over_lte: String,
        status: String, enabled: String, oemId: String, aylaDestination: AylaPushDestination?
    ) : this(
        destination_id, provider, "push", deliverTo, title, message_body, "", "", "",
        user_info.ifEmpty { null }, oemId, aylaDestination
    )
}
