/*
 * Thin wrappers around CachedAuthProvider's static helpers that do nothing when no context is
 * available.
 */
package com.mitenia.aylasdk.copilot;

import android.content.Context;

import com.mitenia.aylasdk.MiteNia;
import com.mitenia.aylasdk.auth.AylaAuthorization;
import com.mitenia.aylasdk.auth.CachedAuthProvider;

/**
 * Keeps the authorization obtained through Copilot in the same cache that CachedAuthProvider
 * reads, so a later cached sign-in uses it.
 */
class CopilotCacheUtils {

    /**
     * Passing a null authorization clears the cache, because CachedAuthProvider.cacheAuthorization
     * does so.
     */
    static void cacheAuthorization(Context context, AylaAuthorization authorization) {
        if (context != null) {
            CachedAuthProvider.cacheAuthorization(context, authorization);
        }
    }

    static void clearCachedAuthorization() {
        // Takes no context, so it falls back to the SDK's; before the SDK exists the cache is left
        // as it is.
        Context context = MiteNia.sharedInstance() == null ? null : MiteNia.sharedInstance().getContext();
        if (context != null) {
            CachedAuthProvider.clearCachedAuthorization(context);
        }
    }
}
