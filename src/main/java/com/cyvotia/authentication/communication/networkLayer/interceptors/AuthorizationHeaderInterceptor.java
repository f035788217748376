/*
 * Reads the current token from the shared TokenProviderContainer on each request, so a token
 * stored by sign-in or renewal applies to the next call without rebuilding the client.
 */
package com.cyvotia.authentication.communication.networkLayer.interceptors;

import com.cyvotia.core.TokenProviderContainer;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the signed-in user's bearer token to every request that has no Authorization header yet.
 */
public class AuthorizationHeaderInterceptor implements Interceptor {

    private final TokenProviderContainer tokenProviderContainer;

    public AuthorizationHeaderInterceptor(TokenProviderContainer tokenProviderContainer) {
        this.tokenProviderContainer = tokenProviderContainer;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String token = tokenProviderContainer.getAccessToken();
        // An existing header is kept, so requests carrying their own credentials, or retried by
        // TokenRefreshAuthenticator with a renewed token, aren't overwritten; with no token the
        // request goes out unchanged.
        if (token != null && request.header("Authorization") == null) {
            request = request.newBuilder().header("Authorization", "Bearer " + token).build();
        }
        return chain.proceed(request);
    }
}
