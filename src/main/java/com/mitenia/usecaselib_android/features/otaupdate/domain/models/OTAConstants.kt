/*
 * Holds the string values compared with the cloud's job status and connection-history fields, plus
 * a preference key suffix.
 */
package com.mitenia.usecaselib_android.features.otaupdate.domain.models

object OTAConstants {
    /** Suffix of the preference "<deviceId>_<this>", set once the user consented to an update. */
    const val USER_CONSENT_GIVEN = "user_consent_given"

    /**
     * A consent job with this status, or with an empty one, still waits for consent and is kept in
     * the pending list.
     */
    const val JOB_STATUS_PENDING = "pending"

    /** Steps of an update job: the cloud prepares it, its command waits for the device, the device installs. */
    const val JOB_STATUS_INITIATED = "initiated"
    const val JOB_STATUS_QUEUED = "queued"
    const val JOB_STATUS_IN_PROGRESS = "in_progress"
    const val JOB_STATUS_SUCCEEDED = "succeeded"
    /**
     * A failed job's failed_at holds queued or in_progress, which decides which retry status its
     * row gets.
     */
    const val JOB_STATUS_FAILED = "failed"

    /** Connection history status of a device that lost its connection. */
    const val CONNECTION_OFFLINE = "Offline"
}
