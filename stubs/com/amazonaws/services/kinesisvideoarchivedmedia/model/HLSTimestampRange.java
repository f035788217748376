// Stand-in for the AWS Kinesis Video archived-media SDK (com.amazonaws:aws-android-sdk-kinesisvideo-archivedmedia), which no registry here serves: only the members the app calls.
package com.amazonaws.services.kinesisvideoarchivedmedia.model;

import java.util.Date;

/** Start and end of a time span of a stream. */
public class HLSTimestampRange {
    private Date startTimestamp;
    private Date endTimestamp;

    public Date getStartTimestamp() { return startTimestamp; }
    public Date getEndTimestamp() { return endTimestamp; }

    public HLSTimestampRange withStartTimestamp(Date startTimestamp) {
        this.startTimestamp = startTimestamp;
        return this;
    }

    public HLSTimestampRange withEndTimestamp(Date endTimestamp) {
        this.endTimestamp = endTimestamp;
        return this;
    }
}
