package com.mitenia.usecaselib_android.features.otaupdate.domain.models

object OTAConstants {
    /** Suffix of the preference "<deviceId>_<this>", set once the user consented to an update. */
    const val USER_CONSENT_GIVEN = "user_consent_given"

    const val JOB_STATUS_PENDING = "pending"
}
