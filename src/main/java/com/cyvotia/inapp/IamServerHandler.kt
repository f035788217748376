/*
 * Wraps the in-app REST endpoints in blocking calls that return null instead of throwing. A
 * Retrofit service with Gson conversion sits on an OkHttp client. That client carries an
 * interceptor that adds an Authorization header based on the current authorization type, plus a
 * TokenRefreshAuthenticator over the same token container. Successful bodies are mapped into
 * domain objects before they are returned.
 */
package com.cyvotia.inapp

import com.cyvotia.authentication.communication.networkLayer.interceptors.TokenRefreshAuthenticator
import com.cyvotia.core.TokenProviderContainer
import com.cyvotia.core.network.RetroFitOkHttpClientCreator
import com.cyvotia.inapp.network.IamService
import com.cyvotia.inapp.network.mappers.AuthorizationType
import com.cyvotia.inapp.network.mappers.BasicAuthorizationType
import com.cyvotia.inapp.network.mappers.BearerAuthorizationType
import com.cyvotia.inapp.network.mappers.InAppConfiguration
import com.cyvotia.inapp.network.mappers.InAppMessageMapper
import com.cyvotia.inapp.utils.InappLog
import okhttp3.Interceptor
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The in-app calls of the Copilot service. Every call blocks; callers run them off the main thread.
 */
class IamServerHandler(baseUrl: String, private val tokenProviderContainer: TokenProviderContainer) {

    /**
     * Volatile because the interceptor reads it on a network thread while setAuthorizationType may
     * run on another thread.
     */
    @Volatile
    private var authorizationType: AuthorizationType = BearerAuthorizationType

    /**
     * Evaluated per request, so a type change or a new token applies to the next call; when no
     * header can be built, e.g. no token yet, the request goes out unchanged.
     */
    private val authorizationInterceptor = Interceptor { chain ->
        val header = when (val type = authorizationType) {
            is BasicAuthorizationType -> type.basicAuthModel?.toHeaderValue()
            BearerAuthorizationType -> tokenProviderContainer.accessToken?.let { "Bearer $it" }
        }
        val request = chain.request()
        chain.proceed(if (header == null) request else request.newBuilder().header("Authorization", header).build())
    }

    private val service: IamService = Retrofit.Builder()
        .baseUrl(baseUrl)
        .addConverterFactory(GsonConverterFactory.create())
        .client(
            RetroFitOkHttpClientCreator.createNewGetOnlyHttpClient(
                null, listOf(authorizationInterceptor), TokenRefreshAuthenticator(tokenProviderContainer)
            )
        )
        .build()
        .create(IamService::class.java)

    fun setAuthorizationType(authorizationType: AuthorizationType) {
        this.authorizationType = authorizationType
    }

    fun fetchConfiguration(appVersion: String): InAppConfiguration? =
        call("configuration") { service.getConfiguration(appVersion) }?.let { InAppConfiguration.ModelMapper.from(it) }

    fun fetchMessages(): List<InAppMessage>? =
        call("messages") { service.getMessages() }?.let { InAppMessageMapper.from(it.messages) }

    fun setMessageDisplayed(messageId: String) {
        // The result is ignored; a failure is only logged.
        call("displayed $messageId") { service.setMessageDisplayed(messageId) }
    }

    /**
     * Exceptions and non-2xx codes become null with a warning, and a 2xx response with no body is
     * also null, so callers need only a null check.
     */
    private fun <T> call(name: String, call: () -> Call<T>): T? = try {
        val response = call().execute()
        if (response.isSuccessful) {
            response.body()
        } else {
            InappLog.w(InappLog.Source.Server, "In-app $name refused: ${response.code()}")
            null
        }
    } catch (e: Exception) {
        InappLog.w(InappLog.Source.Server, "In-app $name failed: ${e.message}")
        null
    }
}
