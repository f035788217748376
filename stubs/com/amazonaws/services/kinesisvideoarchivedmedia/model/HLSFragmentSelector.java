// Stand-in for the AWS Kinesis Video archived-media SDK (com.amazonaws:aws-android-sdk-kinesisvideo-archivedmedia), which no registry here serves: only the members the app calls.
package com.amazonaws.services.kinesisvideoarchivedmedia.model;

/** Which fragments an HLS session plays: by server or producer timestamp within a range. */
public class HLSFragmentSelector {
    private HLSFragmentSelectorType fragmentSelectorType;
    private HLSTimestampRange timestampRange;

    public HLSFragmentSelectorType getFragmentSelectorType() { return fragmentSelectorType; }
    public HLSTimestampRange getTimestampRange() { return timestampRange; }

    public HLSFragmentSelector withFragmentSelectorType(HLSFragmentSelectorType type) {
        this.fragmentSelectorType = type;
        return this;
    }

    public HLSFragmentSelector withTimestampRange(HLSTimestampRange range) {
        this.timestampRange = range;
        return this;
    }
}
