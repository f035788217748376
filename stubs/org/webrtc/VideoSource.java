// Stands in for the WebRTC library's video source (org.webrtc, from the io.github.webrtc-sdk:android
// AAR, whose engine is native code that a host JVM can't load): it knows whether its capturer is
// capturing, and disposing of it ends the tracks made from it.
package org.webrtc;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VideoSource {
    final List<VideoTrack> tracks = new CopyOnWriteArrayList<>();
    volatile boolean capturing;

    VideoSource() {
    }

    /**
     * Makes a new observer on each call, where the library returns one fixed observer.
     */
    public CapturerObserver getCapturerObserver() {
        return new CapturerObserver() {
            @Override
            public void onCapturerStarted(boolean success) {
                capturing = success;
            }

            @Override
            public void onCapturerStopped() {
                capturing = false;
            }
        };
    }

    public void dispose() {
        capturing = false;
        for (VideoTrack track : tracks) {
            track.end();
        }
    }
}
