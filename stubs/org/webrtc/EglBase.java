// Stands in for the WebRTC library's EGL base (org.webrtc, from the io.github.webrtc-sdk:android
// AAR, whose engine is native code that a host JVM can't load): the GL context that renderers and
// codecs share. The renderer isn't rebuilt here, so the context is a plain token.
package org.webrtc;

public class EglBase {
    public static final class Context {
        private Context() {
        }
    }

    private final Context context = new Context();

    private EglBase() {
    }

    /**
     * No EGL context is made, and there is no release() as in the library.
     */
    public static EglBase create() {
        return new EglBase();
    }

    public Context getEglBaseContext() {
        return context;
    }
}
