/*
 * Creates a Retrofit implementation of a service interface over the shared token container.
 */
package com.cyvotia.core.network;

import com.cyvotia.authentication.communication.networkLayer.interceptors.AuthorizationHeaderInterceptor;
import com.cyvotia.authentication.communication.networkLayer.interceptors.TokenRefreshAuthenticator;
import com.cyvotia.core.TokenProviderContainer;

import java.util.Collections;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds Retrofit services on the SDK's OkHttp clients: the signed-in user's bearer token is added
 * and renewed on a 401.
 */
public final class CopilotServiceFactory {

    private CopilotServiceFactory() {
    }

    public static <S> S create(Class<S> service, String baseUrl, TokenProviderContainer tokenProviderContainer) {
        // Every call builds a new Retrofit instance and asks RetroFitOkHttpClientCreator for a
        // client, with Gson converting JsonObject bodies and response models. A base URL that has
        // a path must end in '/', or Retrofit rejects it.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(RetroFitOkHttpClientCreator.createNewHttpClient(null,
                        Collections.singletonList(new AuthorizationHeaderInterceptor(tokenProviderContainer)),
                        new TokenRefreshAuthenticator(tokenProviderContainer)))
                .build()
                .create(service);
    }
}
