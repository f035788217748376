package com.mitenia.usecaselib_android.features.notifications.models

import com.mitenia.aylasdk.ams.dest.AylaDestination

/**
 * As a data class, equals and hashCode cover every field, including the mutable ones and
 * aylaDestination.
 */
data class NotificationDestination(
    val destination_id: String, val provider: String, val type: String,
    val deliverTo: String, val title: String, val body: String, var createdBy: String,
    var createdAt: String, var updatedAt: String, var metaData: String?,
    var oemId: String, var aylaDestination: AylaDestination?
)
