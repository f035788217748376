package com.mitenia.usecaselib_android.features.lightstrips.domain.models

/**
 * How many light strips of a room are reachable.
 */
data class SubSystemStatus(val total: Int = 0, val online: Int = 0, val offline: Int = 0)
