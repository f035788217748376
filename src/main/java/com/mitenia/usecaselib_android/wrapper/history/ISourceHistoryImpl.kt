/*
 * Fetches a device's history and turns each result into a history-change event sent through the
 * event dispatcher. Keys named "device_status" go to a connection-history API call, and every
 * other property goes to the SDK's datapoint fetch. Both paths post their event from an IO
 * coroutine scope, so results arrive asynchronously and in no fixed order. At construction, a
 * HistoryChangedConsumer built around a publish subject is registered with the dispatcher, and
 * queryHistory exposes that subject.
 */
package com.mitenia.usecaselib_android.wrapper.history

import android.util.Log
import com.mitenia.aylasdk.AylaDevice
import com.mitenia.aylasdk.AylaLog
import com.mitenia.aylasdk.AylaProperty
import com.mitenia.usecaselib_android.features.common.ApiHelper
import com.mitenia.usecaselib_android.features.common.TAG
import com.mitenia.usecaselib_android.features.history.models.DatapointKey
import com.mitenia.usecaselib_android.features.history.models.HistoryDatabaseUpdate
import com.mitenia.usecaselib_android.features.otaupdate.domain.models.ConnectionHistoryData
import com.mitenia.usecaselib_android.wrapper.actors.eventdispacher.EventDispatcherInterface
import com.mitenia.usecaselib_android.wrapper.actors.model.DeviceStateHistory
import com.mitenia.usecaselib_android.wrapper.actors.model.SourceEvent
import com.mitenia.usecaselib_android.wrapper.history.consumers.HistoryChangedConsumer
import com.mitenia.usecaselib_android.wrapper.sdk.SdkInteractor
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.Date
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ISourceHistoryImpl constructor(
    private val sdkInteractor: SdkInteractor,
    eventDispatcher: EventDispatcherInterface,
    private val apiHelper: ApiHelper
) :
    ISourceHistoryInterface {


    /**
     * A PublishSubject does not replay, so a subscriber to queryHistory sees only updates emitted
     * after it subscribes.
     */
    private val historyChangedPublisher: PublishSubject<HistoryDatabaseUpdate> =
        PublishSubject.create()
    private val eventDispatcherInterface: EventDispatcherInterface
    private val historyChangedConsumer: HistoryChangedConsumer
    /**
     * Passed as the count to fetchDatapoints, so a change applies only to fetches started
     * afterwards.
     */
    var FETCH_COUNT: Int = 100

    /**
     * This is a plain Job, so an exception in one launched block cancels repositoryJob and with it
     * repositoryScope.
     */
    private val repositoryJob: CompletableJob = Job()
    private val repositoryScope = CoroutineScope(Dispatchers.IO + repositoryJob)

    init {
        eventDispatcherInterface = eventDispatcher
        this.historyChangedConsumer = HistoryChangedConsumer(historyChangedPublisher)
        // Registration happens during construction, before any fetch can produce an event.
        eventDispatcherInterface.register(historyChangedConsumer)

    }

    override fun queryHistory(): Observable<HistoryDatabaseUpdate> {
        // Drops an update that equals the one emitted just before it, as judged by equals.
        return historyChangedPublisher.distinctUntilChanged()
    }
    override fun fetchForward(key: DatapointKey, endDate: Date) {
        Log.d(
            TAG,
            "fetchForward: key.propertyName : " + key.propertyName
        )

        // endDate is passed as the from bound and till is left null.
        if (key.propertyName == "device_status") {
            getConnectionHistory(sdkInteractor, key.deviceId, endDate,  null)
        } else {
            fetchHistory(sdkInteractor, key.deviceId,key.propertyName,endDate,null)
        }


    }

    override fun fetchBackward(key: DatapointKey, startDate: Date) {



        // The mirror of fetchForward: startDate is passed as the till bound and from is left null.
        if (key.propertyName == "device_status") {
            getConnectionHistory(sdkInteractor, key.deviceId,  null, startDate)
        } else {
            fetchHistory(sdkInteractor, key.deviceId,key.propertyName,null,startDate)
        }
    }




    fun fetchHistory(
        sdkInteractor: SdkInteractor,
        deviceDSN: String,
        property: String,
        from: Date? = null,
        till: Date? = null,

    ) {
        Log.d(
            sdkInteractor.TAG,
            "fetchHistory: deviceDSN : " + deviceDSN + " property :: " + property
        )
        // Returns silently if there is no session, no device manager or no device for this DSN. A
        // property that is not an AylaProperty likewise starts no fetch.
        val device: AylaDevice =
            sdkInteractor.sessionManager?.deviceManager?.deviceWithDSN(deviceDSN) ?: return
        (device.getProperty(property) as? AylaProperty)?.fetchDatapoints(FETCH_COUNT,
            from,
            till,
            { datapoints ->


                repositoryScope.launch {
                    // Power consumption values are reported as strings
                    if (property.equals("power_consume")) {
                        // Replaces each datapoint value with its string form before the event is
                        // built.
                        datapoints.forEach {
                            it.value = it.value.toString()
                        }


                    }
                    // The DSN falls back to an empty string when the device has none. valueType is
                    // always "string", and the dates are echoed back as given.
                    sdkInteractor.eventDispatcher.handleSourceEvent(
                        DeviceStateHistory(
                            eventType = SourceEvent.Event.historyChange,
                            aylaDevice = device,
                            propertyName = property,
                            dsn = device.dsn ?: "",
                            datapoints = datapoints.toList(),
                            connectionHistory = emptyList(),
                            valueType = "string",
                            startDate = from,
                            endDate = till
                        )
                    )
                }


            }, { error ->
                Log.d(
                    sdkInteractor.TAG,
                    "fetchHistory: error ::  " + error.message
                )
                // On failure the error is only logged and printed, and no event is sent.
                println("fetchDatapoints error $error")
            })
    }


     /**
      * The from and till values are not sent to the API. They only travel along in the resulting
      * event. The request uses fixed "1" and "99" arguments and the session access token.
      */
     fun getConnectionHistory(
        sdkInteractor: SdkInteractor,
        forDSN: String,
        from: Date? = null,
        till: Date? = null
    ) {
        // If no device is found, the let block is skipped and nothing is requested.
        val fetchedDevice: AylaDevice? =
            sdkInteractor.sessionManager?.deviceManager?.deviceWithDSN(forDSN)
        fetchedDevice?.let { device ->
            apiHelper.getDeviceConnectionHistoryRobot(
                device.key.toString(),
                "1",
                "99",
                sdkInteractor.sessionManager.accessToken
            )

                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(object : Observer<List<ConnectionHistoryData>> {

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onError(e: Throwable) {
                        // Failures are logged only, and no history event is produced.
                        AylaLog.e(TAG, "Error in getConnectionHistory command " + e.message)
                    }

                    override fun onComplete() {
                    }

                    // Each emitted list becomes one device_status event with no datapoints, keyed
                    // by the requested DSN.
                    override fun onNext(connectionHistoryList: List<ConnectionHistoryData>) {
                        repositoryScope.launch {
                            sdkInteractor.eventDispatcher.handleSourceEvent(
                                DeviceStateHistory(
                                    eventType = SourceEvent.Event.historyChange,
                                    aylaDevice = device,
                                    propertyName = "device_status",
                                    dsn = forDSN,
                                    datapoints = emptyList(),
                                    connectionHistory = connectionHistoryList,
                                    valueType = "string",
                                    startDate = from,
                                    endDate = till
                                )
                            )
                        }

                    }

                })


        }

    }
}
