/*
 * Wraps one Kinesis Video stream, with its credentials and region, in asynchronous calls that list
 * archived fragments, download their media into a file, and get live or on-demand HLS playback
 * URLs. The network operations first ask getClientForAPI for an archived-media client bound to
 * that API's data endpoint. That client is cached per APIName, or built on a background thread
 * when absent. The service call itself then runs as a further background task, and notifyResult
 * and notifyError post its outcome to the listeners on the main thread. Argument checks that fail
 * are reported at once, on the caller's thread. The expiry, max-results and discontinuity settings
 * are mutable fields read when each request is built, and each non-empty listing replaces the list
 * that getFragments returns.
 */
package com.mitenia.aylasdk.video;

import com.amazonaws.AmazonClientException;
import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.auth.BasicSessionCredentials;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.kinesisvideo.AWSKinesisVideo;
import com.amazonaws.services.kinesisvideo.AWSKinesisVideoClient;
import com.amazonaws.services.kinesisvideo.model.APIName;
import com.amazonaws.services.kinesisvideo.model.GetDataEndpointRequest;
import com.amazonaws.services.kinesisvideo.model.GetDataEndpointResult;
import com.amazonaws.services.kinesisvideoarchivedmedia.AWSKinesisVideoArchivedMediaClient;
import com.amazonaws.services.kinesisvideoarchivedmedia.model.DiscontinuityMode;
import com.amazonaws.services.kinesisvideoarchivedmedia.model.Fragment;
import com.amazonaws.services.kinesisvideoarchivedmedia.model.FragmentSelector;
import com.amazonaws.services.kinesisvideoarchivedmedia.model.FragmentSelectorType;
import com.amazonaws.services.kinesisvideoarchivedmedia.model.GetHLSStreamingSessionURLRequest;
import com.amazonaws.services.kinesisvideoarchivedmedia.model.GetHLSStreamingSessionURLResult;
import com.amazonaws.services.kinesisvideoarchivedmedia.model.GetMediaForFragmentListRequest;
import com.amazonaws.services.kinesisvideoarchivedmedia.model.GetMediaForFragmentListResult;
import com.amazonaws.services.kinesisvideoarchivedmedia.model.HLSFragmentSelector;
import com.amazonaws.services.kinesisvideoarchivedmedia.model.HLSFragmentSelectorType;
import com.amazonaws.services.kinesisvideoarchivedmedia.model.HLSTimestampRange;
import com.amazonaws.services.kinesisvideoarchivedmedia.model.ListFragmentsRequest;
import com.amazonaws.services.kinesisvideoarchivedmedia.model.ListFragmentsResult;
import com.amazonaws.services.kinesisvideoarchivedmedia.model.PlaybackMode;
import com.amazonaws.services.kinesisvideoarchivedmedia.model.TimestampRange;
import com.android.volley.Response;
import com.mitenia.aylasdk.AylaLog;
import com.mitenia.aylasdk.error.AylaError;
import com.mitenia.aylasdk.error.ErrorListener;
import com.mitenia.aylasdk.error.InternalError;
import com.mitenia.aylasdk.error.PreconditionError;
import com.mitenia.aylasdk.executor.AylaTaskExecutor;
import com.mitenia.aylasdk.util.Preconditions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds a fixed stream identity and credentials, plus mutable request settings that affect every
 * request built after they change.
 */
public class AylaVideoStream implements IAylaVideoStream {
    /**
     * Used both as MaxResults for ListFragments and as MaxMediaPlaylistFragmentResults for the
     * live HLS request. listFragmentsWithCount overwrites it, and the new value persists.
     */
    private long _maxResults = DEFAULT_MAX_MEDIA_PLAYLIST_FRAGMENT_RESULTS;
    /**
     * Sent as Expires only by the live HLS request in getHLSStreamingURL.
     */
    private int _expiresInSeconds = DEFAULT_MAX_EXPIRES_SECONDS;
    /**
     * Read only by getHLSStreamingURL. The on-demand URL request sets its own mode.
     */
    private DiscontinuityMode _discontinuityMode = DiscontinuityMode.NEVER;
    /**
     * Stays null until getFragments or a non-empty listing. A listing assigns a new list instead
     * of changing the old one, and an empty listing leaves the previous value in place.
     */
    private List<Fragment> _sortedFragments;
    /**
     * Keyed by APIName because each API gets its own data endpoint. Entries are added in
     * getClientForAPI's background task and never removed, so a cached client is reused for the
     * object's lifetime.
     */
    private Map<APIName, AWSKinesisVideoArchivedMediaClient> _cachedClients = new HashMap<>();

