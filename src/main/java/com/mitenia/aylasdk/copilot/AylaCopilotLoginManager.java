/*
 * Adapts the SDK's login flow to the Copilot service: each sign-in first authenticates against
 * CopilotManager, then exchanges a partner ticket for an AylaAuthorization through
 * AylaSSOAuthProvider, using a partner id read from the app manifest meta-data. signIn picks the
 * Copilot step by provider type: a username/password login after a logout, or a silent login for a
 * cached provider. Both paths meet in doSSOLoginUsingPartnerTicket, which
 * AylaCopilotSessionManager also calls to refresh a session. Sign-up, password reset and
 * confirmation e-mails are forwarded to CopilotManager, two operations only report an error, and
 * most failures are also recorded as login-failure metrics.
 */
package com.mitenia.aylasdk.copilot;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.volley.Response;
import com.mitenia.aylasdk.AylaAPIRequest;
import com.mitenia.aylasdk.AylaEmailTemplate;
import com.mitenia.aylasdk.AylaLog;
import com.mitenia.aylasdk.AylaLoginManager;
import com.mitenia.aylasdk.MiteNia;
import com.mitenia.aylasdk.AylaUser;
import com.mitenia.aylasdk.auth.AylaAuthProvider;
import com.mitenia.aylasdk.auth.AylaAuthorization;
import com.mitenia.aylasdk.auth.AylaSSOAuthProvider;
import com.mitenia.aylasdk.auth.CachedAuthProvider;
import com.mitenia.aylasdk.auth.UsernameAuthProvider;
import com.mitenia.aylasdk.error.AylaError;
import com.mitenia.aylasdk.error.ErrorListener;
import com.mitenia.aylasdk.error.InvalidArgumentError;
import com.mitenia.aylasdk.error.PreconditionError;
import com.mitenia.aylasdk.metrics.AylaLoginMetric;
import com.mitenia.aylasdk.metrics.AylaMetric;
import com.mitenia.aylasdk.metrics.AylaMetricsManager;
import com.mitenia.aylasdk.util.TaskGroup;
import com.google.gson.Gson;

public class AylaCopilotLoginManager extends AylaLoginManager {
    private static final String LOG_TAG = AylaCopilotLoginManager.class.getSimpleName();
    /**
     * Manifest meta-data key read by getPartnerId; its value is what gets sent to
     * CopilotManager.getPartnerTicket.
     */
    private static final String KEY_PARTNER_ID = "com.cyvotia.PARTNER_ID";

    public AylaCopilotLoginManager() {
        super();
        // Called only for its side effect, so the Copilot singleton exists before any sign-in; the
        // returned instance is discarded.
        CopilotManager.sharedInstance(); // Initialize Copilot SDK
    }

