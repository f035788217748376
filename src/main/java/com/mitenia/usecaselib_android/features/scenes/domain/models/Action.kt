/*
 * One device's part in a scene: its type, its id and the action properties to apply to it.
 */
package com.mitenia.usecaselib_android.features.scenes.domain.models

import com.mitenia.usecaselib_android.features.device.domain.models.DeviceType
import com.mitenia.usecaselib_android.features.routines.models.ActionProperty

data class Action(
    val deviceType: DeviceType,
    val deviceId: String,
    val properties: List<ActionProperty>
)
