package com.mitenia.usecaselib_android.features.history.repository

import android.util.Log
import com.mitenia.usecaselib_android.features.history.data.store.HistoryStoreInterface
import com.mitenia.usecaselib_android.features.history.datasource.HistoryDataSourceInterface
import com.mitenia.usecaselib_android.features.history.models.Datapoint
import com.mitenia.usecaselib_android.features.history.models.DatapointKey
import com.mitenia.usecaselib_android.features.history.models.Property
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Date

/**
 * Cloud history goes into the local store as it arrives; queries read the store. Points that
 * the app records itself for a device are stored under its id with a "_conf" suffix, and are
 * read together with the device's own.
 */
class HistoryRepositoryImpl(
    private val dataSource: HistoryDataSourceInterface,
    private val store: HistoryStoreInterface,
    private val supportedOEMModels: List<String>
) : HistoryrepositoryInterface {

    init {
        dataSource.queryHistory().observeOn(Schedulers.io()).subscribe(
            { update -> store.save(update.datapoints) },
            { e -> Log.e("HistoryRepository", "history update failed: ${e.message}") }
        )
    }

    override fun queryHistory(deviceIds: List<String>, properties: List<Property>, start: Date?, end: Date?): Observable<List<Datapoint>> {
        if (start != null) {
            deviceIds.forEach { id -> properties.forEach { fetchHistory(DatapointKey(id, it.name), start) } }
        }
        return store.query(deviceIds + deviceIds.map { "${it}_conf" }, properties.map { it.name }, start, end)
    }

    override fun fetchHistory(key: DatapointKey, from: Date) {
        dataSource.fetchForward(key, from)
    }
}
