// Stands in for the WebRTC library's audio source (org.webrtc, from the io.github.webrtc-sdk:android
// AAR, whose engine is native code that a host JVM can't load): the phone's microphone, which is a
// device and isn't recorded here.
package org.webrtc;

public class AudioSource {
    AudioSource() {
    }

    /** Frees the source; the microphone isn't held here, so nothing else is released. */
    public void dispose() {
    }
}
