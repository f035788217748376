/*
 * A closed set of WebRTC outcomes that a when can match in full: the client instance, a stream
 * with optional video and audio tracks, or an error that may be null.
 */
package com.mitenia.usecaselib_android.features.video.domain.model

import com.mitenia.aylasdk.error.AylaError
import com.mitenia.aylasdk.webrtc.AylaWebRtcClient
import org.webrtc.AudioTrack
import org.webrtc.MediaStream
import org.webrtc.VideoTrack

sealed class WebRtcEvent {
    data class MediaStreamClient(val aylaWebRtcClient: AylaWebRtcClient): WebRtcEvent()
    data class MediaStreamEvent(val stream: MediaStream?, val videoTrack: VideoTrack?, val audioTrack: AudioTrack?) : WebRtcEvent()

    data class ErrorEvent(val error: AylaError?) : WebRtcEvent()



}
