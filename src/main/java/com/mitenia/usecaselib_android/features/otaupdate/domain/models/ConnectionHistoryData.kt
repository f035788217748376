package com.mitenia.usecaselib_android.features.otaupdate.domain.models

import com.google.gson.annotations.SerializedName

/**
 * One entry of a device's connection history: when it went online or offline.
 */
data class ConnectionHistoryData(
    @SerializedName("dsn") val dsn: String? = null,
    @SerializedName("event_time") val eventTime: String? = null,
    @SerializedName("status") val status: String? = null
)
