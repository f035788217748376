// Stands in for the WebRTC library's peer connection (org.webrtc, from the
// io.github.webrtc-sdk:android AAR, whose engine is native code that a host JVM can't load). It
// does the session's work plainly: offers and answers are SDP text written from the connection's
// tracks and data channels; set descriptions are checked against the signaling state and the
// offer, and kept; ICE runs over one TCP connection on loopback (the offerer listens and reports
// a passive candidate, the answerer reports an active one and dials the offerer's, naming the
// ICE ufrag and pwd of the descriptions); data channels carry their messages over it; a remote
// description that sends tracks brings their stream to onAddStream. No media is encoded or sent.
// Observers are called on the factory's signaling thread.
package org.webrtc;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class PeerConnection {
    /**
     * Provisional answers don't exist here: the library's enum also has HAVE_LOCAL_PRANSWER and
     * HAVE_REMOTE_PRANSWER.
     */
    public enum SignalingState { STABLE, HAVE_LOCAL_OFFER, HAVE_REMOTE_OFFER, CLOSED }

    public enum IceGatheringState { NEW, GATHERING, COMPLETE }

    /**
     * There is no COMPLETED value, unlike the library. Only the answering end passes through
     * CHECKING, in dial(); the offering end goes from NEW straight to CONNECTED.
     */
    public enum IceConnectionState { NEW, CHECKING, CONNECTED, DISCONNECTED, FAILED, CLOSED }

    /**
     * Each enum holds only the value this app uses, where the library's have several. Of the
     * configuration, only rtcpMuxPolicy is ever read, and BUNDLE is written whatever bundlePolicy
     * says.
     */
    public enum BundlePolicy { MAXBUNDLE }

    public enum RtcpMuxPolicy { REQUIRE }

    public enum TcpCandidatePolicy { ENABLED }

    public enum KeyType { ECDSA }

    public enum ContinualGatheringPolicy { GATHER_CONTINUALLY }

    public enum SdpSemantics { UNIFIED_PLAN }

    public interface Observer {
        void onSignalingChange(SignalingState newState);

        void onIceConnectionChange(IceConnectionState newState);

        void onIceConnectionReceivingChange(boolean receiving);

        void onIceGatheringChange(IceGatheringState newState);

        void onIceCandidate(IceCandidate candidate);

        /**
         * Never called by this stub: a gathered candidate is never withdrawn.
         */
        void onIceCandidatesRemoved(IceCandidate[] candidates);

        void onAddStream(MediaStream stream);

        /**
         * Never called by this stub: remote streams stay in remoteStreams until close() ends their
         * tracks.
         */
        void onRemoveStream(MediaStream stream);

        void onDataChannel(DataChannel dataChannel);

        void onRenegotiationNeeded();
    }

    /** A STUN or TURN server. Only host candidates are gathered here, so none is asked. */
    public static class IceServer {
        public final List<String> urls;
        public final String username;
        public final String password;

        private IceServer(List<String> urls, String username, String password) {
            this.urls = urls;
            this.username = username;
            this.password = password;
        }

        public static Builder builder(String url) {
            return new Builder(Collections.singletonList(url));
        }

        public static class Builder {
            private final List<String> urls;
            private String username = "";
            private String password = "";

            Builder(List<String> urls) {
                this.urls = urls;
            }

            public Builder setUsername(String username) {
                this.username = username;
                return this;
            }

            public Builder setPassword(String password) {
                this.password = password;
                return this;
            }

            public IceServer createIceServer() {
                return new IceServer(urls, username, password);
            }
        }
    }

    public static class RTCConfiguration {
        public List<IceServer> iceServers;
        public BundlePolicy bundlePolicy;
        public RtcpMuxPolicy rtcpMuxPolicy;
        public TcpCandidatePolicy tcpCandidatePolicy;
        public KeyType keyType;
        public ContinualGatheringPolicy continualGatheringPolicy;
        public SdpSemantics sdpSemantics;

        public RTCConfiguration(List<IceServer> iceServers) {
            this.iceServers = iceServers;
        }
    }

    /** One media section ("m=") of a description. */
    private static final class Section {
        final String kind;
        String mid;
        int port = 9;
        String direction = "sendrecv";
        String streamId;
        String trackId;
        final List<String> codecs = new ArrayList<>();

        Section(String kind) {
            this.kind = kind;
        }

        boolean sends() {
            return direction.equals("sendrecv") || direction.equals("sendonly");
        }

        boolean receives() {
            return direction.equals("sendrecv") || direction.equals("recvonly");
        }
    }

    private static final class Sdp {
        String ufrag;
        String pwd;
        final List<Section> sections = new ArrayList<>();
    }

    private static final class Sender {
        final MediaStreamTrack track;
        final List<String> streamIds;

        Sender(MediaStreamTrack track, List<String> streamIds) {
            this.track = track;
            this.streamIds = streamIds;
        }
    }

    private static final List<String> DIRECTIONS = Arrays.asList("sendrecv", "sendonly", "recvonly", "inactive");
    // Frames of the transport between the two ends.
    private static final byte HELLO = 1;
    private static final byte ACK = 2;
    private static final byte OPEN = 3;
    private static final byte MESSAGE = 4;
    private static final SecureRandom RANDOM = new SecureRandom();

    private final PeerConnectionFactory.SignalingThread thread;
    private final List<String> videoCodecs;
    private final RTCConfiguration config;
    private final Observer observer;
    private final String ufrag = token(4);
    private final String pwd = token(24);
    private final long sessionId = RANDOM.nextLong() & Long.MAX_VALUE;
    private final String host = InetAddress.getLoopbackAddress().getHostAddress();
    private final List<Sender> senders = new CopyOnWriteArrayList<>();
    private final List<DataChannel> channels = new CopyOnWriteArrayList<>();
    private final Map<String, MediaStream> remoteStreams = new LinkedHashMap<>();
    private final Object writeLock = new Object();
    private int sessionVersion;
    private Sdp local;
    private Sdp remote;
    private SignalingState signalingState = SignalingState.STABLE;
    private IceGatheringState gatheringState = IceGatheringState.NEW;
    private IceConnectionState iceState = IceConnectionState.NEW;
    private ServerSocket listener;
    private Socket socket;
    private DataOutputStream out;
    private long bytesSent;
    private long bytesReceived;

    PeerConnection(PeerConnectionFactory factory, RTCConfiguration config, Observer observer) {
        this.thread = factory.signalingThread;
        this.videoCodecs = factory.videoCodecs;
        this.config = config;
        this.observer = observer;
    }

    /**
     * Returns nothing, where the library returns the RtpSender it makes for the track.
     */
    public void addTrack(MediaStreamTrack track, List<String> streamIds) {
        senders.add(new Sender(track, streamIds));
        thread.post(observer::onRenegotiationNeeded);
    }

    /**
     * The Init options are ignored, and every new channel brings onRenegotiationNeeded; the
     * library asks only while no data section is negotiated. Once the transport is up, a new
     * channel is announced and opens at once, with or without renegotiation.
     */
    public DataChannel createDataChannel(String label, DataChannel.Init init) {
        DataChannel channel = new DataChannel(this, label, false, DataChannel.State.CONNECTING);
        channels.add(channel);
        thread.post(() -> {
            if (socket != null) {
                announce(channel);
            }
            observer.onRenegotiationNeeded();
        });
        return channel;
    }

    /**
     * The offer has no DTLS fingerprint, setup role, ssrc or candidate lines. The ICE ufrag and
     * pwd stay the same for the connection's whole life, since no ICE restart exists. Of the
     * constraints, only OfferToReceiveVideo and OfferToReceiveAudio are read.
     */
    public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        thread.post(() -> {
            if (signalingState == SignalingState.CLOSED) {
                sdpObserver.onCreateFailure("CreateOffer: the peer connection is closed");
                return;
            }
            List<Section> sections = new ArrayList<>();
            for (Sender sender : senders) {
                sections.add(media(sender.track.kind(), "sendrecv", sender));
            }
            receiveOnly(sections, "video", constraints.isTrue("OfferToReceiveVideo"));
            receiveOnly(sections, "audio", constraints.isTrue("OfferToReceiveAudio"));
            if (!channels.isEmpty()) {
                sections.add(new Section("application"));
            }
            for (int i = 0; i < sections.size(); i++) {
                sections.get(i).mid = String.valueOf(i);
            }
            sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, write(sections)));
        });
    }

    public void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
        thread.post(() -> {
            if (signalingState != SignalingState.HAVE_REMOTE_OFFER) {
                sdpObserver.onCreateFailure("CreateAnswer needs a remote offer; the state is " + signalingState);
                return;
            }
            List<Sender> unsent = new ArrayList<>(senders);
            List<Section> sections = new ArrayList<>();
            for (Section offered : remote.sections) {
                Section m;
                if (offered.kind.equals("application")) {
                    m = new Section("application");
                } else {
                    Sender sender = null;
                    for (Sender s : unsent) {
                        if (s.track.kind().equals(offered.kind)) {
                            sender = s;
                            break;
                        }
                    }
                    boolean send = sender != null && offered.receives();
                    m = media(offered.kind, direction(send, offered.sends()), send ? sender : null);
                    List<String> ours = new ArrayList<>(m.codecs);
                    m.codecs.clear();
                    for (String codec : offered.codecs) {
                        if (ours.contains(codec) && !m.codecs.contains(codec)) {
                            m.codecs.add(codec);
                        }
                    }
                    if (m.codecs.isEmpty() || offered.port == 0) {
                        m.port = 0;
                        m.direction = "inactive";
                        m.streamId = null;
                    } else if (send) {
                        unsent.remove(sender);
                    }
                }
                m.mid = offered.mid;
                sections.add(m);
            }
            sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, write(sections)));
        });
    }

    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription description) {
        thread.post(() -> {
            Sdp sdp;
            try {
                sdp = parse(description.description);
            } catch (IllegalArgumentException e) {
                sdpObserver.onSetFailure("SetLocalDescription: " + e.getMessage());
                return;
            }
            SignalingState next = next(description.type, true);
            String error = next == null ? "called in state " + signalingState
                    : !ufrag.equals(sdp.ufrag) ? "the description was not made by this connection"
                    : description.type == SessionDescription.Type.ANSWER && !sameSections(sdp, remote)
                    ? "the answer's media sections don't match the offer" : null;
            if (error != null) {
                sdpObserver.onSetFailure("SetLocalDescription " + description.type + ": " + error);
                return;
            }
            local = sdp;
            setSignalingState(next);
            sdpObserver.onSetSuccess();
            if (gatheringState == IceGatheringState.NEW) {
                gather(description.type == SessionDescription.Type.OFFER);
            }
        });
    }

    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription description) {
        thread.post(() -> {
            Sdp sdp;
            try {
                sdp = parse(description.description);
            } catch (IllegalArgumentException e) {
                sdpObserver.onSetFailure("SetRemoteDescription: " + e.getMessage());
                return;
            }
            SignalingState next = next(description.type, false);
            String error = next == null ? "called in state " + signalingState
                    : description.type == SessionDescription.Type.ANSWER && !sameSections(sdp, local)
                    ? "the answer's media sections don't match the offer" : null;
            if (error != null) {
                sdpObserver.onSetFailure("SetRemoteDescription " + description.type + ": " + error);
                return;
            }
            remote = sdp;
            setSignalingState(next);
            Set<MediaStream> added = new LinkedHashSet<>();
            for (Section m : sdp.sections) {
                // A section whose msid names stream "-" still yields a stream called "-" here,
                // where the library reads "-" as no stream at all.
                if (m.kind.equals("application") || m.port == 0 || !m.sends() || m.streamId == null) {
                    continue;
                }
                MediaStream stream = remoteStreams.get(m.streamId);
                if (stream == null) {
                    stream = new MediaStream(m.streamId);
                    remoteStreams.put(m.streamId, stream);
                    added.add(stream);
                }
                if (m.kind.equals("video") && !has(stream.videoTracks, m.trackId)) {
                    stream.videoTracks.add(new VideoTrack(m.trackId));
                } else if (m.kind.equals("audio") && !has(stream.audioTracks, m.trackId)) {
                    stream.audioTracks.add(new AudioTrack(m.trackId));
                }
            }
            for (MediaStream stream : added) {
                observer.onAddStream(stream);
            }
            sdpObserver.onSetSuccess();
        });
    }

    /**
     * Adds a remote candidate: false before a remote description or for a section it doesn't
     * have. The answering end dials a passive candidate of the offerer.
     */
    public boolean addIceCandidate(IceCandidate candidate) {
        // Candidates are checked only for shape and section, and none is stored. The only one ever
        // used is a passive TCP one, which the end with no listener dials once. Active and UDP
        // candidates return true yet change nothing.
        return thread.call(() -> {
            if (remote == null || signalingState == SignalingState.CLOSED || candidate.sdp == null) {
                return false;
            }
            boolean known = false;
            for (int i = 0; i < remote.sections.size(); i++) {
                known |= candidate.sdpMid == null ? i == candidate.sdpMLineIndex
                        : remote.sections.get(i).mid.equals(candidate.sdpMid);
            }
            String[] parts = candidate.sdp.split(" ");
            if (!known || parts.length < 8 || !parts[0].startsWith("candidate:") || !parts[6].equals("typ")) {
                return false;
            }
            int port;
            try {
                port = Integer.parseInt(parts[5]);
            } catch (NumberFormatException e) {
                return false;
            }
            boolean passive = parts[2].equalsIgnoreCase("tcp") && candidate.sdp.contains(" tcptype passive");
            if (passive && listener == null && socket == null && iceState != IceConnectionState.CHECKING) {
                dial(parts[4], port, remote);
            }
            return true;
        });
    }

    public void getStats(RTCStatsCollectorCallback callback) {
        thread.post(() -> callback.onStatsDelivered(report()));
    }

    /** Ends the connection: the transport closes, data channels close and remote tracks end. */
    public void close() {
        thread.call(() -> {
            if (signalingState == SignalingState.CLOSED) {
                return null;
            }
            closeQuietly(listener);
            closeQuietly(socket);
            socket = null;
            synchronized (writeLock) {
                out = null;
            }
            for (MediaStream stream : remoteStreams.values()) {
                stream.videoTracks.forEach(MediaStreamTrack::end);
                stream.audioTracks.forEach(MediaStreamTrack::end);
            }
            setSignalingState(SignalingState.CLOSED);
            setIceState(IceConnectionState.CLOSED);
            for (DataChannel channel : channels) {
                channel.setState(DataChannel.State.CLOSED);
            }
            return null;
        });
    }

    public void dispose() {
        close();
    }

    /** Sends a data channel's message to the other end; false when there is no transport. */
    boolean transmit(String label, byte[] bytes, boolean binary) {
        return write(MESSAGE, label, bytes, binary);
    }

    private Section media(String kind, String direction, Sender sender) {
        Section m = new Section(kind);
        m.direction = direction;
        m.codecs.addAll(kind.equals("video") ? videoCodecs : Collections.singletonList("opus"));
        if (sender != null) {
            m.streamId = sender.streamIds.isEmpty() ? "-" : sender.streamIds.get(0);
            m.trackId = sender.track.id();
        }
        return m;
    }

    private void receiveOnly(List<Section> sections, String kind, boolean wanted) {
        for (Section m : sections) {
            if (m.kind.equals(kind)) {
                return;
            }
        }
        if (wanted) {
            sections.add(media(kind, "recvonly", null));
        }
    }

    private static String direction(boolean send, boolean receive) {
        return send && receive ? "sendrecv" : send ? "sendonly" : receive ? "recvonly" : "inactive";
    }

    private SignalingState next(SessionDescription.Type type, boolean local) {
        boolean offer = type == SessionDescription.Type.OFFER;
        switch (signalingState) {
            case STABLE:
                return !offer ? null : local ? SignalingState.HAVE_LOCAL_OFFER : SignalingState.HAVE_REMOTE_OFFER;
            case HAVE_LOCAL_OFFER:
                return local ? (offer ? SignalingState.HAVE_LOCAL_OFFER : null) : (offer ? null : SignalingState.STABLE);
            case HAVE_REMOTE_OFFER:
                return local ? (offer ? null : SignalingState.STABLE) : (offer ? SignalingState.HAVE_REMOTE_OFFER : null);
            default:
                return null;
        }
    }

    private static boolean sameSections(Sdp answer, Sdp offer) {
        if (offer == null || answer.sections.size() != offer.sections.size()) {
            return false;
        }
        for (int i = 0; i < offer.sections.size(); i++) {
            Section a = answer.sections.get(i);
            Section o = offer.sections.get(i);
            if (!a.mid.equals(o.mid) || !a.kind.equals(o.kind)) {
                return false;
            }
        }
        return true;
    }

    private static boolean has(List<? extends MediaStreamTrack> tracks, String id) {
        for (MediaStreamTrack track : tracks) {
            if (track.id().equals(id)) {
                return true;
            }
        }
        return false;
    }

    private void setSignalingState(SignalingState state) {
        if (signalingState != state) {
            signalingState = state;
            observer.onSignalingChange(state);
        }
    }

    private void setIceState(IceConnectionState state) {
        if (iceState != state) {
            iceState = state;
            observer.onIceConnectionChange(state);
        }
    }

    private void setGatheringState(IceGatheringState state) {
        if (gatheringState != state) {
            gatheringState = state;
            observer.onIceGatheringChange(state);
        }
    }

    // ---- SDP text ----

    private String write(List<Section> sections) {
        List<String> mids = new ArrayList<>();
        Set<String> streams = new LinkedHashSet<>();
        for (Section m : sections) {
            mids.add(m.mid);
            if (m.streamId != null) {
                streams.add(m.streamId);
            }
        }
        StringBuilder sdp = new StringBuilder();
        line(sdp, "v=0");
        line(sdp, "o=- " + sessionId + " " + (++sessionVersion) + " IN IP4 " + host);
        line(sdp, "s=-");
        line(sdp, "t=0 0");
        if (!mids.isEmpty()) {
            line(sdp, "a=group:BUNDLE " + String.join(" ", mids));
        }
        line(sdp, "a=msid-semantic: WMS " + String.join(" ", streams));
        line(sdp, "a=ice-ufrag:" + ufrag);
        line(sdp, "a=ice-pwd:" + pwd);
        for (Section m : sections) {
            if (m.kind.equals("application")) {
                line(sdp, "m=application " + m.port + " UDP/DTLS/SCTP webrtc-datachannel");
            } else {
                StringBuilder types = new StringBuilder();
                for (String codec : m.codecs) {
                    types.append(' ').append(payloadType(codec));
                }
                line(sdp, "m=" + m.kind + " " + m.port + " UDP/TLS/RTP/SAVPF" + types);
            }
            line(sdp, "c=IN IP4 0.0.0.0");
            line(sdp, "a=mid:" + m.mid);
            if (m.kind.equals("application")) {
                line(sdp, "a=sctp-port:5000");
                continue;
            }
            line(sdp, "a=" + m.direction);
            if (m.streamId != null) {
                line(sdp, "a=msid:" + m.streamId + " " + m.trackId);
            }
            if (config.rtcpMuxPolicy == RtcpMuxPolicy.REQUIRE) {
                line(sdp, "a=rtcp-mux");
            }
            for (String codec : m.codecs) {
                line(sdp, "a=rtpmap:" + payloadType(codec) + " " + (codec.equals("opus") ? "opus/48000/2" : codec + "/90000"));
            }
        }
        return sdp.toString();
    }

    private static void line(StringBuilder sdp, String line) {
        sdp.append(line).append("\r\n");
    }

    /**
     * Fixed numbers, one per codec, with none of the rtx, red or fec entries the library would
     * list. Any name other than VP8, VP9 and H264, opus included, maps to 111.
     */
    private static String payloadType(String codec) {
        switch (codec) {
            case "VP8":
                return "96";
            case "VP9":
                return "98";
            case "H264":
                return "102";
            default:
                return "111";
        }
    }

    private static Sdp parse(String text) {
        String[] lines = text == null ? new String[0] : text.split("\r?\n");
        if (lines.length == 0 || !lines[0].equals("v=0")) {
            throw new IllegalArgumentException("the SDP does not start with v=0");
        }
        Sdp sdp = new Sdp();
        Section m = null;
        for (String line : lines) {
            if (line.startsWith("m=")) {
                String[] parts = line.substring(2).split(" ");
                if (parts.length < 3) {
                    throw new IllegalArgumentException("bad media line " + line);
                }
                m = new Section(parts[0]);
                m.port = Integer.parseInt(parts[1]);
                sdp.sections.add(m);
            } else if (line.startsWith("a=ice-ufrag:")) {
                sdp.ufrag = line.substring("a=ice-ufrag:".length());
            } else if (line.startsWith("a=ice-pwd:")) {
                sdp.pwd = line.substring("a=ice-pwd:".length());
            } else if (m == null || !line.startsWith("a=")) {
                continue;
            } else if (line.startsWith("a=mid:")) {
                m.mid = line.substring("a=mid:".length());
            } else if (DIRECTIONS.contains(line.substring(2))) {
                m.direction = line.substring(2);
            } else if (line.startsWith("a=msid:")) {
                String[] ids = line.substring("a=msid:".length()).split(" ");
                m.streamId = ids[0];
                m.trackId = ids.length > 1 ? ids[1] : ids[0];
            } else if (line.startsWith("a=rtpmap:") && line.indexOf(' ') > 0) {
                String codec = line.substring(line.indexOf(' ') + 1);
                m.codecs.add(codec.contains("/") ? codec.substring(0, codec.indexOf('/')) : codec);
            }
        }
        if (sdp.ufrag == null || sdp.pwd == null) {
            throw new IllegalArgumentException("the SDP has no ICE ufrag and pwd");
        }
        for (int i = 0; i < sdp.sections.size(); i++) {
            if (sdp.sections.get(i).mid == null) {
                throw new IllegalArgumentException("media section " + i + " has no a=mid");
            }
        }
        return sdp;
    }

    private static String token(int length) {
        String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
        StringBuilder token = new StringBuilder();
        for (int i = 0; i < length; i++) {
            token.append(alphabet.charAt(RANDOM.nextInt(alphabet.length())));
        }
        return token.toString();
    }

    // ---- ICE and the transport ----

    private void gather(boolean listen) {
        // One candidate is gathered, once per connection: a TCP host candidate on loopback,
        // reported for the first section with sdpMLineIndex 0, then COMPLETE at once. The library
        // gathers host candidates on every interface plus those from the ICE servers, so here both
        // ends must share one machine. If the listener can't be opened, gathering completes with
        // no candidate.
        setGatheringState(IceGatheringState.GATHERING);
        String candidate;
        if (listen) {
            try {
                listener = new ServerSocket(0, 4, InetAddress.getLoopbackAddress());
            } catch (IOException e) {
                setGatheringState(IceGatheringState.COMPLETE);
                return;
            }
            ServerSocket server = listener;
            start("webrtc-ice-accept", () -> accept(server));
            candidate = "candidate:1 1 tcp 1518280447 " + host + " " + server.getLocalPort() + " typ host tcptype passive generation 0";
        } else {
            candidate = "candidate:2 1 tcp 1518214911 " + host + " 9 typ host tcptype active generation 0";
        }
        observer.onIceCandidate(new IceCandidate(local.sections.isEmpty() ? "0" : local.sections.get(0).mid, 0, candidate));
        setGatheringState(IceGatheringState.COMPLETE);
    }

    /** The offering end: takes the connection of the end that names this end's ufrag and pwd. */
    private void accept(ServerSocket server) {
        while (!server.isClosed()) {
            Socket s;
            try {
                s = server.accept();
            } catch (IOException e) {
                return;
            }
            try {
                s.setSoTimeout(5000);
                DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
                DataOutputStream output = new DataOutputStream(new BufferedOutputStream(s.getOutputStream()));
                // This replaces STUN binding checks. The answerer sends one HELLO frame with
                // "offerUfrag:answerUfrag" and the offer's pwd as plain text, and gets ACK back. A
                // caller that fails the check, or stays silent for 5 seconds, is dropped, and the
                // loop waits for the next.
                if (in.readByte() == HELLO && in.readUTF().startsWith(ufrag + ":") && in.readUTF().equals(pwd)) {
                    output.writeByte(ACK);
                    output.flush();
                    s.setSoTimeout(0);
                    thread.post(() -> connected(s, in, output));
                } else {
                    s.close();
                }
            } catch (IOException e) {
                closeQuietly(s);
            }
        }
    }

    /** The answering end: connects to the offerer's candidate with the offer's ufrag and pwd. */
    private void dial(String address, int port, Sdp offer) {
        setIceState(IceConnectionState.CHECKING);
        start("webrtc-ice-connect", () -> {
            Socket s = new Socket();
            try {
                s.connect(new InetSocketAddress(address, port), 5000);
                s.setSoTimeout(5000);
                DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
                DataOutputStream output = new DataOutputStream(new BufferedOutputStream(s.getOutputStream()));
                output.writeByte(HELLO);
                output.writeUTF(offer.ufrag + ":" + ufrag);
                output.writeUTF(offer.pwd);
                output.flush();
                if (in.readByte() != ACK) {
                    throw new IOException("ICE check refused");
                }
                s.setSoTimeout(0);
                thread.post(() -> connected(s, in, output));
            } catch (IOException e) {
                closeQuietly(s);
                thread.post(() -> {
                    if (socket == null && iceState == IceConnectionState.CHECKING) {
                        setIceState(IceConnectionState.FAILED);
                    }
                });
            }
        });
    }

    /**
     * No DTLS handshake follows, and frames run over the bare TCP socket, where the library
     * carries data channels as SCTP over DTLS. The first socket to arrive wins; later ones are
     * closed.
     */
    private void connected(Socket s, DataInputStream in, DataOutputStream output) {
        if (signalingState == SignalingState.CLOSED || socket != null) {
            closeQuietly(s);
            return;
        }
        socket = s;
        synchronized (writeLock) {
            out = output;
        }
        setIceState(IceConnectionState.CONNECTED);
        observer.onIceConnectionReceivingChange(true);
        for (DataChannel channel : channels) {
            if (!channel.remote) {
                announce(channel);
            }
        }
        start("webrtc-transport", () -> read(s, in));
    }

    /** Tells the other end about a channel of this end; it opens at both ends. */
    private void announce(DataChannel channel) {
        if (write(OPEN, channel.label(), null, false)) {
            channel.setState(DataChannel.State.OPEN);
        }
    }

    private void read(Socket s, DataInputStream in) {
        try {
            while (true) {
                byte type = in.readByte();
                String label = in.readUTF();
                if (type == OPEN) {
                    thread.post(() -> {
                        if (signalingState != SignalingState.CLOSED) {
                            DataChannel channel = new DataChannel(this, label, true, DataChannel.State.OPEN);
                            channels.add(channel);
                            observer.onDataChannel(channel);
                        }
                    });
                } else if (type == MESSAGE) {
                    boolean binary = in.readBoolean();
                    byte[] bytes = new byte[in.readInt()];
                    in.readFully(bytes);
                    thread.post(() -> {
                        bytesReceived += bytes.length;
                        for (DataChannel channel : channels) {
                            // The frame goes to the first open channel with its label, in the
                            // order channels were added; the library routes by SCTP stream id. Two
                            // channels sharing a label are not told apart here.
                            if (channel.label().equals(label) && channel.state() == DataChannel.State.OPEN) {
                                channel.received(bytes, binary);
                                break;
                            }
                        }
                    });
                }
            }
        } catch (IOException e) {
            thread.post(() -> lost(s));
        }
    }

    /** The other end went away: ICE is disconnected and the data channels close. */
    private void lost(Socket s) {
        if (socket != s) {
            return;
        }
        closeQuietly(s);
        socket = null;
        synchronized (writeLock) {
            out = null;
        }
        if (signalingState == SignalingState.CLOSED) {
            return;
        }
        observer.onIceConnectionReceivingChange(false);
        setIceState(IceConnectionState.DISCONNECTED);
        // The channels close at once and the transport is never re-established. The library keeps
        // channels open through a disconnect, and the connection may then recover or go FAILED.
        for (DataChannel channel : channels) {
            channel.setState(DataChannel.State.CLOSED);
        }
    }

    /**
     * Runs on the caller's thread and blocks until the frame is flushed, so DataChannel.send
     * leaves nothing buffered. The library queues its sends instead.
     */
    private boolean write(byte type, String label, byte[] bytes, boolean binary) {
        synchronized (writeLock) {
            if (out == null) {
                return false;
            }
            try {
                out.writeByte(type);
                out.writeUTF(label);
                if (type == MESSAGE) {
                    out.writeBoolean(binary);
                    out.writeInt(bytes.length);
                    out.write(bytes);
                    bytesSent += bytes.length;
                }
                out.flush();
                return true;
            } catch (IOException e) {
                return false;
            }
        }
    }

    private RTCStatsReport report() {
        long now = System.currentTimeMillis() * 1000;
        Map<String, RTCStats> channelStats = new LinkedHashMap<>();
        int open = 0;
        int closed = 0;
        for (int i = 0; i < channels.size(); i++) {
            DataChannel channel = channels.get(i);
            open += channel.state() == DataChannel.State.OPEN ? 1 : 0;
            closed += channel.state() == DataChannel.State.CLOSED ? 1 : 0;
            Map<String, Object> members = new LinkedHashMap<>();
            members.put("label", channel.label());
            members.put("state", channel.state().name().toLowerCase(Locale.ROOT));
            synchronized (channel) {
                members.put("messagesSent", channel.messagesSent);
                members.put("bytesSent", channel.bytesSent);
                members.put("messagesReceived", channel.messagesReceived);
                members.put("bytesReceived", channel.bytesReceived);
            }
            channelStats.put("D" + i, new RTCStats(now, "data-channel", "D" + i, members));
        }
        Map<String, RTCStats> stats = new LinkedHashMap<>();
        Map<String, Object> connection = new LinkedHashMap<>();
        // dataChannelsOpen counts the channels open right now, and signalingState is extra. The
        // standard peer-connection stats the library reports have dataChannelsOpened, a count of
        // channels ever opened, and no signalingState.
        connection.put("dataChannelsOpen", open);
        connection.put("dataChannelsClosed", closed);
        connection.put("signalingState", signalingState.name().toLowerCase(Locale.ROOT));
        stats.put("P", new RTCStats(now, "peer-connection", "P", connection));
        Map<String, Object> transport = new LinkedHashMap<>();
        synchronized (writeLock) {
            transport.put("bytesSent", bytesSent);
        }
        transport.put("bytesReceived", bytesReceived);
        transport.put("iceState", iceState.name().toLowerCase(Locale.ROOT));
        transport.put("iceRole", listener != null ? "controlling" : "controlled");
        stats.put("T", new RTCStats(now, "transport", "T", transport));
        stats.putAll(channelStats);
        return new RTCStatsReport(now, stats);
    }

    private static void start(String name, Runnable task) {
        Thread t = new Thread(task, name);
        t.setDaemon(true);
        t.start();
    }

    private static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            // already closed
        }
    }
}
