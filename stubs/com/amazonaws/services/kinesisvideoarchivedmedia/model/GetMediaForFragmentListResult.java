// Stand-in for the AWS Kinesis Video archived-media SDK (com.amazonaws:aws-android-sdk-kinesisvideo-archivedmedia), which no registry here serves: only the members the app calls.
package com.amazonaws.services.kinesisvideoarchivedmedia.model;

import java.io.InputStream;

public class GetMediaForFragmentListResult {
    private String contentType;
    private InputStream payload;

    public String getContentType() { return contentType; }
    public InputStream getPayload() { return payload; }

    public GetMediaForFragmentListResult withContentType(String contentType) {
        this.contentType = contentType;
        return this;
    }

    public GetMediaForFragmentListResult withPayload(InputStream payload) {
        this.payload = payload;
        return this;
    }
}
