// Stands in for the WebRTC library's stats entry (org.webrtc, from the io.github.webrtc-sdk:android
// AAR, whose engine is native code that a host JVM can't load): one object of a stats report, its
// type, id, time and members.
package org.webrtc;

import java.util.Map;

/**
 * Has no getters, unlike the library's RTCStats, which exposes timestamp, type, id and members.
 */
public class RTCStats {
    private final long timestampUs;
    private final String type;
    private final String id;
    private final Map<String, Object> members;

    RTCStats(long timestampUs, String type, String id, Map<String, Object> members) {
        this.timestampUs = timestampUs;
        this.type = type;
        this.id = id;
        this.members = members;
    }

    @Override
    public String toString() {
        return "{ timestampUs: " + timestampUs + ", type: " + type + ", id: " + id + ", " + members + " }";
    }
}
