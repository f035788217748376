// Stands in for the WebRTC library's capturer observer (org.webrtc, from the
// io.github.webrtc-sdk:android AAR, whose engine is native code that a host JVM can't load): how a
// video capturer tells its source that capture started or stopped.
package org.webrtc;

public interface CapturerObserver {
    /**
     * The library's observer also receives frames through onFrameCaptured; this one has no frame
     * callback.
     */
    void onCapturerStarted(boolean success);

    void onCapturerStopped();
}
