// Stands in for the WebRTC library's default video decoder factory (org.webrtc, from the
// io.github.webrtc-sdk:android AAR, whose engine is native code that a host JVM can't load): the
// software codecs VP8, VP9 and H264; nothing is decoded here.
package org.webrtc;

/**
 * The library returns VideoCodecInfo entries and also creates decoders; this gives plain names
 * only.
 */
public class DefaultVideoDecoderFactory implements VideoDecoderFactory {
    final EglBase.Context sharedContext;

    public DefaultVideoDecoderFactory(EglBase.Context sharedContext) {
        this.sharedContext = sharedContext;
    }

    @Override
    public String[] getSupportedCodecs() {
        return new String[] {"VP8", "VP9", "H264"};
    }
}
