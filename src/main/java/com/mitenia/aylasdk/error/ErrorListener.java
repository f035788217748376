/*
 * Single-method callback through which SDK calls hand back an AylaError on failure.
 */
package com.mitenia.aylasdk.error;

/**
 * Receives the failure of an SDK call.
 */
public interface ErrorListener {
    void onErrorResponse(AylaError error);
}
