/*
 * Reads the user id and tokens from CopilotSharedPrefs on every call, so nothing is cached here,
 * and writes them back after each successful authentication. Writes and renewals synchronize on
 * the instance, so several threads that hit an expired token share one renewal. Renewal needs
 * setService to have been called first; until then it gives up with null.
 */
package com.cyvotia.authentication;

import com.cyvotia.authentication.communication.responses.AuthResponse;
import com.cyvotia.core.network.CopilotService;
import com.cyvotia.core.storage.CopilotSharedPrefs;
import com.google.gson.JsonObject;

import retrofit2.Response;

/**
 * The Sphere user's tokens, kept in the SDK's preferences so that a later run can sign in silently
 * with the refresh token.
 */
public class AuthTokenProvider {

    private final CopilotSharedPrefs sharedPrefs;
    private CopilotService service;

    public AuthTokenProvider(CopilotSharedPrefs sharedPrefs) {
        this.sharedPrefs = sharedPrefs;
    }

    public void setService(CopilotService service) {
        this.service = service;
    }

    public String getAccessToken() {
        return sharedPrefs.getAccessToken();
    }

    public String getRefreshToken() {
        return sharedPrefs.getRefreshToken();
    }

    public String getUserId() {
        return sharedPrefs.getUserId();
    }

    public boolean canLoginSilently() {
        String refreshToken = getRefreshToken();
        // A missing refresh token and an empty one both mean the user must sign in with
        // credentials again.
        return refreshToken != null && !refreshToken.isEmpty();
    }

    public synchronized void onAuthenticated(AuthResponse response) {
        sharedPrefs.saveSession(response.getUserId(), response.getAccessToken(), response.getRefreshToken());
    }

    public synchronized void clear() {
        sharedPrefs.clearSession();
    }

    /**
     * Body of the silent sign-in call.
     */
    public JsonObject refreshBody() {
        JsonObject body = new JsonObject();
        body.addProperty("refreshToken", getRefreshToken());
        return body;
    }

    /**
     * Renews the access token that a request was refused with. When another thread already
     * renewed it, that token is returned without another call. Null when it can't be renewed.
     */
    public synchronized String renewAccessTokenBlocking(String refusedToken) {
        // Example: two requests sent with token A both get 401. The first thread renews to B; the
        // second then finds B here, sees it differs from A, and returns it without another call.
        String current = getAccessToken();
        if (current != null && !current.equals(refusedToken)) {
            return current;
        }
        if (service == null || !canLoginSilently()) {
            return null;
        }
        try {
            // execute blocks the calling thread, so this must run off the main thread, for example
            // on the thread OkHttp uses for the request.
            Response<AuthResponse> response = service.loginSilently(refreshBody()).execute();
            if (response.isSuccessful() && response.body() != null) {
                // The new tokens are stored before returning, so later requests and the
                // authorization interceptor read the renewed token.
                onAuthenticated(response.body());
                return response.body().getAccessToken();
            }
        } catch (Exception ignored) {
        }
        // Reached on an unsuccessful answer, on an empty body or after any exception;
        // TokenRefreshAuthenticator then lets the 401 stand.
        return null;
    }
}
