/*
 * Turns a device's power datapoints into one bar per day, each bar's height being the whole
 * minutes the device was on that day. seggregateDatapoints runs first and keeps the sorted
 * datapoints and the interval's days. calculateAverageforAllDays then replays the on/off changes
 * across each day. The static helpers give the day starts, bar labels and time strings, all in the
 * phone's default time zone.
 */
package com.mitenia.usecaselib_android.features.charts.model

import com.github.mikephil.charting.data.BarEntry
import com.mitenia.usecaselib_android.features.history.models.Datapoint
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Works out from power datapoints how many minutes a device was on each day. A DAY chart has one
 * bar (today); WEEK and MONTH charts have one bar per day, oldest first, ending yesterday.
 */
class UsageHelperUtil {

    companion object {
        /** Days before yesterday that a week chart reaches back (7 bars). */
        const val DAYS_OF_WEEK = 6

        /** Days before yesterday that a month chart reaches back (30 bars). */
        const val DAYS_OF_MONTH = 29

        /**
         * Read on each call, so a time-zone change on the phone moves later day boundaries and
         * labels.
         */
        fun getTimeZone(): TimeZone = TimeZone.getDefault()

        /** The start of each day the interval's bars stand for, oldest first. */
        fun getDays(interval: Interval): List<Date> {
            val back = when (interval) {
                Interval.DAY -> return listOf(startOfDay(Date(), 0))
                Interval.WEEK -> DAYS_OF_WEEK
                Interval.MONTH -> DAYS_OF_MONTH
            }
            // For WEEK, back is 6, so the range runs 7 downTo 1 and the offsets are -7 to -1:
            // seven days ending yesterday. MONTH gives thirty days.
            return (back + 1 downTo 1).map { startOfDay(Date(), -it) }
        }

        /** Bar labels: weekday names for a week, day/month for a month, "Today" for a day. */
        fun getLabels(interval: Interval): List<String> {
            if (interval == Interval.DAY) return listOf("Today")
            // EEE gives the short weekday name in the phone's locale.
            val format = SimpleDateFormat(if (interval == Interval.WEEK) "EEE" else "dd/MM", Locale.getDefault())
            format.timeZone = getTimeZone()
            return getDays(interval).map { format.format(it) }
        }

        fun getDateString(date: Date?): String? {
            date ?: return null
            val format = SimpleDateFormat("dd MMM yyyy", Locale.getDefault())
            format.timeZone = getTimeZone()
            return format.format(date)
        }

        /** Minutes as "5 min" or, from an hour on, "2 h 5 min". */
        fun getTimeString(minutes: Long): String? =
            if (minutes < 60) "$minutes min" else "${minutes / 60} h ${minutes % 60} min"

        /**
         * The offset is added before the clock fields are zeroed; Calendar handles month ends and
         * daylight-saving days.
         */
        private fun startOfDay(date: Date, offsetDays: Int): Date = Calendar.getInstance(getTimeZone()).apply {
            time = date
            add(Calendar.DAY_OF_YEAR, offsetDays)
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.time

        private fun isOn(value: String?): Boolean {
            // " ON " and "1.5" count as on; "off", "0", "-1", unparsable text and null count as
            // off.
            val v = value?.trim()?.lowercase() ?: return false
            return v == "true" || v == "on" || (v.toDoubleOrNull() ?: 0.0) > 0.0
        }
    }

    /** The datapoints with a date, oldest first, as given to seggregateDatapoints. */
    private var points: List<Datapoint> = emptyList()
    private var days: List<Date> = emptyList()

    /** Keeps the datapoints of the interval's days, in time order. */
    fun seggregateDatapoints(datapoints: List<Datapoint>, interval: Interval) {
        days = getDays(interval)
        // Dropping points without createdAt is what the createdAt!! reads below rely on.
        points = datapoints.filter { it.createdAt != null }.sortedBy { it.createdAt }
    }

    /**
     * One bar per day: x is the day's index, y the minutes the device was on that day. The state a
     * day starts in is the last one recorded before it; today counts up to now.
     */
    fun calculateAverageforAllDays(interval: Interval): List<BarEntry> {
        // Without an earlier seggregateDatapoints the days are still derived, but there are no
        // points, so every bar is 0.
        if (days.isEmpty()) days = getDays(interval)
        val now = Date().time
        return days.mapIndexed { index, day ->
            val start = day.time
            // Capping at now stops today's open span from being counted into the future.
            val end = minOf(startOfDay(day, 1).time, now)
            var on = points.lastOrNull { it.createdAt!!.time < start }?.let { isOn(it.value) } ?: false
            var from = start
            var onMillis = 0L
            for (point in points) {
                val t = point.createdAt!!.time
                // points is sorted, so the first point at or after end ends this day's scan.
                if (t < start) continue
                if (t >= end) break
                // Example: the day starts off, turns on at 08:00 and off at 09:30. The 08:00 point
                // adds nothing and sets from; the 09:30 point adds 90 minutes.
                if (on) onMillis += t - from
                on = isOn(point.value)
                from = t
            }
            if (on && end > from) onMillis += end - from
            // Whole minutes by truncation: 119999 ms gives 1.
            BarEntry(index.toFloat(), (onMillis / 60000L).toFloat())
        }
    }
}
