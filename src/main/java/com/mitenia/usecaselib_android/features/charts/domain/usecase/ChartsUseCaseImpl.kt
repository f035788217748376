/*
 * Builds bar-chart entries for one property of one device over a day, week or month window.
 * queryBarChartData works out the start and end dates for the chosen interval, asks the history
 * use case for that property's datapoints in the range, and turns each list it gets into bar
 * entries through getBarEntries. Errors and completion from the history query pass straight on to
 * the caller's emitter. getBarEntries sorts the datapoints newest first and hands them to a fresh
 * UsageHelperUtil, which splits them up and averages them for the interval.
 */
package com.mitenia.usecaselib_android.features.charts.domain.usecase

import android.util.Log

import com.mitenia.usecaselib_android.features.charts.model.AxisData
import com.mitenia.usecaselib_android.features.charts.model.Interval
import com.mitenia.usecaselib_android.features.charts.model.IntervalFilterType
import com.mitenia.usecaselib_android.features.charts.model.UsageHelperUtil
import com.mitenia.usecaselib_android.features.common.DateUtil
import com.mitenia.usecaselib_android.features.history.models.CustomDuration
import com.mitenia.usecaselib_android.features.history.models.Datapoint
import com.mitenia.usecaselib_android.features.history.models.DatapointCount
import com.mitenia.usecaselib_android.features.history.models.Property
import com.mitenia.usecaselib_android.features.history.usecase.HistoryUseCaseInterface
import com.github.mikephil.charting.data.BarEntry

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableOnSubscribe
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.text.ParseException
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

/**
 * All chart data comes from the injected history use case. This class keeps no state of its own
 * between calls.
 */
class ChartsUseCaseImpl(private val historyUseCaseInterface: HistoryUseCaseInterface) :
        ChartsUseCaseInterface {


    /**
     * The Observable is cold. Each subscription works out the dates again and starts a new history
     * query, so two subscribers trigger two queries.
     */
    override fun queryBarChartData(
            propertyName: String,
            deviceId: String, interval: Interval,
            intervalData: IntervalFilterType,
            xAxis: AxisData?, yAxis: AxisData?,
            animate: Boolean, annotation: Boolean): Observable<List<BarEntry>> {

        return Observable.create(ObservableOnSubscribe { emitter ->
            var dataPointsList: ArrayList<Datapoint> = ArrayList()
            var startDate: Date? = null
            // endDate starts at the current moment, but every named interval below replaces it
            // with an end-of-day time.
            var endDate: Date? = Date()

            when (interval) {
                Interval.DAY -> {

                    // DAY covers today from its first to its last moment. WEEK and MONTH end at
                    // the end of yesterday instead.
                    try {
                        startDate = DateUtil.startOfTheDay()
                        endDate = DateUtil.endOFtheDay()
                        Log.d("ChartsUseCaseImpl", "TODAY Start Date ENd Date $startDate // $endDate")
                    } catch (e: ParseException) {
                        e.printStackTrace()
                    }
                }
                // The window ends at the end of yesterday (all of yesterday counts), and starts
                // at 00:00 DAYS_OF_WEEK days earlier. Run on the 10th with N = DAYS_OF_WEEK, it
                // spans the (9−N)th to the 9th.
                Interval.WEEK -> {

                    Calendar.getInstance().timeZone = UsageHelperUtil.getTimeZone()
                    //set End date as yesterday
                    endDate = DateUtil.minusDays(DateUtil.endOFtheDay(), 1)

                    //set Start date as 00:00 of the oldest bar's day, DAYS_OF_WEEK days before yesterday.
                    startDate = DateUtil.minusDays(DateUtil.startOfTheDay(), UsageHelperUtil.DAYS_OF_WEEK + 1)
                    Log.d("ChartsUseCaseImpl", "WEEK Start Date ENd Date $startDate // $endDate")
                }
                // This follows the same rule as WEEK, using DAYS_OF_MONTH for N. Run on the 10th,
                // it spans from 00:00 on the (9−DAYS_OF_MONTH)th to the end of the 9th.
                Interval.MONTH -> {
                    Calendar.getInstance().timeZone = UsageHelperUtil.getTimeZone()
                    endDate = DateUtil.minusDays(DateUtil.endOFtheDay(), 1)
                    startDate = DateUtil.minusDays(DateUtil.startOfTheDay(), UsageHelperUtil.DAYS_OF_MONTH + 1)
                    Log.d("ChartsUseCaseImpl", "MONTH Start Date ENd Date $startDate // $endDate")
                }
                else -> {
                    startDate = null
                }
            }

            // The query covers a single device and a single property, with an explicit date range
            // and DatapointCount.Undefined. Because of subscribeOn(io), the history call runs off
            // the subscriber's thread.
            historyUseCaseInterface.queryHistoryForId(
                    listOf(deviceId),
                    listOf(Property(propertyName, null)),
                    CustomDuration.Custom(startDate!!, endDate!!),
                    DatapointCount.Undefined
            )
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(
                            object : Observer<List<Datapoint>> {
                                override fun onSubscribe(d: Disposable) {
                                }

                                // Each list the history query emits is turned into a complete,
                                // separate list of bar entries. If the query emits more than once,
                                // the caller receives more than one chart.
                                override fun onNext(dataPoints: List<Datapoint>) {
                                    emitter.onNext(getBarEntries(dataPoints, interval))
                                }

                                override fun onError(e: Throwable) {
                                    emitter.onError(e)
                                }

                                override fun onComplete() {
                                    emitter.onComplete()
                                }
                            }
                    )
        })
    }



    /**
     * The datapoints are sorted by createdAt, newest first, before they are split up. A new
     * UsageHelperUtil is made in each branch, so no groupings carry over between calls.
     */
    fun getBarEntries(dataPoints: List<Datapoint>, interval: Interval): List<BarEntry> {
        val sortedDataPoints =
                dataPoints.sortedWith(compareByDescending { it.createdAt }).toMutableList()
        var barentries: List<BarEntry> = ArrayList()
        when (interval) {
            Interval.DAY -> {
                val usageHelperUtil = UsageHelperUtil()
                usageHelperUtil.seggregateDatapoints(sortedDataPoints, Interval.DAY)
                barentries = usageHelperUtil.calculateAverageforAllDays(Interval.DAY).toMutableList()
            }
            Interval.WEEK -> {
                val usageHelperUtil = UsageHelperUtil()
                usageHelperUtil.seggregateDatapoints(sortedDataPoints, Interval.WEEK)
                barentries = usageHelperUtil.calculateAverageforAllDays(Interval.WEEK).toMutableList()
            }
            Interval.MONTH -> {
                val usageHelperUtil = UsageHelperUtil()
                usageHelperUtil.seggregateDatapoints(sortedDataPoints, Interval.MONTH)
                barentries = usageHelperUtil.calculateAverageforAllDays(Interval.MONTH).toMutableList()
            }
            else -> {
            }
        }
        // For any interval other than DAY, WEEK or MONTH, this returns the empty list set up at
        // the start.
        return barentries
    }
}
