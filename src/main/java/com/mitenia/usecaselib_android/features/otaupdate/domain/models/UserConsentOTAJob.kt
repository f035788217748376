package com.mitenia.usecaselib_android.features.otaupdate.domain.models

import com.google.gson.annotations.SerializedName

/**
 * A firmware update the cloud holds for a device until the user consents to it.
 */
data class UserConsentOTAJob(
    @SerializedName("job_id") val jobId: String = "",
    @SerializedName("dsn") val deviceID: String = "",
    @SerializedName("target_version") val targetVersion: String = "",
    @SerializedName("status") val status: String = ""
)
