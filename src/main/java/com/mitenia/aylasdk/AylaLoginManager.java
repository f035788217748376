/*
 * Runs the account requests that need no session, and turns an auth provider's result into a
 * signed-in session. signIn hands control to the provider; on success it registers the session
 * with MiteNia before calling the caller's listener. The other calls build a nested map body and
 * pass it to send, which serializes it with MiteNia's Gson and queues it to the User service with
 * no session manager attached. Sign-up, resend and reset requests also carry the app id and secret
 * from application(). Results and failures reach the caller only through the two listeners.
 */
package com.mitenia.aylasdk;

import com.android.volley.Request;
import com.android.volley.Response;
import com.mitenia.aylasdk.auth.AylaAuthProvider;
import com.mitenia.aylasdk.auth.AylaAuthorization;
import com.mitenia.aylasdk.error.AylaError;
import com.mitenia.aylasdk.error.ErrorListener;
import com.mitenia.aylasdk.error.InvalidArgumentError;
import com.mitenia.aylasdk.util.ServiceUrls;

import java.util.HashMap;
import java.util.Map;

/**
 * Account operations that need no session: sign-in, sign-up and its confirmation, password
 * reset. A successful sign-in registers a session manager with MiteNia under the session name.
 */
public class AylaLoginManager {
    /**
     * Used only to log failed sign-ins.
     */
    private static final String LOG_TAG = "AylaLoginManager";

    public AylaLoginManager() {
    }

    public void signIn(AylaAuthProvider provider, String sessionName,
                       Response.Listener<AylaAuthorization> listener,
                       ErrorListener errorListener) {
        // Bad arguments go to errorListener rather than being thrown, so errorListener itself must
        // not be null; the provider is checked before its authenticate is called.
        if (sessionName == null || provider == null) {
            errorListener.onErrorResponse(new InvalidArgumentError("Session name and auth provider may not be null"));
            return;
        }
        provider.authenticate(new AylaAuthProvider.AuthProviderListener() {
            @Override
            public void didAuthenticate(AylaAuthorization authorization, boolean refreshed) {
                // MiteNia is told first, so by the time the caller's listener runs, the session
                // under sessionName is already registered. The provider's refreshed flag is not
                // passed on; a constant false goes instead.
                MiteNia.sharedInstance().signInSuccessful(sessionName, authorization, provider, false);
                listener.onResponse(authorization);
            }

            @Override
            public void didFailAuthentication(AylaError error) {
                // The error is logged and then handed to the caller unchanged.
                AylaLog.e(LOG_TAG, "Sign in failed: " + error.getMessage());
                errorListener.onErrorResponse(error);
            }
        });
    }

    /**
     * Resolves a relative path such as "users.json" against the User cloud service.
     */
    private static String url(String path) {
        return MiteNia.sharedInstance().getServiceUrl(ServiceUrls.CloudService.User, path);
    }

    /**
     * Builds a new map on each call, so every request body gets its own application entry.
     */
    private static Map<String, Object> application() {
        Map<String, Object> application = new HashMap<>();
        application.put("app_id", MiteNia.sharedInstance().getSystemSettings().appId);
        application.put("app_secret", MiteNia.sharedInstance().getSystemSettings().appSecret);
        return application;
    }

    /**
     * A null body sends the request without JSON. The session manager argument is null because
     * these calls run before sign-in. The request is returned only after it has been handed to
     * MiteNia.
     */
    private static <T> AylaAPIRequest<T> send(int method, String path, Object body, Class<T> clazz,
                                              Response.Listener<T> listener,
                                              ErrorListener errorListener) {
        AylaAPIRequest<T> request = new AylaAPIRequest<>(method, url(path),
                body == null ? null : MiteNia.sharedInstance().getGson().toJson(body), null, clazz,
                null, listener, errorListener);
        MiteNia.sharedInstance().sendUserServiceRequest(request);
        return request;
    }

