/*
 * Pairs a stored authorization with a refresh-token request. Static helpers read, write and clear
 * the JSON form of an AylaAuthorization in a private preferences file, and authenticate() posts
 * the held refresh token to the user service. getCachedProvider() yields null when nothing usable
 * is stored, and a success is reported with refreshed set to true.
 */
package com.mitenia.aylasdk.auth;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.Request;
import com.mitenia.aylasdk.AylaAPIRequest;
import com.mitenia.aylasdk.MiteNia;
import com.mitenia.aylasdk.error.PreconditionError;
import com.mitenia.aylasdk.util.ServiceUrls;

import java.util.HashMap;
import java.util.Map;

/**
 * Signs in again with the authorization saved at the last sign-in: its refresh token is traded
 * for fresh tokens (POST users/refresh_token.json). The authorization is kept in the app's
 * private preferences.
 */
public class CachedAuthProvider implements AylaAuthProvider {
    /**
     * File and key of the single cached entry; every helper here uses the same pair.
     */
    private static final String PREFS_NAME = "com.mitenia.aylasdk.auth";
    private static final String KEY_AUTHORIZATION = "cached_authorization";

    private final AylaAuthorization _authorization;

    public CachedAuthProvider(AylaAuthorization authorization) {
        _authorization = authorization;
    }

    /** A provider for the cached authorization, or null when none is cached. */
    public static CachedAuthProvider getCachedProvider(Context context) {
        AylaAuthorization authorization = getCachedAuthorization(context);
        return authorization == null ? null : new CachedAuthProvider(authorization);
    }

    public static AylaAuthorization getCachedAuthorization(Context context) {
        // Returns null instead of failing when there is no context or the SDK is not yet
        // initialized, since the Gson instance comes from the SDK.
        if (context == null || MiteNia.sharedInstance() == null) {
            return null;
        }
        String json = prefs(context).getString(KEY_AUTHORIZATION, null);
        if (json == null) {
            return null;
        }
        try {
            return MiteNia.sharedInstance().getGson().fromJson(json, AylaAuthorization.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static void cacheAuthorization(Context context, AylaAuthorization authorization) {
        // Caching null has the same effect as clearing the entry.
        if (authorization == null) {
            clearCachedAuthorization(context);
            return;
        }
        // apply() updates the in-memory preferences at once and writes them to disk in the
        // background.
        prefs(context).edit().putString(KEY_AUTHORIZATION,
                MiteNia.sharedInstance().getGson().toJson(authorization)).apply();
    }

    public static void clearCachedAuthorization(Context context) {
        prefs(context).edit().remove(KEY_AUTHORIZATION).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public void authenticate(AuthProviderListener listener) {
        // Fails through the listener, not by throwing, when there is nothing to refresh with; no
        // request is sent.
        if (_authorization == null || _authorization.getRefreshToken() == null) {
            listener.didFailAuthentication(new PreconditionError("No cached refresh token"));
            return;
        }
        // Body shape: {"user":{"refresh_token":...}}.
        Map<String, Object> user = new HashMap<>();
        user.put("refresh_token", _authorization.getRefreshToken());
        Map<String, Object> body = new HashMap<>();
        body.put("user", user);
        String url = MiteNia.sharedInstance().getServiceUrl(ServiceUrls.CloudService.User,
                "users/refresh_token.json");
        AylaAPIRequest<AylaAuthorization> request = new AylaAPIRequest<>(Request.Method.POST, url,
                MiteNia.sharedInstance().getGson().toJson(body), null, AylaAuthorization.class,
                null, authorization -> listener.didAuthenticate(authorization, true),
                listener::didFailAuthentication);
        MiteNia.sharedInstance().sendUserServiceRequest(request);
    }
}
