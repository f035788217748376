/*
 * Holds a time of day and turns it into text in three ways: a fixed two-digit form, a countdown
 * from now, and Date formatting and parsing with US-locale patterns.
 */
package com.mitenia.usecaselib_android.wrapper.automation.models

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * A time of day (or, for remaining times, a span of hours and minutes).
 */
data class UTCTime(private val hour: Int, private val minute: Int, private val second: Int) {
    val hours: Int get() = hour
    val minutes: Int get() = minute
    val seconds: Int get() = second
}

/**
 * The time as "HH:mm:ss".
 */
fun getTime(time: UTCTime): String =
    String.format(Locale.US, "%02d:%02d:%02d", time.hours, time.minutes, time.seconds)

/**
 * For a time still ahead today, how long until it, e.g. "in 2 h 5 min"; null once it has passed.
 */
fun isUpcoming(time: UTCTime): String? {
    val now = Calendar.getInstance()
    // A copy of now with only hour, minute and second replaced, so it keeps today's date, the
    // default time zone and now's milliseconds.
    val at = (now.clone() as Calendar).apply {
        set(Calendar.HOUR_OF_DAY, time.hours)
        set(Calendar.MINUTE, time.minutes)
        set(Calendar.SECOND, time.seconds)
    }
    // Integer division truncates, so a time 59 seconds ahead gives 0 and returns null, and exactly
    // 60 minutes gives "in 1 h 0 min".
    val minutesLeft = (at.timeInMillis - now.timeInMillis) / 60000
    if (minutesLeft <= 0) return null
    return if (minutesLeft >= 60) "in ${minutesLeft / 60} h ${minutesLeft % 60} min" else "in $minutesLeft min"
}

fun Date.format(pattern: String): String = SimpleDateFormat(pattern, Locale.US).format(this)

/**
 * The text read with the pattern, or null when it does not match.
 */
fun String.parseToDate(pattern: String): Date? = try {
    SimpleDateFormat(pattern, Locale.US).parse(this)
} catch (e: ParseException) {
    null
}
