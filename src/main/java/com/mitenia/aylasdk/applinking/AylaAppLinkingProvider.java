/*
 * Holds the Android context for subclasses and provides one POST helper. The helper serializes the
 * body with the SDK's Gson, targets the AppLinking service URL for the path, attaches the session
 * and queues the request on the user-service queue.
 */
package com.mitenia.aylasdk.applinking;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.mitenia.aylasdk.AylaAPIRequest;
import com.mitenia.aylasdk.AylaSessionManager;
import com.mitenia.aylasdk.MiteNia;
import com.mitenia.aylasdk.error.ErrorListener;
import com.mitenia.aylasdk.error.PreconditionError;
import com.mitenia.aylasdk.util.ServiceUrls;

/**
 * The shared part of linking the account to a voice assistant's app: calls to the cloud's
 * app-linking service on behalf of the signed-in session.
 */
abstract class AylaAppLinkingProvider {
    private final Context _context;

    AylaAppLinkingProvider(Context context) {
        _context = context;
    }

    Context getContext() {
        return _context;
    }

    <T> AylaAPIRequest<T> post(String path, Object body, Class<T> clazz, AylaSessionManager sessionManager,
                               Response.Listener<T> listener, ErrorListener errorListener) {
        // The session check runs before any request is built, so a caller who is not signed in
        // gets a PreconditionError synchronously and a null return.
        if (sessionManager == null) {
            errorListener.onErrorResponse(new PreconditionError("Not signed in"));
            return null;
        }
        MiteNia sdk = MiteNia.sharedInstance();
        AylaAPIRequest<T> request = new AylaAPIRequest<>(Request.Method.POST,
                sdk.getServiceUrl(ServiceUrls.CloudService.AppLinking, path),
                sdk.getGson().toJson(body), null, clazz, sessionManager, listener, errorListener);
        // The returned object is the same request that was just queued.
        sdk.sendUserServiceRequest(request);
        return request;
    }
}
