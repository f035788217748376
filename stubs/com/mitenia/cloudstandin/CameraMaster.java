// Stands in for a camera's WebRTC end: the master of its Kinesis Video signaling channel, built on
// the org.webrtc stand-in. For each viewer that sends an SDP offer it makes a peer connection with
// the camera's video and audio tracks (one stream named after the channel), answers, sends its
// ICE candidates and adds the viewer's; every message that arrives on a data channel the viewer
// opens is echoed back on it. A viewer's session ends when it leaves the channel or its
// connection drops.
package com.mitenia.cloudstandin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.webrtc.AudioTrack;
import org.webrtc.DataChannel;
import org.webrtc.DefaultVideoDecoderFactory;
import org.webrtc.DefaultVideoEncoderFactory;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import org.webrtc.VideoTrack;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Each viewer's session lives in one map keyed by viewer id. onMessage decodes the payload as
 * Base64, turning the URL-safe '-' and '_' into '+' and '/' first. An SDP_OFFER ends any session
 * the viewer already has before it builds a new connection, and an ICE_CANDIDATE from a viewer
 * without a session is dropped. A failed SDP step, or a DISCONNECTED or FAILED ICE state, ends
 * only the connection it belongs to: the map entry is removed and disposed only while it still
 * holds that connection, so a late callback of an older connection leaves a newer one in place.
 * The self array lets the observer name the connection, which exists only after the observer is
 * made. Text data-channel messages are recorded in order before every message, text or binary, is
 * echoed back.
 */
public class CameraMaster {
    /** Sends a message of the camera to one viewer over the signaling channel. */
    interface Link {
        void send(String viewerId, String messageType, String payload);
    }

    private final String name;
    private final Link link;
    private final PeerConnectionFactory factory;
    private final VideoTrack video;
    private final AudioTrack audio;
    private final Map<String, PeerConnection> sessions = new ConcurrentHashMap<>();
    private final List<String> received = new CopyOnWriteArrayList<>();

    CameraMaster(String channelName, Link link) {
        this.name = channelName;
        this.link = link;
        PeerConnectionFactory.initialize(PeerConnectionFactory.InitializationOptions.builder(null).createInitializationOptions());
        EglBase egl = EglBase.create();
        factory = PeerConnectionFactory.builder()
                .setVideoDecoderFactory(new DefaultVideoDecoderFactory(egl.getEglBaseContext()))
                .setVideoEncoderFactory(new DefaultVideoEncoderFactory(egl.getEglBaseContext(), false, false))
                .createPeerConnectionFactory();
        video = factory.createVideoTrack(channelName + "-video", factory.createVideoSource(false));
        audio = factory.createAudioTrack(channelName + "-audio", factory.createAudioSource(new MediaConstraints()));
    }

    /** The viewers that the camera has a session with. */
    public Set<String> sessions() {
        return new TreeSet<>(sessions.keySet());
    }

    /** The text messages that reached the camera on data channels, oldest first. */
    public List<String> received() {
        return new ArrayList<>(received);
    }

    /** A viewer's SDP_OFFER or ICE_CANDIDATE (its payload: Base64 of the JSON). */
    void onMessage(String viewerId, String action, String payload) {
        JsonObject body = JsonParser.parseString(new String(Base64.getDecoder().decode(
                payload.trim().replace('-', '+').replace('_', '/')), StandardCharsets.UTF_8)).getAsJsonObject();
        if (action.equals("SDP_OFFER")) {
            offer(viewerId, body.get("sdp").getAsString());
        } else if (action.equals("ICE_CANDIDATE")) {
            PeerConnection peer = sessions.get(viewerId);
            if (peer != null) {
                peer.addIceCandidate(new IceCandidate(body.get("sdpMid").getAsString(),
                        body.get("sdpMLineIndex").getAsInt(), body.get("candidate").getAsString()));
            }
        }
    }

    void onViewerLeft(String viewerId) {
        end(viewerId, null);
    }

