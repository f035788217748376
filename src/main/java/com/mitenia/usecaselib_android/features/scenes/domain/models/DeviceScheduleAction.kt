/*
 * Pairs a device's type, id and action properties with per-property schedule entries, each holding
 * a WhenRuns timing and an active flag.
 */
package com.mitenia.usecaselib_android.features.scenes.domain.models

import com.mitenia.usecaselib_android.features.device.domain.models.DeviceType
import com.mitenia.usecaselib_android.features.routines.models.ActionProperty

data class DeviceScheduleAction(
    val deviceType: DeviceType,
    val deviceId: String,
    val properties: List<ActionProperty>,
    val deviceScheduleActionProperties: List<DeviceScheduleActionProperty>
)
