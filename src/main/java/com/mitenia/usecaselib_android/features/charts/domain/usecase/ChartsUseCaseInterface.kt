/*
 * Declares the query that turns one property's history for one device over a day, week or month
 * into bar entries. The axis data may be null, and animate and annotation are plain flags passed
 * along.
 */
package com.mitenia.usecaselib_android.features.charts.domain.usecase

import com.github.mikephil.charting.data.BarEntry
import com.mitenia.usecaselib_android.features.charts.model.AxisData
import com.mitenia.usecaselib_android.features.charts.model.Interval
import com.mitenia.usecaselib_android.features.charts.model.IntervalFilterType
import io.reactivex.rxjava3.core.Observable

interface ChartsUseCaseInterface {
    /** Bar chart entries of the property's history on the device for the interval. */
    fun queryBarChartData(
        propertyName: String,
        deviceId: String, interval: Interval,
        intervalData: IntervalFilterType,
        xAxis: AxisData?, yAxis: AxisData?,
        animate: Boolean, annotation: Boolean
    ): Observable<List<BarEntry>>
}
