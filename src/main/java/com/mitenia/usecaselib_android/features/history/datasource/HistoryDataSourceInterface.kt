/*
 * Splits cloud history into fire-and-forget fetch requests and one shared result stream. Callers
 * match each HistoryDatabaseUpdate to their request by key and dates.
 */
package com.mitenia.usecaselib_android.features.history.datasource

import com.mitenia.usecaselib_android.features.history.models.DatapointKey
import com.mitenia.usecaselib_android.features.history.models.HistoryDatabaseUpdate
import io.reactivex.rxjava3.core.Observable
import java.util.Date

/** Cloud history: fetches are requested here and their results arrive through queryHistory. */
interface HistoryDataSourceInterface {
    fun queryHistory(): Observable<HistoryDatabaseUpdate>
    fun fetchForward(key: DatapointKey, from: Date)
    fun fetchBackward(key: DatapointKey, till: Date)
}
