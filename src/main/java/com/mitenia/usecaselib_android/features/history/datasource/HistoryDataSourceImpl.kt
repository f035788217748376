/*
 * Adapts the wrapper's history source to this feature's data source contract. The fetch requests
 * and the update stream belong to that source, so their threading and errors come from it.
 */
package com.mitenia.usecaselib_android.features.history.datasource

import com.mitenia.usecaselib_android.features.history.models.DatapointKey
import com.mitenia.usecaselib_android.features.history.models.HistoryDatabaseUpdate
import com.mitenia.usecaselib_android.wrapper.history.ISourceHistoryInterface
import io.reactivex.rxjava3.core.Observable
import java.util.Date

/** Passes every call to the history source unchanged. */
class HistoryDataSourceImpl(private val iSourceHistory: ISourceHistoryInterface) : HistoryDataSourceInterface {
    override fun queryHistory(): Observable<HistoryDatabaseUpdate> = iSourceHistory.queryHistory()

    override fun fetchForward(key: DatapointKey, from: Date) = iSourceHistory.fetchForward(key, from)

    override fun fetchBackward(key: DatapointKey, till: Date) = iSourceHistory.fetchBackward(key, till)
}