    private final String _streamName;
    private final String _region;
    private final String _accessKey;
    private final String _secretKey;
    private final String _sessionToken;
    private static final String LOG_TAG = "AylaVideoStream";


    /**
     * Stores the values as given, with no checks. A null or empty sessionToken makes
     * getClientForAPI use plain access-key credentials instead of session credentials.
     */
    public AylaVideoStream(String streamName,
                            String region,
                            String accessKey,
                            String secretKey,
                            String sessionToken) {
        _streamName = streamName;
        _region = region;
        _accessKey = accessKey;
        _secretKey = secretKey;
        _sessionToken = sessionToken;
    }

    @Override
    public String getStreamName() {
        return _streamName;
    }

    @Override
    public String getRegionName() {
        return _region;
    }

    /**
     * An IllegalArgumentException from the name lookup is logged, and the AP_EAST_1 region is used
     * instead, so a bad region name yields a client in that region rather than an error.
     */
    public Region getRegion() {
        try {
            return  Region.getRegion(getRegionName());
        } catch (IllegalArgumentException e) {
            AylaLog.e(LOG_TAG, "found invalid region " + getRegionName() + ", fall back to default region " + Regions.AP_EAST_1.getName());
            return Region.getRegion(Regions.AP_EAST_1);
        }
    }

    @Override
    public String getAccessKey() {
        return _accessKey;
    }

    @Override
    public String getSecretKey() {
        return _secretKey;
    }

    /**
     * May be null or empty, and both mean no temporary-credential token.
     */
    public String getSessionToken() { return _sessionToken;}

    @Override
    public int getExpires() {
        return _expiresInSeconds;
    }

    @Override
    public void setExpires(int expiresInSeconds) {
        _expiresInSeconds = expiresInSeconds;
    }

    @Override
    public long getMaxResults() {
        return _maxResults;
    }

    @Override
    public void setMaxResults(long maxResults) {
        _maxResults = maxResults;
    }

    @Override
    public DiscontinuityMode getDiscontinuityMode() {
        return _discontinuityMode;
    }

    @Override
    public void setDiscontinuityMode(DiscontinuityMode mode) {
        _discontinuityMode = mode;
    }

    /**
     * Creates an empty list on first use. It returns the field itself, so changes a caller makes
     * show up in later calls until a new non-empty listing replaces it.
     */
    public List<Fragment> getFragments() {
        if (_sortedFragments == null) {
            _sortedFragments = new ArrayList<Fragment>();
        }
        return _sortedFragments;
    }

