package com.mitenia.usecaselib_android.features.groupattribute.model

import com.mitenia.usecaselib_android.features.device.domain.models.DeviceWithState

/** The placeholder light strip that holds an attributed group's control state. */
fun defaultDeviceWithState(deviceId: String): DeviceWithState =
    com.mitenia.usecaselib_android.features.attributedscenes.model.defaultDeviceWithState(deviceId)
