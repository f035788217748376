/*
 * Pairs an AylaSchedule with a display name, list position (default -1) and active flag.
 */
package com.mitenia.hybridft.presentation.schedule.model

import com.mitenia.aylasdk.AylaSchedule

data class ScheduleItem(
    var aylaSchedule: AylaSchedule,
    var displayName: String?,
    var position: Int = -1,
    var isActive: Boolean = false
)
