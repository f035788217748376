/*
 * Turns a use-case history request into a repository query. The duration supplies the start and
 * end dates, and the count decides what happens to the resulting stream.
 */
package com.mitenia.usecaselib_android.features.history.usecase

import com.mitenia.usecaselib_android.features.history.models.CustomDuration
import com.mitenia.usecaselib_android.features.history.models.Datapoint
import com.mitenia.usecaselib_android.features.history.models.DatapointCount
import com.mitenia.usecaselib_android.features.history.models.Property
import com.mitenia.usecaselib_android.features.history.repository.HistoryrepositoryInterface
import com.mitenia.usecaselib_android.features.homes.usecase.HomesUseCaseInterface
import io.reactivex.rxjava3.core.Observable

class HistoryUseCaseImpl(
    private val repository: HistoryrepositoryInterface,
    private val homesUseCase: HomesUseCaseInterface
) : HistoryUseCaseInterface {

    override fun queryHistoryForId(
        deviceIds: List<String>,
        properties: List<Property>,
        duration: CustomDuration,
        count: DatapointCount
    ): Observable<List<Datapoint>> {
        // A when used as an expression must cover every CustomDuration subclass, so a new kind of
        // period will not compile until it is handled here.
        val history = when (duration) {
            is CustomDuration.Custom -> repository.queryHistory(deviceIds, properties, duration.startDate, duration.endDate)
        }
        // Undefined returns the stream unchanged, so every point in the period comes through.
        return when (count) {
            DatapointCount.Undefined -> history
        }
    }
}
