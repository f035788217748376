/*
 * Defines a video-stream handle: getters for stream identity and credentials, tunable request
 * settings with default values, and asynchronous fragment, media, URL and client operations that
 * report through a success listener and an ErrorListener. The default getters return only the
 * constants, so an implementation that stores settings must override the getters as well as the
 * setters.
 */
package com.mitenia.aylasdk.video;

import com.amazonaws.services.kinesisvideo.model.APIName;
import com.amazonaws.services.kinesisvideoarchivedmedia.AWSKinesisVideoArchivedMediaClient;
import com.amazonaws.services.kinesisvideoarchivedmedia.model.DiscontinuityMode;
import com.amazonaws.services.kinesisvideoarchivedmedia.model.Fragment;
import com.android.volley.Response;
import com.mitenia.aylasdk.error.ErrorListener;

import java.util.Date;
import java.util.List;

public interface IAylaVideoStream {
    /**
     * The default HLS session URL lifetime, in seconds.
     */
    public static final int DEFAULT_MAX_EXPIRES_SECONDS = 300;
    /**
     * The default limit, used both as the page size for fragment listings and as the number of
     * fragments in a live playlist.
     */
    public static final long DEFAULT_MAX_MEDIA_PLAYLIST_FRAGMENT_RESULTS = 1000;

    String getStreamName();
    String getRegionName();
    String getAccessKey();
    String getSecretKey();

    /**
     * Ignores setExpires unless overridden, because this body returns the constant.
     */
    default int getExpires() {
        return DEFAULT_MAX_EXPIRES_SECONDS;
    }

    void setExpires(int expiresInSeconds);

    default long getMaxResults() {
        return DEFAULT_MAX_MEDIA_PLAYLIST_FRAGMENT_RESULTS;
    }

    void setMaxResults(long maxResults);

    default DiscontinuityMode getDiscontinuityMode() {
        return DiscontinuityMode.NEVER;
    }

    void setDiscontinuityMode(DiscontinuityMode mode);

    void getMediaForFragments(List<Fragment> fragmentList, String mediaFilePath, Response.Listener<String> successListener,
                              ErrorListener errorListener);

    void getMediaForFragmentsBetweenTimestamp(Date startTimestamp, Date endTimestamp,
                                              String mediaFilePath,
                                              Response.Listener<String> successListener,
                                              ErrorListener errorListener);

    void getStreamingURLForFragments(List<Fragment> fragments, Response.Listener<String> successListener,
                                     ErrorListener errorListener);

    void getStreamingURLForFragmentsBetweenTimestamp(Date startTimestamp, Date endTimestamp,
                                                     Response.Listener<String> successListener,
                                                     ErrorListener errorListener);

    void getHLSStreamingURL(Response.Listener<String> successListener,
                            ErrorListener errorListener);

    /**
     * The nextToken parameter selects a later page of a paged fragment listing. A null value
     * starts from the first page.
     */
    void listFragmentsBetweenTimestamp(final Date startTimestamp, final Date endTimestamp, final String nextToken,
                                       final Response.Listener<List<Fragment>> successListener, final ErrorListener errorListener);

    void listFragmentsWithCount(final long maxFragments, final int previousHours, final String nextToken, final
                                Response.Listener<List<Fragment>> successListener,
                                final ErrorListener errorListener);

    /**
     * Delivers a client whose endpoint matches apiName. The client should be used only for that
     * API.
     */
    void getClientForAPI(final APIName apiName, final Response.Listener<AWSKinesisVideoArchivedMediaClient> clientListener, final ErrorListener Listener);
}
