/*
 * Defines the contract for the cloud side of homes: a replaying home list, a readiness check, and
 * calls that refetch or clear the list.
 */
package com.mitenia.usecaselib_android.features.homes.datasource

import com.mitenia.usecaselib_android.features.homes.model.Home
import io.reactivex.rxjava3.core.Observable

/**
 * The homes the cloud holds, as the SDK interactor reports them.
 */
interface HomesDataSourceInterface {
    /** The latest home list; replayed to each new subscriber. */
    val homes: Observable<List<Home>>

    /** Emits true once the SDK session can serve homes. */
    fun isHomeReady(): Observable<Boolean>

    /** Fetches the groups; the homes among them arrive on [homes]. */
    fun queryHomes()

    /**
     * HomesDataSourceImpl emits an empty list on homes.
     */
    fun clearHomes()
}
