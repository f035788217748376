package com.mitenia.usecaselib_android.features.video.domain.model

/**
 * LOCAL is the default source in MediaQueryFilter.
 */
enum class MediaSource {
    LOCAL,   // Local device storage
    CLOUD ,  // Cloud storage
    SD_CARD
}
