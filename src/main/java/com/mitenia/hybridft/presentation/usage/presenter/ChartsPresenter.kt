/*
 * Fetches bar chart entries for one property and device from the injected charts use case and
 * publishes them for the view. queryUsageBarData raises the shared loading flag, runs the query on
 * the IO scheduler, and sends each result to the day, week or month event that matches the
 * requested interval. Errors are only logged.
 */
package com.mitenia.hybridft.presentation.usage.presenter

import android.util.Log
import com.mitenia.hybridft.core.base.BasePresenter
import com.mitenia.hybridft.core.util.SingleLiveEvent
import com.mitenia.usecaselib_android.features.charts.domain.usecase.ChartsUseCaseInterface
import com.mitenia.usecaselib_android.features.charts.model.Interval
import com.mitenia.usecaselib_android.features.charts.model.IntervalFilterType
import com.github.mikephil.charting.data.BarEntry
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * This class connects the view and query data from the use case interface
 * This can be access to retrieve bar chart data
 */
class ChartsPresenter(
    private val chartsUseCaseInterface: ChartsUseCaseInterface
) : BasePresenter() {
    /**
     * queryUsageBarData writes only the event that matches its interval argument, so the view
     * observes each interval separately.
     */
    var dayBarEntryList:SingleLiveEvent<List<BarEntry>> = SingleLiveEvent()
    var weekBarEntryList:SingleLiveEvent<List<BarEntry>> = SingleLiveEvent()
    var monthBarEntryList:SingleLiveEvent<List<BarEntry>> = SingleLiveEvent()

    override fun getDefaultLaunchScreen(): String = ""

    override fun menuLaunchScreen() {

    }

    /**
     * This will access data by interacting through interface
     * @param propertyName represent property name
     * @param deviceId represent device id
     * @param interval represent DAY, WEEK, MONTH etc
     */
    fun queryUsageBarData(propertyName: String, deviceId: String, interval: Interval) {
        isLoading().value = true
        // Filter type NONE, both nulls and both false flags are the same on every call; only
        // property, device and interval vary.
        chartsUseCaseInterface.queryBarChartData(propertyName,
            deviceId, interval, IntervalFilterType.NONE, null, null, false
        , false)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<List<BarEntry>> {
                override fun onSubscribe(d: Disposable) {

                }

                // observeOn moves this callback to the main thread, so the value assignments here
                // happen there.
                override fun onNext(t: List<BarEntry>) {
                    isLoading().value = false
                    Log.d("History", "On next History Data ${t.size}")
                    // Example: a WEEK query returning five entries sets only weekBarEntryList; any
                    // interval other than DAY, WEEK or MONTH only clears loading.
                    when(interval){
                        Interval.DAY-> dayBarEntryList.value = t
                        Interval.WEEK-> weekBarEntryList.value = t
                        Interval.MONTH-> monthBarEntryList.value = t
                        else->{}
                    }

                }

                // A failure clears loading but publishes nothing to any of the bar lists.
                override fun onError(e: Throwable) {
                    isLoading().value = false
                    Log.d("History", e.message.toString())
                }

                override fun onComplete() {

                }
            })
    }


}
