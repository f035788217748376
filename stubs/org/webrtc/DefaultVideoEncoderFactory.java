// Stands in for the WebRTC library's default video encoder factory (org.webrtc, from the
// io.github.webrtc-sdk:android AAR, whose engine is native code that a host JVM can't load): the
// software codecs VP8, VP9 and H264. The two flags choose hardware encoders, which a host has none
// of; nothing is encoded here.
package org.webrtc;

public class DefaultVideoEncoderFactory implements VideoEncoderFactory {
    final EglBase.Context sharedContext;
    final boolean enableIntelVp8Encoder;
    final boolean enableH264HighProfile;

    public DefaultVideoEncoderFactory(EglBase.Context sharedContext, boolean enableIntelVp8Encoder,
                                      boolean enableH264HighProfile) {
        this.sharedContext = sharedContext;
        this.enableIntelVp8Encoder = enableIntelVp8Encoder;
        this.enableH264HighProfile = enableH264HighProfile;
    }

    @Override
    public String[] getSupportedCodecs() {
        // Plain names here; the library returns VideoCodecInfo entries and also creates encoders.
        return new String[] {"VP8", "VP9", "H264"};
    }
}