    @Override
    /**
     * Retrieve Fragment Media using AWS SDK. Writes data to input media file.
     */
    public void getMediaForFragments(final List<Fragment> fragments, final String mediaFilePath, final Response.Listener<String> successListener, final ErrorListener errorListener) {
        final File mediaFile = new File(mediaFilePath);
        // check the file can be writable
        if (!mediaFile.exists()) {
            try {
                mediaFile.createNewFile();
            } catch (IOException e) {
                errorListener.onErrorResponse(new PreconditionError(e.getMessage()));
                return;
            }
        } else if(!mediaFile.canWrite()) {
            errorListener.onErrorResponse(new PreconditionError(mediaFilePath + " is not writable"));
            return;
        }
        // Runs once a client for GET_MEDIA_FOR_FRAGMENT_LIST is available. That may be synchronous
        // from the cache, or on the main thread after the client is built.
        Response.Listener<AWSKinesisVideoArchivedMediaClient> listener = new Response.Listener<AWSKinesisVideoArchivedMediaClient>() {
            @Override
            public void onResponse(final AWSKinesisVideoArchivedMediaClient awsKinesisVideoArchivedMediaClient) {
                // The service request and the file copy are blocking, so they are moved off
                // whichever thread delivered the client.
                runBackgroundTask(new Runnable() {
                    public void run() {
                        try {
                            // The request takes only fragment numbers, in the order of the input
                            // list.
                            List<String> fragmentsList = new ArrayList<String>(fragments.size());
                            for (Fragment frag: fragments) {
                                fragmentsList.add(frag.getFragmentNumber());
                            }
                            GetMediaForFragmentListRequest getMediaForFragmentListRequest = new GetMediaForFragmentListRequest();
                            getMediaForFragmentListRequest.withStreamName(getStreamName()).withFragments(fragmentsList);

                            GetMediaForFragmentListResult getMediaForFragmentListResult = awsKinesisVideoArchivedMediaClient.getMediaForFragmentList(getMediaForFragmentListRequest);

                            // Write the returned payload into the media file.
                            byte[] buffer = new byte[8192];
                            // FileOutputStream truncates any existing content, so the file ends up
                            // holding only this payload. Both streams are closed by
                            // try-with-resources, and success is posted only after the copy loop
                            // reaches end of stream.
                            try (FileOutputStream out = new FileOutputStream(mediaFile); InputStream in = getMediaForFragmentListResult.getPayload()) {
                                int bytesRead;
                                while ((bytesRead = in.read(buffer)) != -1) {
                                    out.write(buffer, 0, bytesRead);
                                }
                                notifyResult(successListener, mediaFile.toString());
                            } catch (IOException e) {
                                notifyError(errorListener, new InternalError(e.getMessage()));
                            }
                        } catch (AmazonClientException e) {
                            notifyError(errorListener, new InternalError(e.getMessage()));
                        }
                    }
                });
            }
        };
        // Starts the chain: client lookup, then the background download, then the listener
        // callback.
        getClientForAPI(APIName.GET_MEDIA_FOR_FRAGMENT_LIST, listener, errorListener);
    }


    @Override
    public void getMediaForFragmentsBetweenTimestamp(final Date startTimestamp,
                                    final Date endTimestamp,
                                    final String mediaFilePath,
                                    final Response.Listener<String> successListener,
                                    final ErrorListener errorListener) {
        // Checking here avoids a network round trip for bad input. A null date or an
        // IllegalArgumentException becomes a PreconditionError, reported synchronously.
        try {
            Preconditions.checkNotNull(startTimestamp, "start time is null");
            Preconditions.checkNotNull(endTimestamp, "end time is null");
            Preconditions.checkNotNull(endTimestamp, "end time is null");
            // Requires a strict order, so equal start and end times are rejected.
            Preconditions.checkArgument(startTimestamp.before(endTimestamp),
                        "start time is ahead of end time");
        } catch (NullPointerException | IllegalArgumentException e) {
                errorListener.onErrorResponse(new PreconditionError(e.getMessage()));
                return;
        }
        // Downloads only the first page of fragments in the range (nextToken is null), in
        // ascending server-timestamp order. The listing result arrives on the main thread, so the
        // file checks in getMediaForFragments also run there.
        listFragmentsBetweenTimestamp(startTimestamp, endTimestamp, null, new Response.Listener<List<Fragment>>() {
            @Override
            public void onResponse(List<Fragment> fragments) {
                getMediaForFragments(fragments, mediaFilePath, successListener, errorListener);
            }
        }, errorListener);
    }

    /**
     * Takes the range from the server timestamps of the first and last elements, which assumes the
     * list is sorted ascending, as listFragmentsBetweenTimestamp delivers it. With a single
     * fragment, start equals end, and the later before() check reports a PreconditionError.
     */
    @Override
    public void getStreamingURLForFragments(final List<Fragment> fragments, final Response.Listener<String> successListener, final ErrorListener errorListener) {
        Fragment firstFragment = fragments.get(0);
        Fragment lastFragment = fragments.get(fragments.size() - 1);
        getStreamingURLForFragmentsBetweenTimestamp(firstFragment.getServerTimestamp(), lastFragment.getServerTimestamp(), successListener, errorListener);
    }

