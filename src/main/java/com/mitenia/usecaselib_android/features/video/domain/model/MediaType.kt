package com.mitenia.usecaselib_android.features.video.domain.model

/**
 * ALL is the default type in MediaQueryFilter.
 */
enum class MediaType {
    IMAGE,    // Photo media type
    VIDEO,    // Video media type
    ALL,       // All media types
    UNKNOWN

}
