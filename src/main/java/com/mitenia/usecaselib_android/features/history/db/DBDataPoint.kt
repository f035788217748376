package com.mitenia.usecaselib_android.features.history.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

/**
 * One stored history point of a device property (row of DataPointTable). The id is assigned by
 * SQLite when left null.
 */
@Entity(tableName = "DataPointTable")
data class DBDataPoint(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "id") var id: Int? = null,
    @ColumnInfo(name = "dsn") var deviceId: String?,
    @ColumnInfo(name = "property") var propertyName: String?,
    @ColumnInfo(name = "propertyValue") var value: String?,
    @ColumnInfo(name = "baseType") var baseType: String?,
    @ColumnInfo(name = "deviceType") var deviceType: String?,
    @ColumnInfo(name = "updateAt") var updatedAt: Date?
)