    @Override
    public void signIn(AylaAuthProvider provider, String sessionName,
                       Response.Listener<AylaAuthorization> listener,
                       ErrorListener errorListener) {
        // A null session name is rejected before any Copilot call, and no metric is recorded for
        // it.
        if (sessionName == null) {
            AylaLog.e(LOG_TAG, "Sign in error, Session name is null");
            errorListener.onErrorResponse(new InvalidArgumentError("Session name may not be null"));
            return;
        }

        // Shared completion step for both provider branches. For a cached provider, the session is
        // registered with a new CachedAuthProvider built from the authorization just obtained, not
        // the one passed in. Registration with MiteNia happens before the caller's listener runs.
        Response.Listener<AylaAuthorization> signInCompleteListener = (authorization -> {
            AylaAuthProvider authProvider = provider;
            if (provider instanceof CachedAuthProvider) {
                authProvider = new CachedAuthProvider(authorization);
            }

            MiteNia.sharedInstance(). signInSuccessful(sessionName, authorization,
                    authProvider, false);
            listener.onResponse(authorization);
        });

        if (provider instanceof UsernameAuthProvider) {
            // Authenticate with Copilot and then use the partner ticket to SSOAuth
            TaskGroup taskGroup = new TaskGroup();
            // Both logOut callbacks call leave, balancing this enter whether logout succeeds or
            // fails; a logout error is dropped rather than reported to the caller.
            taskGroup.enter();
            // This should make sure to sign out first before a fresh sign in.
            CopilotManager.sharedInstance().logOut(response -> taskGroup.leave(),
                    errorListener_ -> taskGroup.leave());
            // Login is registered through notify on the same group, so the credentials are sent
            // once the preceding logout has finished.
            taskGroup.notify(() -> {
                CopilotManager.sharedInstance().login(((UsernameAuthProvider) provider).getUsername(),
                        ((UsernameAuthProvider) provider).getPassword(),
                        response -> {
                            AylaLog.d(LOG_TAG, "Copilot login with username and password success, " +
                                    "Initiating SSO auth");
                            doSSOLoginUsingPartnerTicket(signInCompleteListener, errorListener);
                        }, e -> {
                            AylaLog.e(LOG_TAG, "Copilot login with username and password failed: " +
                                    e.getMessage());
                            errorListener.onErrorResponse(e);
                            // The caller's error listener runs before the metric is created; the
                            // metric records the provider's class name, e.g. UsernameAuthProvider.
                            getMetricsManager().createLoginMetricMessageWithMetricType(AylaLoginMetric.MetricType.LOGIN_FAILURE, AylaMetric.Result.FAILURE,0,"signin", provider.getClass().getSimpleName(), e.getMessage());
                        });
            });
        } else if (provider instanceof CachedAuthProvider) {
            // The cached branch uses no credentials and no logout: it relies on
            // CopilotManager.loginSilently, then follows with the same partner-ticket exchange.
            CopilotManager.sharedInstance().loginSilently(response -> {
                AylaLog.d(LOG_TAG, "Copilot loginSilently success, Proceeding for SSO auth");
                doSSOLoginUsingPartnerTicket(signInCompleteListener, errorListener);
            }, e -> {
                AylaLog.e(LOG_TAG, "Copilot loginSilently failed: " +
                        e.getMessage());
                errorListener.onErrorResponse(e);
                Context context = MiteNia.sharedInstance().getContext();
                Gson gson = MiteNia.sharedInstance().getGson();
                // Unlike the other failure paths, this metric is recorded only when both the
                // context and the Gson instance are available.
                if (context != null && gson != null) {
                    getMetricsManager().createLoginMetricMessageWithMetricType(AylaLoginMetric.MetricType.LOGIN_FAILURE, AylaMetric.Result.FAILURE, 0, "signin", provider.getClass().getSimpleName(), e.getMessage());
                }
            });
        } else {
            // Invalid auth provider: Requires username or cached auth provider
            AylaLog.e(LOG_TAG, "Invalid auth provider, Requires username/cached auth provider");
            // Any provider that is neither a UsernameAuthProvider nor a CachedAuthProvider fails
            // at once, without any Copilot call.
            errorListener.onErrorResponse(new InvalidArgumentError("Requires username/cached auth provider"));
            getMetricsManager().createLoginMetricMessageWithMetricType(AylaLoginMetric.MetricType.LOGIN_FAILURE, AylaMetric.Result.FAILURE, 0,"signin", provider.getClass().getSimpleName(), "Requires username/cached auth provider");
        }
    }

    /**
     * Package-private so AylaCopilotSessionManager.refreshAuthorization can reuse it; both callers
     * run it only after a successful Copilot login. It reads the partner id, asks CopilotManager
     * for a partner ticket, authenticates that ticket with AylaSSOAuthProvider and hands the
     * authorization to successListener. A failure at any stage goes to errorListener and ends the
     * chain.
     */
    @SuppressWarnings("SameParameterValue")
    void doSSOLoginUsingPartnerTicket(Response.Listener<AylaAuthorization> successListener,
                                      ErrorListener errorListener) {
        String partnerId = getPartnerId();
        // isEmpty covers both results of getPartnerId that mean "no id": null when the meta-data
        // block lacks the key, and the empty fallback. No metric is recorded for this case.
        if (TextUtils.isEmpty(partnerId)) {
            AylaLog.e(LOG_TAG, "SSO Auth partner id is empty, returning error");
            errorListener.onErrorResponse(new PreconditionError("meta-data " + KEY_PARTNER_ID + " is not defined in manifest or is null"));
            return;
        }

        // Now get the partner ticket
        CopilotManager.sharedInstance().getPartnerTicket(partnerId, partnerTicket -> {
            AylaLog.d(LOG_TAG, "Copilot getPartnerTicket success, validating " +
                    "partnerTicket using SSO");
            // Complete the auth process
            AylaSSOAuthProvider authProvider = new AylaSSOAuthProvider(partnerTicket);
            authProvider.authenticate(new AylaAuthProvider.AuthProviderListener() {
                @Override
                public void didAuthenticate(AylaAuthorization authorization, boolean refreshed) {
                    AylaLog.d(LOG_TAG, "SSO auth using partner ticket success");
                    // The refreshed flag is ignored, so sign-in and refresh treat every successful
                    // authentication the same way.
                    successListener.onResponse(authorization);
                }

                @Override
                public void didFailAuthentication(AylaError error) {
                    AylaLog.e(LOG_TAG, "SSO auth using partner ticket failed: " +
                            error.getMessage());
                    errorListener.onErrorResponse(error);
                    getMetricsManager().createLoginMetricMessageWithMetricType(AylaLoginMetric.MetricType.LOGIN_FAILURE, AylaMetric.Result.FAILURE, 0,"authenticate", "AylaCopilotLoginManager", error.getMessage());
                }
            });
        }, e -> {
            AylaLog.e(LOG_TAG, "Copilot getPartnerTicket failed: " + e.getMessage());
            errorListener.onErrorResponse(e);
            getMetricsManager().createLoginMetricMessageWithMetricType(AylaLoginMetric.MetricType.LOGIN_FAILURE, AylaMetric.Result.FAILURE, 0,"getPartnerTicket", "AylaCopilotLoginManager", e.getMessage());
        });
    }

