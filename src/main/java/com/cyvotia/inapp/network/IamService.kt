/*
 * Retrofit declarations for the in-app endpoints: fetching the configuration for an app version,
 * fetching the message list, and reporting one message as displayed. The displayed call's empty
 * body is typed Void.
 */
package com.cyvotia.inapp.network

import com.cyvotia.inapp.network.responses.InAppConfigurationResponse
import com.cyvotia.inapp.network.responses.InAppMessagesResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface IamService {
    @GET("v2/api/inapp/configuration")
    fun getConfiguration(@Query("appVersion") appVersion: String): Call<InAppConfigurationResponse>

    @GET("v2/api/inapp/messages")
    fun getMessages(): Call<InAppMessagesResponse>

    @POST("v2/api/inapp/messages/{id}/displayed")
    fun setMessageDisplayed(@Path("id") messageId: String): Call<Void>
}
