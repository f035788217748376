/*
 * Holds the lists 1–12 and 1–31, and turns a UTC time of day into local time by dating it today,
 * so today's offset applies, daylight saving included.
 */
package com.mitenia.usecaselib_android.features.common

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object CalenderUtils {
    val months: List<Int> = (1..12).toList()
    val daysofMonth: List<Int> = (1..31).toList()

    /**
     * Reads an "H:m:s" time of day in UTC (parts need no zero padding) and gives it in the local
     * time zone as "HH:mm:ss". Text that is no such time is returned unchanged.
     */
    fun convertUtcToLocal(time: String): String {
        // The date is formatted in UTC so that it matches the UTC time it is joined with. For
        // example, "5:3:0" at UTC+2 becomes "07:03:00".
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date())
        val utc = SimpleDateFormat("yyyy-MM-dd H:m:s", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
        val local = SimpleDateFormat("HH:mm:ss", Locale.US).apply { timeZone = TimeZone.getDefault() }
        return try {
            utc.parse("$today $time")?.let { local.format(it) } ?: time
        } catch (e: java.text.ParseException) {
            time
        }
    }
}
