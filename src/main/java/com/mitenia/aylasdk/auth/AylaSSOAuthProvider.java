/*
 * Builds a JSON body with the partner ticket and the app's id and secret from the system settings,
 * then posts it to the user service with no session attached. The parsed authorization is reported
 * to the listener with refreshed set to false.
 */
package com.mitenia.aylasdk.auth;

import com.android.volley.Request;
import com.mitenia.aylasdk.AylaAPIRequest;
import com.mitenia.aylasdk.AylaSystemSettings;
import com.mitenia.aylasdk.MiteNia;
import com.mitenia.aylasdk.util.ServiceUrls;

import java.util.HashMap;
import java.util.Map;

/**
 * Trades a partner ticket issued by an identity provider (Copilot) for an authorization of the
 * user service (POST api/v1/token_sign_in.json).
 */
public class AylaSSOAuthProvider implements AylaAuthProvider {
    /**
     * Sent as given; nothing here checks it for null or empty.
     */
    private final String _partnerTicket;

    public AylaSSOAuthProvider(String partnerTicket) {
        _partnerTicket = partnerTicket;
    }

    @Override
    public void authenticate(AuthProviderListener listener) {
        AylaSystemSettings settings = MiteNia.sharedInstance().getSystemSettings();
        Map<String, Object> body = new HashMap<>();
        body.put("token", _partnerTicket);
        body.put("app_id", settings.appId);
        body.put("app_secret", settings.appSecret);
        String url = MiteNia.sharedInstance().getServiceUrl(ServiceUrls.CloudService.User,
                "api/v1/token_sign_in.json");
        // The session argument is null because no session exists until this request succeeds; the
        // request's error listener is didFailAuthentication itself.
        AylaAPIRequest<AylaAuthorization> request = new AylaAPIRequest<>(Request.Method.POST, url,
                MiteNia.sharedInstance().getGson().toJson(body), null, AylaAuthorization.class,
                null, authorization -> listener.didAuthenticate(authorization, false),
                listener::didFailAuthentication);
        MiteNia.sharedInstance().sendUserServiceRequest(request);
    }
}
