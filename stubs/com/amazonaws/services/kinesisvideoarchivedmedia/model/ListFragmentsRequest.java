// Stand-in for the AWS Kinesis Video archived-media SDK (com.amazonaws:aws-android-sdk-kinesisvideo-archivedmedia), which no registry here serves: only the members the app calls.
package com.amazonaws.services.kinesisvideoarchivedmedia.model;

import com.amazonaws.AmazonWebServiceRequest;

public class ListFragmentsRequest extends AmazonWebServiceRequest {
    private String streamName;
    private Long maxResults;
    private String nextToken;
    private FragmentSelector fragmentSelector;

    public String getStreamName() { return streamName; }
    public Long getMaxResults() { return maxResults; }
    public String getNextToken() { return nextToken; }
    public FragmentSelector getFragmentSelector() { return fragmentSelector; }

    public ListFragmentsRequest withStreamName(String streamName) {
        this.streamName = streamName;
        return this;
    }

    public ListFragmentsRequest withMaxResults(Long maxResults) {
        this.maxResults = maxResults;
        return this;
    }

    public ListFragmentsRequest withNextToken(String nextToken) {
        this.nextToken = nextToken;
        return this;
    }

    public ListFragmentsRequest withFragmentSelector(FragmentSelector fragmentSelector) {
        this.fragmentSelector = fragmentSelector;
        return this;
    }
}
