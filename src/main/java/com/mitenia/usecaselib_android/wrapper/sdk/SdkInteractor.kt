package com.mitenia.usecaselib_android.wrapper.sdk

import android.util.Log
import com.mitenia.aylasdk.AylaDevice
import com.mitenia.aylasdk.AylaDeviceManager
import com.mitenia.aylasdk.MiteNia
import com.mitenia.aylasdk.AylaSessionManager
import com.mitenia.aylasdk.change.ListChange
import com.mitenia.aylasdk.error.AylaError
import com.mitenia.aylasdk.gss.AylaCollectionManager
import com.mitenia.aylasdk.gss.model.AylaCollection
import com.mitenia.usecaselib_android.common.dependencies.UsecaseLibraryModule
import com.mitenia.usecaselib_android.core.DeviceInfoService
import com.mitenia.usecaselib_android.features.common.HybridQueue
import com.mitenia.usecaselib_android.features.schedule.enums.ScheduleConstants
import com.mitenia.usecaselib_android.wrapper.actors.eventdispacher.EventDispatcherInterface
import com.mitenia.usecaselib_android.wrapper.actors.model.DeviceListSourceEvent
import com.mitenia.usecaselib_android.wrapper.actors.model.DeviceManagerErrorEvent
import com.mitenia.usecaselib_android.wrapper.actors.model.DeviceStateChangeEvent
import com.mitenia.usecaselib_android.wrapper.actors.model.DeviceStateEvent
import com.mitenia.usecaselib_android.wrapper.actors.model.SourceEvent
import com.mitenia.usecaselib_android.wrapper.actors.responsedispatcher.ResponseDispatcherInterface
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService

