package com.mitenia.usecaselib_android.features.lightstrips.domain.models

/**
 * The metadata of one device as fetched from the cloud: datum key (an effect id such as st03) to
 * its value (the effect's custom image, Base64 encoded).
 */
data class DeviceEffectImageData(
    val deviceId: String,
    val metadata: Map<String, String>
)
