/*
 * Receives the results of creating and applying SDP session descriptions. Successes are only
 * logged. Create or set failures are logged and also passed as an InternalError to the listener
 * held by the given client, but only when both the client and its listener are non-null.
 */
package com.mitenia.aylasdk.webrtc;

import android.util.Log;

import com.mitenia.aylasdk.error.InternalError;

import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

public class KinesisVideoSdpObserver implements SdpObserver {
    private static final String TAG = KinesisVideoSdpObserver.class.getSimpleName();
    /**
     * Read on each failure through its package-visible mWebrtcClientListener field; a null client
     * means failures are only logged.
     */
    AylaWebRtcClient mClient;

    public KinesisVideoSdpObserver(AylaWebRtcClient client) {
        mClient = client;
    }

    @Override
    public void onCreateSuccess(SessionDescription sessionDescription) {
        Log.d(TAG, "onCreateSuccess(): SDP=" + sessionDescription.description);
    }

    @Override
    public void onSetSuccess() {
        Log.d(TAG, "onSetSuccess(): SDP");
    }

    @Override
    public void onCreateFailure(String errorString) {
        Log.e(TAG, "onCreateFailure(): Error=" + errorString);
        // The listener is looked up when the failure happens, so a listener set or replaced on the
        // client after construction still receives the error.
        if (mClient != null && mClient.mWebrtcClientListener != null) {
            mClient.mWebrtcClientListener.onError(new InternalError("SDP create failure " + errorString));
        }
    }

    @Override
    public void onSetFailure(String errorString) {
        Log.e(TAG, "onSetFailure(): Error=" + errorString);
        if (mClient != null && mClient.mWebrtcClientListener != null) {
            mClient.mWebrtcClientListener.onError(new InternalError("SDP set failure " + errorString));
        }
    }
}
