// Stand-in for the AWS Kinesis Video archived-media SDK (com.amazonaws:aws-android-sdk-kinesisvideo-archivedmedia), which no registry here serves: only the members the app calls.
// It answers as a camera that records continuously would: a stored fragment every two seconds,
// an HLS session URL on the data endpoint, and the media bytes of requested fragments.
package com.amazonaws.services.kinesisvideoarchivedmedia;

import com.amazonaws.AmazonClientException;
import com.amazonaws.AmazonWebServiceClient;
import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.services.kinesisvideoarchivedmedia.model.Fragment;
import com.amazonaws.services.kinesisvideoarchivedmedia.model.GetHLSStreamingSessionURLRequest;
import com.amazonaws.services.kinesisvideoarchivedmedia.model.GetHLSStreamingSessionURLResult;
import com.amazonaws.services.kinesisvideoarchivedmedia.model.GetMediaForFragmentListRequest;
import com.amazonaws.services.kinesisvideoarchivedmedia.model.GetMediaForFragmentListResult;
import com.amazonaws.services.kinesisvideoarchivedmedia.model.ListFragmentsRequest;
import com.amazonaws.services.kinesisvideoarchivedmedia.model.ListFragmentsResult;
import com.amazonaws.services.kinesisvideoarchivedmedia.model.PlaybackMode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class AWSKinesisVideoArchivedMediaClient extends AmazonWebServiceClient {
    static final long FRAGMENT_MILLIS = 2000;
    private static final int FRAGMENT_BYTES = 4096;

    private final AWSCredentials credentials;

    public AWSKinesisVideoArchivedMediaClient(AWSCredentials credentials) {
        super(new ClientConfiguration());
        this.credentials = credentials;
    }

    private void checkCall(String streamName) {
        if (credentials == null) {
            throw new AmazonClientException("No credentials");
        }
        if (endpoint == null) {
            throw new AmazonClientException("No data endpoint set");
        }
        if (streamName == null || streamName.isEmpty()) {
            throw new AmazonClientException("StreamName is required");
        }
    }

    public ListFragmentsResult listFragments(ListFragmentsRequest request) {
        checkCall(request.getStreamName());
        if (request.getFragmentSelector() == null || request.getFragmentSelector().getTimestampRange() == null) {
            throw new AmazonClientException("FragmentSelector with a timestamp range is required");
        }
        long start = request.getFragmentSelector().getTimestampRange().getStartTimestamp().getTime();
        long end = request.getFragmentSelector().getTimestampRange().getEndTimestamp().getTime();
        long max = request.getMaxResults() == null ? 1000 : request.getMaxResults();
        // Unlike the service, which lists the fragments a stream really stored, this stub makes
        // one fragment per two-second slot, starting from the start time rounded up to a multiple
        // of 2000 ms. A range from 3500 to 9000 gives fragments 4000 and 6000, because a slot at
        // 8000 would end past 9000.
        long first = (start + FRAGMENT_MILLIS - 1) / FRAGMENT_MILLIS * FRAGMENT_MILLIS;
        if (request.getNextToken() != null) {
            first = Long.parseLong(request.getNextToken());
        }
        List<Fragment> fragments = new ArrayList<>();
        long t = first;
        while (t + FRAGMENT_MILLIS <= end && fragments.size() < max) {
            fragments.add(new Fragment().withFragmentNumber(String.valueOf(t))
                    .withServerTimestamp(new Date(t)).withProducerTimestamp(new Date(t))
                    .withFragmentLengthInMilliseconds(FRAGMENT_MILLIS)
                    .withFragmentSizeInBytes((long) FRAGMENT_BYTES));
            t += FRAGMENT_MILLIS;
        }
        // The next token is the millisecond start of the next slot, where the service returns an
        // opaque token.
        return new ListFragmentsResult().withFragments(fragments)
                .withNextToken(t + FRAGMENT_MILLIS <= end ? String.valueOf(t) : null);
    }

    public GetHLSStreamingSessionURLResult getHLSStreamingSessionURL(GetHLSStreamingSessionURLRequest request) {
        checkCall(request.getStreamName());
        String base = endpoint.toString();
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        PlaybackMode mode = request.getPlaybackMode() == null ? PlaybackMode.LIVE : request.getPlaybackMode();
        return new GetHLSStreamingSessionURLResult().withHLSStreamingSessionURL(base
                + "/hls/v1/getHLSMasterPlaylist.m3u8?SessionToken=" + UUID.randomUUID()
                + "&PlaybackMode=" + mode);
    }

    public GetMediaForFragmentListResult getMediaForFragmentList(GetMediaForFragmentListRequest request) {
        checkCall(request.getStreamName());
        if (request.getFragments() == null || request.getFragments().isEmpty()) {
            throw new AmazonClientException("Fragments are required");
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (String number : request.getFragments()) {
            // Each fragment starts with the Matroska (EBML) magic, then its number and filler.
            byte[] fragment = new byte[FRAGMENT_BYTES];
            // The payload is made up here, 4096 bytes for each number asked for, not the stored
            // media the service returns.
            fragment[0] = 0x1A;
            fragment[1] = 0x45;
            fragment[2] = (byte) 0xDF;
            fragment[3] = (byte) 0xA3;
            byte[] id = number.getBytes(StandardCharsets.US_ASCII);
            System.arraycopy(id, 0, fragment, 4, Math.min(id.length, FRAGMENT_BYTES - 4));
            out.write(fragment, 0, fragment.length);
        }
        return new GetMediaForFragmentListResult().withContentType("video/webm")
                .withPayload(new ByteArrayInputStream(out.toByteArray()));
    }
}
