// Stand-in for the AWS Kinesis Video archived-media SDK (com.amazonaws:aws-android-sdk-kinesisvideo-archivedmedia), which no registry here serves: only the members the app calls.
package com.amazonaws.services.kinesisvideoarchivedmedia.model;

import java.util.List;

public class ListFragmentsResult {
    private List<Fragment> fragments;
    private String nextToken;

    public List<Fragment> getFragments() { return fragments; }
    public String getNextToken() { return nextToken; }

    public ListFragmentsResult withFragments(List<Fragment> fragments) {
        this.fragments = fragments;
        return this;
    }

    public ListFragmentsResult withNextToken(String nextToken) {
        this.nextToken = nextToken;
        return this;
    }
}
