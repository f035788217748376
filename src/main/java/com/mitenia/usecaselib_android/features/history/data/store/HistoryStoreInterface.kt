package com.mitenia.usecaselib_android.features.history.data.store

import com.mitenia.usecaselib_android.features.history.models.Datapoint
import io.reactivex.rxjava3.core.Observable
import java.util.Date

/** The local history database. */
interface HistoryStoreInterface {
    /** Stores the datapoints; deviceType, when given, is kept with each of them. */
    fun save(datapoints: List<Datapoint>, deviceType: String? = null)

    /**
     * The stored datapoints of the devices and properties, recorded from start to end, oldest
     * first; emits again whenever the database changes.
     */
    fun query(deviceIds: List<String>, propertyNames: List<String>, start: Date?, end: Date?): Observable<List<Datapoint>>
}
