/*
 * Checks the redirect URI and posts it to the app-flip endpoint through the shared post(). The
 * parsed AppFlipResponse is then turned into the bare authorization code string before it reaches
 * the caller's listener.
 */
package com.mitenia.aylasdk.applinking;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Response;
import com.mitenia.aylasdk.AylaAPIRequest;
import com.mitenia.aylasdk.AylaSessionManager;
import com.mitenia.aylasdk.error.ErrorListener;
import com.mitenia.aylasdk.error.PreconditionError;

import java.util.HashMap;
import java.util.Map;

/**
 * Links the account with Google Home by App Flip: for the redirect URI the Google app gave, the
 * cloud issues an authorization code for the signed-in account, which the app hands back to the
 * Google app.
 */
public class AylaGoogleApiProvider extends AylaAppLinkingProvider {

    /**
     * Parse target for the response; only authCode is read.
     */
    static class AppFlipResponse {
        String authCode;
    }

    public AylaGoogleApiProvider(Context context) {
        super(context);
    }

    /** The listener gets the authorization code for redirectURI. */
    public AylaAPIRequest enableGoogleFlip(String redirectURI, AylaSessionManager sessionManager,
                                           Response.Listener<String> successListener,
                                           ErrorListener errorListener) {
        // A null or empty URI ends the call here with a PreconditionError and a null return,
        // before the session is checked.
        if (TextUtils.isEmpty(redirectURI)) {
            errorListener.onErrorResponse(new PreconditionError("Redirect URI is required"));
            return null;
        }
        Map<String, Object> body = new HashMap<>();
        body.put("redirect_uri", redirectURI);
        return post("api/v1/google/app_flip.json", body, AppFlipResponse.class, sessionManager,
                r -> successListener.onResponse(r == null ? null : r.authCode), errorListener);
    }
}
