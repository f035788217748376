/*
 * Builds and queues the datum REST calls for one owner. The service and base path chosen at
 * construction form every URL, and keys go into the path URL-encoded. Bodies are the Wrapper
 * envelope as JSON, and each listener receives the unwrapped AylaDatum rather than the envelope.
 * Every method returns the queued request so the caller can cancel it.
 */
package com.mitenia.aylasdk;

import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.Response;
import com.mitenia.aylasdk.error.ErrorListener;
import com.mitenia.aylasdk.util.ServiceUrls;

import java.util.Collections;

/**
 * The datum calls shared by users (user service, api/v1/users/data) and devices (device
 * service, apiv1/dsns/DSN/data): create, update, fetch one, fetch by key pattern, delete.
 */
class AylaDatumRequests {
    private final ServiceUrls.CloudService _service;
    /**
     * Prefix with no trailing slash; url() appends ".json" or "/key.json", so
     * "apiv1/dsns/ABC/data" with key "favs" becomes ".../apiv1/dsns/ABC/data/favs.json".
     */
    private final String _basePath;
    private final AylaSessionManager _sessionManager;

    AylaDatumRequests(ServiceUrls.CloudService service, String basePath,
                      AylaSessionManager sessionManager) {
        _service = service;
        _basePath = basePath;
        _sessionManager = sessionManager;
    }

    private String url(String path) {
        return MiteNia.sharedInstance().getServiceUrl(_service, _basePath + path);
    }

    private static String keyPath(String key) {
        // Uri.encode escapes characters such as spaces and slashes, so a key like "a/b" stays one
        // path segment ("a%2Fb").
        return "/" + Uri.encode(key) + ".json";
    }

    private <T> AylaAPIRequest<T> send(AylaAPIRequest<T> request) {
        // Queues the request and hands the same object back, so each public method can return it.
        MiteNia.sharedInstance().sendUserServiceRequest(request);
        return request;
    }

    /**
     * The key travels in the body; for update it also appears in the path.
     */
    private String body(String key, String value) {
        return MiteNia.sharedInstance().getGson().toJson(
                new AylaDatum.Wrapper(new AylaDatum(key, value)));
    }

    AylaAPIRequest create(String key, String value, Response.Listener<AylaDatum> listener,
                          ErrorListener errorListener) {
        // A null wrapper, as a blank reply produces, reaches the listener as a null datum.
        return send(new AylaAPIRequest<>(Request.Method.POST, url(".json"), body(key, value),
                null, AylaDatum.Wrapper.class, _sessionManager,
                wrapper -> listener.onResponse(wrapper == null ? null : wrapper.datum),
                errorListener));
    }

    AylaAPIRequest update(String key, String value, Response.Listener<AylaDatum> listener,
                          ErrorListener errorListener) {
        return send(new AylaAPIRequest<>(Request.Method.PUT, url(keyPath(key)), body(key, value),
                null, AylaDatum.Wrapper.class, _sessionManager,
                wrapper -> listener.onResponse(wrapper == null ? null : wrapper.datum),
                errorListener));
    }

    AylaAPIRequest fetch(String key, Response.Listener<AylaDatum> listener,
                         ErrorListener errorListener) {
        return send(new AylaAPIRequest<>(Request.Method.GET, url(keyPath(key)), null,
                AylaDatum.Wrapper.class, _sessionManager,
                wrapper -> listener.onResponse(wrapper == null ? null : wrapper.datum),
                errorListener));
    }

    /**
     * Fetches the data whose keys match the pattern, where "%" stands for any text (e.g.
     * "FT_FAVORITE_%"); a null pattern fetches all.
     */
    AylaAPIRequest fetchAll(String keyPattern, Response.Listener<AylaDatum[]> listener,
                            ErrorListener errorListener) {
        String url = url(".json");
        if (keyPattern != null) {
            // The pattern goes into the "keys" query parameter; without it the URL is left bare
            // and every datum is returned.
            url = com.mitenia.aylasdk.util.URLHelper.appendParameters(url,
                    Collections.singletonMap("keys", keyPattern));
        }
        // The reply is a JSON array of envelopes, unwrapped into a plain AylaDatum array before
        // the listener sees it.
        return send(new AylaAPIRequest<>(Request.Method.GET, url, null,
                AylaDatum.Wrapper[].class, _sessionManager,
                wrappers -> listener.onResponse(AylaDatum.Wrapper.unwrap(wrappers)),
                errorListener));
    }

    AylaAPIRequest delete(String key, Response.Listener<AylaAPIRequest.EmptyResponse> listener,
                          ErrorListener errorListener) {
        // The reply body is not used, so it is read as EmptyResponse.
        return send(new AylaAPIRequest<>(Request.Method.DELETE, url(keyPath(key)), null,
                AylaAPIRequest.EmptyResponse.class, _sessionManager, listener, errorListener));
    }
}
