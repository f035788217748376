/*
 * Maps Calendar day numbers to Day values and steps a Calendar forward to a chosen weekday.
 */
package com.mitenia.usecaselib_android.wrapper.automation.models

import java.util.Calendar

/**
 * A day of the week; rawValue follows Calendar: 1 is Sunday, 7 Saturday.
 */
enum class Day(val rawValue: Int) {
    SUNDAY(1), MONDAY(2), TUESDAY(3), WEDNESDAY(4), THURSDAY(5), FRIDAY(6), SATURDAY(7);

    companion object {
        /**
         * These hold raw Calendar numbers, not Day values.
         */
        val daily: List<Int> = listOf(1, 2, 3, 4, 5, 6, 7)
        val weekdays: List<Int> = listOf(2, 3, 4, 5, 6)
        val weekends: List<Int> = listOf(1, 7)

        /**
         * The day of a raw value; a value outside 1..7 throws NoSuchElementException.
         */
        fun fromInt(value: Int): Day = values().first { it.rawValue == value }
    }
}

fun Calendar.getWeekDay(): Day = Day.fromInt(get(Calendar.DAY_OF_WEEK))

/**
 * The next date, after today, that falls on the given day.
 */
fun Calendar.next(day: Day): java.util.Date {
    // The do-while advances at least one day and changes the receiver itself, so on a Monday
    // next(MONDAY) returns the date seven days later.
    do {
        add(Calendar.DAY_OF_YEAR, 1)
    } while (get(Calendar.DAY_OF_WEEK) != day.rawValue)
    return time
}
