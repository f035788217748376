/*
 * Interface for pulling property history in either direction from a date, with results delivered
 * on a separate stream.
 */
package com.mitenia.usecaselib_android.wrapper.history

import com.mitenia.usecaselib_android.features.history.models.DatapointKey
import com.mitenia.usecaselib_android.features.history.models.HistoryDatabaseUpdate
import io.reactivex.rxjava3.core.Observable
import java.util.Date

/**
 * Fetches property history from the cloud; results arrive through queryHistory.
 */
interface ISourceHistoryInterface {
    /**
     * Each update names its DatapointKey, so a subscriber can tell which fetch a result belongs
     * to.
     */
    fun queryHistory(): Observable<HistoryDatabaseUpdate>

    /** Datapoints of key from endDate on. */
    fun fetchForward(key: DatapointKey, endDate: Date)

    /** Datapoints of key up to startDate. */
    fun fetchBackward(key: DatapointKey, startDate: Date)
}