    @Override
    public AylaAPIRequest signUp(AylaUser userToCreate,
                                 AylaEmailTemplate emailTemplate,
                                 final Response.Listener<AylaUser> listener,
                                 final ErrorListener errorListener) {
        // A handler on the main looper, so every listener and errorListener call from signUp is
        // posted to the Android main thread, whatever thread CopilotManager calls back on.
        Handler handler = new Handler(Looper.getMainLooper());
        // A two-step chain: after a successful sign-up the profile is fetched, so the listener
        // receives an AylaUser. Only first name, last name, email and password are sent, and
        // emailTemplate is not used.
        return CopilotManager.sharedInstance()
                .signUp(userToCreate.getFirstname(),
                        userToCreate.getLastname(),
                        userToCreate.getEmail(),
                        userToCreate.getPassword(),
                        response -> {
                            // Fetch user profile
                            CopilotManager.sharedInstance().fetchUserProfile(aylaUser -> handler.post(() -> listener.onResponse(aylaUser)),
                                    e -> handler.post(() -> errorListener.onErrorResponse(e)));
                        },
                        e -> handler.post(() -> errorListener.onErrorResponse(e)));
    }

    private AylaMetricsManager getMetricsManager() {
        return MiteNia.sharedInstance().getMetricsManager();
    }

    @Override
    public AylaAPIRequest requestPasswordReset(String email,
                                               AylaEmailTemplate emailTemplate,
                                               final Response.Listener<AylaAPIRequest.EmptyResponse> listener,
                                               ErrorListener errorListener) {
        // The cached authorization is cleared only when the reset request succeeds, before the
        // listener runs; errors pass straight through to errorListener.
        return CopilotManager.sharedInstance().resetPassword(email, response -> {
            // Clear the cached authorization after a password reset request
            CopilotCacheUtils.clearCachedAuthorization();
            listener.onResponse(response);
        }, errorListener);
    }

    /**
     * This operation is not supported with the Copilot SDK. Please use requestPasswordReset() instead.
     */
    @Override
    public AylaAPIRequest resetPassword(String email,
                                        String password,
                                        Response.Listener<AylaAPIRequest.EmptyResponse> listener,
                                        ErrorListener errorListener) {
        // The error is delivered synchronously and null is returned, so callers get no request
        // object to track or cancel.
        errorListener.onErrorResponse(new com.mitenia.aylasdk.error.InternalError("Operation not supported."));
        return null;
    }

    @Override
    public AylaAPIRequest resendConfirmationEmail(String email, AylaEmailTemplate template,
                                                  Response.Listener<AylaAPIRequest.EmptyResponse> listener,
                                                  ErrorListener errorListener) {
        // Only the listeners are forwarded; the email and template arguments are not passed to
        // CopilotManager.
        return CopilotManager.sharedInstance().resendConfirmationEmail(listener, errorListener);
    }

    /**
     * This operation is not supported with the Copilot SDK.
     */
    @Override
    public AylaAPIRequest confirmSignUp(String email,
                                        Response.Listener<AylaAPIRequest.EmptyResponse> listener,
                                        ErrorListener errorListener) {
        // As with resetPassword, the error is reported synchronously and null is returned.
        errorListener.onErrorResponse(new com.mitenia.aylasdk.error.InternalError("Operation not supported."));
        return null;
    }

    /**
     * Returns the empty fallback if the package lookup fails or any step yields null, for instance
     * when the context is missing or there is no meta-data block. It returns null if the block
     * exists but has no such key.
     */
    private String getPartnerId() {
        String partnerId = "";
        try {
            Context context = MiteNia.sharedInstance().getContext();
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            partnerId = info.metaData.getString(KEY_PARTNER_ID);
        } catch (PackageManager.NameNotFoundException e) {
            AylaLog.e(LOG_TAG, "Failed to load meta-data, NameNotFound: " + e.getMessage());
        } catch (NullPointerException e) {
            AylaLog.e(LOG_TAG, "Failed to load meta-data, NullPointer: " + e.getMessage());
        }
        return partnerId;
    }
}
