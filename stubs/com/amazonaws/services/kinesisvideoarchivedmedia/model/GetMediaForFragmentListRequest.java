// Stand-in for the AWS Kinesis Video archived-media SDK (com.amazonaws:aws-android-sdk-kinesisvideo-archivedmedia), which no registry here serves: only the members the app calls.
package com.amazonaws.services.kinesisvideoarchivedmedia.model;

import com.amazonaws.AmazonWebServiceRequest;

import java.util.List;

public class GetMediaForFragmentListRequest extends AmazonWebServiceRequest {
    private String streamName;
    private List<String> fragments;

    public String getStreamName() { return streamName; }
    public List<String> getFragments() { return fragments; }

    public GetMediaForFragmentListRequest withStreamName(String streamName) {
        this.streamName = streamName;
        return this;
    }

    public GetMediaForFragmentListRequest withFragments(List<String> fragments) {
        this.fragments = fragments;
        return this;
    }
}
