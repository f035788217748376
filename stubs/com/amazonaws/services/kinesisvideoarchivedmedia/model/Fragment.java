// Stand-in for the AWS Kinesis Video archived-media SDK (com.amazonaws:aws-android-sdk-kinesisvideo-archivedmedia), which no registry here serves: only the members the app calls.
package com.amazonaws.services.kinesisvideoarchivedmedia.model;

import java.util.Date;

/** One stored fragment of a stream: its number, timestamps, length in milliseconds and size. */
public class Fragment {
    private String fragmentNumber;
    private Long fragmentSizeInBytes;
    private Date producerTimestamp;
    private Date serverTimestamp;
    private Long fragmentLengthInMilliseconds;

    public String getFragmentNumber() { return fragmentNumber; }
    public Long getFragmentSizeInBytes() { return fragmentSizeInBytes; }
    public Date getProducerTimestamp() { return producerTimestamp; }
    public Date getServerTimestamp() { return serverTimestamp; }
    public Long getFragmentLengthInMilliseconds() { return fragmentLengthInMilliseconds; }

    public Fragment withFragmentNumber(String fragmentNumber) {
        this.fragmentNumber = fragmentNumber;
        return this;
    }

    public Fragment withFragmentSizeInBytes(Long size) {
        this.fragmentSizeInBytes = size;
        return this;
    }

    public Fragment withProducerTimestamp(Date timestamp) {
        this.producerTimestamp = timestamp;
        return this;
    }

    public Fragment withServerTimestamp(Date timestamp) {
        this.serverTimestamp = timestamp;
        return this;
    }

    public Fragment withFragmentLengthInMilliseconds(Long length) {
        this.fragmentLengthInMilliseconds = length;
        return this;
    }

    @Override
    public String toString() {
        // Prints only two fields, where the SDK's model prints every field that is set.
        return "{FragmentNumber: " + fragmentNumber + ", ServerTimestamp: " + serverTimestamp + "}";
    }
}
