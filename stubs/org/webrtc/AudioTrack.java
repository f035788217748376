// Stands in for the WebRTC library's audio track (org.webrtc, from the io.github.webrtc-sdk:android
// AAR, whose engine is native code that a host JVM can't load). No sound is played or recorded.
package org.webrtc;

public class AudioTrack extends MediaStreamTrack {
    AudioTrack(String id) {
        super("audio", id);
    }
}
