/*
 * Implements every PeerConnection.Observer callback by writing one debug line with the event and
 * its argument, and does nothing else. It is a base to extend: a subclass overrides the callbacks
 * it must act on and calls super to keep the log line. Nothing here touches the peer connection or
 * holds state, so its events have no effect unless a subclass overrides them.
 */
package com.mitenia.aylasdk.webrtc;

import com.mitenia.aylasdk.AylaLog;

import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;

/**
 * Peer connection observer that logs every event; the client overrides the events it acts on
 * (local ICE candidates, remote streams, data channels) and calls through for the log.
 */
public class KinesisVideoPeerConnection implements PeerConnection.Observer {
    private static final String TAG = "KinesisVideoPeerConnection";

    @Override
    public void onSignalingChange(PeerConnection.SignalingState signalingState) {
        AylaLog.d(TAG, "onSignalingChange(): " + signalingState);
    }

    @Override
    public void onIceConnectionChange(PeerConnection.IceConnectionState iceConnectionState) {
        AylaLog.d(TAG, "onIceConnectionChange(): " + iceConnectionState);
    }

    @Override
    public void onIceConnectionReceivingChange(boolean receiving) {
        AylaLog.d(TAG, "onIceConnectionReceivingChange(): " + receiving);
    }

    @Override
    public void onIceGatheringChange(PeerConnection.IceGatheringState iceGatheringState) {
        AylaLog.d(TAG, "onIceGatheringChange(): " + iceGatheringState);
    }

    @Override
    public void onIceCandidate(IceCandidate iceCandidate) {
        // Only logs: a new local candidate is not forwarded anywhere by this class.
        AylaLog.d(TAG, "onIceCandidate(): " + iceCandidate);
    }

    @Override
    public void onIceCandidatesRemoved(IceCandidate[] iceCandidates) {
        // Logs only the count, with 0 for a null array, rather than each removed candidate.
        AylaLog.d(TAG, "onIceCandidatesRemoved(): " + (iceCandidates == null ? 0 : iceCandidates.length));
    }

    @Override
    public void onAddStream(MediaStream mediaStream) {
        // Only logs; the remote stream is not attached to anything here.
        AylaLog.d(TAG, "onAddStream(): " + mediaStream);
    }

    @Override
    public void onRemoveStream(MediaStream mediaStream) {
        AylaLog.d(TAG, "onRemoveStream(): " + mediaStream);
    }

    @Override
    public void onDataChannel(DataChannel dataChannel) {
        // Logs the channel's label, with a guard against a null channel.
        AylaLog.d(TAG, "onDataChannel(): " + (dataChannel == null ? null : dataChannel.label()));
    }

    @Override
    public void onRenegotiationNeeded() {
        // Renegotiation is only logged; no new offer is created here.
        AylaLog.d(TAG, "onRenegotiationNeeded()");
    }
}
