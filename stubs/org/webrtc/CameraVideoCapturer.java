// Stands in for the WebRTC library's camera capturer (org.webrtc, from the
// io.github.webrtc-sdk:android AAR, whose engine is native code that a host JVM can't load): a
// video capturer on one of the phone's cameras, which reports camera errors and closing to its
// events handler.
package org.webrtc;

public interface CameraVideoCapturer extends VideoCapturer {
    /**
     * The library's handler also has opening, first-frame, freeze and disconnect callbacks.
     */
    interface CameraEventsHandler {
        void onCameraError(String errorDescription);

        void onCameraClosed();
    }
}
