// Stands in for the WebRTC library's stats report (org.webrtc, from the io.github.webrtc-sdk:android
// AAR, whose engine is native code that a host JVM can't load): the stats objects of a peer
// connection at one time, by id.
package org.webrtc;

import java.util.Map;

/**
 * Lacks the library's getTimestampUs getter, so timestampUs is only stored.
 */
public class RTCStatsReport {
    private final long timestampUs;
    private final Map<String, RTCStats> stats;

    RTCStatsReport(long timestampUs, Map<String, RTCStats> stats) {
        this.timestampUs = timestampUs;
        this.stats = stats;
    }

    public Map<String, RTCStats> getStatsMap() {
        return stats;
    }
}
