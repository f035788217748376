/*
 * Declares the paged connection-history fetch for one device. Page and per-page values travel as
 * strings, and the access token is passed bare, without a scheme.
 */
package com.mitenia.usecaselib_android.features.common

import com.mitenia.usecaselib_android.features.otaupdate.domain.models.ConnectionHistoryData
import io.reactivex.rxjava3.core.Observable

interface ApiHelper {
    /**
     * One page of the device's online/offline history, fetched with the user's access token.
     */
    fun getDeviceConnectionHistoryRobot(
        deviceKey: String,
        page: String,
        perPage: String,
        accessToken: String
    ): Observable<List<ConnectionHistoryData>>
}
