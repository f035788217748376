// Stand-in for the AWS Kinesis Video archived-media SDK (com.amazonaws:aws-android-sdk-kinesisvideo-archivedmedia), which no registry here serves: only the members the app calls.
package com.amazonaws.services.kinesisvideoarchivedmedia.model;

import com.amazonaws.AmazonWebServiceRequest;

public class GetHLSStreamingSessionURLRequest extends AmazonWebServiceRequest {
    private String streamName;
    private PlaybackMode playbackMode;
    private HLSFragmentSelector hLSFragmentSelector;
    private DiscontinuityMode discontinuityMode;
    private Integer expires;
    private Long maxMediaPlaylistFragmentResults;

    public String getStreamName() { return streamName; }
    public PlaybackMode getPlaybackMode() { return playbackMode; }
    public HLSFragmentSelector getHLSFragmentSelector() { return hLSFragmentSelector; }
    public DiscontinuityMode getDiscontinuityMode() { return discontinuityMode; }
    public Integer getExpires() { return expires; }
    public Long getMaxMediaPlaylistFragmentResults() { return maxMediaPlaylistFragmentResults; }

    public GetHLSStreamingSessionURLRequest withStreamName(String streamName) {
        this.streamName = streamName;
        return this;
    }

    public GetHLSStreamingSessionURLRequest withPlaybackMode(PlaybackMode playbackMode) {
        this.playbackMode = playbackMode;
        return this;
    }

    public GetHLSStreamingSessionURLRequest withHLSFragmentSelector(HLSFragmentSelector selector) {
        this.hLSFragmentSelector = selector;
        return this;
    }

    public GetHLSStreamingSessionURLRequest withDiscontinuityMode(DiscontinuityMode mode) {
        this.discontinuityMode = mode;
        return this;
    }

    public GetHLSStreamingSessionURLRequest withExpires(Integer expires) {
        this.expires = expires;
        return this;
    }

    public GetHLSStreamingSessionURLRequest withMaxMediaPlaylistFragmentResults(Long max) {
        this.maxMediaPlaylistFragmentResults = max;
        return this;
    }

    @Override
    public String toString() {
        // Prints fields even when they are null and leaves out the fragment selector, where the
        // SDK's model prints every set field, the selector included.
        return "{StreamName: " + streamName + ", PlaybackMode: " + playbackMode
                + ", DiscontinuityMode: " + discontinuityMode + ", Expires: " + expires
                + ", MaxMediaPlaylistFragmentResults: " + maxMediaPlaylistFragmentResults + "}";
    }
}
