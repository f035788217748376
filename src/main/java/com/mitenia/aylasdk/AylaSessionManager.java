/*
 * Keeps one signed-in user's tokens and hands them to every request built by send() and by the
 * lazily created services. A main-thread Handler runs a timer that refreshes the token shortly
 * before it expires. Each successful refresh updates the shared AylaAuthorization in place, caches
 * it and re-arms the timer through authorizationRefreshed. A rejected token leads to
 * authorizationFailed, which tries one refresh and closes the session if that fails. closeLocally
 * is the single exit: it flips _closed once, stops the timer and services, unregisters from
 * MiteNia, clears the cached authorization and notifies listeners on the main thread.
 */
package com.mitenia.aylasdk;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.Response;
import com.mitenia.aylasdk.auth.AylaAuthProvider;
import com.mitenia.aylasdk.auth.AylaAuthorization;
import com.mitenia.aylasdk.auth.CachedAuthProvider;
import com.mitenia.aylasdk.avs.AylaKvsVideoService;
import com.mitenia.aylasdk.avs.AylaVideoService;
import com.mitenia.aylasdk.error.AylaError;
import com.mitenia.aylasdk.error.ErrorListener;
import com.mitenia.aylasdk.error.PreconditionError;
import com.mitenia.aylasdk.gss.AylaGroupManager;
import com.mitenia.aylasdk.gss.AylaSceneManager;
import com.mitenia.aylasdk.util.ServiceUrls;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One signed-in session: holds its authorization (sent with every request), the device manager
 * and the other services of the session, and the user's account calls. Created by
 * MiteNia.signInSuccessful; closed by shutDown(), which signs out at the cloud.
 */
public class AylaSessionManager {
    private static final String LOG_TAG = "AylaSessionManager";
    /** The access token is refreshed this many seconds before it expires. */
    private static final long REFRESH_MARGIN_SECONDS = 60;

    public interface SessionManagerListener {
        void sessionClosed(String sessionName, AylaError error);

        void authorizationRefreshed(String sessionName, AylaAuthorization authorization);
    }

    protected AylaAuthorization _authorization;
    private final AylaAuthProvider _authProvider;
    private final String _sessionName;
    /**
     * Copy-on-write, so the loops that notify listeners can run while listeners are being added or
     * removed.
     */
    private final List<SessionManagerListener> _listeners = new CopyOnWriteArrayList<>();
    /**
     * Bound to the main looper, so the refresh timer and every listener callback run on the main
     * thread.
     */
    private final Handler _handler = new Handler(Looper.getMainLooper());
    /**
     * A timer-driven refresh whose outcome is only logged. A success re-arms the timer through
     * authorizationRefreshed; a failure leaves no timer pending.
     */
    private final Runnable _refreshRunnable = () -> refreshAuthorization(
            auth -> AylaLog.d(LOG_TAG, "Authorization refreshed"),
            error -> AylaLog.e(LOG_TAG, "Authorization refresh failed: " + error.getMessage()));
    /**
     * User data requests go to the user service under api/v1/users/data and carry this session.
     */
    private final AylaDatumRequests _userData;
    private AylaDeviceManager _deviceManager;
    private AylaGroupManager _groupManager;
    private AylaSceneManager _sceneManager;
    private AylaRulesService _rulesService;
    private AylaMessageService _messageService;
    private AylaVideoService _videoService;
    /**
     * Set while a refresh started by authorizationFailed is in flight, so further token rejections
     * during that time start no second refresh.
     */
    private boolean _refreshingAfterAuthFailure;
    /**
     * Once true it stays true: the lazy getters stop creating services and closeLocally returns at
     * once.
     */
    private boolean _closed;

    public AylaSessionManager(AylaAuthorization authorization, AylaAuthProvider authProvider,
                              String sessionName) {
        _authorization = authorization;
        _authProvider = authProvider;
        _sessionName = sessionName;
        _userData = new AylaDatumRequests(ServiceUrls.CloudService.User, "api/v1/users/data", this);
    }

    public String getSessionName() {
        return _sessionName;
    }

    public AylaAuthorization getAuthorization() {
        return _authorization;
    }

    public AylaAuthProvider getAuthProvider() {
        return _authProvider;
    }

    public String getAccessToken() {
        return _authorization == null ? null : _authorization.getAccessToken();
    }

