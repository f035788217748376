/*
 * Writes cloud datapoints into DataPointTable and reads them back through SQL built from the
 * filters. Both paths go through dao(). dao() needs HistoryRobot.database to be open when save is
 * called, or when a query is subscribed. query maps rows back to Datapoints ordered by updateAt,
 * with repeats removed.
 */
package com.mitenia.usecaselib_android.features.history.data.store

import androidx.sqlite.db.SimpleSQLiteQuery
import com.mitenia.usecaselib_android.features.history.data.robot.HistoryRobot
import com.mitenia.usecaselib_android.features.history.db.DBDataPoint
import com.mitenia.usecaselib_android.features.history.models.Datapoint
import io.reactivex.rxjava3.core.Observable
import java.util.Date

/**
 * Keeps history in the Room database that HistoryRobot opens. The same datapoint fetched twice is
 * returned once.
 */
class HistoryStoreImpl : HistoryStoreInterface {

    private fun dao() = (HistoryRobot.database ?: throw IllegalStateException("History database is not open")).getDPDao()

    override fun save(datapoints: List<Datapoint>, deviceType: String?) {
        if (datapoints.isEmpty()) return
        dao().insertAll(datapoints.map {
            // A null id makes SQLite assign a new key, so no insert ever clashes on it and a point
            // saved twice is kept twice. query drops the repeats.
            DBDataPoint(null, it.deviceId, it.propertyName, it.value, it.baseType, deviceType, it.createdAt)
        })
    }

    override fun query(deviceIds: List<String>, propertyNames: List<String>, start: Date?, end: Date?): Observable<List<Datapoint>> {
        // An empty id or property list matches nothing, so the result is an empty list and the
        // database is never touched.
        if (deviceIds.isEmpty() || propertyNames.isEmpty()) return Observable.just(emptyList())
        val args = ArrayList<Any>()
        val sql = StringBuilder("SELECT * FROM DataPointTable WHERE dsn IN (")
            .append(deviceIds.joinToString(",") { "?" }).append(") AND property IN (")
            .append(propertyNames.joinToString(",") { "?" }).append(")")
        args.addAll(deviceIds)
        args.addAll(propertyNames)
        // Bounds are bound as epoch milliseconds, the form DateTypeConverter stores, and both ends
        // are inclusive.
        start?.let { sql.append(" AND updateAt >= ?"); args.add(it.time) }
        end?.let { sql.append(" AND updateAt <= ?"); args.add(it.time) }
        sql.append(" ORDER BY updateAt ASC")
        // defer calls dao() only on subscription, so a closed database reaches the subscriber as
        // an error instead of being thrown here.
        return Observable.defer { dao().queryDataPoint1(SimpleSQLiteQuery(sql.toString(), args.toTypedArray())) }
            .map { rows ->
                rows.map {
                    // Null ids and names become empty strings. Of several rows with the same
                    // device, property, value and time, the first one is kept. A difference in
                    // baseType alone does not keep a second row.
                    Datapoint(it.deviceId ?: "", it.propertyName ?: "", it.value, it.baseType, it.updatedAt)
                }.distinctBy { listOf(it.deviceId, it.propertyName, it.value, it.createdAt) }
            }
    }
}