    private void offer(String viewerId, String sdp) {
        end(viewerId, null);
        PeerConnection.RTCConfiguration config = new PeerConnection.RTCConfiguration(new ArrayList<>());
        config.bundlePolicy = PeerConnection.BundlePolicy.MAXBUNDLE;
        config.rtcpMuxPolicy = PeerConnection.RtcpMuxPolicy.REQUIRE;
        config.tcpCandidatePolicy = PeerConnection.TcpCandidatePolicy.ENABLED;
        config.sdpSemantics = PeerConnection.SdpSemantics.UNIFIED_PLAN;
        PeerConnection[] self = new PeerConnection[1];
        PeerConnection peer = factory.createPeerConnection(config, new PeerConnection.Observer() {
            @Override
            public void onIceCandidate(IceCandidate candidate) {
                JsonObject json = new JsonObject();
                json.addProperty("candidate", candidate.sdp);
                json.addProperty("sdpMid", candidate.sdpMid);
                json.addProperty("sdpMLineIndex", candidate.sdpMLineIndex);
                link.send(viewerId, "ICE_CANDIDATE", encode(json));
            }

            @Override
            public void onDataChannel(DataChannel channel) {
                channel.registerObserver(new DataChannel.Observer() {
                    @Override
                    public void onMessage(DataChannel.Buffer buffer) {
                        ByteBuffer data = buffer.data.duplicate();
                        byte[] bytes = new byte[data.remaining()];
                        data.get(bytes);
                        if (!buffer.binary) {
                            received.add(new String(bytes, StandardCharsets.UTF_8));
                        }
                        channel.send(new DataChannel.Buffer(ByteBuffer.wrap(bytes), buffer.binary));
                    }

                    @Override
                    public void onBufferedAmountChange(long previousAmount) {
                    }

                    @Override
                    public void onStateChange() {
                    }
                });
            }

            @Override
            public void onIceConnectionChange(PeerConnection.IceConnectionState state) {
                if (state == PeerConnection.IceConnectionState.DISCONNECTED
                        || state == PeerConnection.IceConnectionState.FAILED) {
                    end(viewerId, self[0]);
                }
            }

            @Override
            public void onSignalingChange(PeerConnection.SignalingState state) {
            }

            @Override
            public void onIceConnectionReceivingChange(boolean receiving) {
            }

            @Override
            public void onIceGatheringChange(PeerConnection.IceGatheringState state) {
            }

            @Override
            public void onIceCandidatesRemoved(IceCandidate[] candidates) {
            }

            @Override
            public void onAddStream(MediaStream stream) {
            }

            @Override
            public void onRemoveStream(MediaStream stream) {
            }

            @Override
            public void onRenegotiationNeeded() {
            }
        });
        self[0] = peer;
        sessions.put(viewerId, peer);
        peer.addTrack(video, Collections.singletonList(name));
        peer.addTrack(audio, Collections.singletonList(name));
        peer.setRemoteDescription(new Step(viewerId, peer), new SessionDescription(SessionDescription.Type.OFFER, sdp));
        peer.createAnswer(new Step(viewerId, peer) {
            @Override
            public void onCreateSuccess(SessionDescription answer) {
                peer.setLocalDescription(new Step(viewerId, peer), answer);
                JsonObject json = new JsonObject();
                json.addProperty("type", "answer");
                json.addProperty("sdp", answer.description);
                link.send(viewerId, "SDP_ANSWER", encode(json));
            }
        }, new MediaConstraints());
    }

    /** Ends a viewer's session (only the given connection's, when one is given). */
    private void end(String viewerId, PeerConnection only) {
        PeerConnection peer = only == null ? sessions.remove(viewerId) : sessions.remove(viewerId, only) ? only : null;
        if (peer != null) {
            peer.dispose();
        }
    }

    private static String encode(JsonObject json) {
        return Base64.getEncoder().encodeToString(json.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** One step of the answer: a failure ends the viewer's session. */
    private class Step implements SdpObserver {
        private final String viewerId;
        private final PeerConnection peer;

        Step(String viewerId, PeerConnection peer) {
            this.viewerId = viewerId;
            this.peer = peer;
        }

        @Override
        public void onCreateSuccess(SessionDescription sessionDescription) {
        }

        @Override
        public void onSetSuccess() {
        }

        @Override
        public void onCreateFailure(String error) {
            end(viewerId, peer);
        }

        @Override
        public void onSetFailure(String error) {
            end(viewerId, peer);
        }
    }
}
