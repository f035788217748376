// Stands in for the WebRTC library's video track (org.webrtc, from the io.github.webrtc-sdk:android
// AAR, whose engine is native code that a host JVM can't load). No frames are decoded or drawn.
package org.webrtc;

/**
 * Lacks the library's addSink and removeSink.
 */
public class VideoTrack extends MediaStreamTrack {
    VideoTrack(String id) {
        super("video", id);
    }
}
