package com.mitenia.usecaselib_android.wrapper.sdk

import android.util.Log
import com.mitenia.aylasdk.AylaDevice
import com.mitenia.aylasdk.AylaDeviceManager
import com.mitenia.aylasdk.AylaLog
import com.mitenia.aylasdk.MiteNia
import com.mitenia.aylasdk.AylaProperty
import com.mitenia.aylasdk.AylaSessionManager
import com.mitenia.aylasdk.auth.AylaAuthorization
import com.mitenia.aylasdk.change.Change
import com.mitenia.aylasdk.error.AylaError
import com.mitenia.aylasdk.gss.AylaCollectionManager
import com.mitenia.aylasdk.gss.model.AylaCollection
import com.mitenia.usecaselib_android.common.dependencies.UsecaseLibraryModule
import com.mitenia.usecaselib_android.features.common.HybridQueue
import com.mitenia.usecaselib_android.features.common.PropertyToUpdate
import com.mitenia.usecaselib_android.features.common.SerialQueueState
import com.mitenia.usecaselib_android.features.common.getTAG
import com.mitenia.usecaselib_android.wrapper.actors.eventdispacher.EventDispatcher
import com.mitenia.usecaselib_android.wrapper.actors.eventdispacher.EventDispatcherInterface
import com.mitenia.usecaselib_android.wrapper.actors.eventdispacher.EventDispatcherRegistry
import com.mitenia.usecaselib_android.wrapper.actors.model.DeviceErrorEvent
import com.mitenia.usecaselib_android.wrapper.actors.model.DeviceLANStateChangeEvent
import com.mitenia.usecaselib_android.wrapper.actors.model.DeviceListSourceEvent
import com.mitenia.usecaselib_android.wrapper.actors.model.DeviceStateChangeEvent
import com.mitenia.usecaselib_android.wrapper.actors.model.SourceEvent
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject

private const val TAG = "SdkInteractor"

