/*
 * Entry point other features use for device history: devices, properties, a period and a count go
 * in, and one stream of datapoint lists comes out.
 */
package com.mitenia.usecaselib_android.features.history.usecase

import com.mitenia.usecaselib_android.features.history.models.CustomDuration
import com.mitenia.usecaselib_android.features.history.models.Datapoint
import com.mitenia.usecaselib_android.features.history.models.DatapointCount
import com.mitenia.usecaselib_android.features.history.models.Property
import io.reactivex.rxjava3.core.Observable

interface HistoryUseCaseInterface {
    /** The datapoints of the properties of the devices in the duration, oldest first. */
    fun queryHistoryForId(
        deviceIds: List<String>,
        properties: List<Property>,
        duration: CustomDuration,
        count: DatapointCount
    ): Observable<List<Datapoint>>
}
