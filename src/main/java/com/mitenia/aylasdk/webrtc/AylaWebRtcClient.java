/*
 * Sets up a viewer-side WebRTC session over an AWS Kinesis Video Streams signaling channel and
 * reports the results to an AylaWebRtcClientListener on the Android main thread. start arms a
 * 20-second timeout. On a private HandlerThread it then fetches the channel's WSS and HTTPS
 * endpoints and ICE servers, builds the PeerConnectionFactory and the camera and microphone
 * tracks, opens a SigV4-signed WebSocket and sends an SDP offer. Signaling callbacks apply the
 * remote answer or offer. ICE candidates that arrive before a sender's peer connection is recorded
 * are queued per sender and replayed once it is. returnError and the arrival of remote media
 * cancel the timeout, and stop queues disposal of all native objects onto the same worker thread.
 */
package com.mitenia.aylasdk.webrtc;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.auth.AWSSessionCredentials;
import com.amazonaws.auth.BasicSessionCredentials;
import com.amazonaws.regions.Region;
import com.amazonaws.services.kinesisvideo.AWSKinesisVideoClient;
import com.amazonaws.services.kinesisvideo.model.ChannelRole;
import com.amazonaws.services.kinesisvideo.model.GetSignalingChannelEndpointRequest;
import com.amazonaws.services.kinesisvideo.model.GetSignalingChannelEndpointResult;
import com.amazonaws.services.kinesisvideo.model.ResourceEndpointListItem;
import com.amazonaws.services.kinesisvideo.model.SingleMasterChannelEndpointConfiguration;
import com.amazonaws.services.kinesisvideosignaling.AWSKinesisVideoSignalingClient;
import com.amazonaws.services.kinesisvideosignaling.model.GetIceServerConfigRequest;
import com.amazonaws.services.kinesisvideosignaling.model.GetIceServerConfigResult;
import com.amazonaws.services.kinesisvideosignaling.model.IceServer;
import com.android.volley.Response;
import com.mitenia.aylasdk.AylaCameraDevice;
import com.mitenia.aylasdk.AylaLog;
import com.mitenia.aylasdk.MiteNia;
import com.mitenia.aylasdk.avs.AylaAWSCredentials;
import com.mitenia.aylasdk.avs.AylaVideo;
import com.mitenia.aylasdk.error.AylaError;
import com.mitenia.aylasdk.error.ErrorListener;
import com.mitenia.aylasdk.error.InternalError;
import com.mitenia.aylasdk.error.PreconditionError;
import com.mitenia.aylasdk.error.TimeoutError;
import com.mitenia.aylasdk.video.AwsV4Signer;
import com.mitenia.aylasdk.video.Event;
import com.mitenia.aylasdk.video.Message;
import com.mitenia.aylasdk.video.SignalingListener;
import com.mitenia.aylasdk.video.SignalingServiceWebSocketClient;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.Executors;

import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.Camera1Enumerator;
import org.webrtc.CameraEnumerator;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.DataChannel;
import org.webrtc.DefaultVideoDecoderFactory;
import org.webrtc.DefaultVideoEncoderFactory;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.Logging;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RTCStats;
import org.webrtc.RTCStatsCollectorCallback;
import org.webrtc.RTCStatsReport;
import org.webrtc.SessionDescription;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;

/**
 * Holds one session's state. Setup writes most fields on the worker thread, WebRTC and signaling
 * callbacks read them, and every listener call is posted to the main looper.
 */
public class AylaWebRtcClient {

    private static final String TAG = AylaWebRtcClient.class.getSimpleName();
    /**
     * Formatted with mRegion in onFetchEndpointsList to give the regional STUN server, which is
     * added to peerIceServers ahead of any TURN servers.
     */
    private final static String ICE_SERVER_URL = "stun:stun.kinesisvideo.%s.amazonaws.com:443";
    private static final String CHANNEL_ID = "WebRtcDataChannel";
    private static final String LOCAL_MEDIA_STREAM_LABEL = "KvsLocalMediaStream";
    private static final String VideoTrackID = "KvsVideoTrack";
    private static final int VIDEO_FPS = 30;
    private static final String AudioTrackID = "KvsAudioTrack";
    private static final boolean ENABLE_H264_HIGH_PROFILE = true;
    private static final boolean ENABLE_INTEL_VP8_ENCODER = true;
    /**
     * Static, so one signaling connection is shared by every instance of this class. A later
     * initWsConnection on any instance replaces it, and stop on any instance disconnects it and
     * sets it to null.
     */
    private static volatile SignalingServiceWebSocketClient client;
    /**
     * Capture size used by enableLocalVideo(true), together with VIDEO_FPS.
     */
    private final static int VIDEO_SIZE_WIDTH = 400;
    private final static int VIDEO_SIZE_HEIGHT = 300;
    /**
     * Assigned in start. Each use checks it for null, and callbacks reach it through mHandler on
     * the main thread.
     */
    AylaWebRtcClientListener mWebrtcClientListener;
    /**
     * Time allowed from start until remote media arrives before the listener receives a
     * TimeoutError.
     */
    private final long TIMEOUT_MILLIS = 20000;
    private AylaVideo mWebRtcCredentials;
    private boolean originalSpeakerphoneOn;
    private int originalAudioMode;
    private AylaCameraDevice mCameraDevice = null;
    /**
     * Random UUID from either constructor. onFetchEndpointsList copies it into mClientId, the id
     * sent as X-Amz-ClientId and as the sender of offers and ICE candidates.
     */
    private String mCameraId = "";
    private String mClientId;
    private String mChannelArn;
    private String mWssEndpoint;
    private String mRegion;
    private SignallingChannelEndPoint mSignallingChannelEndPoint = new SignallingChannelEndPoint();
    final String[] WEBRTC_OPTIONS = {"Send Video", "Send Audio"};
    String KEY_SEND_VIDEO = "sendVideo";
    String KEY_SEND_AUDIO = "sendAudio";
    final String[] KEY_OF_OPTIONS = {KEY_SEND_VIDEO, KEY_SEND_AUDIO};
    private EglBase rootEglBase = null;
    private PeerConnectionFactory peerConnectionFactory;
    /**
     * Starts true, but onFetchEndpointsList sets it false before signaling begins. That selects
     * the viewer branches: URL signing with the client id, offer creation on connect, and a
     * non-empty sender id on ICE messages.
     */
    private boolean master = true;
    private VideoTrack localVideoTrack;
    private AudioTrack localAudioTrack;
    /**
     * Holds the regional STUN entry plus the TURN entries from GetIceServerConfig.
     * onFetchEndpointsList appends to it and only stop clears it.
     */
    private final List<PeerConnection.IceServer> peerIceServers = new ArrayList<>();
    /**
     * The single peer connection of this session. It is created lazily and is also stored in
     * peerConnectionFoundMap under the remote's client id once SDP is exchanged.
     */
    private PeerConnection localPeer;
    private VideoSource videoSource;
    private AudioSource audioSource;
    /**
     * Sender id of the last SDP offer received. Answers and outgoing ICE candidates are addressed
     * to it, and it is null until an offer has arrived.
     */
    private String recipientClientId;
    private boolean mCameraFacingFront = true;
    private VideoCapturer videoCapturer;
    /**
     * Both handlers run on the main looper. timer is kept separate so that
     * removeCallbacksAndMessages(null) on it cancels only the timeout and never drops listener
     * callbacks queued on mHandler.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Handler timer = new Handler(Looper.getMainLooper());
    /**
     * The channel this side opens, and the only one sendData writes to.
     */
    private DataChannel localDataChannel;
    /**
     * Maps a sender client id to the peer connection once that sender's SDP exchange is done.
     * Membership here decides whether an incoming ICE candidate is applied at once or queued.
     */
    private HashMap<String, PeerConnection> peerConnectionFoundMap = new HashMap<>();
    /**
     * Candidates received per sender before its SDP exchange finished, kept in arrival order.
     * handlePendingIceCandidates drains and removes the entry.
     */
    private HashMap<String, Queue<IceCandidate>> pendingIceCandidatesMap = new HashMap<>();
    /**
     * Worker thread for setup (start) and teardown (stop), so the two run one after another in the
     * order they were posted.
     */
    private final HandlerThread handlerThread;

