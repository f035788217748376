/*
 * Providers share one callback pair: didAuthenticate carries the new authorization and whether it
 * came from a refresh token, and didFailAuthentication carries the error.
 */
package com.mitenia.aylasdk.auth;

import com.mitenia.aylasdk.error.AylaError;

/**
 * A way of obtaining an authorization from the cloud (credentials, a cached refresh token, a
 * partner ticket). authenticate() reports to the listener on the main thread.
 */
public interface AylaAuthProvider {

    interface AuthProviderListener {
        void didAuthenticate(AylaAuthorization authorization, boolean refreshed);

        void didFailAuthentication(AylaError error);
    }

    void authenticate(AuthProviderListener listener);
}
