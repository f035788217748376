/*
 * Room DAO through which HistoryStoreImpl writes rows and runs its filtered reads.
 */
package com.mitenia.usecaselib_android.features.history.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RawQuery
import androidx.sqlite.db.SimpleSQLiteQuery
import io.reactivex.rxjava3.core.Observable

/**
 * Access to DataPointTable. The query streams emit again whenever the table changes.
 */
@Dao
interface DPDao {
    /**
     * REPLACE acts only on a clash of the primary key, which rows saved with a null id never
     * cause.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(datapoints: List<DBDataPoint>)

    @Query("SELECT * FROM DataPointTable")
    fun queryDataPoint(): Observable<List<DBDataPoint>>

    /**
     * observedEntities makes Room re-run the raw query whenever DataPointTable changes.
     */
    @RawQuery(observedEntities = [DBDataPoint::class])
    fun queryDataPoint1(simpleSQLiteQuery: SimpleSQLiteQuery): Observable<List<DBDataPoint>>
}