    @Override
    /**
     * Delivers the on-demand HLS streaming session URL for the given time range to the success listener.
     */
    public void getStreamingURLForFragmentsBetweenTimestamp(final Date startTimestamp, final Date endTimestamp, final Response.Listener<String> successListener, final ErrorListener errorListener) {
        // A failed check is reported synchronously and makes no client request.
        try {
            Preconditions.checkNotNull(startTimestamp, "start time is null");
            Preconditions.checkNotNull(endTimestamp, "end time is null");
            Preconditions.checkNotNull(endTimestamp, "end time is null");
            Preconditions.checkArgument(startTimestamp.before(endTimestamp),
                    "start time is ahead of end time");
        } catch (NullPointerException | IllegalArgumentException e) {
            errorListener.onErrorResponse(new PreconditionError(e.getMessage()));
            return;
        }

        Response.Listener<AWSKinesisVideoArchivedMediaClient> listener = new Response.Listener<AWSKinesisVideoArchivedMediaClient>() {
            @Override
            public void onResponse(final AWSKinesisVideoArchivedMediaClient awsKinesisVideoArchivedMediaClient) {
                runBackgroundTask(new Runnable() {
                    public void run() {
                        // Selects fragments by server timestamp, the same basis that sortFragments
                        // and getStreamingURLForFragments use.
                        HLSFragmentSelector hlsFragmentSelector = new HLSFragmentSelector()
                                .withFragmentSelectorType(HLSFragmentSelectorType.SERVER_TIMESTAMP)
                                .withTimestampRange(new HLSTimestampRange()
                                        .withStartTimestamp(startTimestamp)
                                        .withEndTimestamp(endTimestamp));
                        // On-demand playback of the given range. Unlike the live request, it sets
                        // no Expires or fragment-count fields, so the service chooses those
                        // values.
                        GetHLSStreamingSessionURLRequest getHLSStreamingSessionURLRequest = new GetHLSStreamingSessionURLRequest()
                                .withHLSFragmentSelector(hlsFragmentSelector)
                                .withPlaybackMode(PlaybackMode.ON_DEMAND)
                                .withDiscontinuityMode(DiscontinuityMode.NEVER)
                                .withStreamName(getStreamName());
                        try {
                            GetHLSStreamingSessionURLResult getHLSStreamingSessionURLResult = awsKinesisVideoArchivedMediaClient.getHLSStreamingSessionURL(getHLSStreamingSessionURLRequest);
                            notifyResult(successListener, getHLSStreamingSessionURLResult.getHLSStreamingSessionURL());
                        } catch (AmazonClientException e) {
                            notifyError(errorListener, new InternalError(e.getMessage()));
                        }
                    }
                });
            }
        };

        getClientForAPI(APIName.GET_HLS_STREAMING_SESSION_URL, listener, errorListener);
    }

    @Override
    public void getHLSStreamingURL(final Response.Listener<String> successListener,
                                   final ErrorListener errorListener) {

        Response.Listener<AWSKinesisVideoArchivedMediaClient> listener =
                new Response.Listener<AWSKinesisVideoArchivedMediaClient>() {
                    @Override
                    public void onResponse(final AWSKinesisVideoArchivedMediaClient
                                                   awsKinesisVideoArchivedMediaClient) {
                        runBackgroundTask(new Runnable() {
                            public void run() {

                                // Live playback with an empty fragment selector, so the service's
                                // default selection applies. Expiry, max results and discontinuity
                                // mode come from the current field values.
                                GetHLSStreamingSessionURLRequest getHLSStreamingSessionURLRequest = new GetHLSStreamingSessionURLRequest()
                                        .withStreamName(getStreamName())
                                        .withDiscontinuityMode(getDiscontinuityMode())
                                        .withPlaybackMode(PlaybackMode.LIVE)
                                        .withHLSFragmentSelector(new HLSFragmentSelector())
                                        .withExpires(getExpires()).withMaxMediaPlaylistFragmentResults(getMaxResults());


                                AylaLog.d(LOG_TAG, "Fetching HLS Stream URL with request:" + getHLSStreamingSessionURLRequest.toString());
                                try {
                                    GetHLSStreamingSessionURLResult getHLSStreamingSessionURLResult = awsKinesisVideoArchivedMediaClient.getHLSStreamingSessionURL(getHLSStreamingSessionURLRequest);
                                    notifyResult(successListener, getHLSStreamingSessionURLResult.getHLSStreamingSessionURL());
                                } catch (AmazonClientException e) {
                                    notifyError(errorListener, new InternalError(e.getMessage()));
                                }
                            }
                        });
                    }
                };
        getClientForAPI(APIName.GET_HLS_STREAMING_SESSION_URL, listener, errorListener);
    }