    /**
     * Takes the credentials from the device, and the random mCameraId becomes this session's
     * signaling client id. The EglBase made here is replaced by the one start creates.
     */
    public AylaWebRtcClient(AylaCameraDevice device) {
        mCameraDevice = device;
        mWebRtcCredentials = device.getWebRTCVideoCredentials();
        mCameraId = UUID.randomUUID().toString();
        rootEglBase = EglBase.create();
        handlerThread = new HandlerThread("AylaWebrtcClient");
        handlerThread.start();
    }

    /**
     * Same as the device constructor, but the credentials are given directly and mCameraDevice
     * stays null.
     */
    public AylaWebRtcClient(AylaVideo webRtcCredentials) {
        mWebRtcCredentials = webRtcCredentials;
        mCameraId = UUID.randomUUID().toString();
        rootEglBase = EglBase.create();
        handlerThread = new HandlerThread("AylaWebrtcClient");
        handlerThread.start();
    }

    /**
     * Only swaps the stored credentials. A running session keeps its connection, and the new
     * values are used at the next start.
     */
    public void setDevice(AylaCameraDevice device) {
        this.mCameraDevice = device;
        this.mWebRtcCredentials = device.getWebRTCVideoCredentials();
    }

    /**
     * Returns the current EGL holder. start replaces it, so a renderer must read this after
     * calling start to share the context the codecs use.
     */
    public EglBase getRootEglBase() {
        return rootEglBase;
    }

    /**
     * Cancels the timeout at once but disposes objects later on the worker thread, after any setup
     * work already queued there has finished.
     */
    public void stop() {
        AylaLog.d(TAG, "WebRTCStream <STOP> called");
        // Cancel timer
        timer.removeCallbacksAndMessages(null);
        Handler handler = new Handler(handlerThread.getLooper());
        // The peer connection, tracks and sources are disposed first, and the factory that created
        // them afterwards. The static signaling client is closed last, then the lists and maps are
        // emptied so a later start begins with no ICE servers, peers or queued candidates.
        handler.post(() -> {
            if (localPeer != null) {
                localPeer.dispose();
                localPeer = null;
            }

            if (localVideoTrack != null) {
                localVideoTrack.dispose();
                localVideoTrack = null;
            }

            if (localAudioTrack != null) {
                localAudioTrack.dispose();
                localAudioTrack = null;
            }

            if (videoSource != null) {
                videoSource.dispose();
                videoSource = null;
            }

            if (audioSource != null) {
                audioSource.dispose();
                audioSource = null;
            }

            // Capture may never have been started, since only enableLocalVideo starts it. An
            // interrupted stop is only logged, and the reference is dropped anyway.
            if (videoCapturer != null) {
                try {
                    videoCapturer.stopCapture();
                } catch (InterruptedException e) {
                    AylaLog.e(TAG, "Failed to stop webrtc video capture. " + e);
                }
                videoCapturer = null;
            }

            if (peerConnectionFactory != null) {
                peerConnectionFactory.dispose();
                peerConnectionFactory = null;
            }

            if (client != null) {
                client.disconnect();
                client = null;
            }

            peerIceServers.clear();
            peerConnectionFoundMap.clear();
            pendingIceCandidatesMap.clear();
        });
    }

    /**
     * Arms the timeout, then fetches endpoints on the worker thread. Everything after that,
     * including signaling, continues from onFetchEndpointsList on that same thread.
     */
    public void start(AylaWebRtcClientListener listener) {
        AylaLog.d(TAG, "WebRTCStream <START> called");

        // WebRTC connection timer
        timer.removeCallbacksAndMessages(null);
        // The lambda reads mWebrtcClientListener when it fires, so it sees the listener assigned
        // just below. returnError, addRemoteStreamToVideoView and stop cancel it.
        timer.postDelayed(() -> {
            if (mWebrtcClientListener != null) {
                mWebrtcClientListener.onError(new TimeoutError("Webrtc request timed out"));
            }
        }, TIMEOUT_MILLIS);
        mWebrtcClientListener = listener;
        // With no credentials, the error goes out through returnError, which also cancels the
        // timeout just armed, and no setup is done.
        if (mWebRtcCredentials == null) {
            if (mWebrtcClientListener != null) {
                mHandler.post(() ->
                        returnError(new PreconditionError("Invalid WebRTC credentials")));
            }
            return;
        }

        mRegion = mWebRtcCredentials.getRegion();
        mCameraFacingFront = true;

        // A fresh EGL context per start. The encoder, decoder and SurfaceTextureHelper created in
        // onFetchEndpointsList use this one.
        rootEglBase = EglBase.create();
        // A new Handler on the same worker looper, so this post and those made by stop run in the
        // order they were made.
        Handler handler = new Handler(handlerThread.getLooper());
        handler.post(() -> {
            // fetchEndpointsList blocks on network calls and invokes one of the two callbacks
            // synchronously on this worker thread. A null result and a reported failure both end
            // as an InternalError on the main thread.
            fetchEndpointsList(mWebRtcCredentials, channelEndPoint -> {
                if (channelEndPoint != null) {
                    mSignallingChannelEndPoint = channelEndPoint;
                    onFetchEndpointsList();
                } else {
                    if (mWebrtcClientListener != null) {
                        // On error listener
                        mHandler.post(() -> returnError(
                                new InternalError("Fetch endpoint list failed")));
                    }
                }
            }, e -> {
                if (mWebrtcClientListener != null) {
                    // On error listener
                    mHandler.post(() -> returnError(new InternalError(e.getMessage())));
                }
            });
        });
    }

