// Stand-in for the AWS Kinesis Video archived-media SDK (com.amazonaws:aws-android-sdk-kinesisvideo-archivedmedia), which no registry here serves: only the members the app calls.
package com.amazonaws.services.kinesisvideoarchivedmedia.model;

/** Which fragments a listing covers: by server or producer timestamp within a range. */
public class FragmentSelector {
    private FragmentSelectorType fragmentSelectorType;
    private TimestampRange timestampRange;

    public FragmentSelectorType getFragmentSelectorType() { return fragmentSelectorType; }
    public TimestampRange getTimestampRange() { return timestampRange; }

    public FragmentSelector withFragmentSelectorType(FragmentSelectorType type) {
        this.fragmentSelectorType = type;
        return this;
    }

    public FragmentSelector withTimestampRange(TimestampRange range) {
        this.timestampRange = range;
        return this;
    }
}
