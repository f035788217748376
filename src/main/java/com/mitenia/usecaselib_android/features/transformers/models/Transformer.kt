/*
 * Models a transformer as a Device that also carries its current TransformerState. OTA, hierarchy,
 * visibility and key fields have defaults, so a caller needs to supply only identity, network and
 * version fields plus the state.
 */
package com.mitenia.usecaselib_android.features.transformers.models

import com.mitenia.usecaselib_android.features.common.OTAStatus
import com.mitenia.usecaselib_android.features.device.domain.models.Device

/**
 * otaStatus, isHidden, deviceKey and transformerState are kept only here and are not passed to
 * Device.
 */
data class Transformer(
    val id: String,
    val name: String,
    val model: String,
    val macAddress: String,
    val ipAddress: String,
    val swVersion: String,
    val otaPer: Int = 0,
    val otaStatus: OTAStatus = OTAStatus.NONE,
    val isOTATobeRetried: Boolean = false,
    val parentId: String? = null,
    val isHidden: Boolean? = false,
    val deviceKey: String = "",
    val transformerState: TransformerState,
) : Device( id , name ,model, macAddress, ipAddress , swVersion , otaPer , isOTATobeRetried , parentId ){
    fun toTransformerWithState() = TransformerWithState(transformerState, this)
}
