/*
 * Describes one photo or video entry, an image stored locally by default, with optional cloud
 * fields for the source device and capture time.
 */
package com.mitenia.usecaselib_android.features.video.domain.model

import java.util.Date

data class MediaItem(
    var displayName: String? = null,
    var mediaType: MediaType? = MediaType.IMAGE,
    var mediaSource: MediaSource? = MediaSource.LOCAL,
    /* Cloud properties */
    var deviceDSN: String? = null,
    var deviceName: String? = null,
    var mediaPath: String? = null,
    var captureDate: Date? = null
)
