/*
 * Defines the contract between the history use case and its repository: one query stream that
 * combines stored and freshly fetched history, and a fetch for a single key.
 */
package com.mitenia.usecaselib_android.features.history.repository

import com.mitenia.usecaselib_android.features.history.models.Datapoint
import com.mitenia.usecaselib_android.features.history.models.DatapointKey
import com.mitenia.usecaselib_android.features.history.models.Property
import io.reactivex.rxjava3.core.Observable
import java.util.Date

/**
 * With a null start, HistoryRepositoryImpl emits the stored history once and fetches nothing.
 */
interface HistoryrepositoryInterface {
    /**
     * The history of the properties of the devices from start to end. What is stored is emitted
     * at once and again when the cloud fetch this starts has been stored; then it ends.
     */
    fun queryHistory(deviceIds: List<String>, properties: List<Property>, start: Date?, end: Date?): Observable<List<Datapoint>>

    /** Fetches the cloud history of key from the date on into the local store. */
    fun fetchHistory(key: DatapointKey, from: Date)
}
