/*
 * Adds camera handling to a device: it parses capabilities when properties merge and fetches video
 * credentials for the one camera named by keyCamera. Incoming properties are parsed into an
 * AylaCameraCapabilities, and only its filtered list reaches the base merge. A fetchProperties
 * call may first start background fetches of signalling-channel and stream credentials, whose only
 * effect is the fields they set. A successful signalling fetch also creates or rebinds the WebRTC
 * client.
 */
package com.mitenia.aylasdk;

import com.android.volley.Response;
import com.mitenia.aylasdk.avs.AylaKvsVideoService;
import com.mitenia.aylasdk.avs.AylaVideo;
import com.mitenia.aylasdk.avs.AylaVideoFilterBuilder;
import com.mitenia.aylasdk.error.ErrorListener;
import com.mitenia.aylasdk.error.PreconditionError;
import com.mitenia.aylasdk.webrtc.AylaWebRtcClient;

import java.time.Instant;
import java.util.Arrays;

public class AylaCameraDevice extends AylaDevice {

    private final static String LOG_TAG = AylaCameraDevice.class.getSimpleName();
    /**
     * Camera id used both in the request filter and to pick the matching response entry, compared
     * ignoring case; changing it affects only later fetches, not credentials already stored.
     */
    public String keyCamera = "front_camera";

    private AylaVideo webRTCVideoCredentials;
    private AylaVideo hlsVideoCredentials;
    private AylaCameraCapabilities cameraCapability;
    private AylaWebRtcClient webRtcClient;

    /**
     * Margin of 14400 seconds: credentials with less time left than this count as due for refresh.
     */
    private final long THRESHOLD_FOUR_HOUR_IN_SECONDS = 4 * 60 * 60; // 4 Hrs;

    /**
     * Parsed lazily from the current properties on first use; mergeProperties replaces it on each
     * merge, so it reflects the latest incoming array.
     */
    public AylaCameraCapabilities getCameraCapability() {
        if (this.cameraCapability == null) {
           this.cameraCapability = parseCapabilities(this.getProperties().toArray(new AylaProperty[0]));
        }
        return this.cameraCapability;
    }

    @Override
    protected AylaProperty[] mergeProperties(AylaProperty[] properties) {
        // Parsing must come before the merge because the filter needs the feature map; when no
        // features parse, the filtered list is the incoming array itself and nothing is dropped.
        this.cameraCapability = parseCapabilities(properties);
        return super.mergeProperties(this.cameraCapability.getfilteredList());
    }

    private AylaCameraCapabilities parseCapabilities(AylaProperty[] properties) {
        AylaCameraCapabilities aylaCameraCapabilities = new AylaCameraCapabilities();
        aylaCameraCapabilities.parse(properties);
        return aylaCameraCapabilities;
    }

    @Override
    public AylaAPIRequest fetchProperties(String[] names,
                                          Response.Listener<AylaProperty[]> listener,
                                          ErrorListener errorListener) {
        // A refresh starts when no credentials are held or when the check returns true because
        // fewer than four hours remain; the null test must come first because the check
        // dereferences the credentials. The fetches use empty callbacks and are not awaited, so
        // the property request below goes ahead without them.
        if (getWebRTCVideoCredentials() == null || isWebRTCVideoCredentialsValid()) {
            fetchSignallingChannels(
                    resp -> {}, error -> {});
        }

        if (getHlsVideoCredentials() == null || isHlsVideoCredentialsValid()) {
            fetchStreams(
                    resp -> {}, error -> {});
        }

        return super.fetchProperties(null, listener, errorListener);
    }

    public void fetchSignallingChannels(Response.Listener<AylaAPIRequest.EmptyResponse> listener,
                                        ErrorListener errorListener) {
        AylaLog.d(LOG_TAG, "Fetch signalling channel started.");
        String[] cameraList = new String[]{keyCamera};
        AylaVideoFilterBuilder videoFilterBuilder = new AylaVideoFilterBuilder(
                AylaVideoFilterBuilder.AylaVideoResourceType.SignalingChannel,
                Arrays.asList(cameraList));

        // Requires a KVS video service; otherwise a PreconditionError is reported at once and no
        // request is made.
        if (getSessionManager() == null || getSessionManager().getVideoService() == null
                || !(getSessionManager().getVideoService() instanceof AylaKvsVideoService)) {
            errorListener.onErrorResponse(
                    new PreconditionError("Session manager or VideoService is null"));
            return;
        }

        ((AylaKvsVideoService)getSessionManager().getVideoService()).fetchAVSCredentialsforDsn(videoFilterBuilder,
                getDsn(),
                resp -> {
                    // listener fires for any non-null response, even one without an entry for
                    // keyCamera; when several entries match, the last one wins.
                    if (resp != null) {
                        AylaLog.d(LOG_TAG, getDsn() + ", fetchAVSCredentialsforDsn: " + resp.length);
                        for (AylaVideo video : resp) {
                            if (video.getCameraId().equalsIgnoreCase(keyCamera)) {
                                webRTCVideoCredentials = video;

                                AylaLog.d(LOG_TAG, "fetchAVSCredentialsforDsn: " + video);

                                // One client is kept per device; later matches rebind the existing
                                // client to this device instead of building a new one.
                                if (webRtcClient == null) {
                                    webRtcClient = new AylaWebRtcClient(this);
                                } else {
                                    webRtcClient.setDevice(this);
                                }
                            }
                        }

                        listener.onResponse(new AylaAPIRequest.EmptyResponse());
                    } else {
                        errorListener.onErrorResponse(
                                new com.mitenia.aylasdk.error.InternalError("Stream data is null"));
                        AylaLog.d(LOG_TAG, getDsn() + ", fetchSignallingChannels: fetchAVSCredentialsforDsn: null");
                    }
                },
                error -> {
                    errorListener.onErrorResponse(error);
                    AylaLog.e(LOG_TAG, getDsn() + ", fetchSignallingChannels: fetchAVSCredentialsforDsn: error: " + error);
                });
    }

