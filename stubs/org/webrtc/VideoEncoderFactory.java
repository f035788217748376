// Stands in for the WebRTC library's video encoder factory (org.webrtc, from the
// io.github.webrtc-sdk:android AAR, whose engine is native code that a host JVM can't load): the
// codecs a peer connection can send, by name.
package org.webrtc;

public interface VideoEncoderFactory {
    /**
     * The library returns VideoCodecInfo[], not names.
     */
    String[] getSupportedCodecs();
}
