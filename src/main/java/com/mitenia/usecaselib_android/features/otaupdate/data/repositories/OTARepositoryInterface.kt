/*
 * Lists the OTA operations the use case depends on, one to one with the data source contract:
 * offered image version, consent jobs and consent, the device's update job (read, start, resume),
 * and connection history for spotting a device that went offline.
 */
package com.mitenia.usecaselib_android.features.otaupdate.data.repositories

import com.mitenia.usecaselib_android.features.otaupdate.domain.models.ConnectionHistoryData
import com.mitenia.usecaselib_android.features.otaupdate.domain.models.OTAJob
import com.mitenia.usecaselib_android.features.otaupdate.domain.models.UserConsentOTAJob
import com.mitenia.usecaselib_android.wrapper.Optional
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable

interface OTARepositoryInterface {
    fun fetchOtaImageVersion(dsn: String): Observable<Optional<String>>
    fun fetchUserConsentOtaJobs(): Observable<List<UserConsentOTAJob>>
    fun giveUserConsent(jobId: String): Completable
    fun fetchOtaJob(dsn: String): Observable<OTAJob>
    /**
     * Like resumeOtaJob and fetchOtaJob, it answers the job as the cloud now holds it, which onJob
     * compares with the last job seen.
     */
    fun startOtaJob(dsn: String): Observable<OTAJob>
    fun resumeOtaJob(dsn: String): Observable<OTAJob>
    fun getDeviceConnectionHistory(
        deviceKey: String, page: String, perPage: String, accessToken: String
    ): Observable<List<ConnectionHistoryData>>
}
