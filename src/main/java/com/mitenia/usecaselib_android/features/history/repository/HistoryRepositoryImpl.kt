/*
 * Links the cloud history stream to the local store and answers queries from the store. Every
 * update from the data source is saved, then announced on stored. queryHistory first reads the
 * store once, then asks for a forward fetch of each device-property pair. It waits on stored until
 * every pair's update has been saved, then reads the store once more and completes.
 */
package com.mitenia.usecaselib_android.features.history.repository

import android.util.Log
import com.mitenia.usecaselib_android.features.history.data.store.HistoryStoreInterface
import com.mitenia.usecaselib_android.features.history.datasource.HistoryDataSourceInterface
import com.mitenia.usecaselib_android.features.history.models.Datapoint
import com.mitenia.usecaselib_android.features.history.models.DatapointKey
import com.mitenia.usecaselib_android.features.history.models.HistoryDatabaseUpdate
import com.mitenia.usecaselib_android.features.history.models.Property
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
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

    /** Each cloud update once it is in the store. */
    private val stored = PublishSubject.create<HistoryDatabaseUpdate>()

    init {
        // Saving comes before onNext, so anyone who sees an update on stored finds its points
        // already in the store.
        dataSource.queryHistory().observeOn(Schedulers.io()).subscribe(
            { update -> store.save(update.datapoints); stored.onNext(update) },
            { e -> Log.e("HistoryRepository", "history update failed: ${e.message}") }
        )
    }

    override fun queryHistory(deviceIds: List<String>, properties: List<Property>, start: Date?, end: Date?): Observable<List<Datapoint>> {
        // One reading of the store each time: its stream emits again on every later change of any
        // device's history, and would go on writing into the caller's lists.
        val read = store.query(deviceIds + deviceIds.map { "${it}_conf" }, properties.map { it.name }, start, end).take(1)
        // Without a start date nothing is fetched, and the single reading is the whole result.
        if (start == null) return read
        val keys = deviceIds.flatMap { id -> properties.map { DatapointKey(id, it.name) } }
        // Listens before the fetches start, so that none is stored unseen.
        val fetched = stored.filter { it.key in keys && it.startDate == start }.map { it.key }.distinct()
            .take(keys.size.toLong()).ignoreElements()
        // mergeArray subscribes to fetched before running the action, so an update stored while
        // the fetches are being requested is still counted. Example: two devices and three
        // properties give six keys. The second reading starts once six distinct keys, each with an
        // update whose startDate equals start, have been stored.
        return read.concatWith(Completable.mergeArray(fetched, Completable.fromAction { keys.forEach { fetchHistory(it, start) } })
            .andThen(read))
    }

    override fun fetchHistory(key: DatapointKey, from: Date) {
        dataSource.fetchForward(key, from)
    }
}
