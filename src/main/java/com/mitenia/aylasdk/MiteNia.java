/*
 * Holds the process-wide SDK state behind a static instance that initialize() replaces. That state
 * is the settings, the application context, one Gson set up for the cloud's snake_case JSON, a
 * lazily built Volley queue and the sessions by name. defaultAuth decides, at first use, whether
 * the login, metrics and session managers are AylaCopilotLoginManager and its siblings or the
 * standard classes. Sign-in ends in signInSuccessful, which registers and starts a session; the
 * session's own closeLocally calls back into sessionClosed to unregister it. Lifecycle calls fan
 * out to a snapshot of the registered sessions.
 */
package com.mitenia.aylasdk;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mitenia.aylasdk.auth.AylaAuthProvider;
import com.mitenia.aylasdk.auth.AylaAuthorization;
import com.mitenia.aylasdk.auth.CachedAuthProvider;
import com.mitenia.aylasdk.copilot.AylaCopilotLoginManager;
import com.mitenia.aylasdk.copilot.AylaCopilotMetricsManager;
import com.mitenia.aylasdk.copilot.AylaCopilotSessionManager;
import com.mitenia.aylasdk.metrics.AylaMetricsManager;
import com.mitenia.aylasdk.util.ServiceUrls;

import java.util.HashMap;
import java.util.Map;

/**
 * Entry point of the SDK. initialize() once with the system settings; then sign in through
 * getLoginManager(), which registers a session manager under the session's name
 * (getSessionManager(name)). All cloud calls go through one Volley queue to URLs built by
 * getServiceUrl from AylaSystemSettings.serviceBaseUrl.
 */
public class MiteNia {
    private static final String LOG_TAG = "MiteNia";
    private static final String SDK_VERSION = "6.9.0";
    private static final String SUPPORT_EMAIL = "mobile-support@mitenia.com";

    /**
     * Replaced rather than mutated by initialize; sharedInstance() returns whichever instance is
     * current.
     */
    private static MiteNia _instance;

    private final AylaSystemSettings _systemSettings;
    private final Context _context;
    private final Gson _gson;
    /**
     * Guarded by this instance's lock. sessions() copies it, so callers can loop without holding
     * the lock.
     */
    private final Map<String, AylaSessionManager> _sessionManagers = new HashMap<>();
    private RequestQueue _requestQueue;
    private AylaLoginManager _loginManager;
    private AylaMetricsManager _metricsManager;

    private MiteNia(AylaSystemSettings settings) {
        _systemSettings = settings;
        // The application context outlives any activity passed in the settings. A null context
        // leaves _context null, and the caching steps that check it are then skipped.
        _context = settings.context == null ? null : settings.context.getApplicationContext();
        // LOWER_CASE_WITH_UNDERSCORES turns a field such as phoneCountryCode into
        // phone_country_code. Fields annotated with @SerializedName keep their given names.
        _gson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                // A camera's own fields (video credentials, WebRTC client) are not device JSON.
                .setExclusionStrategies(new com.google.gson.ExclusionStrategy() {
                    // Only fields declared by AylaCameraDevice itself are skipped; fields it
                    // inherits from its superclasses are still written and read.
                    public boolean shouldSkipField(com.google.gson.FieldAttributes f) {
                        return f.getDeclaringClass() == AylaCameraDevice.class;
                    }

                    public boolean shouldSkipClass(Class<?> c) {
                        return false;
                    }
                })
                .create();
    }

    /**
     * Sets up the SDK with the given settings. Calling it again replaces the settings; signed-in
     * sessions of the previous instance are carried over.
     */
    public static synchronized void initialize(AylaSystemSettings settings) {
        MiteNia previous = _instance;
        _instance = new MiteNia(settings);
        if (previous != null) {
            // Sessions and the request queue move to the new instance, so earlier sessions keep
            // working and their sessionClosed calls update the new map. The login and metrics
            // managers are rebuilt for the new settings.
            _instance._sessionManagers.putAll(previous._sessionManagers);
            _instance._requestQueue = previous._requestQueue;
        }
        // The Copilot login manager sets up Copilot, which must follow the app's activities from its start.
        _instance.getLoginManager();
    }

    /** The SDK instance, or null before initialize(). */
    public static MiteNia sharedInstance() {
        return _instance;
    }

    public static String getVersion() {
        return SDK_VERSION;
    }

    public static String getSupportEmail() {
        return SUPPORT_EMAIL;
    }

    public AylaSystemSettings getSystemSettings() {
        return _systemSettings;
    }

    public Context getContext() {
        return _context;
    }

    public Gson getGson() {
        return _gson;
    }

    private boolean usesCopilot() {
        return _systemSettings.defaultAuth == AylaSystemSettings.AylaAuthOptions.COPILOT;
    }

