/*
 * Sits between the OTA use case and its data source and forwards every call unchanged to the
 * OTADatasourceInterface given at construction. It adds no caching, retries or threading, so each
 * stream behaves exactly as the data source's does, including when the request is sent and how it
 * fails.
 */
package com.mitenia.usecaselib_android.features.otaupdate.data.repositories

import com.mitenia.usecaselib_android.features.otaupdate.data.datasource.OTADatasourceInterface
import com.mitenia.usecaselib_android.features.otaupdate.domain.models.ConnectionHistoryData
import com.mitenia.usecaselib_android.features.otaupdate.domain.models.OTAJob
import com.mitenia.usecaselib_android.features.otaupdate.domain.models.UserConsentOTAJob
import com.mitenia.usecaselib_android.wrapper.Optional
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable

class OTARepository(private val dataSource: OTADatasourceInterface) : OTARepositoryInterface {

    override fun fetchOtaImageVersion(dsn: String): Observable<Optional<String>> =
        dataSource.fetchOtaImageVersion(dsn)

    override fun fetchUserConsentOtaJobs(): Observable<List<UserConsentOTAJob>> =
        dataSource.fetchUserConsentOtaJobs()

    override fun giveUserConsent(jobId: String): Completable = dataSource.giveUserConsent(jobId)

    override fun fetchOtaJob(dsn: String): Observable<OTAJob> = dataSource.fetchOtaJob(dsn)

    override fun startOtaJob(dsn: String): Observable<OTAJob> = dataSource.startOtaJob(dsn)

    override fun resumeOtaJob(dsn: String): Observable<OTAJob> = dataSource.resumeOtaJob(dsn)

    /**
     * The paging values and token reach the data source untouched; any formatting or defaulting of
     * them belongs to the caller.
     */
    override fun getDeviceConnectionHistory(
        deviceKey: String, page: String, perPage: String, accessToken: String
    ): Observable<List<ConnectionHistoryData>> =
        dataSource.getDeviceConnectionHistory(deviceKey, page, perPage, accessToken)
}