class SdkInteractor(
    _sourceReceiver: SourceReceiverInterface,
    _responseDispatcher: ResponseDispatcherInterface,
    _eventDispatcher: EventDispatcherInterface,
    _deviceInfoService: DeviceInfoService
) : AylaDeviceManager.DeviceManagerListener, AylaDevice.DeviceChangeListener,
    AylaSessionManager.SessionManagerListener,
    AylaCollectionManager.CollectionManagerListeners,
    AylaCollection.CollectionChangeListeners {
    private var privateIsReady: Observable<Boolean>? = null
    enum class SDKDeviceManagerState {
        uninitialized,
        fetchingDeviceList,
        fetchingDeviceProperties,
        ready,
        error,
        paused,
        shutDown,
        none
    }

    var propertyToBeUpdatedMap: MutableMap<String, HybridQueue> = mutableMapOf()
    private var isHomeReadySubject: PublishSubject<Boolean> = PublishSubject.create()
    var sessionManager: AylaSessionManager? =
        MiteNia.sharedInstance().getSessionManager(UsecaseLibraryModule.sessionName)
    private var eventChangeBackGroundProcessor: EventChangeBackGroundProcessor = EventChangeBackGroundProcessor()
    private val deviceManagerStateChangeSubject = BehaviorSubject.create<SDKDeviceManagerState>()
    private  val deviceIdListSubject = BehaviorSubject.create<List<String>>()
    private  val sessionClosedSubject = BehaviorSubject.create<Boolean>()
    private val SETUP_TOKEN_LENGTH = 8
    private var setupToken: String = ""
    private val hubIdsSubject = BehaviorSubject.create<List<String>>()
    /**
     * New subscribers receive initialValue immediately until another state is pushed.
     */
    private val isAppSessionReady: BehaviorSubject<ScheduleConstants.SyncState> =
        BehaviorSubject.createDefault(ScheduleConstants.SyncState.initialValue)
    private var sourceReceiver: SourceReceiverInterface

    var eventDispatcher: EventDispatcherInterface
    private var responseDispatcher: ResponseDispatcherInterface
    private var deviceInfoService: DeviceInfoService
    var managedPropertyMap = ManagedPropertyMap()


    /**
     * Runs callbacks one at a time, in submission order, on a single worker thread. Tasks start as
     * soon as the worker is free; nothing is delayed or repeated. After stopScheduleTask,
     * startScheduledTask throws RejectedExecutionException, so it must not be stopped while SDK
     * callbacks can still arrive.
     */
    class EventChangeBackGroundProcessor {
        private val scheduledExecutor: ScheduledExecutorService =
            Executors.newSingleThreadScheduledExecutor()

        fun startScheduledTask(callback: () -> Unit) {
            scheduledExecutor.execute {
                callback()
            }
        }
        fun stopScheduleTask() {
            scheduledExecutor.shutdown()
        }
    }

    fun isHomeReady() = sourceReceiver.isHomeReady()

    /**
     * Being a BehaviorSubject, late subscribers get the latest state at once, and repeated
     * identical states are filtered out.
     */
    fun getDeviceManagerStateChange(): Observable<SDKDeviceManagerState>{
        return deviceManagerStateChangeSubject.distinctUntilChanged().subscribeOn(Schedulers.io())
    }

    fun getDeviceIdListStateChange(): Observable<List<String>> {
        return deviceIdListSubject.distinctUntilChanged().subscribeOn(Schedulers.io())
    }

    /**
     * There is no distinct filter here, so every pushed value reaches subscribers, repeats
     * included.
     */
    fun getSessionClosedStateChanghed(): Observable<Boolean> {
        return sessionClosedSubject.subscribeOn(Schedulers.io())
    }
    /**
     * Assigning to the shared system settings makes the most recently constructed interactor's map
     * the provider for the whole SDK instance.
     */
    init {
        sourceReceiver = _sourceReceiver
        eventDispatcher = _eventDispatcher
        responseDispatcher = _responseDispatcher
        deviceInfoService = _deviceInfoService
        MiteNia.sharedInstance().systemSettings.deviceDetailProvider = managedPropertyMap
        updateDeviceProperties()

    }

    fun getHubIds() : Observable<List<String>>{
       // Both subscription and delivery happen on the io scheduler, so subscribers must not touch
       // UI directly.
       return hubIdsSubject.distinctUntilChanged().subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
    }

    /**
     * The subject itself is returned, so callers can push states as well as observe them.
     */
    fun isAppSessionReady(): BehaviorSubject<ScheduleConstants.SyncState> {
        return isAppSessionReady
    }

    /**
     * Listeners are removed first so that calling this again does not register the same interactor
     * twice on one manager.
     */
    fun initializeSessionManager() {

        // Re-register this interactor as listener on the current session
        removeListener()
        sessionManager = MiteNia.sharedInstance()
            .getSessionManager(UsecaseLibraryModule.sessionName)
        deviceManagerStateChanged(
            null,
            sessionManager?.deviceManager?.state
        )
        sessionManager?.deviceManager?.addListener(this)
        sessionManager?.groupManager?.addListener(this)
        sessionManager?.sceneManager?.addListener(this)
        sessionManager?.addListener(this)
        deviceManagerStateChanged(null, null)
        // If the manager is already Ready, the current device list is processed now instead of
        // waiting for a change callback.
        if (sessionManager?.deviceManager?.state == AylaDeviceManager.DeviceManagerState.Ready) {
            deviceListChanged(null)
        }
        groupList()
        sceneList()
    }
    /**
     * The session manager is fetched again so that removal acts on the session currently
     * registered under sessionName.
     */
    fun removeListener() {
        sessionManager =
            MiteNia.sharedInstance().getSessionManager(UsecaseLibraryModule.sessionName)
        sessionManager?.deviceManager?.removeListener(this)
        sessionManager?.groupManager?.removeListener(this)
        sessionManager?.removeListener(this)

    }


    /**
     * deviceFailures is not inspected. Per-device failures do not stop the six list events or the
     * refresh event below.
     */
    override fun deviceManagerInitComplete(deviceFailures: MutableMap<String, AylaError>?) {
        Log.d("SdkInteractor", "DeviceManagerInitComplete")
            eventChangeBackGroundProcessor.startScheduledTask {
                val deviceManager =
                    MiteNia.sharedInstance()
                        .getSessionManager(UsecaseLibraryModule.sessionName).deviceManager
                val deviceList = deviceManager?.devices

                DeviceListSourceEvent(
                    sourceAylaMessage = deviceManager!!,
                    event = SourceEvent.Event.lightListChange,
                    deviceList = deviceList!!
                ) .let {
                    eventDispatcher.handleSourceEvent(it)
                }

                DeviceListSourceEvent(
                    sourceAylaMessage = deviceManager,
                    event = SourceEvent.Event.lockListChange,
                    deviceList = deviceList
                ).let {
                    eventDispatcher.handleSourceEvent(it)
                }

                DeviceListSourceEvent(
                    sourceAylaMessage = deviceManager,
                    event = SourceEvent.Event.thermostatListChange,
                    deviceList = deviceList
                ).let {
                    eventDispatcher.handleSourceEvent(it)
                }

                DeviceListSourceEvent(
                    sourceAylaMessage = deviceManager,
                    event = SourceEvent.Event.cameraListChange,
                    deviceList = deviceList
                ).let {
                    eventDispatcher.handleSourceEvent(it)
                }

                DeviceListSourceEvent(
                    sourceAylaMessage = deviceManager,
                    event = SourceEvent.Event.lightstripListChange,
                    deviceList = deviceList
                ).let {
                    eventDispatcher.handleSourceEvent(it)
                }

                DeviceListSourceEvent(
                    sourceAylaMessage = deviceManager,
                    event = SourceEvent.Event.hubListChange,
                    deviceList = deviceList
                ).let {
                    eventDispatcher.handleSourceEvent(it)
                }

                // This is sent last, after every list event, with isRefresh true.
                DeviceStateEvent(
                    sourceAylaMessage = null,
                    event = SourceEvent.Event.deviceStateChange,
                    isRefresh = true
                ).let {
                    eventDispatcher.handleSourceEvent(it)
                }
        }
    }

    /**
     * Failure goes to the response dispatcher, not the event dispatcher. Unlike the other
     * callbacks, it runs on the caller's thread.
     */
    override fun deviceManagerInitFailure(error: AylaError?, failureState: AylaDeviceManager.DeviceManagerState?) {
        Log.d("SdkInteractor", "deviceManagerInitFailure")

        DeviceManagerErrorEvent(
            sourceAylaError = error,
            sourceAylaMessage = MiteNia.sharedInstance()
                .getSessionManager(UsecaseLibraryModule.sessionName).deviceManager
        ).let {
            responseDispatcher.handleSourceResponse(it)
        }
    }

    override fun deviceListChanged(change: ListChange?) {
        Log.d("SdkInteractor", "DeviceListChanged")
        // The body runs later on the worker thread, so the device manager and its state are read
        // when the task runs, not when the callback fired.
        eventChangeBackGroundProcessor.startScheduledTask {
            val deviceIdList = mutableListOf<String>()
            val deviceManager =
                MiteNia.sharedInstance()
                    .getSessionManager(UsecaseLibraryModule.sessionName).deviceManager
            // Changes that arrive before the manager is Ready are dropped, with no ID list and no
            // list events. The list is processed again once a callback fires in the Ready state.
            if (deviceManager.state != AylaDeviceManager.DeviceManagerState.Ready) return@startScheduledTask
            val deviceList = deviceManager?.devices

            // An empty device list sends one lightstripStateChange with no source. It then still
            // falls through and sends every list event with the empty list.
            if(deviceList?.size == 0){
                DeviceStateChangeEvent(
                    null,
                    null,
                    SourceEvent.Event.lightstripStateChange
                ).let {
                    eventDispatcher.handleSourceEvent(it)
                }
            }


            deviceList?.forEach { aylaDevice ->
                aylaDevice.addListener(this)
                deviceIdList.add(aylaDevice.dsn)
            }
            // Subscribers see this through distinctUntilChanged, so an equal list in the same
            // order is suppressed. For example, [A, B] then [A, B] emits once, but [B, A] emits
            // again.
            deviceIdListSubject.onNext(deviceIdList)
            DeviceListSourceEvent(
                sourceAylaMessage = deviceManager!!,
                event = SourceEvent.Event.lightListChange,
                deviceList = deviceList!!
            ).let {
                eventDispatcher.handleSourceEvent(it)
            }

            DeviceListSourceEvent(
                sourceAylaMessage = deviceManager,
                event = SourceEvent.Event.lockListChange,
                deviceList = deviceList
            ).let {
                eventDispatcher.handleSourceEvent(it)
            }

            DeviceListSourceEvent(
                sourceAylaMessage = deviceManager,
                event = SourceEvent.Event.thermostatListChange,
                deviceList = deviceList
            ).let {
                eventDispatcher.handleSourceEvent(it)
            }

            DeviceListSourceEvent(
                sourceAylaMessage = deviceManager,
                event = SourceEvent.Event.cameraListChange,
                deviceList = deviceList
            ).let {
                eventDispatcher.handleSourceEvent(it)
            }

            DeviceListSourceEvent(
                sourceAylaMessage = deviceManager,
                event = SourceEvent.Event.lightstripListChange,
                deviceList = deviceList
            ).let {
                eventDispatcher.handleSourceEvent(it)
            }

            DeviceListSourceEvent(
                sourceAylaMessage = deviceManager,
                event = SourceEvent.Event.hubListChange,
                deviceList = deviceList
            ).let {
                eventDispatcher.handleSourceEvent(it)
            }
        }
    }

    /**
     * Errors are only logged. No event or response is dispatched.
     */
    override fun deviceManagerError(error: AylaError?) {
        Log.d("SdkInteractor", "DeviceManagerError")
    }
}
