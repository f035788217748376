/*
 * OkHttp calls authenticate after a 401. Returning a request makes it retry; returning null hands
 * the 401 back to the caller. The renewal itself is left to the AuthTokenProvider in the shared
 * container.
 */
package com.cyvotia.authentication.communication.networkLayer.interceptors;

import com.cyvotia.authentication.AuthTokenProvider;
import com.cyvotia.core.TokenProviderContainer;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

/**
 * On a 401 from a user call, renews the access token with the refresh token once and repeats the
 * request. Sign-in calls themselves are never retried.
 */
public class TokenRefreshAuthenticator implements Authenticator {

    private final TokenProviderContainer tokenProviderContainer;

    public TokenRefreshAuthenticator(TokenProviderContainer tokenProviderContainer) {
        this.tokenProviderContainer = tokenProviderContainer;
    }

    @Override
    public Request authenticate(Route route, Response response) {
        // A prior response means this 401 already answers a retry, which limits renewal to one
        // attempt per call. Paths containing /auth/ are the sign-in calls, so a refused sign-in is
        // reported as it is.
        if (response.request().url().encodedPath().contains("/auth/") || response.priorResponse() != null) {
            return null;
        }
        AuthTokenProvider provider = tokenProviderContainer.getTokenProvider();
        if (provider == null) {
            return null;
        }
        String sentToken = response.request().header("Authorization");
        // The Bearer prefix is stripped so that the sent token can be compared with the stored
        // one; this lets the provider skip renewal when another thread has already replaced the
        // token.
        String token = provider.renewAccessTokenBlocking(sentToken == null ? null : sentToken.replace("Bearer ", ""));
        if (token == null) {
            return null;
        }
        return response.request().newBuilder().header("Authorization", "Bearer " + token).build();
    }
}
