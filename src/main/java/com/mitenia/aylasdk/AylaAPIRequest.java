/*
 * Wraps one HTTP call for Volley and carries it from request to result. The constructor fixes the
 * method, URL, optional JSON body and the class to parse into. getHeaders and getBody supply what
 * goes on the wire, and parseNetworkResponse turns the reply into a T on Volley's worker thread.
 * deliverResponse or deliverError then hands the outcome to the caller's listeners. Failures are
 * first mapped by toAylaError onto the SDK's own error types, and an AuthError goes to the session
 * manager before the caller hears of it.
 */
package com.mitenia.aylasdk;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.JsonSyntaxException;
import com.mitenia.aylasdk.error.AuthError;
import com.mitenia.aylasdk.error.AylaError;
import com.mitenia.aylasdk.error.ErrorListener;
import com.mitenia.aylasdk.error.InternalError;
import com.mitenia.aylasdk.error.JsonError;
import com.mitenia.aylasdk.error.NetworkError;
import com.mitenia.aylasdk.error.ServerError;
import com.mitenia.aylasdk.error.TimeoutError;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * One call to the cloud, sent through MiteNia's Volley queue. The response body is parsed with the
 * SDK's Gson into the given class (EmptyResponse for calls that return nothing of use, String for
 * the raw text); the listener gets the result on the main thread. Requests made with a session
 * manager carry its access token in the Authorization header.
 */
public class AylaAPIRequest<T> extends Request<T> {
    /**
     * Tag for the AylaLog line written when a request fails.
     */
    private static final String LOG_TAG = "AylaAPIRequest";

    /** The result of a call whose response carries nothing the caller needs. */
    public static class EmptyResponse {
    }

    /**
     * Class the response body is parsed into; null is handled the same way as EmptyResponse.
     */
    private final Class<T> _clazz;
    private final Response.Listener<T> _successListener;
    private final ErrorListener _errorListener;
    /**
     * Caller-supplied headers; they are copied into a fresh map on every getHeaders call and never
     * changed here.
     */
    private final Map<String, String> _headers;
    private final AylaSessionManager _sessionManager;
    /**
     * JSON text set only by the body-taking constructor; null means the request sends no body.
     */
    private String _body;

    public AylaAPIRequest(int method, String url, Map<String, String> headers, Class<T> clazz,
                          AylaSessionManager sessionManager,
                          Response.Listener<T> successListener, ErrorListener errorListener) {
        super(method, url, null);
        _clazz = clazz;
        _headers = headers;
        _sessionManager = sessionManager;
        _successListener = successListener;
        _errorListener = errorListener;
        // Responses are never kept in Volley's cache, so every call goes out to the network.
        setShouldCache(false);
        // When MiteNia has no shared instance or no settings yet, Volley's own default timeout is
        // used instead.
        AylaSystemSettings settings = MiteNia.sharedInstance() == null ? null
                : MiteNia.sharedInstance().getSystemSettings();
        int timeout = settings != null ? settings.defaultNetworkTimeoutMs
                : DefaultRetryPolicy.DEFAULT_TIMEOUT_MS;
        // Zero retries with a backoff multiplier of 1 give exactly one attempt lasting `timeout`
        // milliseconds.
        setRetryPolicy(new DefaultRetryPolicy(timeout, 0, 1f));
    }

    /**
     * A request with a JSON body (for POST, PUT and PATCH).
     */
    public AylaAPIRequest(int method, String url, String jsonBody, Map<String, String> headers,
                          Class<T> clazz, AylaSessionManager sessionManager,
                          Response.Listener<T> successListener, ErrorListener errorListener) {
        this(method, url, headers, clazz, sessionManager, successListener, errorListener);
        // Assigned after the other constructor returns; getBody reads it only when Volley sends
        // the request.
        _body = jsonBody;
    }

