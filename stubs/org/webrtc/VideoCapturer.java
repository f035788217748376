// Stands in for the WebRTC library's video capturer (org.webrtc, from the
// io.github.webrtc-sdk:android AAR, whose engine is native code that a host JVM can't load).
package org.webrtc;

import android.content.Context;

/**
 * Lacks the library's changeCaptureFormat, dispose and isScreencast.
 */
public interface VideoCapturer {
    void initialize(SurfaceTextureHelper surfaceTextureHelper, Context context, CapturerObserver capturerObserver);

    void startCapture(int width, int height, int framerate);

    void stopCapture() throws InterruptedException;
}
