/*
 * Declares a Retrofit endpoint whose result arrives as an RxJava Observable.
 */
package com.mitenia.usecaselib_android.features.common

import com.mitenia.usecaselib_android.features.otaupdate.domain.models.ConnectionHistoryData
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The device service's REST calls that the SDK does not cover, relative to Constants.BASE_URL.
 */
interface ApiService {
    /**
     * deviceKey fills the path and the other values become query parameters. For example, key 12,
     * page 1 and per page 50 request apiv1/devices/12/connection_history.json?page=1&per_page=50.
     */
    @GET("apiv1/devices/{deviceKey}/connection_history.json")
    fun getDeviceConnectionHistory(
        @Path("deviceKey") deviceKey: String,
        @Query("page") page: String,
        @Query("per_page") perPage: String,
        @Header("Authorization") authorization: String
    ): Observable<List<ConnectionHistoryData>>
}
