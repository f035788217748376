/*
 * Pairs a device schedule and its state with an optimistic update type.
 */
package com.mitenia.usecaselib_android.features.schedule.domain.model

data class OptimisticDeviceSchedule(
    val updateType: OptimisticUpdateType,
    val scheduleWithState: DeviceScheduleWithState
)
