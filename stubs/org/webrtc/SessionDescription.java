// Stands in for the WebRTC library's session description (org.webrtc, from the
// io.github.webrtc-sdk:android AAR, whose engine is native code that a host JVM can't load):
// an offer or an answer and its SDP text.
package org.webrtc;

public class SessionDescription {
    /**
     * Lacks the library's PRANSWER type.
     */
    public enum Type { OFFER, ANSWER }

    public final Type type;
    public final String description;

    public SessionDescription(Type type, String description) {
        this.type = type;
        this.description = description;
    }
}
