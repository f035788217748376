/*
 * Room database with one entity, DBDataPoint, at schema version 1, converting dates through
 * DateTypeConverter. exportSchema false means no schema JSON is written, and AylaDatabase_Impl
 * supplies the DAO.
 */
package com.mitenia.usecaselib_android.features.common

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.mitenia.usecaselib_android.features.history.db.DBDataPoint
import com.mitenia.usecaselib_android.features.history.db.DPDao
import com.mitenia.usecaselib_android.features.history.db.DateTypeConverter

/**
 * The library's Room database: the datapoint history table.
 */
@Database(entities = [DBDataPoint::class], version = 1, exportSchema = false)
@TypeConverters(DateTypeConverter::class)
abstract class AylaDatabase : RoomDatabase() {
    abstract fun getDPDao(): DPDao
}