    /**
     * Returns false without throwing when called before onFetchEndpointsList has created the audio
     * track or after stop has nulled it, because the null access is caught.
     */
    public boolean enableAudio(boolean enable) {
        try {
            boolean ret = localAudioTrack.setEnabled(enable);
            AylaLog.e(TAG, "enableAudio: " + enable);
            return ret;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Same null handling as enableAudio: returns false before setup or after stop.
     */
    public boolean isAudioEnabled() {
        try {
            boolean enabled = localAudioTrack.enabled();
            AylaLog.e(TAG, "isAudioEnabled: " + enabled);
            return enabled;
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * Capture is not started during setup, so local video flows only after enableLocalVideo(true),
     * which captures at 400x300 and 30 fps. Any failure, including a missing capturer or track,
     * yields false.
     */
    public boolean enableLocalVideo(boolean enable) {
        try {
            if (enable) {
                videoCapturer.startCapture(VIDEO_SIZE_WIDTH, VIDEO_SIZE_HEIGHT, VIDEO_FPS);
            } else {
                videoCapturer.stopCapture();
            }
            return localVideoTrack.setEnabled(enable);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Sends only when the message is non-empty and the local data channel is OPEN. The false flag
     * marks the buffer as text rather than binary. The bytes use the default charset, which is
     * also how incoming messages are decoded.
     */
    public boolean sendData(String message) {
        try {
            if (!TextUtils.isEmpty(message) && localDataChannel != null && localDataChannel.state() == DataChannel.State.OPEN) {
                return localDataChannel.send(new DataChannel.Buffer(ByteBuffer.wrap(message.getBytes(Charset.defaultCharset())), false));
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * Both tracks share the stream id streamId so the remote side groups them together. This runs
     * before createSdpOffer calls createOffer, so both tracks appear in the SDP.
     */
    private void addStreamToLocalPeer() {
        localPeer.addTrack(localVideoTrack, Collections.singletonList("streamId"));
        localPeer.addTrack(localAudioTrack, Collections.singletonList("streamId"));
    }

    /**
     * The channel label embeds mClientId. State names and incoming messages are posted to the
     * listener on the main thread.
     */
    private void addDataChannelToLocalPeer() {
        AylaLog.d(TAG, "Data channel addDataChannelToLocalPeer");
        localDataChannel = localPeer.createDataChannel("data-channel-of-" + mClientId, new DataChannel.Init());
        localDataChannel.registerObserver(new DataChannel.Observer() {
            @Override
            public void onBufferedAmountChange(long l) {
                AylaLog.d(TAG, "Local Data Channel onBufferedAmountChange called with amount " + l);
            }

            @Override
            public void onStateChange() {
                AylaLog.d(TAG, "Local Data Channel onStateChange: state: " + localDataChannel.state().toString());
                if (mWebrtcClientListener != null) {
                    mHandler.post(() -> mWebrtcClientListener.onLocalDataChannelStateChanged(localDataChannel.state().toString()));
                }
            }

            @Override
            public void onMessage(DataChannel.Buffer buffer) {
                // A heap buffer is read through its backing array. A direct buffer has no
                // accessible array, so its remaining bytes are copied out instead.
                byte[] bytes;
                if (buffer.data.hasArray()) {
                    bytes = buffer.data.array();
                } else {
                    bytes = new byte[buffer.data.remaining()];
                    buffer.data.get(bytes);
                }
                if (mWebrtcClientListener != null) {
                    mHandler.post(() -> mWebrtcClientListener.onMessage(new String(bytes, Charset.defaultCharset())));
                }
            }
        });
    }

    /**
     * Requires both an instance and an open socket. The static field is null before
     * initWsConnection and after stop.
     */
    private boolean isValidClient() {
        return client != null && client.isOpen();
    }

    /**
     * Applies queued candidates in arrival order to the peer recorded for this sender, then drops
     * the queue. Each candidate is removed after the attempt whether or not addIceCandidate
     * succeeded. Both callers put the sender into peerConnectionFoundMap first, so the lookup in
     * the loop finds a peer. Example: c1 and c2 queued for sender X are added c1 then c2 once X's
     * answer is processed.
     */
    private void handlePendingIceCandidates(String recipientClientId) {
        AylaLog.d(TAG, "Pending ice candidates found? " + pendingIceCandidatesMap.get(recipientClientId));
        Queue<IceCandidate> iceCandidates = pendingIceCandidatesMap.get(recipientClientId);
        while (iceCandidates != null && !iceCandidates.isEmpty()) {
            IceCandidate iceCandidate = iceCandidates.peek();
            boolean result = peerConnectionFoundMap.get(recipientClientId).addIceCandidate(iceCandidate);
            AylaLog.d(TAG, "Added ice candidate after SDP exchange " + iceCandidate + " " + (result ? "Successfully" : "Failed"));
            iceCandidates.remove();
        }
        pendingIceCandidatesMap.remove(recipientClientId);

    }

    /**
     * A candidate from a sender with no recorded peer is queued, because a peer connection cannot
     * take candidates before its remote description is set. Otherwise it goes straight to that
     * sender's peer.
     */
    private void checkAndAddIceCandidate(final Event message, IceCandidate iceCandidate) {
        if (!peerConnectionFoundMap.containsKey(message.getSenderClientId())) {
            AylaLog.d(TAG, "SDP exchange is not complete. Ice candidate " + iceCandidate + " + added to pending queue");

            // Remote sent us ICE candidates, but we can't add them to the PeerConnection until we've got the remote's SDP
            // and set it as the remote description. Queue them up, then add them when the remote description is set
            if (pendingIceCandidatesMap.containsKey(message.getSenderClientId())) {
                Queue<IceCandidate> iceCandidates = pendingIceCandidatesMap.get(message.getSenderClientId());
                iceCandidates.add(iceCandidate);
                pendingIceCandidatesMap.put(message.getSenderClientId(), iceCandidates);
            } else {
                Queue<IceCandidate> iceCandidates = new LinkedList<>();
                iceCandidates.add(iceCandidate);
                pendingIceCandidatesMap.put(message.getSenderClientId(), iceCandidates);
            }
        } else {
            AylaLog.d(TAG, "Peer connection found already");
            boolean result = peerConnectionFoundMap.get(message.getSenderClientId()).addIceCandidate(iceCandidate);
            AylaLog.d(TAG, "Added ice candidate " + iceCandidate + " " + (result ? "Successfully" : "Failed"));
        }
    }

    /**
     * Used when an SDP offer is ready but the signaling socket is not open.
     */
    private void notifySignalingConnectionFailed() {
        if (mWebrtcClientListener != null) {
            mHandler.post(() ->
                    returnError(new InternalError("Connection error to signaling")));
        }
    }

    /**
     * Turns the fetched endpoint data into WebRTC state: channel ARN, WSS endpoint, client id, ICE
     * servers, factory, camera and microphone tracks. It then opens signaling, all on the worker
     * thread.
     */
    private void onFetchEndpointsList() {
        mChannelArn = mWebRtcCredentials.getArn();

        List<ResourceEndpointListItem> endpointList = mSignallingChannelEndPoint.getResourceEndpointList();
        // If several WSS entries are returned, the last one wins.
        for (ResourceEndpointListItem endpoint : endpointList) {
            if (endpoint.getProtocol().equals("WSS")) {
                mWssEndpoint = endpoint.getResourceEndpoint();
            }
        }

        // Both constructors set mCameraId to a UUID, so the random fallback only applies if
        // mCameraId is empty.
        mClientId = mCameraId;
        if (mClientId == null || mClientId.isEmpty()) {
            mClientId = UUID.randomUUID().toString();
        }

        // Viewer role: this client sends the offer and signs the URL with its client id.
        master = false;

        // stun server list
        ArrayList<String> myIceServerUserName = null, myIceServerPassword = null;
        ArrayList<Integer> myIceServerTTL = null;
        List<List<String>> myIceServerUris = null;
        // The three lists are index-aligned, with one entry per returned IceServer, so index i
        // below picks matching uris, username and password.
        if (!mSignallingChannelEndPoint.getIceServerList().isEmpty()) {
            myIceServerUserName = new ArrayList<>(mSignallingChannelEndPoint.getIceServerList().size());
            myIceServerPassword = new ArrayList<>(mSignallingChannelEndPoint.getIceServerList().size());
            myIceServerTTL = new ArrayList<>(mSignallingChannelEndPoint.getIceServerList().size());

            myIceServerUris = new ArrayList<>();
            for (IceServer iceServer : mSignallingChannelEndPoint.getIceServerList()) {
                myIceServerUserName.add(iceServer.getUsername());
                myIceServerPassword.add(iceServer.getPassword());
                myIceServerTTL.add(iceServer.getTtl());
                myIceServerUris.add(iceServer.getUris());
            }
        }

        // The regional STUN server, without credentials, is always added before the TURN servers.
        PeerConnection.IceServer iceServer = PeerConnection.IceServer.builder(String.format(ICE_SERVER_URL, mRegion)).createIceServer();


        peerIceServers.add(iceServer);

        if (myIceServerUris != null) {
            for (int i = 0; i < myIceServerUris.size(); i++) {
                // toString of the URI list yields brackets around a comma-separated join, and the
                // brackets are then removed. Example: uris [a, b] become the single string "a, b"
                // given to the builder.
                String url = myIceServerUris.get(i).toString();
                if (url != null) {
                    PeerConnection.IceServer peerIceServer = PeerConnection.IceServer.builder(url.replace("[", "").replace("]", ""))
                            .setUsername(myIceServerUserName.get(i))
                            .setPassword(myIceServerPassword.get(i))
                            .createIceServer();
                    AylaLog.d(TAG, "IceServer details (TURN) = " + peerIceServer.urls);
                    peerIceServers.add(peerIceServer);
                }
            }
        }

        // The WebRTC library must be initialized before a factory is built. Encoder and decoder
        // share the EGL context from start so hardware codecs can use it.
        PeerConnectionFactory.InitializationOptions initializationOptions = PeerConnectionFactory.InitializationOptions.builder(MiteNia.sharedInstance().getContext()).createInitializationOptions();
        PeerConnectionFactory.initialize(initializationOptions);

        DefaultVideoDecoderFactory decoderFactory = new DefaultVideoDecoderFactory(rootEglBase.getEglBaseContext());
        DefaultVideoEncoderFactory encoderFactory = new DefaultVideoEncoderFactory(rootEglBase.getEglBaseContext(), ENABLE_INTEL_VP8_ENCODER, ENABLE_H264_HIGH_PROFILE);

        peerConnectionFactory = PeerConnectionFactory.builder()
                .setVideoDecoderFactory(decoderFactory)
                .setVideoEncoderFactory(encoderFactory)
                .createPeerConnectionFactory();

        // With no matching camera the session ends here: no tracks are made and no signaling
        // starts, and the listener gets only an error.
        videoCapturer = createVideoCapturer();
        if (videoCapturer == null) {
            if (mWebrtcClientListener != null) {
                mHandler.post(() -> returnError(new InternalError("No camera capturer available")));
            }
            return;
        }
        // false marks the source as camera frames rather than a screencast.
        videoSource = peerConnectionFactory.createVideoSource(false);

        // The texture helper thread is named after the current worker thread. The capturer
        // delivers its frames into videoSource through the capturer observer.
        SurfaceTextureHelper surfaceTextureHelper = SurfaceTextureHelper.create(Thread.currentThread().getName(), rootEglBase.getEglBaseContext());
        videoCapturer.initialize(surfaceTextureHelper, MiteNia.sharedInstance().getContext(), videoSource.getCapturerObserver());

        localVideoTrack = peerConnectionFactory.createVideoTrack(VideoTrackID, videoSource);

        audioSource = peerConnectionFactory.createAudioSource(new MediaConstraints());
        localAudioTrack = peerConnectionFactory.createAudioTrack(AudioTrackID, audioSource);

        // Audio is enabled from the start, while video capture waits for enableLocalVideo.
        enableAudio(true);
        initWsConnection();
    }

    /**
     * Uses Camera1 enumeration with captureToTexture set to false.
     */
    private VideoCapturer createVideoCapturer() {
        VideoCapturer videoCapturer;
        Logging.d(TAG, "Create camera");
        videoCapturer = createCameraCapturer(new Camera1Enumerator(false));
        return videoCapturer;
    }

    /**
     * Returns the first camera matching mCameraFacingFront whose capturer can be created, or null
     * when none matches. start sets that flag true, so the front camera is chosen.
     */
    private VideoCapturer createCameraCapturer(CameraEnumerator enumerator) {
        final String[] deviceNames = enumerator.getDeviceNames();
        Logging.d(TAG, "Enumerating cameras");


        for (String deviceName : deviceNames) {
            if (mCameraFacingFront) {
                if (enumerator.isFrontFacing(deviceName)) {
                    Logging.d(TAG, "Camera created");
                    VideoCapturer videoCapturer = enumerator.createCapturer(deviceName, null);
                    if (videoCapturer != null) {
                        return videoCapturer;
                    }
                }
            } else {
                if (enumerator.isBackFacing(deviceName)) {
                    Logging.d(TAG, "Camera created");
                    VideoCapturer videoCapturer = enumerator.createCapturer(deviceName, null);
                    if (videoCapturer != null) {
                        return videoCapturer;
                    }
                }
            }
        }

        return null;
    }

    /**
     * The config bundles all media on one transport, requires muxed RTCP, allows TCP candidates,
     * uses an ECDSA certificate, gathers candidates continually and uses Unified Plan SDP.
     */
    private void createLocalPeerConnection() {
        PeerConnection.RTCConfiguration rtcConfig = new PeerConnection.RTCConfiguration(peerIceServers);
        rtcConfig.bundlePolicy = PeerConnection.BundlePolicy.MAXBUNDLE;
        rtcConfig.rtcpMuxPolicy = PeerConnection.RtcpMuxPolicy.REQUIRE;
        rtcConfig.tcpCandidatePolicy = PeerConnection.TcpCandidatePolicy.ENABLED;
        rtcConfig.keyType = PeerConnection.KeyType.ECDSA;
        rtcConfig.continualGatheringPolicy = PeerConnection.ContinualGatheringPolicy.GATHER_CONTINUALLY;
        rtcConfig.sdpSemantics = PeerConnection.SdpSemantics.UNIFIED_PLAN;

        PeerConnection peer = peerConnectionFactory.createPeerConnection(rtcConfig,
                new KinesisVideoPeerConnection() {
                    @Override
                    public void onIceCandidate(final IceCandidate iceCandidate) {
                        super.onIceCandidate(iceCandidate);

                        // Each locally gathered candidate is sent as soon as it appears if a
                        // signaling client exists. Nothing is queued on the outgoing side.
                        Message iceCandidateMessage = createIceCandidateMessage(iceCandidate);
                        AylaLog.d(TAG, "Sending IceCandidate to remote peer " + iceCandidate.toString());
                        if (client != null) {
                            client.sendIceCandidate(iceCandidateMessage);
                        }
                    }

                    @Override
                    public void onAddStream(final MediaStream stream) {
                        super.onAddStream(stream);
                        AylaLog.d(TAG, "Adding remote video stream (and audio) to the view");
                        addRemoteStreamToVideoView(stream);
                    }

                    @Override
                    public void onDataChannel(final DataChannel dataChannel) {
                        // Channels opened by the remote side only forward their messages to the
                        // listener; their state changes are just logged.
                        super.onDataChannel(dataChannel);
                        dataChannel.registerObserver(new DataChannel.Observer() {
                            @Override
                            public void onBufferedAmountChange(long l) {

                            }

                            @Override
                            public void onStateChange() {
                                AylaLog.d(TAG, "Remote Data Channel onStateChange: state: " + dataChannel.state().toString());
                            }

                            @Override
                            public void onMessage(DataChannel.Buffer buffer) {
                                byte[] bytes;
                                if (buffer.data.hasArray()) {
                                    bytes = buffer.data.array();
                                } else {
                                    bytes = new byte[buffer.data.remaining()];
                                    buffer.data.get(bytes);
                                }
                                if (mWebrtcClientListener != null) {
                                    mHandler.post(() -> mWebrtcClientListener.onMessage(new String(bytes, Charset.defaultCharset())));
                                }
                            }
                        });
                    }
                });
        localPeer = peer;
        if (localPeer != null) {
            // Logs one stats snapshot at creation, before any media flows.
            localPeer.getStats(new RTCStatsCollectorCallback() {
                @Override
                public void onStatsDelivered(RTCStatsReport report) {
                    for (Map.Entry<String, RTCStats> entry : report.getStatsMap().entrySet()) {
                        AylaLog.d(TAG, "Stats: " + entry.getKey() + " ," + entry.getValue());
                    }
                }
            });
        }
        // The data channel and tracks are attached before createSdpOffer calls createOffer, so the
        // offer negotiates both.
        addDataChannelToLocalPeer();
        addStreamToLocalPeer();
    }

    /**
     * Builds the JSON by concatenating the candidate fields as they are. It then encodes it as
     * URL-safe Base64 without padding or line breaks, the same form the offer and answer messages
     * use.
     */
    private Message createIceCandidateMessage(IceCandidate iceCandidate) {
        // Encode as JSON Message type.
        String iceCandidateMessage = "{" +
                "\"candidate\":" + "\"" + iceCandidate.sdp + "\"," +
                "\"sdpMid\":" + "\"" + iceCandidate.sdpMid + "\"," +
                "\"sdpMLineIndex\":" + iceCandidate.sdpMLineIndex +
                "}";

        // A viewer names itself as the sender, while in master mode the sender id is left empty.
        String senderClientId = "";
        if (!master) {
            senderClientId = mClientId;
        }

        // recipientClientId is assigned only in onSdpOffer.
        return new Message("ICE_CANDIDATE", recipientClientId, senderClientId,
                new String(Base64.encode(iceCandidateMessage.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING)));
    }

    /**
     * Asks to receive both audio and video and creates the peer connection on first use. The
     * success callback sets the local description and sends the offer.
     */
    private void createSdpOffer() {
        MediaConstraints sdpMediaConstraints = new MediaConstraints();
        sdpMediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"));
        sdpMediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));

        if (localPeer == null) {
            createLocalPeerConnection();
        }

        localPeer.createOffer(new KinesisVideoSdpObserver(this) {
            @Override
            public void onCreateSuccess(SessionDescription sessionDescription) {
                super.onCreateSuccess(sessionDescription);
                localPeer.setLocalDescription(new KinesisVideoSdpObserver(AylaWebRtcClient.this), sessionDescription);

                // The offer goes out only if the socket is still open; otherwise the listener gets
                // a signaling connection error.
                Message sdpOfferMessage = createOfferMessage(sessionDescription, mClientId);
                if (isValidClient()) {
                    client.sendSdpOffer(sdpOfferMessage);
                } else {
                    notifySignalingConnectionFailed();
                }
            }

        }, sdpMediaConstraints);
    }

    /**
     * Answers a received offer. The remote description must already be set, which onSdpOffer does
     * just before calling this.
     */
    private void createSdpAnswer() {
        localPeer.createAnswer(new KinesisVideoSdpObserver(this) {
            @Override
            public void onCreateSuccess(final SessionDescription sessionDescription) {
                AylaLog.d(TAG, "Creating answer : success");

                super.onCreateSuccess(sessionDescription);
                if (localPeer != null) {
                    localPeer.setLocalDescription(new KinesisVideoSdpObserver(AylaWebRtcClient.this), sessionDescription);
                }

                Message answerMessage = createAnswerMessage(sessionDescription, master, recipientClientId);
                if (client != null) {
                    client.sendSdpAnswer(answerMessage);
                }

                // Store the peer connection for this remote client
                peerConnectionFoundMap.put(recipientClientId, localPeer);
                // Check if there're ice candidates queued and send them
                handlePendingIceCandidates(recipientClientId);
            }
        }, new MediaConstraints());
    }

    /**
     * Arrival of remote media counts as success, so the timeout is cancelled here. The first video
     * and first audio track go to the listener on the main thread, or null when a list is missing
     * or empty.
     */
    private void addRemoteStreamToVideoView(MediaStream stream) {
        timer.removeCallbacksAndMessages(null);

        VideoTrack remoteVideoTrack = stream.videoTracks != null && stream.videoTracks.size() > 0 ? stream.videoTracks.get(0) : null;
        AudioTrack remoteAudioTrack = stream.audioTracks != null && stream.audioTracks.size() > 0 ? stream.audioTracks.get(0) : null;

        if (mWebrtcClientListener != null) {
            mHandler.post(() -> mWebrtcClientListener.onMediaStream(stream, remoteVideoTrack, remoteAudioTrack));
        }
    }

    /**
     * The caller prepares both URLs: master signs the one without a client id, and the viewer
     * signs the one with it. The WSS endpoint and region enter the SigV4 signature along with the
     * session credentials. Any exception is printed and null is returned, which initWsConnection
     * reports as a PreconditionError.
     */
    private URI getSignedUri(String wsUrl, String viewerWssUrl) {
        URI wsHost = null;
        try {
            AWSSessionCredentials awsSessionCredentials =
                    new BasicSessionCredentials(mWebRtcCredentials.getCredentials().getAccessKeyId(),
                            mWebRtcCredentials.getCredentials().getSecretAccessKey(),
                            mWebRtcCredentials.getCredentials().getSessionToken());


            if (master) {
                wsHost = AwsV4Signer.sign(URI.create(wsUrl),
                        mWebRtcCredentials.getCredentials().getAccessKeyId(),
                        mWebRtcCredentials.getCredentials().getSecretAccessKey(),
                        awsSessionCredentials.getSessionToken(),
                        URI.create(mWssEndpoint),
                        mRegion);
            } else {
                wsHost = AwsV4Signer.sign(URI.create(viewerWssUrl),
                        mWebRtcCredentials.getCredentials().getAccessKeyId(),
                        mWebRtcCredentials.getCredentials().getSecretAccessKey(),
                        awsSessionCredentials.getSessionToken(),
                        URI.create(mWssEndpoint),
                        mRegion);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return wsHost;
    }

    /**
     * Decodes the Base64 payload into JSON. Gson's toString of a string value includes its quotes,
     * so the first and last characters are stripped: "0" becomes 0. A quoted form of two
     * characters or fewer, such as an empty string, keeps its quotes.
     */
    private static IceCandidate parseIceCandidate(final Event message) {
        IceCandidate iceCandidate;

        String messagePayload = message.getMessagePayload();

        byte[] actualMessage = Base64.decode(messagePayload, Base64.DEFAULT);
        String iceCandidateJsonString = new String(actualMessage);
        // Convert JSON string to JsonObject
        JsonObject iceCandidateJson = JsonParser.parseString(iceCandidateJsonString).getAsJsonObject();

        String sdpMid = iceCandidateJson.get("sdpMid").toString();
        // Remove extra quotes
        if(sdpMid.length() > 2) {
            sdpMid = sdpMid.substring(1, sdpMid.length() - 1);
        }

        // toString of a JSON number gives plain digits, for example 0. A value sent as a quoted
        // string fails to parse, and the whole candidate comes back as null.
        int sdpMLineIndex = 0;
        try {
            sdpMLineIndex = Integer.parseInt(iceCandidateJson.get("sdpMLineIndex").toString());

        } catch (NumberFormatException e) {
            AylaLog.e(TAG, "Invalid sdpMLineIndex");
            return null;
        }
        String sdp = iceCandidateJson.get("candidate").toString();
        if(sdp.length() > 2) {
            sdp = sdp.substring(1,sdp.length() - 1);
        }

        iceCandidate = new IceCandidate(sdpMid, sdpMLineIndex, sdp);
        return iceCandidate;
    }

    /**
     * CRLF line breaks in the SDP are written as the escape text \r\n so the description fits
     * inside one JSON string. The answer leaves the sender empty and is addressed to
     * recipientClientId.
     */
    private static Message createAnswerMessage(SessionDescription answer,
                                               boolean isMaster,
                                               String recipientClientId) {

        String answerAsJson = "{" +
                "\"type\":" + "\"" + "answer" + "\"," +
                "\"sdp\":" + "\"" + answer.description.replace("\r\n", "\\r\\n") + "\"" +
                "}";

        String encodedAnswer = new String(Base64.encode(answerAsJson.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING));

        return new Message("SDP_ANSWER", recipientClientId, "", encodedAnswer);
    }

    /**
     * Offers carry no recipient, only this client's id as the sender. They use the same escaping
     * and Base64 form as answers.
     */
    private static Message createOfferMessage(SessionDescription offer, String senderClientId) {
        String offerAsJson = "{" +
                "\"type\":" + "\"" + "offer" + "\"," +
                "\"sdp\":" + "\"" + offer.description.replace("\r\n", "\\r\\n") + "\"" +
                "}";
        String encodedOffer = new String(Base64.encode(offerAsJson.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING));
        return new Message("SDP_OFFER", "", senderClientId, encodedOffer);
    }

    /**
     * Example: with endpoint E, ARN A and client id C, the viewer URL is
     * E?X-Amz-ChannelARN=A&X-Amz-ClientId=C, and the master URL omits the client id part.
     */
    private void initWsConnection() {
        URI uri = getSignedUri(mWssEndpoint + "?" + "X-Amz-ChannelARN=" + mChannelArn,
                mWssEndpoint + "?" + "X-Amz-ChannelARN=" + mChannelArn + "&" + "X-Amz-ClientId=" + mClientId);

        if (uri == null) {
            if (mWebrtcClientListener != null) {
                mHandler.post(() ->
                        returnError(new PreconditionError("Signed URI is null")));
            }
            return;
        }

        // The peer is made here only in master mode. As a viewer, createSdpOffer makes it once the
        // socket is open.
        if (master) {
            createLocalPeerConnection();
        }

        String host = uri.toString();
        // Each callback first forwards the raw event to the listener on the main thread, then acts
        // on localPeer directly inside the callback.
        SignalingListener signalingListener = new SignalingListener() {
            @Override
            public void onSdpOffer(final Event offer) {
                AylaLog.d(TAG, "Received SDP Offer: Setting Remote Description ");
                if (mWebrtcClientListener != null) {
                    mHandler.post(() -> mWebrtcClientListener.onSdpOffer(offer));
                }

                String sdp = Event.parseOfferEvent(offer);

                // localPeer must already exist here. As a viewer, it was created when the offer
                // was sent.
                localPeer.setRemoteDescription(new KinesisVideoSdpObserver(AylaWebRtcClient.this),
                        new SessionDescription(SessionDescription.Type.OFFER, sdp));

                // Recorded before createSdpAnswer, which addresses the answer to this id and
                // registers the peer under it.
                recipientClientId = offer.getSenderClientId();
                AylaLog.d(TAG, "Received SDP offer for client ID: " + recipientClientId + ".Creating answer");

                createSdpAnswer();
            }

            @Override
            public void onSdpAnswer(final Event answer) {
                AylaLog.d(TAG, "SDP answer received from signaling");

                if (mWebrtcClientListener != null) {
                    mHandler.post(() -> mWebrtcClientListener.onSdpAnswer(answer));
                }

                String sdp = Event.parseSdpEvent(answer);
                SessionDescription sessionDescription = new SessionDescription(SessionDescription.Type.ANSWER, sdp);

                // The remote description is set before the peer is registered below. Once
                // registered, candidates that arrived early from this sender are applied and later
                // ones go straight in.
                localPeer.setRemoteDescription(new KinesisVideoSdpObserver(AylaWebRtcClient.this),
                        sessionDescription);

                AylaLog.d(TAG, "Answer Client ID: " + answer.getSenderClientId());
                // Store the peer connection for this remote client
                peerConnectionFoundMap.put(answer.getSenderClientId(), localPeer);
                // Check if there're ice candidates queued and send them
                handlePendingIceCandidates(answer.getSenderClientId());
            }

            @Override
            public void onIceCandidate(final Event message) {
                AylaLog.d(TAG, "Received IceCandidate from remote ");
                if (mWebrtcClientListener != null) {
                    mHandler.post(() -> mWebrtcClientListener.onIceCandidate(message));
                }

                // A payload whose sdpMLineIndex is not a plain number yields null, and the
                // candidate is dropped with a log.
                IceCandidate iceCandidate = parseIceCandidate(message);
                if (iceCandidate != null) {
                    checkAndAddIceCandidate(message, iceCandidate);
                } else {
                    AylaLog.e(TAG, "Invalid Ice candidate");
                }
            }

            @Override
            public void onError(Event message) {
                // Error events and exceptions from signaling both end in returnError, which also
                // cancels the timeout.
                AylaLog.e(TAG, "Received error message" + message);
                if (mWebrtcClientListener != null) {
                    mHandler.post(() -> returnError(new InternalError("Received error " + message)));
                }
            }

            @Override
            public void onException(Exception e) {
                AylaLog.e(TAG, "Signaling client returned exception " + e.getMessage());

                if (mWebrtcClientListener != null) {
                    mHandler.post(() -> returnError(new InternalError("Signaling client returned exception", e)));
                }
            }
        };

        if (host == null) {
            if (mWebrtcClientListener != null) {
                mHandler.post(() ->
                        returnError(new InternalError("Socket host is null")));
            }
            return;
        }

        try {
            // The signaling client gets a pool of ten threads.
            client = new SignalingServiceWebSocketClient(host, signalingListener, Executors.newFixedThreadPool(10));
            AylaLog.d(TAG, "Client connection " + (client.isOpen() ? "Successful" : "Failed"));

        } catch (Exception e) {
            AylaLog.e(TAG, "WsHost exception: "+e.getMessage());
            if (mWebrtcClientListener != null) {
                // On error listener
                mHandler.post(() -> returnError(new InternalError("wsHost: Signaling client connection exception", e)));
            }
        }

        // Check if the client connection was successful
        if (isValidClient()) {

            AylaLog.d(TAG, "Client connected to Signaling service " + client.isOpen());
            // The open check runs straight after construction. As a viewer, the offer is created
            // only if the socket already reports open at that point.
            if (!master) {
                AylaLog.d(TAG, "Signaling service is connected: Sending offer as viewer to remote peer");
                createSdpOffer();
            }

        } else {
            AylaLog.e(TAG, "Error in connecting to signaling service");
            if (mWebrtcClientListener != null) {
                mHandler.post(() -> returnError(new InternalError("Client connected to Signaling service failed")));
            }
        }
    }

    /**
     * Makes blocking AWS calls in two stages: GetSignalingChannelEndpoint for the VIEWER role over
     * WSS and HTTPS, then GetIceServerConfig against the HTTPS endpoint. Each failure reports
     * through errorCallback and returns, so only one of the two callbacks runs.
     */
    private void fetchEndpointsList(AylaVideo credentials, Response.Listener<SignallingChannelEndPoint> successCallback, ErrorListener errorCallback) {
        // Null credentials are reported synchronously on the calling thread.
        if (credentials == null) {
            errorCallback.onErrorResponse(new PreconditionError("Invalid credentials."));
            return;
        }

        AWSKinesisVideoClient kinesisVideoClient;
        try {
            kinesisVideoClient = createAwsKinesisVideoClient(credentials);
        } catch (Exception e) {
            AylaLog.e(TAG, "Failed to get AWSKinesisVideoClient: " + e.getMessage());
            errorCallback.onErrorResponse(new InternalError("Failed to get AWSKinesisVideoClient", e));
            return;
        }

        List<ResourceEndpointListItem> resourceEndpointListItems = new ArrayList<>();
        List<IceServer> iceServers = new ArrayList<>();
        try {
            GetSignalingChannelEndpointResult getSignalingChannelEndpointResult = kinesisVideoClient.getSignalingChannelEndpoint(new GetSignalingChannelEndpointRequest()
                    .withChannelARN(credentials.getArn())
                    .withSingleMasterChannelEndpointConfiguration(new SingleMasterChannelEndpointConfiguration()
                            .withProtocols("WSS", "HTTPS")
                            .withRole(ChannelRole.VIEWER)));
            Log.d(TAG, "Endpoints " + getSignalingChannelEndpointResult.toString());
            resourceEndpointListItems.addAll(getSignalingChannelEndpointResult.getResourceEndpointList());
        } catch (Exception e) {
            AylaLog.e(TAG, "Failed to GetSignalingChannelEndpoint: " + e.getMessage());
            errorCallback.onErrorResponse(new InternalError("Failed to GetSignalingChannelEndpoint", e));
            return;
        }

        try {
            String endpoint = null;
            // The last HTTPS entry wins. With none, endpoint stays null and is passed on as is.
            for (ResourceEndpointListItem resourceEndpointListItem : resourceEndpointListItems) {
                if (resourceEndpointListItem.getProtocol().equals("HTTPS")) {
                    endpoint = resourceEndpointListItem.getResourceEndpoint();
                }
            }

            AWSKinesisVideoSignalingClient kinesisVideoSignalingChannelsClient = createAwsKinesisVideoSignalingClient(credentials, endpoint);

            // Get ICE server configuration
            GetIceServerConfigResult getIceServerConfigResult = kinesisVideoSignalingChannelsClient.getIceServerConfig(new GetIceServerConfigRequest()
                    .withChannelARN(credentials.getArn())
                    .withClientId(ChannelRole.VIEWER.name()));

            iceServers.addAll(getIceServerConfigResult.getIceServerList());

            AylaLog.d(TAG, "IceServers success: " + getIceServerConfigResult.getIceServerList().size());
        } catch (Exception e) {
            AylaLog.e(TAG, "Failed to getIceServerList: " + e.getMessage());
            errorCallback.onErrorResponse(new InternalError("Failed to getIceServerList", e));
            return;
        }

        // Reached only after both lookups succeed, carrying the endpoint list and the ICE server
        // list together.
        SignallingChannelEndPoint signallingChannelEndPoint = new SignallingChannelEndPoint();
        signallingChannelEndPoint.setResourceEndpointList(resourceEndpointListItems);
        signallingChannelEndPoint.setIceServerList(iceServers);
        successCallback.onResponse(signallingChannelEndPoint);
    }

    /**
     * Builds session credentials from the key, secret and token. The region is set both for the
     * service endpoint and for request signing.
     */
    private AWSKinesisVideoClient createAwsKinesisVideoClient(AylaVideo credentials) {
        AylaAWSCredentials awsCredentials = credentials.getCredentials();
        AWSCredentials awsStaticCredentials = new BasicSessionCredentials(
                awsCredentials.getAccessKeyId(),
                awsCredentials.getSecretAccessKey(),
                awsCredentials.getSessionToken()
        );

        AWSKinesisVideoClient awsKinesisVideoClient = new AWSKinesisVideoClient(awsStaticCredentials);
        awsKinesisVideoClient.setRegion(Region.getRegion(credentials.getRegion()));
        awsKinesisVideoClient.setSignerRegionOverride(credentials.getRegion());
        return awsKinesisVideoClient;
    }

    /**
     * Same credential and region setup, with requests sent to the channel's HTTPS endpoint.
     */
    private AWSKinesisVideoSignalingClient createAwsKinesisVideoSignalingClient(AylaVideo credentials, String endpoint) {
        AylaAWSCredentials awsCredentials = credentials.getCredentials();
        AWSCredentials awsStaticCredentials = new BasicSessionCredentials(
                awsCredentials.getAccessKeyId(),
                awsCredentials.getSecretAccessKey(),
                awsCredentials.getSessionToken()
        );

        AWSKinesisVideoSignalingClient awsKinesisVideoSignalingClient = new AWSKinesisVideoSignalingClient(awsStaticCredentials);
        awsKinesisVideoSignalingClient.setRegion(Region.getRegion(credentials.getRegion()));
        awsKinesisVideoSignalingClient.setSignerRegionOverride(credentials.getRegion());
        awsKinesisVideoSignalingClient.setEndpoint(endpoint);
        return awsKinesisVideoSignalingClient;
    }

    /**
     * Clears the timeout so a reported error is not followed by a TimeoutError. Most callers
     * already post here through mHandler, so the listener call runs one main-loop turn later
     * still.
     */
    private void returnError(final AylaError error) {
        if (mWebrtcClientListener != null) {
            mHandler.post(() -> mWebrtcClientListener.onError(error));
        }
        timer.removeCallbacksAndMessages(null);
    }

}
