/*
 * Holds one device's effect images under id. It compares by id and the image list, so republishing
 * an unchanged list gives an equal object.
 */
package com.mitenia.usecaselib_android.features.lightstrips.domain.models

/**
 * The custom effect images of one device.
 */
class DeviceEffectImageMetaData(
    deviceId: String,
    imageMetaData: List<EffectImageMetaData>
) {
    val id: String = deviceId
    val effectImageMetaData: List<EffectImageMetaData> = imageMetaData

    override fun equals(other: Any?): Boolean =
        other is DeviceEffectImageMetaData && other.id == id && other.effectImageMetaData == effectImageMetaData

    override fun hashCode(): Int = 31 * id.hashCode() + effectImageMetaData.hashCode()
}
