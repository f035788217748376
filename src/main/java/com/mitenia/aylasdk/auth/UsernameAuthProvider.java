/*
 * Nests the credentials, along with the app id and secret from the system settings, into a JSON
 * body. It posts that body to the user service without a session and reports the parsed
 * authorization with refreshed set to false.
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
 * Signs in with an email and password at the user service (POST users/sign_in.json).
 */
public class UsernameAuthProvider implements AylaAuthProvider {
    /**
     * Kept as given for the provider's lifetime and readable through the getters.
     */
    private final String _username;
    private final String _password;

    public UsernameAuthProvider(String username, String password) {
        _username = username;
        _password = password;
    }

    public String getUsername() {
        return _username;
    }

    public String getPassword() {
        return _password;
    }

    @Override
    public void authenticate(AuthProviderListener listener) {
        AylaSystemSettings settings = MiteNia.sharedInstance().getSystemSettings();
        // The resulting body is
        // {"user":{"email","password","application":{"app_id","app_secret"}}}; the application
        // block sits inside user, unlike the ticket sign-in, where app_id is top-level.
        Map<String, Object> application = new HashMap<>();
        application.put("app_id", settings.appId);
        application.put("app_secret", settings.appSecret);
        Map<String, Object> user = new HashMap<>();
        user.put("email", _username);
        user.put("password", _password);
        user.put("application", application);
        Map<String, Object> body = new HashMap<>();
        body.put("user", user);

        String url = MiteNia.sharedInstance().getServiceUrl(ServiceUrls.CloudService.User,
                "users/sign_in.json");
        AylaAPIRequest<AylaAuthorization> request = new AylaAPIRequest<>(Request.Method.POST, url,
                MiteNia.sharedInstance().getGson().toJson(body), null, AylaAuthorization.class,
                null, authorization -> listener.didAuthenticate(authorization, false),
                listener::didFailAuthentication);
        // The request's error listener is didFailAuthentication itself.
        MiteNia.sharedInstance().sendUserServiceRequest(request);
    }
}
