/*
 * Forwards the history request to the Retrofit ApiService and turns the bare token into an
 * Authorization header, so token abc is sent as "auth_token abc".
 */
package com.mitenia.usecaselib_android.features.common

import com.mitenia.usecaselib_android.features.otaupdate.domain.models.ConnectionHistoryData
import io.reactivex.rxjava3.core.Observable

class ApiHelperImpl(private val apiService: ApiService) : ApiHelper {
    override fun getDeviceConnectionHistoryRobot(
        deviceKey: String,
        page: String,
        perPage: String,
        accessToken: String
    ): Observable<List<ConnectionHistoryData>> =
        apiService.getDeviceConnectionHistory(deviceKey, page, perPage, "auth_token $accessToken")
}
