/*
 * Builds a light-strip DeviceWithState from an empty attribute map through AttributedSceneUtility
 * and then sets its parentId; the !! throws a NullPointerException if the utility returns null.
 */
package com.mitenia.usecaselib_android.features.attributedscenes.model

import com.mitenia.usecaselib_android.features.attributedscenes.AttributedSceneUtility
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceType
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceWithState

/**
 * The placeholder light strip (power off, default state) that holds an attributed scene's or
 * group's state; its parent is the given device (hub) id.
 */
fun defaultDeviceWithState(deviceId: String): DeviceWithState =
    AttributedSceneUtility.getDeviceWithState(hashMapOf(), DeviceType.lightstrip.name)!!.apply {
        parentId = deviceId
    }
