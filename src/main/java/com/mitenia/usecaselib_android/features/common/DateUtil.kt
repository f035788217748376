/*
 * Gives day-based Date values in the default time zone: a date moved back by whole days, and
 * today's first and last millisecond. It also has helpers for offset labels and for matching times
 * by hour and minute.
 */
package com.mitenia.usecaselib_android.features.common

import com.mitenia.usecaselib_android.wrapper.automation.models.UTCTime
import java.util.Calendar
import java.util.Date

object DateUtil {
    /**
     * Adds on DAY_OF_YEAR, which rolls over month and year ends, so March 1 minus 1 day gives the
     * last day of February. A negative days value moves the date forward.
     */
    fun minusDays(date: Date, days: Int): Date = Calendar.getInstance().apply {
        time = date
        add(Calendar.DAY_OF_YEAR, -days)
    }.time

    fun startOfTheDay(): Date = Calendar.getInstance().apply {
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.time

    fun endOFtheDay(): Date = Calendar.getInstance().apply {
        set(Calendar.HOUR_OF_DAY, 23)
        set(Calendar.MINUTE, 59)
        set(Calendar.SECOND, 59)
        set(Calendar.MILLISECOND, 999)
    }.time

    /**
     * An offset in minutes as shown beside sunrise/sunset, e.g. 30 gives "30 min".
     */
    fun getTimeString(minutes: Int): String = "$minutes min"

    /**
     * True when both times are set and fall on the same hour and minute.
     */
    fun timeCompareHourMinutesBased(first: UTCTime?, second: UTCTime?): Boolean =
        first != null && second != null && first.hours == second.hours && first.minutes == second.minutes
}
