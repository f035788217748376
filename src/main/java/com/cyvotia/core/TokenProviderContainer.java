/*
 * A mutable holder whose volatile field makes a provider set on one thread visible to requests on
 * others. It stays null until setTokenProvider is called.
 */
package com.cyvotia.core;

import com.cyvotia.authentication.AuthTokenProvider;

/**
 * Holds the token provider that the signed-in user's requests use. Copilot hands one instance to
 * in-app messages, document storage and Manage, so a token set by sign-in is seen by all of them.
 */
public class TokenProviderContainer {

    private volatile AuthTokenProvider tokenProvider;

    public void setTokenProvider(AuthTokenProvider tokenProvider) {
        this.tokenProvider = tokenProvider;
    }

    public AuthTokenProvider getTokenProvider() {
        return tokenProvider;
    }

    /**
     * The current access token, or null when nobody is signed in through Sphere.
     */
    public String getAccessToken() {
        // Copied to a local so that a concurrent reset to null can't slip in between the check and
        // the call.
        AuthTokenProvider provider = tokenProvider;
        return provider == null ? null : provider.getAccessToken();
    }
}
