// Stands in for the WebRTC library's media track (org.webrtc, from the io.github.webrtc-sdk:android
// AAR, whose engine is native code that a host JVM can't load): a track's id, kind, enabled flag
// and state. It carries no media.
package org.webrtc;

public class MediaStreamTrack {
    public enum State { LIVE, ENDED }

    private final String kind;
    private final String id;
    private volatile boolean enabled = true;
    private volatile State state = State.LIVE;

    MediaStreamTrack(String kind, String id) {
        this.kind = kind;
        this.id = id;
    }

    public String id() {
        return id;
    }

    public String kind() {
        return kind;
    }

    public boolean enabled() {
        return enabled;
    }

    /** Turns the track on or off; an ended track can't be changed (false). */
    public boolean setEnabled(boolean enable) {
        if (state == State.ENDED) {
            return false;
        }
        enabled = enable;
        return true;
    }

    public State state() {
        return state;
    }

    void end() {
        state = State.ENDED;
    }

    /** Frees the track; it ends. */
    public void dispose() {
        // Here a disposed track stays usable and just reads ENDED. The library throws
        // IllegalStateException when a track is used after dispose.
        end();
    }

    @Override
    public String toString() {
        return kind + ":" + id;
    }
}
