package com.mitenia.usecaselib_android.features.otaupdate.data.datasource

import com.mitenia.usecaselib_android.features.otaupdate.domain.models.ConnectionHistoryData
import com.mitenia.usecaselib_android.features.otaupdate.domain.models.UserConsentOTAJob
import com.mitenia.usecaselib_android.wrapper.Optional
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable

interface OTADatasourceInterface {
    /** The firmware version the cloud offers the device; empty when it offers none. */
    fun fetchOtaImageVersion(dsn: String): Observable<Optional<String>>

    /** The update jobs of the user's devices that wait for the user's consent. */
    fun fetchUserConsentOtaJobs(): Observable<List<UserConsentOTAJob>>

    /** Gives the user's consent, so the cloud starts the job. */
    fun giveUserConsent(jobId: String): Completable

    fun getDeviceConnectionHistory(
        deviceKey: String, page: String, perPage: String, accessToken: String
    ): Observable<List<ConnectionHistoryData>>
}
