/*
 * Callbacks for signaling events: SDP offers and answers, ICE candidates, errors and exceptions.
 */
package com.mitenia.aylasdk.video;

public interface Signaling {
    void onSdpOffer(Event event);

    void onSdpAnswer(Event event);

    void onIceCandidate(Event event);

    void onError(Event event);

    void onException(Exception e);
}
