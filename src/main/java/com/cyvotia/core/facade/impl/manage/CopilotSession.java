/*
 * Holds the collaborators that every Sphere and YourOwn request shares, and keeps three things in
 * step: the stored tokens, the analysis consent (in preferences and in the report facade) and the
 * session lifetime listener. Requests get the Retrofit service from getService() and start
 * authentication bodies from authBody(). then() wraps a listener so that a local update such as
 * onSignedOut or setConsent runs only after the service has answered with success.
 */
package com.cyvotia.core.facade.impl.manage;

import android.content.Context;

import com.cyvotia.authentication.AuthTokenProvider;
import com.cyvotia.authentication.communication.requests.ExtendedDeviceDetailsRequestObject;
import com.cyvotia.authentication.communication.responses.AuthResponse;
import com.cyvotia.authentication.interfaces.SessionLifeTimeListener;
import com.cyvotia.core.facade.interfaces.ReportAccess;
import com.cyvotia.core.network.CopilotService;
import com.cyvotia.core.network.interfaces.RequestListener;
import com.cyvotia.core.storage.CopilotSharedPrefs;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * State shared by the Manage requests: the service, the stored session and consent, and whom to
 * tell when a session starts or ends.
 */
public class CopilotSession {
    final Context context;
    final String applicationId;
    final CopilotService service;
    final AuthTokenProvider tokenProvider;
    final CopilotSharedPrefs sharedPrefs;
    final ReportAccess report;
    final SessionLifeTimeListener sessionListener;
    private final Gson gson = new Gson();

    CopilotSession(Context context, String applicationId, CopilotService service, AuthTokenProvider tokenProvider,
                   CopilotSharedPrefs sharedPrefs, ReportAccess report, SessionLifeTimeListener sessionListener) {
        this.context = context;
        this.applicationId = applicationId;
        this.service = service;
        this.tokenProvider = tokenProvider;
        this.sharedPrefs = sharedPrefs;
        this.report = report;
        this.sessionListener = sessionListener;
        // The report starts from the consent stored in preferences, so a choice made in an earlier
        // run applies to events logged before any sign-in or consent call.
        report.setUserConsent(sharedPrefs.getAnalysisConsent());
    }

    public CopilotService getService() {
        return service;
    }

    public String getRefreshToken() {
        return tokenProvider.getRefreshToken();
    }

    /**
     * A sign-up/sign-in body: the application, the phone and the given credentials.
     */
    public JsonObject authBody() {
        // A new object is made on each call and holds only applicationId and deviceDetails;
        // anything else has to be added to the returned object by the caller.
        JsonObject body = new JsonObject();
        body.addProperty("applicationId", applicationId);
        body.add("deviceDetails", gson.toJsonTree(new ExtendedDeviceDetailsRequestObject(context, null, false)));
        return body;
    }

    public void onSignedIn(AuthResponse response) {
        tokenProvider.onAuthenticated(response);
        // A null consent in the answer leaves the stored choice as it is. The listener is told
        // last, once the tokens and the consent are in place.
        if (response.getCopilotAnalysisConsent() != null) {
            setConsent(response.getCopilotAnalysisConsent());
        }
        sessionListener.onLoggedInSessionStarted(response.getUserId());
    }

    public void onSignedOut() {
        tokenProvider.clear();
        sessionListener.onLoggedInSessionEnded();
    }

    public void setConsent(boolean consent) {
        // Written to preferences as well as to the report, so the constructor of the next run
        // restores it.
        sharedPrefs.setAnalysisConsent(consent);
        report.setUserConsent(consent);
    }

    /**
     * Passes the listener on, running {@code onSuccess} first when the request succeeded.
     */
    public <T, E> RequestListener<T, E> then(Runnable onSuccess, RequestListener<T, E> listener) {
        return new RequestListener<T, E>() {
            @Override
            public void success(T response) {
                // On success the side effect runs first, on the thread that delivers the result,
                // and the caller's listener is called after it; an error skips onSuccess entirely.
                onSuccess.run();
                listener.success(response);
            }

            @Override
            public void error(E error) {
                listener.error(error);
            }
        };
    }
}