    public synchronized AylaLoginManager getLoginManager() {
        if (_loginManager == null) {
            // Chosen by defaultAuth at first call, and initialize() makes that call right away.
            // Changing defaultAuth afterwards does not affect an instance that has already built
            // its manager.
            _loginManager = usesCopilot() ? new AylaCopilotLoginManager() : new AylaLoginManager();
        }
        return _loginManager;
    }

    public synchronized AylaMetricsManager getMetricsManager() {
        if (_metricsManager == null) {
            // Like the login manager, fixed by defaultAuth at its first call.
            _metricsManager = usesCopilot() ? new AylaCopilotMetricsManager() : new AylaMetricsManager();
        }
        return _metricsManager;
    }

    /** The session signed in under this name, or null. */
    public synchronized AylaSessionManager getSessionManager(String sessionName) {
        return _sessionManagers.get(sessionName);
    }

    /**
     * URL of a path on one of the cloud services, e.g. getServiceUrl(Device,
     * "apiv1/devices.json"). Throws IllegalStateException when no base address is set.
     */
    public String getServiceUrl(ServiceUrls.CloudService service, String path) {
        // The field is checked first, then the system property at call time, so a property set
        // after the settings were built still counts. Null and empty are both treated as unset.
        String base = _systemSettings.serviceBaseUrl;
        if (base == null || base.isEmpty()) {
            base = System.getProperty(AylaSystemSettings.BASE_URL_PROPERTY);
        }
        if (base == null || base.isEmpty()) {
            throw new IllegalStateException("AylaSystemSettings.serviceBaseUrl is not set");
        }
        return ServiceUrls.getServiceUrl(base, service, path);
    }

    private synchronized RequestQueue getRequestQueue() {
        // Built on first send, using the application context.
        if (_requestQueue == null) {
            _requestQueue = Volley.newRequestQueue(_context);
        }
        return _requestQueue;
    }

    /** Queues a request for the user service (accounts, sessions, user data). */
    public AylaAPIRequest sendUserServiceRequest(AylaAPIRequest request) {
        getRequestQueue().add(request);
        return request;
    }

    /** Queues a request for the device service (devices, properties, datapoints). */
    public AylaAPIRequest sendDeviceServiceRequest(AylaAPIRequest request) {
        // Both services share the one queue; only the URL inside each request tells them apart.
        getRequestQueue().add(request);
        return request;
    }

    /**
     * Registers the signed-in session under its name (closing one already there), caches the
     * authorization for later cached sign-in, and starts the session's device manager. A session
     * in offline use starts without fetching from the cloud.
     */
    public void signInSuccessful(String sessionName, AylaAuthorization authorization,
                                 AylaAuthProvider authProvider, boolean offline) {
        AylaSessionManager previous;
        // Built before taking the lock, so the lock covers only the map update.
        AylaSessionManager sessionManager = usesCopilot()
                ? new AylaCopilotSessionManager(authorization, authProvider, sessionName)
                : new AylaSessionManager(authorization, authProvider, sessionName);
        synchronized (this) {
            previous = _sessionManagers.put(sessionName, sessionManager);
        }
        // The replaced session is closed outside the lock. Its closeLocally reaches sessionClosed,
        // which leaves the new session in place because the name now maps to it.
        if (previous != null && previous != sessionManager) {
            previous.closeLocally(null);
        }
        // Caching comes after closing the previous session because closeLocally clears the cached
        // authorization; in the other order the new tokens would be wiped.
        if (_context != null) {
            CachedAuthProvider.cacheAuthorization(_context, authorization);
        }
        AylaLog.d(LOG_TAG, "Signed in session " + sessionName);
        // Started last, so the session is already registered when its timer and device fetch
        // begin.
        sessionManager.start(offline);
    }

    /** Removes a closed session; called by the session manager itself. */
    synchronized void sessionClosed(AylaSessionManager sessionManager) {
        // Comparing the object, not just the name, keeps a late close of a replaced session from
        // removing the session that took over its name.
        if (_sessionManagers.get(sessionManager.getSessionName()) == sessionManager) {
            _sessionManagers.remove(sessionManager.getSessionName());
        }
    }

    /** Resumes polling and services of every session after the app returns to the foreground. */
    public void onResume() {
        for (AylaSessionManager sm : sessions()) {
            sm.onResume();
        }
    }

    /** Pauses polling of every session while the app is in the background. */
    public void onPause() {
        for (AylaSessionManager sm : sessions()) {
            sm.onPause();
        }
    }

    private synchronized AylaSessionManager[] sessions() {
        // A copy, so sessions can close and leave the map while onResume or onPause still loop
        // over the array.
        return _sessionManagers.values().toArray(new AylaSessionManager[0]);
    }
}
