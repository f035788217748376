/*
 * Room converter pair. A null date or timestamp maps to null, and 0 maps to the epoch start.
 */
package com.mitenia.usecaselib_android.features.history.db

import androidx.room.TypeConverter
import java.util.Date

/**
 * Stores dates as epoch milliseconds.
 */
class DateTypeConverter {
    @TypeConverter
    fun fromTimestamp(value: Long?): Date? = value?.let { Date(it) }

    @TypeConverter
    fun dateToTimestamp(date: Date?): Long? = date?.time
}
