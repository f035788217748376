// Stand-in for the AWS Kinesis Video archived-media SDK (com.amazonaws:aws-android-sdk-kinesisvideo-archivedmedia), which no registry here serves: only the members the app calls.
package com.amazonaws.services.kinesisvideoarchivedmedia.model;

public enum DiscontinuityMode {
    ALWAYS, NEVER, ON_DISCONTINUITY
}
