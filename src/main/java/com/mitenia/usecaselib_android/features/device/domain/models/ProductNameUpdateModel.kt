package com.mitenia.usecaselib_android.features.device.domain.models

/**
 * A device rename: whether it succeeded, the new name and the device.
 */
data class ProductNameUpdateModel(
    val isRenamed: Boolean,
    val newName: String,
    val deviceId: String
) {
    /**
     * A rename that has succeeded.
     */
    constructor(newName: String, deviceId: String) : this(true, newName, deviceId)
}
