// Stands in for the WebRTC library's ICE candidate (org.webrtc, from the
// io.github.webrtc-sdk:android AAR, whose engine is native code that a host JVM can't load):
// the media section it belongs to and its "candidate:" line.
package org.webrtc;

public class IceCandidate {
    public final String sdpMid;
    public final int sdpMLineIndex;
    public final String sdp;

    public IceCandidate(String sdpMid, int sdpMLineIndex, String sdp) {
        this.sdpMid = sdpMid;
        this.sdpMLineIndex = sdpMLineIndex;
        this.sdp = sdp;
    }

    @Override
    public String toString() {
        // Omits the library's trailing serverUrl and adapterType fields.
        return sdpMid + ":" + sdpMLineIndex + ":" + sdp;
    }
}
