package com.mitenia.usecaselib_android.features.otaupdate.domain.models

import com.google.gson.annotations.SerializedName

/**
 * The cloud's update job of a device that is updated without asking for consent: where it stands
 * (OTAConstants.JOB_STATUS_*), how far the device got in percent, and the step a failed job
 * stopped at.
 */
data class OTAJob(
    @SerializedName("dsn") val deviceID: String = "",
    @SerializedName("target_version") val targetVersion: String = "",
    @SerializedName("status") val status: String = "",
    @SerializedName("progress") val progress: Int = 0,
    @SerializedName("failed_at") val failedAt: String? = null
)