    /** Value of the Authorization header of the session's requests. */
    public String getAuthHeaderValue() {
        String token = getAccessToken();
        // For a token abc the header value is "auth_token abc"; with no authorization or token it
        // is null.
        return token == null ? null : "auth_token " + token;
    }

    /**
     * Created on first call under the lock. After the session closes it returns the manager made
     * before, or null when none was ever made.
     */
    public synchronized AylaDeviceManager getDeviceManager() {
        if (_deviceManager == null && !_closed) {
            _deviceManager = new AylaDeviceManager(this);
        }
        return _deviceManager;
    }

    public synchronized AylaGroupManager getGroupManager() {
        if (_groupManager == null && !_closed) {
            _groupManager = new AylaGroupManager(this);
        }
        return _groupManager;
    }

    public synchronized AylaSceneManager getSceneManager() {
        if (_sceneManager == null && !_closed) {
            _sceneManager = new AylaSceneManager(this);
        }
        return _sceneManager;
    }

    public synchronized AylaRulesService getRulesService() {
        if (_rulesService == null && !_closed) {
            _rulesService = new AylaRulesService(this);
        }
        return _rulesService;
    }

    public synchronized AylaMessageService getMessageService() {
        if (_messageService == null && !_closed) {
            _messageService = new AylaMessageService(this);
        }
        return _messageService;
    }

    /** The camera video service; present only when AylaSystemSettings.allowAVS is set. */
    public synchronized AylaVideoService getVideoService() {
        // allowAVS is read from the current settings on each call, so a service is only created
        // once the flag is set while the session is still open.
        if (_videoService == null && !_closed && MiteNia.sharedInstance().getSystemSettings().allowAVS) {
            _videoService = new AylaKvsVideoService(this);
        }
        return _videoService;
    }

    public void addListener(SessionManagerListener listener) {
        // Null and already registered listeners are ignored, so each listener is called once per
        // event.
        if (listener != null && !_listeners.contains(listener)) {
            _listeners.add(listener);
        }
    }

    public void removeListener(SessionManagerListener listener) {
        _listeners.remove(listener);
    }

    /** Starts the session's device manager and the token refresh timer. */
    void start(boolean offline) {
        // The timer is armed even offline. With offline set, no device manager is created here,
        // because getDeviceManager() is not called.
        scheduleRefresh();
        if (!offline) {
            getDeviceManager().fetchDevices();
        }
    }

    private void scheduleRefresh() {
        // Cancels any pending refresh first, so at most one timer is ever queued, whether this is
        // called from start or after a refresh.
        _handler.removeCallbacks(_refreshRunnable);
        if (_authorization == null || _closed) {
            return;
        }
        // With 3600 seconds to expiry the delay is 3600 − 60 = 3540 s, i.e. 3,540,000 ms. With 30
        // seconds it would be −30, which is raised to the 1-second floor.
        long delaySeconds = Math.max(_authorization.getSecondsToExpiry() - REFRESH_MARGIN_SECONDS, 1);
        // Tokens without an expiry (expires_in 0) are not refreshed on a timer.
        if (_authorization.getSecondsToExpiry() > 0) {
            _handler.postDelayed(_refreshRunnable, delaySeconds * 1000);
        }
    }

    public void onResume() {
        // Only forwards to services already created; neither call creates a device manager or
        // video service.
        if (_deviceManager != null) {
            _deviceManager.onResume();
        }
        if (_videoService != null) {
            _videoService.onResume();
        }
    }

    public void onPause() {
        if (_deviceManager != null) {
            _deviceManager.onPause();
        }
        if (_videoService != null) {
            _videoService.onPause();
        }
    }

    private String url(String path) {
        return MiteNia.sharedInstance().getServiceUrl(ServiceUrls.CloudService.User, path);
    }

    /**
     * Serializes body with the shared Gson, so field names become snake_case, and queues the
     * request for the user service. A null body sends none. The request is returned to the caller.
     */
    private <T> AylaAPIRequest<T> send(int method, String path, Object body, Class<T> clazz,
                                       Response.Listener<T> listener, ErrorListener errorListener) {
        AylaAPIRequest<T> request = new AylaAPIRequest<>(method, url(path),
                body == null ? null : MiteNia.sharedInstance().getGson().toJson(body), null, clazz,
                this, listener, errorListener);
        MiteNia.sharedInstance().sendUserServiceRequest(request);
        return request;
    }

