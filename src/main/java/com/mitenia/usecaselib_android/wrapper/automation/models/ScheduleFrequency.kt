package com.mitenia.usecaselib_android.wrapper.automation.models

/**
 * How often a schedule repeats.
 */
interface ScheduleFrequencyProtocol

/**
 * Repeats every week on the given days.
 */
data class ScheduleFrequencyWeekly(val days: Set<Day>) : ScheduleFrequencyProtocol