    public void fetchStreams(Response.Listener<AylaAPIRequest.EmptyResponse> listener,
                             ErrorListener errorListener) {
        if (getSessionManager() == null || getSessionManager().getVideoService() == null
                || !(getSessionManager().getVideoService() instanceof AylaKvsVideoService)) {
            errorListener.onErrorResponse(
                    new PreconditionError("Session manager or VideoService is null"));
            return;
        }

        String[] cameraList = new String[]{keyCamera};
        AylaVideoFilterBuilder videoFilterBuilder = new AylaVideoFilterBuilder(
                AylaVideoFilterBuilder.AylaVideoResourceType.Stream,
                Arrays.asList(cameraList));
        ((AylaKvsVideoService)getSessionManager().getVideoService()).fetchAVSCredentialsforDsn(videoFilterBuilder,
                getDsn(),
                resp -> {
                    if (resp != null) {
                        AylaLog.d(LOG_TAG, getDsn() + ", fetchStreams: fetchAVSCredentialsforDsn: " + resp.length);
                        // Same selection as the signalling fetch: the last entry matching
                        // keyCamera ignoring case is kept, and finding no match still reports
                        // success.
                        for (AylaVideo video: resp) {
                            if (video.getCameraId().equalsIgnoreCase(keyCamera)) {
                                hlsVideoCredentials = video;
                            }
                        }
                        listener.onResponse(
                                new AylaAPIRequest.EmptyResponse());
                    } else {
                        errorListener.onErrorResponse(
                                new com.mitenia.aylasdk.error.InternalError("Stream data is null"));
                        AylaLog.e(LOG_TAG, getDsn() + ", fetchAVSCredentialsforDsn: null");
                    }
                },
                error -> {
                    errorListener.onErrorResponse(error);
                    AylaLog.e(LOG_TAG, getDsn() + ", fetchStreams: fetchAVSCredentialsforDsn: error: " + error);
                });
    }

    public AylaVideo getWebRTCVideoCredentials() {
        return webRTCVideoCredentials;
    }

    /**
     * Returns true when fewer than 14400 seconds remain, including after expiry, and false when
     * there are no credentials or the expiration is zero or negative. Example: an expiration 3600
     * s from now gives true, and one 18000 s from now gives false. webRTCVideoCredentials must be
     * non-null before calling.
     */
    public Boolean isWebRTCVideoCredentialsValid() {
        Boolean expired = false;
        if (webRTCVideoCredentials.getCredentials() == null ||
                    webRTCVideoCredentials.getCredentials().getExpiration() <= 0) {
            return expired;
        }

        // Seconds remaining until the credentials expire
        long differenceInSeconds =
                webRTCVideoCredentials.getCredentials().getExpiration() - Instant.now().getEpochSecond();

        if (differenceInSeconds < THRESHOLD_FOUR_HOUR_IN_SECONDS) {
            expired =  true;
        }
        return expired;
    }

    public AylaVideo getHlsVideoCredentials() {
        return hlsVideoCredentials;
    }

    /**
     * Same rule for the stream credentials: true once fewer than four hours remain, false without
     * a positive expiration; hlsVideoCredentials must be non-null.
     */
    public Boolean isHlsVideoCredentialsValid() {
        Boolean expired = false;
        if (hlsVideoCredentials.getCredentials() == null ||
                hlsVideoCredentials.getCredentials().getExpiration() <= 0) {
            return expired;
        }

        // Seconds remaining until the credentials expire
        long differenceInSeconds =
                hlsVideoCredentials.getCredentials().getExpiration() - Instant.now().getEpochSecond();

        if (differenceInSeconds < THRESHOLD_FOUR_HOUR_IN_SECONDS) {
            expired =  true;
        }
        return expired;
    }

    /**
     * Null until a signalling-channel fetch finds an entry for keyCamera.
     */
    public AylaWebRtcClient getWebRtcClient() {
        return webRtcClient;
    }

}