    /** Creates the account (POST users.json); the service mails a confirmation token. */
    public AylaAPIRequest signUp(AylaUser userToCreate, AylaEmailTemplate emailTemplate,
                                 Response.Listener<AylaUser> listener,
                                 ErrorListener errorListener) {
        // The body has the shape {"user": {email, password, names, phone, country,
        // phone_country_code, "application": {app_id, app_secret}}, "email_template_id"?}.
        Map<String, Object> body = new HashMap<>();
        Map<String, Object> user = new HashMap<>();
        user.put("email", userToCreate.getEmail());
        user.put("password", userToCreate.getPassword());
        user.put("firstname", userToCreate.getFirstname());
        user.put("lastname", userToCreate.getLastname());
        user.put("phone", userToCreate.getPhone());
        user.put("country", userToCreate.getCountry());
        user.put("phone_country_code", userToCreate.getPhoneCountryCode());
        user.put("application", application());
        body.put("user", user);
        // The template id is added only when both the template and its id are present; otherwise
        // the key is absent from the body.
        if (emailTemplate != null && emailTemplate.getEmailTemplateId() != null) {
            body.put("email_template_id", emailTemplate.getEmailTemplateId());
        }
        // The service answers with a {"user": ...} envelope; the listener gets the inner user, or
        // null when the response had no body.
        return send(Request.Method.POST, "users.json", body, AylaUser.Wrapper.class,
                wrapper -> listener.onResponse(wrapper == null ? null : wrapper.user),
                errorListener);
    }

    /** Confirms an account with the token from the confirmation mail. */
    public AylaAPIRequest confirmSignUp(String token,
                                        Response.Listener<AylaAPIRequest.EmptyResponse> listener,
                                        ErrorListener errorListener) {
        Map<String, Object> body = new HashMap<>();
        // Unlike the other calls, the token sits at the top level of the body and not under
        // "user", and no application entry is sent.
        body.put("confirmation_token", token);
        return send(Request.Method.PUT, "users/confirmation.json", body,
                AylaAPIRequest.EmptyResponse.class, listener, errorListener);
    }

    /** Sends the confirmation mail again. */
    public AylaAPIRequest resendConfirmationEmail(String email, AylaEmailTemplate template,
                                                  Response.Listener<AylaAPIRequest.EmptyResponse> listener,
                                                  ErrorListener errorListener) {
        // Same body shape as signUp, but the user carries only the email and the application
        // credentials.
        Map<String, Object> user = new HashMap<>();
        user.put("email", email);
        user.put("application", application());
        Map<String, Object> body = new HashMap<>();
        body.put("user", user);
        if (template != null && template.getEmailTemplateId() != null) {
            body.put("email_template_id", template.getEmailTemplateId());
        }
        return send(Request.Method.POST, "users/confirmation.json", body,
                AylaAPIRequest.EmptyResponse.class, listener, errorListener);
    }

    /** Asks the service to mail a password reset token. */
    public AylaAPIRequest requestPasswordReset(String email, AylaEmailTemplate emailTemplate,
                                               Response.Listener<AylaAPIRequest.EmptyResponse> listener,
                                               ErrorListener errorListener) {
        // Same body as resendConfirmationEmail, but posted to the password path.
        Map<String, Object> user = new HashMap<>();
        user.put("email", email);
        user.put("application", application());
        Map<String, Object> body = new HashMap<>();
        body.put("user", user);
        if (emailTemplate != null && emailTemplate.getEmailTemplateId() != null) {
            body.put("email_template_id", emailTemplate.getEmailTemplateId());
        }
        return send(Request.Method.POST, "users/password.json", body,
                AylaAPIRequest.EmptyResponse.class, listener, errorListener);
    }

    /** Sets a new password with the reset token from the mail. */
    public AylaAPIRequest resetPassword(String password, String token,
                                        Response.Listener<AylaAPIRequest.EmptyResponse> listener,
                                        ErrorListener errorListener) {
        Map<String, Object> user = new HashMap<>();
        // The one password fills both password and password_confirmation, so the two always match.
        user.put("reset_password_token", token);
        user.put("password", password);
        user.put("password_confirmation", password);
        Map<String, Object> body = new HashMap<>();
        body.put("user", user);
        // PUT to the same path that requestPasswordReset POSTs to; the token from that mail
        // selects the account.
        return send(Request.Method.PUT, "users/password.json", body,
                AylaAPIRequest.EmptyResponse.class, listener, errorListener);
    }
}