class SdkInteractor : AylaDeviceManager.DeviceManagerListener,
    AylaDevice.DeviceChangeListener, AylaSessionManager.SessionManagerListener,
    AylaCollectionManager.CollectionManagerListeners, AylaCollection.CollectionChangeListeners {

    /**
     * BehaviorSubject replays the latest state to each new subscriber.
     */
    private val deviceManagerStateChangeSubject: BehaviorSubject<SDKDeviceManagerState> =
        BehaviorSubject.create()
    private val sessionClosedSubject: BehaviorSubject<Boolean> = BehaviorSubject.create()
    /**
     * Keyed by DSN. A null DSN finds no queue, so such devices skip queue handling.
     */
    private var propertyToBeUpdatedMap: MutableMap<String, HybridQueue> = mutableMapOf()
    private var eventChangeBackGroundProcessor: EventChangeBackGroundProcessor

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException, as
     * callDeviceChangedEvent does.
     */
    lateinit var sessionManager: AylaSessionManager
        private set

    enum class SDKDeviceManagerState {
        uninitialized,
        fetchingDeviceList,
        fetchingDeviceProperties,
        ready,
        error,
        paused,
        shutDown, none
    }


    var eventDispatcher: EventDispatcherInterface =
        EventDispatcher(EventDispatcherRegistry())


    init {
        eventChangeBackGroundProcessor = EventChangeBackGroundProcessor()
    }

    // --------------------------------------------------------------------------------------------
    // --------------------------------------------------------------------------------------------
    // ------------------------------------ SessionManager Events-----------------------------------
    override fun sessionClosed(sessionName: String?, error: AylaError?) {
        Log.d(TAG, "SessionClosed")
        // Emits true on every close, and the error is not forwarded.
        sessionClosedSubject.onNext(true)
    }

    override fun authorizationRefreshed(
        sessionName: String?,
        authorization: AylaAuthorization?
    ) {
        Log.d(TAG, "AuthorizationRefreshed")
    }

    // --------------------------------------------------------------------------------------------
    // --------------------------------------------------------------------------------------------
    // ------------------------------------ DeviceManager Events-----------------------------------

    override fun deviceManagerStateChanged(
        oldState: AylaDeviceManager.DeviceManagerState?,
        newState: AylaDeviceManager.DeviceManagerState?
    ) {
        Log.d(TAG, "deviceManagerStateChanged newState:: $newState")
        // A null or unmapped new state, shutDown included, emits nothing.
        when (newState) {
            AylaDeviceManager.DeviceManagerState.uninitialized -> {
                deviceManagerStateChangeSubject.onNext(SDKDeviceManagerState.uninitialized)
            }
            AylaDeviceManager.DeviceManagerState.ready -> {
                deviceManagerStateChangeSubject.onNext(SDKDeviceManagerState.ready)
                // Only the ready state triggers the device-list broadcast, and it runs on the
                // background processor.
                this.handleDevicesStateChange()
            }
            AylaDeviceManager.DeviceManagerState.error -> {
                deviceManagerStateChangeSubject.onNext(SDKDeviceManagerState.error)
            }
            AylaDeviceManager.DeviceManagerState.paused -> {
                deviceManagerStateChangeSubject.onNext(SDKDeviceManagerState.paused)
            }
            AylaDeviceManager.DeviceManagerState.fetchingDeviceList -> {
                deviceManagerStateChangeSubject.onNext(SDKDeviceManagerState.fetchingDeviceList)
            }
            AylaDeviceManager.DeviceManagerState.fetchingDeviceProperties -> {
                deviceManagerStateChangeSubject.onNext(SDKDeviceManagerState.fetchingDeviceProperties)
            }
            else -> {}
        }
    }

    private fun handleDevicesStateChange() {
        eventChangeBackGroundProcessor.startScheduledTask {
            val deviceManager = MiteNia.sharedInstance()
                .getSessionManager(UsecaseLibraryModule.sessionName).deviceManager
            val deviceList = deviceManager?.devices
            // An empty, non-null list also sends a lightstripStateChange with no change and no
            // device, ahead of the list events.
            if (deviceList != null && deviceList.size == 0) {
                eventDispatcher.handleSourceEvent(
                    DeviceStateChangeEvent(
                        null,
                        null,
                        SourceEvent.Event.lightstripStateChange
                    )
                )
            }
            // These throw NullPointerException inside the task when the session has no device
            // manager or the list is null. The same list instance is sent once per device
            // category.
            eventDispatcher.handleSourceEvent(
                DeviceListSourceEvent(
                    deviceManager!!,
                    SourceEvent.Event.lightListChange,
                    deviceList!!
                )
            )

            eventDispatcher.handleSourceEvent(
                DeviceListSourceEvent(
                    deviceManager,
                    SourceEvent.Event.lockListChange,
                    deviceList
                )
            )

            eventDispatcher.handleSourceEvent(
                DeviceListSourceEvent(
                    deviceManager,
                    SourceEvent.Event.thermostatListChange,
                    deviceList
                )
            )

            eventDispatcher.handleSourceEvent(
                DeviceListSourceEvent(
                    deviceManager,
                    SourceEvent.Event.cameraListChange,
                    deviceList
                )
            )

            eventDispatcher.handleSourceEvent(
                DeviceListSourceEvent(
                    deviceManager,
                    SourceEvent.Event.lightstripListChange,
                    deviceList
                )
            )

            eventDispatcher.handleSourceEvent(
                DeviceListSourceEvent(
                    deviceManager,
                    SourceEvent.Event.hubListChange,
                    deviceList
                )
            )
        }
    }

    //------------------------------------ Device Change Event -----------------------------------
    override fun deviceChanged(device: AylaDevice?, change: Change?) {
        // The queue work runs on the background processor, off the SDK callback thread.
        eventChangeBackGroundProcessor.startScheduledTask {
            Log.d(TAG, "deviceChanged Showing Background thread")
            Log.d(TAG, "deviceChanged dsn: " + device?.dsn)
            processNextDataPoint(device, change)
        }
    }

    /**
     * Drives the per-device serial write queue, keyed by DSN. With no queue or an empty queue this
     * does nothing, so no deviceChange event is dispatched for that call. The head stays queued
     * while its write is in flight and is dropped only on a later change.
     */
    internal fun processNextDataPoint(device: AylaDevice?, change: Change?) {

        val deviceHybridQueue: HybridQueue? = propertyToBeUpdatedMap[device?.dsn]
        if (deviceHybridQueue != null) {
            val deviceHybridQueueHeadNode = deviceHybridQueue.head
            if (deviceHybridQueueHeadNode != null) {

                // Look up the latest queued update for the head's property. If it holds the head's
                // value while the device still reports another value, resend it; otherwise drop
                // the head and continue with the next entry.
                val deviceMapCopy = deviceHybridQueue.nodeMap[(deviceHybridQueueHeadNode.element as PropertyToUpdate).property]
                var propertyToUpdate: PropertyToUpdate? = null
                if (deviceMapCopy != null) {
                    propertyToUpdate = deviceMapCopy.element as PropertyToUpdate?
                }
                if (propertyToUpdate != null) {
                    //check the value
                    val isPropertyValueSame = isPropertyValuesAreEqual(
                        (deviceHybridQueueHeadNode.element as PropertyToUpdate).value,
                        propertyToUpdate.value,
                        (deviceHybridQueueHeadNode.element as PropertyToUpdate).propertyBaseType
                    )
                    val deviceProperty = device?.getProperty(
                        (deviceHybridQueueHeadNode.element as PropertyToUpdate).property
                    )
                    // A device without the head's property counts as not yet matching, so the head
                    // is resent rather than dropped.
                    val checkPropertyValueWithHeadValue =
                        if (deviceProperty != null) isPropertyValuesAreEqual(
                            (deviceHybridQueueHeadNode.element as PropertyToUpdate).value,
                            deviceProperty.value,
                            (deviceHybridQueueHeadNode.element as PropertyToUpdate).propertyBaseType
                        ) else false
                    // Example: the head holds brightness=50 and the latest queued brightness is
                    // 80. The values differ, so the head is obsolete and dropped. If both are 50
                    // and the device still reports 30, the head is written again.
                    if (isPropertyValueSame && !checkPropertyValueWithHeadValue) {
                        val deviceHybridQueueHeadNodeCopy = deviceHybridQueue.head?.element as PropertyToUpdate?
                        if (deviceHybridQueueHeadNodeCopy != null) {
                            Log.d(
                                TAG,
                                "processNextDataPoint head and map values are same calling updateDeviceProperty"
                            )
                            val headPropertyToUpdate = deviceHybridQueue.head?.element as PropertyToUpdate?
                            if (headPropertyToUpdate != null) {
                                // The state is set on the head object itself, which remains at the
                                // front of the queue during the write.
                                headPropertyToUpdate.queueState = SerialQueueState.INPROGRESS
                            }

                            updateDeviceProperty(
                                device?.dsn,
                                deviceHybridQueueHeadNodeCopy.value,
                                deviceHybridQueueHeadNodeCopy.property,
                                deviceHybridQueueHeadNodeCopy.echo,
                                deviceHybridQueueHeadNodeCopy.isCloudOnlyProperty
                            )
                        }
                    } else {
                        Log.d(TAG, "processNextDataPoint head and map values are not same ")

                        // Clearing nodeMap once the queue drains keeps stale latest values from
                        // matching future heads. The device change is dispatched only when every
                        // queued write has settled.
                        deviceHybridQueue.removeFirst()
                        if (deviceHybridQueue.size <= 0) {
                            //clear the map of the matching device as well
                            deviceHybridQueue.nodeMap.clear()
                            callDeviceChangedEvent(device, change)

                        }
                        // Recursion stops when the head becomes null, so its depth grows with the
                        // number of entries dropped in a row.
                        processNextDataPoint(device,change)

                    }
                } else {
                    // A head whose property has no latest entry in nodeMap is written as is.
                    val deviceHybridQueueHeadNodeCopy = deviceHybridQueue.head?.element as PropertyToUpdate?
                    if (deviceHybridQueueHeadNodeCopy != null) {
                        Log.d(
                            TAG,"processNextDataPoint property not found in map calling updateDeviceProperty")
                        val headPropertyToUpdate = deviceHybridQueue.head?.element as PropertyToUpdate?
                        if (headPropertyToUpdate != null) {
                            headPropertyToUpdate.queueState = SerialQueueState.INPROGRESS
                        }

                        updateDeviceProperty(
                            device?.dsn,
                            deviceHybridQueueHeadNodeCopy.value,
                            deviceHybridQueueHeadNodeCopy.property,
                            deviceHybridQueueHeadNodeCopy.echo,
                            deviceHybridQueueHeadNodeCopy.isCloudOnlyProperty
                        )
                    }
                }
            }
        }
    }

    internal fun callDeviceChangedEvent(device: AylaDevice?, change: Change?) {
        Log.d(TAG, "callDeviceCHangedEvent")
        var oldProperties: MutableList<AylaProperty>? = null
        // This schedules a further task rather than running inline, even when called from a task
        // already on the processor.
        eventChangeBackGroundProcessor.startScheduledTask {
            val oldDevice = sessionManager.deviceManager?.devices?.find { it.dsn == device?.dsn }
            @Suppress("UNCHECKED_CAST")
            oldProperties = (oldDevice?.properties as? java.util.ArrayList<AylaProperty>)?.clone()
                    as MutableList<AylaProperty>?
            try {
                // apply mutates the device manager's own list. Only CloneNotSupportedException is
                // caught, and any other exception ends the task before the event is dispatched.
                change?.apply(sessionManager.deviceManager?.devices as ArrayList<AylaDevice>?)
            } catch (e: CloneNotSupportedException) {
                e.printStackTrace()
            }
            //update the device changes
            eventDispatcher.handleSourceEvent(
                DeviceStateChangeEvent(
                    change, device,
                    SourceEvent.Event.deviceChange, oldProperties
                )
            )
        }
    }

    /**
     * Any non-null error drops every pending write for the device, both the order queue and
     * nodeMap. The error event is dispatched even when the error is null.
     */
    override fun deviceError(device: AylaDevice?, error: AylaError?) {
        Log.d(TAG, "deviceError")
        if (error != null) {
            val DeviceHybridQueue: HybridQueue? = propertyToBeUpdatedMap[device?.dsn]
            if ((DeviceHybridQueue != null) && (DeviceHybridQueue.size > 0)) {
                Log.d(
                    TAG,
                    "deviceError Device error clearing the queue Error : " + error.message
                )
                var deviceHybridQueue = propertyToBeUpdatedMap[device?.dsn]
                deviceHybridQueue?.clear()
                deviceHybridQueue = propertyToBeUpdatedMap[device?.dsn]
                deviceHybridQueue?.nodeMap?.clear()
            }
        }
        eventDispatcher.handleSourceEvent(DeviceErrorEvent(error, device))
    }

    override fun deviceLanStateChanged(
        device: AylaDevice?, lanModeEnabled: Boolean,
        error: AylaError?
    ) {
        // A null device throws here. The error argument is not forwarded.
        eventDispatcher.handleSourceEvent(
            DeviceLANStateChangeEvent(
                lanModeEnabled, device!!
            )
        )
    }

    //--------------------------------Update Device--------------------------------------

    fun deleteDevice(deviceId: String): Observable<Boolean> {
        Log.d("DeleteDevice ", deviceId)
        // Online devices are factory reset without force before being unregistered, while offline
        // devices are only unregistered. The Observable emits true once and never completes.
        return Observable.create<Boolean> { observer ->
            val sessionManager = MiteNia.sharedInstance().getSessionManager(
                UsecaseLibraryModule.sessionName
            )
            // A missing session, manager or device throws here, inside create, and reaches the
            // subscriber through onError.
            val device = sessionManager?.deviceManager?.deviceWithDSN(deviceId)!!
            if (device.isOnline) {
                device.factoryResetWithForce(
                    false,
                    { _ ->
                        device.unregister(
                            { _ ->
                                observer.onNext(true)
                                deviceManagerStateChanged(null, null)
                                groupList()
                            },
                            { error ->
                                if (!observer.isDisposed) observer.onError(
                                    error
                                )
                                AylaLog.e(
                                    getTAG(this@SdkInteractor),
                                    "Error in unregistering device(Online): " + error.localizedMessage
                                )
                            })
                    },
                    { error ->
                        if (!observer.isDisposed) observer.onError(
                            error
                        )
                        AylaLog.e(
                            getTAG(this@SdkInteractor),
                            "Error in factoryResetWithForce device(Online): " + error?.localizedMessage
                        )
                    })
            } else {
                device.unregister(
                    { _ ->
                        observer.onNext(true)
                        deviceManagerStateChanged(null, null)
                        groupList()
                    },
                    { error ->
                        if (!observer.isDisposed) observer.onError(
                            error
                        )
                        AylaLog.e(
                            getTAG(this@SdkInteractor),
                            "Error in unregistering device(Offline): " + error.localizedMessage
                        )
                    })
            }
        }
    }

    /**
     * Renames the device and notifies the lightstrip and camera state listeners.

     * @param name new product name
     * *
     * @param deviceId DSN of the device to rename
     * *
     * @param completion called with true once the name is updated
     *  *
     * @param onError called with the error if the update fails
     */

    fun setDeviceName(
        name: String, deviceId: String?, completion: (Boolean) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        // A null deviceId or an unknown DSN invokes neither completion nor onError.
        if (deviceId != null) {
            val sessionManager = MiteNia.sharedInstance().getSessionManager(
                UsecaseLibraryModule.sessionName
            )
            val device =
                sessionManager?.deviceManager?.deviceWithDSN(deviceId) as? AylaDevice
            if (device != null) {
                device.updateProductName(name, {
                    // The device is looked up again by DSN after the update, so the events may
                    // carry null if it is no longer listed.
                    val deviceManager =
                        sessionManager?.deviceManager
                    val device =
                        deviceManager?.deviceWithDSN(deviceId)
                    eventDispatcher.handleSourceEvent(
                        DeviceStateChangeEvent(
                            null,
                            device,
                            SourceEvent.Event.lightstripStateChange
                        )
                    )
                    eventDispatcher.handleSourceEvent(
                        DeviceStateChangeEvent(
                            null,
                            device,
                            SourceEvent.Event.cameraStateChange
                        )
                    )
                    // Called only after both state events have been dispatched.
                    completion.invoke(true)
                }, { error ->
                    onError(error)
                })
            }
        }
    }

}
