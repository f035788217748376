/*
 * One schedule entry: an optional property id, its WhenRuns timing and an active flag.
 */
package com.mitenia.usecaselib_android.features.scenes.domain.models

data class DeviceScheduleActionProperty(
    val propertyId: String?=null,
    val whenRuns: WhenRuns,
    val isActive: Boolean
)
