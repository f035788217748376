/*
 * Gathers schedule-related strings, numbers and timings in one object, plus a SyncState enum whose
 * constructor parameter is not declared as a property, so an entry's integer code cannot be read
 * back from it.
 */
package com.mitenia.usecaselib_android.features.schedule.enums

object ScheduleConstants {

    const val SCHEDULE_PROPERTY_ACTIVITY = "SchedulePropertyAction"
    const val SCHEDULE20 = "sched20"
    const val DRAFT = "draft:"
    const val SCHEDULE = "_schedule"
    /**
     * Seconds are literal zeros in this pattern, so a time of 14:37 formats as 14:37:00 and
     * matches the shape of TIME_ZERO.
     */
    const val SCHEDULE_TIME_FORMAT = "HH:mm:00"
    const val ZERO = "0"
    const val ONE = "1"
    const val TIME_ZERO = "00:00:00"
    const val ON = "On"
    const val OFF = "Off"
    const val GROUP_ID = "groupID"

    const val KEY = "key"
    const val VALUE = "value"
    const val BOOLEAN = "boolean"
    const val PowerProperty = "power"
    const val FIVE_SECOND: Long = 5000L
    const val REPEAT_FONT_SIZE = 18f
    const val ZERO_ = 0
    const val EIGHT = 8
    const val SIX = 6
    const val THREE_ = 3

    const val ONE_INT = 1

    const val TWO_INT = 2

    enum class SyncState(syncState: Int) {
        /**
         * Codes do not follow declaration order: loading is 0, ready 1, empty 2, and the two
         * negative codes mark initialValue and errorRetry.
         */
        ready(1), loading(0), initialValue(-1), errorRetry(-2), empty(2)
    }
}