    @Override
    public void listFragmentsBetweenTimestamp(final Date startTimestamp, final Date endTimestamp, final String nextToken, final Response.Listener<List<Fragment>> successListener, final ErrorListener errorListener) {
        try {
            Preconditions.checkNotNull(startTimestamp, "start time is null");
            Preconditions.checkNotNull(endTimestamp, "end time is null");
            Preconditions.checkNotNull(endTimestamp, "end time is null");
            Preconditions.checkArgument(startTimestamp.before(endTimestamp),
                    "start time is ahead of end time");
        } catch (NullPointerException | IllegalArgumentException e) {
            errorListener.onErrorResponse(new PreconditionError(e.getMessage()));
            return;
        }
        Response.Listener<AWSKinesisVideoArchivedMediaClient> listener = new Response.Listener<AWSKinesisVideoArchivedMediaClient>() {
            @Override
            public void onResponse(final AWSKinesisVideoArchivedMediaClient awsKinesisVideoArchivedMediaClient) {
                runBackgroundTask(new Runnable() {
                    public void run() {
                        TimestampRange timestampRange = new TimestampRange().withStartTimestamp(startTimestamp).
                                withEndTimestamp(endTimestamp);
                        FragmentSelector fragmentSelector = new FragmentSelector()
                                .withFragmentSelectorType(FragmentSelectorType.SERVER_TIMESTAMP)
                                .withTimestampRange(timestampRange);
                        // MaxResults limits the page size, so with the default of 1000 a longer
                        // range returns at most 1000 fragments per call.
                        ListFragmentsRequest listFragmentsRequest = new ListFragmentsRequest().withStreamName(getStreamName()).withFragmentSelector(fragmentSelector).withMaxResults(getMaxResults()).withNextToken(nextToken);

                        List<Fragment> fragments;
                        try {
                            // Only the service call is inside the try, so an exception from
                            // sorting or notifying is not reported as an InternalError.
                            ListFragmentsResult result = awsKinesisVideoArchivedMediaClient.listFragments(listFragmentsRequest);
                            fragments = result.getFragments();
                        } catch (AmazonClientException e) {
                            notifyError(errorListener, new InternalError(e.getMessage()));
                            return;
                        }
                        // A null or empty result delivers a new empty list and keeps the previous
                        // _sortedFragments.
                        if (fragments != null && fragments.size() > 0) {
                            // Sorting a copy leaves the result object's own list in its service
                            // order.
                            List<Fragment> newFragments = new ArrayList<Fragment>(fragments);
                            sortFragments(newFragments);
                            // Assigned on the background thread before the listener is posted, so
                            // getFragments on the main thread sees the new list by the time the
                            // listener runs.
                            _sortedFragments = newFragments;
                            notifyResult(successListener, newFragments);
                        } else {
                            notifyResult(successListener, new ArrayList<Fragment>());
                        }
                    }
                });
            }
        };
        getClientForAPI(APIName.LIST_FRAGMENTS, listener, errorListener);
    }

    @Override
    public void listFragmentsWithCount(final long maxFragments, final int previousHours, final String nextToken, final Response.Listener<List<Fragment>> successListener, final ErrorListener errorListener) {
        setMaxResults(maxFragments);
        Date now = new Date();
        // The 3600L literal makes the arithmetic long, which keeps large hour counts from
        // overflowing int. For example, previousHours = 2 gives now minus 7,200,000 ms. A value of
        // 0 makes start equal end, and a negative value makes start later than end, so both are
        // rejected as PreconditionError.
        long prevTime = now.getTime() - previousHours * 3600L * 1000;
        Date previous = new Date(prevTime);
        listFragmentsBetweenTimestamp(previous, now, null, successListener, errorListener);
    }

