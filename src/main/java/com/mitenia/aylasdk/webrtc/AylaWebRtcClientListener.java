/*
 * Callbacks for a WebRTC client to report a received media stream with its video and audio tracks,
 * errors, and optional signalling events; only onMediaStream and onError must be implemented,
 * since the rest default to doing nothing.
 */
package com.mitenia.aylasdk.webrtc;

import com.mitenia.aylasdk.error.AylaError;
import com.mitenia.aylasdk.video.Event;

import org.webrtc.AudioTrack;
import org.webrtc.MediaStream;
import org.webrtc.VideoTrack;

public interface AylaWebRtcClientListener {
    void onMediaStream(MediaStream stream, VideoTrack videoTrack, AudioTrack audioTrack);
    void onError(AylaError error);
    default void onMessage(String message) {};
    default void onSdpOffer(Event event) {};
    default void onSdpAnswer(Event event) {};
    default void onIceCandidate(Event event) {};
    default void onLocalDataChannelStateChanged(String state) {};
}
