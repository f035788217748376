package com.mitenia.usecaselib_android.features.lightstrips.domain.models

/**
 * The custom image of one effect: id is the effect id, customImagePath the image file, and
 * signature changes whenever the image does (for image caches).
 */
data class EffectImageMetaData(
    val id: String,
    val customImagePath: String?,
    val signature: String = ""
)