    /**
     * A request that is never sent: it carries the listeners of work done elsewhere (another SDK,
     * a local operation), so that the caller still gets a request it can hold or cancel.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T> AylaAPIRequest<T> dummyRequest(Class<?> clazz,
                                                     Response.Listener<T> successListener,
                                                     ErrorListener errorListener) {
        // The raw type lets clazz be any class while the listener stays typed T. Because no
        // session manager is given, an auth failure here never reaches authorizationFailed.
        return new AylaAPIRequest(Method.GET, "", null, clazz, null, successListener, errorListener);
    }

    public AylaSessionManager getSessionManager() {
        return _sessionManager;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Built anew on each call, so the token is read from the session manager when Volley asks
        // for headers, not when the request was made.
        Map<String, String> headers = new HashMap<>();
        if (_headers != null) {
            headers.putAll(_headers);
        }
        // A caller's own Authorization header wins; the session token is added only when none was
        // given and the manager has one.
        if (_sessionManager != null && _sessionManager.getAuthHeaderValue() != null
                && !headers.containsKey("Authorization")) {
            headers.put("Authorization", _sessionManager.getAuthHeaderValue());
        }
        return headers;
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() {
        // Encoded as UTF-8 to match the charset named in getBodyContentType.
        return _body == null ? null : _body.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        // A missing body is read as empty text, so the blank-body branch below applies to it.
        String text = response.data == null ? "" : new String(response.data, StandardCharsets.UTF_8);
        try {
            T result;
            // The checks run in this order: no class or EmptyResponse ignores the body, and String
            // gets the raw text. Blank text gives a null result, and only after that is Gson used.
            // For example, an empty reply parsed into AylaDatum.Wrapper succeeds with null, which
            // the datum listeners pass on as a null datum.
            if (_clazz == null || _clazz == EmptyResponse.class) {
                result = (T) new EmptyResponse();
            } else if (_clazz == String.class) {
                result = (T) text;
            } else if (text.trim().isEmpty()) {
                result = null;
            } else {
                result = MiteNia.sharedInstance().getGson().fromJson(text, _clazz);
            }
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (JsonSyntaxException | ClassCastException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        // Without a listener the result is dropped silently.
        if (_successListener != null) {
            _successListener.onResponse(response);
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        AylaError aylaError = toAylaError(error);
        AylaLog.e(LOG_TAG, getUrl() + ": " + aylaError.getMessage());
        // The session manager learns of the failed authorization before the caller's listener
        // runs.
        if (aylaError instanceof AuthError && _sessionManager != null) {
            _sessionManager.authorizationFailed(aylaError);
        }
        if (_errorListener != null) {
            _errorListener.onErrorResponse(aylaError);
        }
    }

    /**
     * Order matters here. Timeouts and parse errors are matched first. Then anything carrying an
     * HTTP reply becomes a ServerError, or an AuthError around one for 401. Only errors with no
     * reply are classed as network trouble, and everything else becomes an InternalError. For
     * example, a 404 with a body becomes ServerError(404, data, bodyText, error).
     */
    private static AylaError toAylaError(VolleyError error) {
        if (error instanceof com.android.volley.TimeoutError) {
            return new TimeoutError("Request timed out", error);
        }
        if (error instanceof ParseError) {
            return new JsonError("Failed to parse response: " + error.getMessage(), error);
        }
        // Whatever the Volley error type, a reply attached to it keeps its status code and body in
        // the SDK error.
        NetworkResponse response = error.networkResponse;
        if (response != null) {
            String body = response.data == null ? null
                    : new String(response.data, StandardCharsets.UTF_8);
            ServerError serverError = new ServerError(response.statusCode, response.data, body, error);
            if (response.statusCode == 401) {
                // The cloud's answer rides along as the cause, where ErrorModel reads its message.
                return new AuthError("Not authorized: 401 " + (body == null ? "" : body), serverError);
            }
            return serverError;
        }
        if (error instanceof NoConnectionError || error instanceof com.android.volley.NetworkError) {
            return new NetworkError("Network error: " + error.getMessage(), error);
        }
        return new InternalError("Request failed: " + error.getMessage(), error);
    }
}