    @Override
    public void getClientForAPI(final APIName apiName, final Response.Listener<AWSKinesisVideoArchivedMediaClient> clientListener, final ErrorListener errorListener) {
        // Two calls for the same API made before the first one caches its client each build their
        // own client, and the later put wins.
        if (_cachedClients.get(apiName) != null) {
            clientListener.onResponse(_cachedClients.get(apiName));
            return;
        }

        runBackgroundTask(new Runnable() {
            public void run() {
                // The control-plane client uses the same rule as the data client below: session
                // credentials when a non-empty token is present, plain key credentials otherwise.
                AWSCredentials awsSessionCredentials = (getSessionToken() != null && getSessionToken().length() != 0)
                        ? new BasicSessionCredentials(getAccessKey(), getSecretKey(), getSessionToken())
                        : new BasicAWSCredentials(getAccessKey(), getSecretKey());
                AWSKinesisVideo awsKinesisVideoClient = new AWSKinesisVideoClient(awsSessionCredentials);
                // The region is needed only for the GetDataEndpoint call. The archived-media
                // client is addressed by its endpoint URL instead.
                awsKinesisVideoClient.setRegion(getRegion());

                // The endpoint depends on both the stream and the API name, which is why the cache
                // is keyed per APIName.
                GetDataEndpointRequest GetDataEndpointRequest =
                        new GetDataEndpointRequest().withStreamName(getStreamName()).withAPIName(apiName);
                try {
                    GetDataEndpointResult getDataEndpointResult = awsKinesisVideoClient.getDataEndpoint(GetDataEndpointRequest);
                    String dataEndpoint = getDataEndpointResult.getDataEndpoint();
                    AylaLog.d(LOG_TAG, "Got getDataEndpoint:" + dataEndpoint);

                    AWSCredentials credentials;
                    String accessKey = getAccessKey();
                    String secretKey = getSecretKey();

                    // Option 1. Use Temporary credentials
                    if (getSessionToken() != null && getSessionToken().length() != 0) {
                        credentials = new BasicSessionCredentials(accessKey, secretKey, getSessionToken());
                    } else {
                    // Option 2. Use the access key and secret without a session token
                        credentials = new BasicAWSCredentials(accessKey, secretKey);
                    }
                    AWSKinesisVideoArchivedMediaClient archivedMediaClient = new AWSKinesisVideoArchivedMediaClient(credentials);
                    // All calls on this client go to the endpoint for that one API, so it is
                    // cached under that API only.
                    archivedMediaClient.setEndpoint(dataEndpoint);
                    _cachedClients.put(apiName, archivedMediaClient);
                    notifyResult(clientListener, archivedMediaClient);
                } catch (AmazonClientException e) {
                    notifyError(errorListener, new InternalError(e.getMessage()));
                }
            }
        });
    }

    /**
     * Orders fragments by ascending server timestamp. Collections.sort is stable, so fragments
     * with equal timestamps keep the order the service returned. Lists with zero or one element
     * are left as they are.
     */
    private void sortFragments(List<Fragment> fragments) {
        if (fragments != null && fragments.size() > 1) {
            Collections.sort(fragments, new Comparator<Fragment>() {
                @Override
                public int compare(Fragment lhs, Fragment rhs) {
                    Date leftDate = lhs.getServerTimestamp();
                    Date rightDate = rhs.getServerTimestamp();
                    if (leftDate.before(rightDate)) {
                        return -1;
                    } else if (leftDate.after(rightDate)) {
                        return 1;
                    }
                    return 0;
                }
            });
        }
    }

    /**
     * Every blocking SDK call is routed through the shared task executor's background thread.
     */
    private void runBackgroundTask(Runnable r) {
        AylaTaskExecutor.getInstance().runBackgroundThreadTask(r);
    }

    /**
     * Posts the callback to the main thread, so success listeners always run there, whichever
     * thread produced the result.
     */
    private <T> void notifyResult(final Response.Listener<T> listener, final T result) {
        AylaTaskExecutor.getInstance().runMainThreadTask(new Runnable() {
            @Override
            public void run() {
                listener.onResponse(result);
            }
        });
    }

    /**
     * Same main-thread hand-off for errors, used by the background paths. Precondition errors skip
     * it and are reported directly on the caller's thread.
     */
    private void notifyError(final ErrorListener listener, final AylaError error) {
        AylaTaskExecutor.getInstance().runMainThreadTask(new Runnable() {
            @Override
            public void run() {
                listener.onErrorResponse(error);
            }
        });
    }
}