    /**
     * Signs out at the cloud, then closes the session: services stop, the cached authorization is
     * cleared and listeners get sessionClosed with a null error. The session is closed even when
     * the sign-out call fails; the failure still reaches errorListener.
     */
    public AylaAPIRequest shutDown(Response.Listener<AylaAPIRequest.EmptyResponse> listener,
                                   ErrorListener errorListener) {
        // The body is {"user": {"access_token": ...}}, with the token read now, before
        // closeLocally clears anything.
        Map<String, Object> user = new HashMap<>();
        user.put("access_token", getAccessToken());
        Map<String, Object> body = new HashMap<>();
        body.put("user", user);
        return send(Request.Method.POST, "users/sign_out.json", body,
                AylaAPIRequest.EmptyResponse.class, response -> {
                    // Closing before the caller's listener runs means isShutDown() already returns
                    // true inside it; the failure path below does the same.
                    closeLocally(null);
                    listener.onResponse(response);
                }, error -> {
                    closeLocally(null);
                    errorListener.onErrorResponse(error);
                });
    }

    /**
     * Closes the session without calling the cloud: stops its services, forgets it in MiteNia and
     * tells listeners (error says why, null for a normal sign-out).
     */
    void closeLocally(AylaError error) {
        AylaDeviceManager deviceManager;
        // Only the flag check and the capture of the device manager run under the lock. A second
        // call, such as a token failure after shutDown, returns here without closing or notifying
        // again.
        synchronized (this) {
            if (_closed) {
                return;
            }
            _closed = true;
            deviceManager = _deviceManager;
        }
        // Stopping the timer first keeps a refresh from running on a closed session.
        _handler.removeCallbacks(_refreshRunnable);
        if (deviceManager != null) {
            deviceManager.shutDown();
        }
        if (_videoService != null) {
            _videoService.shutDown();
        }
        // MiteNia removes this session only if its name still maps to this object, so closing an
        // old session leaves its replacement registered.
        MiteNia.sharedInstance().sessionClosed(this);
        if (MiteNia.sharedInstance().getContext() != null) {
            CachedAuthProvider.clearCachedAuthorization(MiteNia.sharedInstance().getContext());
        }
        for (SessionManagerListener l : _listeners) {
            // Posted to the main thread, so listeners hear of the close only after closeLocally
            // has returned.
            _handler.post(() -> l.sessionClosed(_sessionName, error));
        }
    }

    public boolean isShutDown() {
        return _closed;
    }

    /** Fetches the signed-in user's profile. */
    public AylaAPIRequest fetchUserProfile(Response.Listener<AylaUser> listener,
                                           ErrorListener errorListener) {
        return send(Request.Method.GET, "users/get_user_profile.json", null, AylaUser.class,
                listener, errorListener);
    }

    /** Saves the user's name, phone and country; returns the profile as stored. */
    public AylaAPIRequest updateUserProfile(AylaUser userToUpdate,
                                            Response.Listener<AylaUser> listener,
                                            ErrorListener errorListener) {
        // A null profile fails synchronously with a PreconditionError, no request is sent, and the
        // method returns null.
        if (userToUpdate == null) {
            errorListener.onErrorResponse(new PreconditionError("Invalid input"));
            return null;
        }
        // Only these five fields are sent; the email and password of userToUpdate are not.
        Map<String, Object> user = new HashMap<>();
        user.put("firstname", userToUpdate.getFirstname());
        user.put("lastname", userToUpdate.getLastname());
        user.put("phone", userToUpdate.getPhone());
        user.put("country", userToUpdate.getCountry());
        user.put("phone_country_code", userToUpdate.getPhoneCountryCode());
        Map<String, Object> body = new HashMap<>();
        body.put("user", user);
        return send(Request.Method.PUT, "users.json", body, AylaUser.class, listener, errorListener);
    }

    /**
     * Sends both passwords to the same users.json PUT that updateUserProfile uses; neither value
     * is checked locally.
     */
    public AylaAPIRequest updatePassword(String currentPassword, String newPassword,
                                         Response.Listener<AylaAPIRequest.EmptyResponse> listener,
                                         ErrorListener errorListener) {
        Map<String, Object> user = new HashMap<>();
        user.put("current_password", currentPassword);
        user.put("password", newPassword);
        Map<String, Object> body = new HashMap<>();
        body.put("user", user);
        return send(Request.Method.PUT, "users.json", body, AylaAPIRequest.EmptyResponse.class,
                listener, errorListener);
    }

