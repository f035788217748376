/*
 * States the OTA calls against the cloud, all keyed by a device DSN except the consent calls,
 * which use the whole account's jobs or a job id. The use case builds its single-device checks,
 * consent flow and automatic job following on these, so each Observable is expected to give one
 * answer or an error.
 */
package com.mitenia.usecaselib_android.features.otaupdate.data.datasource

import com.mitenia.usecaselib_android.features.otaupdate.domain.models.ConnectionHistoryData
import com.mitenia.usecaselib_android.features.otaupdate.domain.models.OTAJob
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

    /** The device's update job as the cloud has it now. */
    fun fetchOtaJob(dsn: String): Observable<OTAJob>

    /** Has the cloud update the device to the image it offers; answers the job already running, if any. */
    fun startOtaJob(dsn: String): Observable<OTAJob>

    /** Has the cloud take up the device's failed job again at the step it stopped at. */
    fun resumeOtaJob(dsn: String): Observable<OTAJob>

    /**
     * Returns one page of the device's connection events; page and perPage are strings, e.g. "1"
     * and "99", and accessToken authorises the request.
     */
    fun getDeviceConnectionHistory(
        deviceKey: String, page: String, perPage: String, accessToken: String
    ): Observable<List<ConnectionHistoryData>>
}
