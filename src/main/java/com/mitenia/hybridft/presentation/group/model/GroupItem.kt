/*
 * Wraps an AylaSchedule with an optional name, a position defaulting to -1, and an active flag.
 */
package com.mitenia.hybridft.presentation.group.model

import com.mitenia.aylasdk.AylaSchedule

data class GroupItem(
    var aylaSchedule: AylaSchedule,
    var displayName: String?,
    var position: Int = -1,
    var isActive: Boolean = false
)
