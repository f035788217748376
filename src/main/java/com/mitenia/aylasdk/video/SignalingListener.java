/*
 * Abstract base that parses each text frame with Gson into an Event and dispatches on its
 * messageType to the Signaling callbacks a subclass implements. Unknown types and frames without a
 * type are only logged.
 */
package com.mitenia.aylasdk.video;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.mitenia.aylasdk.AylaLog;

/**
 * Turns the text frames of the signaling channel into Events and hands them to the Signaling
 * callback for their type. A status response other than 200 is an error; a frame that is not an
 * event goes to onException.
 */
public abstract class SignalingListener implements Signaling {
    private static final String TAG = "SignalingListener";
    private final Gson _gson = new Gson();

    public void onMessage(String text) {
        // Returns before parsing, so empty or whitespace-only text produces no callback.
        if (text == null || text.trim().isEmpty()) {
            return;
        }
        Event event;
        try {
            event = _gson.fromJson(text, Event.class);
        } catch (JsonParseException e) {
            onException(e);
            return;
        }
        // The JSON literal null gives a null event, and an object without messageType, such as {},
        // gives a null type; both are only logged.
        if (event == null || event.getMessageType() == null) {
            AylaLog.d(TAG, "Ignored frame without message type");
            return;
        }
        switch (event.getMessageType()) {
            case "SDP_OFFER":
                onSdpOffer(event);
                break;
            case "SDP_ANSWER":
                onSdpAnswer(event);
                break;
            case "ICE_CANDIDATE":
                onIceCandidate(event);
                break;
            case "STATUS_RESPONSE":
                // Any status other than the string "200", a missing one included, counts as an
                // error; a 200 response needs no callback.
                if (!"200".equals(event.getStatusCode())) {
                    onError(event);
                }
                break;
            default:
                AylaLog.d(TAG, "Ignored message type " + event.getMessageType());
        }
    }
}