    /** Deletes the account at the cloud, then closes the session. */
    public AylaAPIRequest<AylaAPIRequest.EmptyResponse> deleteAccount(
            Response.Listener<AylaAPIRequest.EmptyResponse> listener,
            ErrorListener errorListener) {
        return send(Request.Method.DELETE, "users.json", null, AylaAPIRequest.EmptyResponse.class,
                response -> {
                    closeLocally(null);
                    listener.onResponse(response);
                }, errorListener);
    }

    /**
     * Trades the refresh token for new tokens. The session's authorization object is updated in
     * place, the new one is cached and listeners get authorizationRefreshed.
     */
    public AylaAPIRequest refreshAuthorization(Response.Listener<AylaAuthorization> listener,
                                               ErrorListener errorListener) {
        // Without an authorization or a refresh token, the error listener is called at once and
        // null is returned.
        if (_authorization == null || _authorization.getRefreshToken() == null) {
            errorListener.onErrorResponse(new PreconditionError("No refresh token"));
            return null;
        }
        Map<String, Object> user = new HashMap<>();
        user.put("refresh_token", _authorization.getRefreshToken());
        Map<String, Object> body = new HashMap<>();
        body.put("user", user);
        return send(Request.Method.POST, "users/refresh_token.json", body, AylaAuthorization.class,
                authorization -> {
                    // Updating in place rather than replacing the object keeps every holder of
                    // this AylaAuthorization, such as getAuthorization() callers, on the new
                    // tokens.
                    _authorization.updateFrom(authorization);
                    if (MiteNia.sharedInstance().getContext() != null) {
                        CachedAuthProvider.cacheAuthorization(MiteNia.sharedInstance().getContext(),
                                _authorization);
                    }
                    // Session listeners and the new timer are handled before the caller's
                    // listener. The caller then receives the session's own object, not the
                    // response object.
                    authorizationRefreshed(_authorization);
                    listener.onResponse(_authorization);
                }, errorListener);
    }

    /** Tells listeners of new tokens and restarts the refresh timer. */
    protected void authorizationRefreshed(AylaAuthorization authorization) {
        // Re-arms the timer from the new expiry; after a failed refresh this is never reached.
        scheduleRefresh();
        for (SessionManagerListener l : _listeners) {
            _handler.post(() -> l.authorizationRefreshed(_sessionName, authorization));
        }
    }

    /**
     * Called when the cloud rejects the session's token: one refresh is tried, and when that fails
     * too the session closes with the error.
     */
    void authorizationFailed(AylaError error) {
        synchronized (this) {
            // When five requests are rejected at once, only the first starts a refresh; the other
            // four return here.
            if (_refreshingAfterAuthFailure || _closed) {
                return;
            }
            _refreshingAfterAuthFailure = true;
        }
        refreshAuthorization(auth -> _refreshingAfterAuthFailure = false, refreshError -> {
            _refreshingAfterAuthFailure = false;
            // The session closes with the original rejection error, not with the refresh error.
            closeLocally(error);
        });
    }

    // User data (key/value pairs kept for the user at the cloud)

    public AylaAPIRequest createDatum(String key, String value,
                                      Response.Listener<AylaDatum> listener,
                                      ErrorListener errorListener) {
        return _userData.create(key, value, listener, errorListener);
    }

    public AylaAPIRequest updateDatum(String key, String value,
                                      Response.Listener<AylaDatum> listener,
                                      ErrorListener errorListener) {
        return _userData.update(key, value, listener, errorListener);
    }

    public AylaAPIRequest fetchAylaDatum(String key, Response.Listener<AylaDatum> listener,
                                         ErrorListener errorListener) {
        return _userData.fetch(key, listener, errorListener);
    }

    /** Fetches the user data whose keys match the pattern ("%" matches any text). */
    public AylaAPIRequest fetchAylaDatums(String keyPattern,
                                          Response.Listener<AylaDatum[]> listener,
                                          ErrorListener errorListener) {
        return _userData.fetchAll(keyPattern, listener, errorListener);
    }

    public AylaAPIRequest deleteDatum(String key,
                                      Response.Listener<AylaAPIRequest.EmptyResponse> listener,
                                      ErrorListener errorListener) {
        return _userData.delete(key, listener, errorListener);
    }
}
