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
import com.mitenia.usecaselib_android.wrapper.actors.model.GroupSourceEvent
import com.mitenia.usecaselib_android.wrapper.actors.model.RoutineSourceEvent
import com.mitenia.usecaselib_android.wrapper.actors.model.SceneSourceEvent
import org.json.JSONObject
import com.mitenia.usecaselib_android.common.dependencies.UsecaseLibraryModule
import com.mitenia.usecaselib_android.core.DeviceInfoService
import com.mitenia.usecaselib_android.features.common.HybridQueue
import com.mitenia.usecaselib_android.features.schedule.enums.ScheduleConstants
import com.mitenia.usecaselib_android.wrapper.actors.eventdispacher.EventDispatcherInterface
import com.mitenia.usecaselib_android.wrapper.actors.model.DeviceListSourceEvent
import com.mitenia.usecaselib_android.wrapper.actors.model.DeviceManagerErrorEvent
import com.mitenia.usecaselib_android.wrapper.actors.model.DeviceStateChangeEvent
import com.mitenia.usecaselib_android.wrapper.actors.model.SourceEvent
import com.mitenia.usecaselib_android.wrapper.actors.responsedispatcher.ResponseDispatcherInterface
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import com.mitenia.aylasdk.AylaLog
import com.mitenia.aylasdk.AylaProperty
import com.mitenia.aylasdk.auth.AylaAuthorization
import com.mitenia.aylasdk.change.Change
import com.mitenia.usecaselib_android.features.common.PropertyToUpdate
import com.mitenia.usecaselib_android.features.common.SerialQueueState
import com.mitenia.usecaselib_android.features.common.getTAG
import com.mitenia.usecaselib_android.wrapper.actors.eventdispacher.EventDispatcher
import com.mitenia.usecaselib_android.wrapper.actors.eventdispacher.EventDispatcherRegistry
import com.mitenia.usecaselib_android.wrapper.actors.model.DeviceErrorEvent
import com.mitenia.usecaselib_android.wrapper.actors.model.DeviceLANStateChangeEvent
import com.mitenia.usecaselib_android.features.favorites.model.Favorite
import com.mitenia.usecaselib_android.features.favorites.model.FavoriteType
import com.mitenia.usecaselib_android.features.group.model.GroupListSourceEvent
import com.mitenia.usecaselib_android.features.homes.HomesConstants
import com.mitenia.usecaselib_android.features.homes.model.HomeListSourceEvent
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.mitenia.aylasdk.gss.AylaCollectionManagerImp
import com.mitenia.aylasdk.gss.AylaSceneManager
import com.mitenia.usecaselib_android.features.common.TAG
import com.mitenia.usecaselib_android.features.routines.module.SceneListSourceEvent
import com.mitenia.usecaselib_android.wrapper.actors.model.RoutineListSourceEvent
import com.mitenia.usecaselib_android.wrapper.routines.models.SourceRoutine
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.ObservableEmitter
import com.mitenia.aylasdk.gss.model.AylaCollectionDevice
import com.mitenia.aylasdk.gss.model.AylaCollectionProperty
import com.mitenia.usecaselib_android.features.automation.models.AutomationDeviceWithActions
import io.reactivex.rxjava3.core.CompletableEmitter
import com.mitenia.aylasdk.applinking.AylaAlexaApiProvider
import com.mitenia.aylasdk.applinking.AylaGoogleApiProvider
import com.mitenia.usecaselib_android.wrapper.automation.models.Schedule
import com.mitenia.aylasdk.gss.model.AylaCollectionSchedule
import com.mitenia.usecaselib_android.features.common.CalenderUtils
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceType
import com.mitenia.usecaselib_android.wrapper.actors.model.DeviceStateHistory
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripActionPropertyBrightness
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripActionPropertyColor
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripActionPropertyColorBrightness
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripActionPropertyColorSaturation
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripActionPropertyColorSelect
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripActionPropertyDiyPattern
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripActionPropertyDynamicPattern
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripActionPropertyMode
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripActionPropertyMusicPattern
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripActionPropertyPause
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripActionPropertyPower
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripActionPropertySceneEffect
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripActionPropertyStaticPattern
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripActionPropertyWhiteColorTemperature
import com.mitenia.usecaselib_android.wrapper.lightstrips.RoutineActionPropertyString
import java.util.Date
import com.android.volley.Response
import com.mitenia.usecaselib_android.features.common.PropertyBaseType
import com.mitenia.usecaselib_android.wrapper.lights.model.SourceLightState
import com.mitenia.aylasdk.AylaAPIRequest
import com.mitenia.aylasdk.AylaEmailTemplate
import com.mitenia.aylasdk.AylaUser
import com.mitenia.aylasdk.auth.AylaAuthProvider
import com.mitenia.usecaselib_android.features.common.NetworkResponse
import com.mitenia.aylasdk.AylaDatum
import com.mitenia.usecaselib_android.features.authentication.AuthenticationConstants
import com.mitenia.aylasdk.gss.AylaGroupManager
import com.mitenia.usecaselib_android.features.homes.model.SourceHome
import android.text.TextUtils
import com.mitenia.aylasdk.change.PropertyChange
import com.mitenia.aylasdk.util.ObjectUtils
import com.mitenia.usecaselib_android.common.appmodule.AppLifecycleEvent
import com.mitenia.aylasdk.error.ServerError
import com.mitenia.usecaselib_android.features.attributedscenes.AttributedSceneUtility
import com.mitenia.usecaselib_android.features.scenes.models.Scene
import com.mitenia.usecaselib_android.wrapper.lightstrips.SceneActionPropertyString
import com.mitenia.usecaselib_android.wrapper.scenes.models.SourceScene
import com.mitenia.aylasdk.AylaSystemSettings
import com.mitenia.usecaselib_android.features.lights.domain.models.AutomationCreateEvent
import com.mitenia.usecaselib_android.features.lights.domain.models.AutomationDeleteEvent
import com.mitenia.usecaselib_android.features.lights.domain.models.AutomationUpdateEvent
import com.mitenia.usecaselib_android.features.lights.domain.models.DeviceStateEvent
import com.mitenia.usecaselib_android.features.lights.domain.models.LightStateEvent
import com.mitenia.usecaselib_android.features.lights.domain.models.SceneCreateEvent
import com.mitenia.usecaselib_android.features.lights.domain.models.SceneDeleteEvent
import com.mitenia.usecaselib_android.features.lights.domain.models.SceneUpdateEvent

/**
 * Implements the device manager, device, session, collection manager and collection listener
 * interfaces, so that this one instance can be registered with every SDK object it watches. The
 * constructor arguments are copied into the private fields in init, which runs after the field
 * initializers below.
 */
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
    /**
     * Mirrors the SDK device manager states that deviceManagerStateChanged forwards. Only
     * uninitialized, fetchingDeviceList, fetchingDeviceProperties, ready, error and paused have a
     * mapping there, so shutDown and none are not emitted by this class.
     */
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

    /**
     * Pending property writes per device, keyed by DSN. Each HybridQueue holds PropertyToUpdate
     * entries in order, and its nodeMap is looked up by property name to find a queued update for
     * that property, which addPropertyToUpdate and processNextDataPoint compare against. A
     * device's queue is created on its first write and its map key is not removed afterwards; only
     * the queue and its nodeMap are cleared.
     */
    var propertyToBeUpdatedMap: MutableMap<String, HybridQueue> = mutableMapOf()
    private var isHomeReadySubject: PublishSubject<Boolean> = PublishSubject.create()
    /**
     * Assigned only by initializeSessionManager and removeListener, each of which returns early
     * when the named session does not exist. Reading it before either has assigned it throws
     * UninitializedPropertyAccessException, which affects callDeviceChangedEvent,
     * addPropertyToUpdate, fetchHistory1, getGroupCollectionProperties and all of the scene
     * methods at the end of the class.
     */
    lateinit var sessionManager: AylaSessionManager
    /**
     * One background thread is shared by every callback handler that queues work on it, so device,
     * list and collection events are handled one at a time, in the order they were submitted.
     */
    private var eventChangeBackGroundProcessor: EventChangeBackGroundProcessor = EventChangeBackGroundProcessor()
    /**
     * Holds the latest mapped device manager state; as a BehaviorSubject it replays that last
     * state to each new subscriber.
     */
    private val deviceManagerStateChangeSubject = BehaviorSubject.create<SDKDeviceManagerState>()
    /**
     * Latest list of DSNs, published by deviceListChanged each time the full device list is read.
     */
    private  val deviceIdListSubject = BehaviorSubject.create<List<String>>()
    /**
     * Set to true by sessionClosed; nothing in this class pushes false into it.
     */
    private  val sessionClosedSubject = BehaviorSubject.create<Boolean>()
    /**
     * Length argument passed to ObjectUtils.generateRandomToken whenever a setup token is made.
     */
    private val SETUP_TOKEN_LENGTH = 8
    /**
     * Empty until first needed; getSetupToken fills it lazily, and generateSetupToken always
     * replaces it.
     */
    private var setupToken: String = ""
    /**
     * Fed only by updateHubIds and read through getHubIds.
     */
    private val hubIdsSubject = BehaviorSubject.create<List<String>>()
    /**
     * Starts at SyncState.initialValue, so a subscriber always receives a value at once;
     * updateDeviceProperties pushes SyncState.empty on every app lifecycle event except onStart.
     */
    private val isAppSessionReady: BehaviorSubject<ScheduleConstants.SyncState> =
        BehaviorSubject.createDefault(ScheduleConstants.SyncState.initialValue)
    private var sourceReceiver: SourceReceiverInterface

    /**
     * Receives every source event built in this class, including those built by the companion
     * helpers and the private chain helpers through the interactor argument they are given.
     */
    var eventDispatcher: EventDispatcherInterface
    /**
     * Used only for device manager init failures; all other events go to eventDispatcher.
     */
    private var responseDispatcher: ResponseDispatcherInterface
    private var deviceInfoService: DeviceInfoService
    /**
     * Handed to the SDK system settings in init as its device detail provider, so the SDK asks it
     * which property names to manage for each device.
     */
    var managedPropertyMap = ManagedPropertyMap()


    /**
     * Thin wrapper over one single-thread executor: every submitted callback runs on the same
     * background thread, in submission order.
     */
    class EventChangeBackGroundProcessor {
        private val scheduledExecutor: ScheduledExecutorService =
            Executors.newSingleThreadScheduledExecutor()

        // Queues the callback for immediate execution; nothing here is delayed or repeated, even
        // though the executor type supports scheduling. Once stopScheduleTask has run, the
        // executor rejects new tasks and execute throws RejectedExecutionException on the caller's
        // thread.
        fun startScheduledTask(callback: () -> Unit) {
            scheduledExecutor.execute {
                callback()
            }
        }
        // Lets tasks already queued finish but accepts no new ones; a shut-down executor cannot be
        // restarted, so a new processor would be needed.
        fun stopScheduleTask() {
            scheduledExecutor.shutdown()
        }
    }

    /**
     * Delegates straight to the source receiver given to the constructor.
     */
    fun isHomeReady() = sourceReceiver.isHomeReady

    /**
     * distinctUntilChanged drops consecutive repeats, such as a ready state reported by
     * initializeSessionManager and then again by an SDK callback. subscribeOn only moves the
     * subscription onto the io scheduler; values are still delivered on whichever thread calls
     * onNext.
     */
    fun getDeviceManagerStateChange(): Observable<SDKDeviceManagerState>{
        return deviceManagerStateChangeSubject.distinctUntilChanged().subscribeOn(Schedulers.io())
    }

    /**
     * Consecutive identical lists are dropped by List equality, so the same DSNs in the same order
     * do not emit again, while the same DSNs in a different order do.
     */
    fun getDeviceIdListStateChange(): Observable<List<String>> {
        return deviceIdListSubject.distinctUntilChanged().subscribeOn(Schedulers.io())
    }

    /**
     * Has no distinct filter, so every sessionClosed call emits true again; a late subscriber
     * still receives the last value.
     */
    fun getSessionClosedStateChanghed(): Observable<Boolean> {
        return sessionClosedSubject.subscribeOn(Schedulers.io())
    }

    /**
     * Property forms of the two getters above. JvmName gives their Java getters names that do not
     * clash on the JVM with the explicit getSessionClosedStateChanghed and
     * getDeviceIdListStateChange functions.
     */
    @get:JvmName("sessionClosedStateChanghedValue")
    val sessionClosedStateChanghed: Observable<Boolean> get() = getSessionClosedStateChanghed()

    @get:JvmName("deviceIdListStateChangeValue")
    val deviceIdListStateChange: Observable<List<String>> get() = getDeviceIdListStateChange()
    /**
     * Runs after every field initializer above, so managedPropertyMap already exists when it is
     * handed to the SDK. updateDeviceProperties subscribes to app lifecycle events, and that
     * subscription stays active for as long as the lifecycle stream keeps emitting.
     */
    init {
        sourceReceiver = _sourceReceiver
        eventDispatcher = _eventDispatcher
        responseDispatcher = _responseDispatcher
        deviceInfoService = _deviceInfoService
        MiteNia.sharedInstance().systemSettings.deviceDetailProvider = managedPropertyMap
        updateDeviceProperties()

    }

    /**
     * Both subscribeOn and observeOn use io, so values pushed by updateHubIds reach subscribers on
     * an io thread rather than the caller's. Consecutive identical lists are filtered out.
     */
    fun getHubIds() : Observable<List<String>>{
       return hubIdsSubject.distinctUntilChanged().subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
    }

    /**
     * Returns the subject itself rather than an Observable, so callers can read its current value
     * and also push new states into it.
     */
    fun isAppSessionReady(): BehaviorSubject<ScheduleConstants.SyncState> {
        return isAppSessionReady
    }

    /**
     * Attaches this object to the current named session. The order matters: the old registration
     * is removed, the session is looked up, the current state is published, listeners are added,
     * and then device, group and scene lists are republished from what the managers already hold.
     */
    fun initializeSessionManager() {

        // Re-register this interactor as listener on the current session
        removeListener()
        // If the named session does not exist, this returns before any listener is added, and
        // sessionManager keeps whatever value it had before (or stays unassigned).
        sessionManager = MiteNia.sharedInstance()
            .getSessionManager(UsecaseLibraryModule.sessionName) ?: return
        // Publishes the device manager's current state before the listener is added, so
        // subscribers see ready even if the SDK reached ready earlier; a ready state also queues
        // handleDevicesStateChange, which republishes all device lists.
        deviceManagerStateChanged(
            null,
            sessionManager?.deviceManager?.state
        )
        // Registering the same object on the device manager, group manager, scene manager and
        // session routes all of their callbacks to the overrides in this class.
        sessionManager?.deviceManager?.addListener(this)
        sessionManager?.groupManager?.addListener(this)
        sessionManager?.sceneManager?.addListener(this)
        sessionManager?.addListener(this)
        // With a null new state the when in deviceManagerStateChanged falls through to its empty
        // else, so this call only writes a log line.
        deviceManagerStateChanged(null, null)
        // When devices are already loaded, deviceListChanged is run by hand so that each device
        // gets this listener and the DSN list is published without waiting for an SDK list change.
        if (sessionManager?.deviceManager?.state == AylaDeviceManager.DeviceManagerState.ready) {
            deviceListChanged(null)
        }
        // Both calls queue their work on the background thread and publish whatever the group and
        // scene managers hold in memory at that moment; nothing is fetched from the server here.
        groupList()
        sceneList()
    }
    /**
     * Re-reads the named session into sessionManager before detaching, so it detaches from that
     * session's device manager, group manager and the session itself. If the session does not
     * exist it returns at once and changes nothing. Listeners added to individual devices and
     * collections are not touched here.
     */
    fun removeListener() {
        sessionManager =
            MiteNia.sharedInstance().getSessionManager(UsecaseLibraryModule.sessionName) ?: return
        sessionManager?.deviceManager?.removeListener(this)
        sessionManager?.groupManager?.removeListener(this)
        sessionManager?.removeListener(this)

    }


    /**
     * deviceFailures is ignored. On the background thread, the full device list is republished
     * once per category, followed by a device state event with isRefresh set, so every category
     * listener receives the list as soon as init finishes.
     */
    override fun deviceManagerInitComplete(deviceFailures: MutableMap<String, AylaError>?) {
        Log.d("SdkInteractor", "DeviceManagerInitComplete")
            eventChangeBackGroundProcessor.startScheduledTask {
                // The manager is re-read from the shared instance when the task runs, not taken
                // from the sessionManager field, so the task sees the session that exists at that
                // moment. The !! on the manager and the list below throw a NullPointerException
                // inside the task if either is null.
                val deviceManager =
                    MiteNia.sharedInstance()
                        .getSessionManager(UsecaseLibraryModule.sessionName).deviceManager
                val deviceList = deviceManager?.devices

                // Six list events carry the same manager and the same unfiltered device list and
                // differ only in their event kind; their order decides the order in which the
                // category listeners receive them.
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

                // Sent last, after every list event, with no source message and isRefresh set to
                // true.
                com.mitenia.usecaselib_android.wrapper.actors.model.DeviceStateEvent(
                    sourceAylaMessage = null,
                    event = SourceEvent.Event.deviceStateChange,
                    isRefresh = true
                ).let {
                    eventDispatcher.handleSourceEvent(it)
                }
        }
    }

    /**
     * Reported through the response dispatcher rather than the event dispatcher. failureState is
     * ignored, and the error, which may be null, is passed on together with the current device
     * manager.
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

    /**
     * The change argument is ignored and the whole current device list is re-read, which is why
     * initializeSessionManager can call this with null.
     */
    override fun deviceListChanged(change: ListChange?) {
        Log.d("SdkInteractor", "DeviceListChanged")
        eventChangeBackGroundProcessor.startScheduledTask {
            // Built inside the task, so each run publishes a fresh list and never appends to the
            // previous one.
            val deviceIdList = mutableListOf<String>()
            val deviceManager =
                MiteNia.sharedInstance()
                    .getSessionManager(UsecaseLibraryModule.sessionName).deviceManager
            // Returns early unless the manager is ready, so lists are not published from a manager
            // that is still loading; the ready transition publishes them through
            // handleDevicesStateChange instead.
            if (deviceManager.state != AylaDeviceManager.DeviceManagerState.ready) return@startScheduledTask
            val deviceList = deviceManager?.devices

            // With an empty list, a lightstrip state change with a null change and a null device
            // is sent first; the list events below are still sent after it. A null list skips this
            // branch.
            if(deviceList?.size == 0){
                DeviceStateChangeEvent(
                    null,
                    null,
                    SourceEvent.Event.lightstripStateChange
                ).let {
                    eventDispatcher.handleSourceEvent(it)
                }
            }


            // Every device gets this object as its listener, so deviceChanged, deviceError and
            // deviceLanStateChanged fire for it; DSNs are collected in list order.
            deviceList?.forEach { aylaDevice ->
                aylaDevice.addListener(this)
                deviceIdList.add(aylaDevice.dsn)
            }
            // The DSN list is published before the list events are dispatched.
            deviceIdListSubject.onNext(deviceIdList)
            // Same six category events as in deviceManagerInitComplete, in the same order; the !!
            // here throw inside the task if the manager or its list is null.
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
     * Only logged; no subject or event is updated for a device manager error.
     */
    override fun deviceManagerError(error: AylaError?) {
        Log.d("SdkInteractor", "DeviceManagerError")
    }
    // --------------------------------------------------------------------------------------------
    // --------------------------------------------------------------------------------------------
    // ------------------------------------ SessionManager Events-----------------------------------
    override fun sessionClosed(sessionName: String?, error: AylaError?) {
        Log.d(TAG, "SessionClosed")
        // Both arguments are ignored, so every close reported by the session sets the subject to
        // true, whatever the error.
        sessionClosedSubject.onNext(true)
    }

    override fun authorizationRefreshed(
        sessionName: String?,
        authorization: AylaAuthorization?
    ) {
        // Only logged; the refreshed authorization is not stored or forwarded.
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
        // Maps each SDK state to the SDKDeviceManagerState of the same name. Null and any unmapped
        // state fall to else and publish nothing. Only ready does more than publish: it also
        // republishes all device lists.
        when (newState) {
            AylaDeviceManager.DeviceManagerState.uninitialized -> {
                deviceManagerStateChangeSubject.onNext(SDKDeviceManagerState.uninitialized)
            }
            AylaDeviceManager.DeviceManagerState.ready -> {
                deviceManagerStateChangeSubject.onNext(SDKDeviceManagerState.ready)
                // The ready state is pushed to the subject on the calling thread, before the list
                // republish is queued on the background thread.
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

    /**
     * Republishes the device lists on the background thread. Unlike deviceListChanged it does not
     * check for ready, does not add device listeners and does not update the DSN subject.
     */
    private fun handleDevicesStateChange() {
        eventChangeBackGroundProcessor.startScheduledTask {
            val deviceManager = MiteNia.sharedInstance()
                .getSessionManager(UsecaseLibraryModule.sessionName).deviceManager
            val deviceList = deviceManager?.devices
            // A non-null empty list first sends a lightstrip state change with no change and no
            // device, the same as deviceListChanged does.
            if (deviceList != null && deviceList.size == 0) {
                eventDispatcher.handleSourceEvent(
                    DeviceStateChangeEvent(
                        null,
                        null,
                        SourceEvent.Event.lightstripStateChange
                    )
                )
            }
            // Same six category events, sharing one manager and one unfiltered list; the !! throw
            // inside the task if either is null.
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
        // All change handling runs on the background thread, in order with the list events queued
        // there. DeviceChangedAction is built with the change, this interactor and the device, and
        // invoked on that thread.
        eventChangeBackGroundProcessor.startScheduledTask {
            Log.d(TAG, "deviceChanged Showing Background thread")
            Log.d(TAG, "deviceChanged dsn: " + device?.dsn)
            DeviceChangedAction(change, this, device).invoke()
        }
    }

    /**
     * Advances a device's write queue. When there is a head entry, nodeMap is looked up by the
     * head's property name. If that entry's value equals the head's value and the device does not
     * yet report it, the head is marked INPROGRESS and sent. Otherwise the head is removed and the
     * method recurses onto the next entry; when the queue empties, nodeMap is cleared and
     * callDeviceChangedEvent applies and publishes the change. Example: queue [power=1, power=0],
     * nodeMap power→0, device power 1: 1≠0 so the head is dropped, then power=0 matches nodeMap
     * and differs from the device, so it is sent.
     */
    internal fun processNextDataPoint(device: AylaDevice?, change: Change?) {

        // A device with no queue, or a queue without a head, returns without doing anything.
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
                    // A property the device does not have counts as not matching the head, so the
                    // head is resent rather than dropped.
                    val deviceProperty = device?.getProperty(
                        (deviceHybridQueueHeadNode.element as PropertyToUpdate).property
                    )
                    val checkPropertyValueWithHeadValue =
                        if (deviceProperty != null) isPropertyValuesAreEqual(
                            (deviceHybridQueueHeadNode.element as PropertyToUpdate).value,
                            deviceProperty.value,
                            (deviceHybridQueueHeadNode.element as PropertyToUpdate).propertyBaseType
                        ) else false
                    // Resends only when the head is still the value nodeMap holds and the device
                    // has not reached it yet; if the device already reports it, the write is
                    // finished and the head is removed in the else branch.
                    if (isPropertyValueSame && !checkPropertyValueWithHeadValue) {
                        val deviceHybridQueueHeadNodeCopy = deviceHybridQueue.head?.element as PropertyToUpdate?
                        if (deviceHybridQueueHeadNodeCopy != null) {
                            Log.d(
                                TAG,
                                "processNextDataPoint head and map values are same calling updateDeviceProperty"
                            )
                            val headPropertyToUpdate = deviceHybridQueue.head?.element as PropertyToUpdate?
                            if (headPropertyToUpdate != null) {
                                // INPROGRESS marks the head as sent. addPropertyToUpdate only
                                // sends a first entry whose state is INQUEUE, so this head is not
                                // sent a second time from there.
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

                        // Every recursive call follows a removal, so the recursion depth is
                        // bounded by the queue length, and an empty queue stops at the head check.
                        deviceHybridQueue.removeFirst()
                        // Only when the queue becomes empty is the change applied to the device
                        // list and published through callDeviceChangedEvent; nodeMap is cleared
                        // first so that the next write starts with an empty lookup.
                        if (deviceHybridQueue.size <= 0) {
                            //clear the map of the matching device as well
                            deviceHybridQueue.nodeMap.clear()
                            callDeviceChangedEvent(device, change)

                        }
                        processNextDataPoint(device,change)

                    }
                } else {
                    // With no nodeMap entry to compare against, the head is sent directly, without
                    // checking the device's current value.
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

    /**
     * On the background thread: snapshots the device's current property list, applies the change
     * to the manager's device list, then dispatches a deviceChange event carrying the change, the
     * device and the property list as it was before the change.
     */
    internal fun callDeviceChangedEvent(device: AylaDevice?, change: Change?) {
        Log.d(TAG, "callDeviceCHangedEvent")
        // Declared outside the task but only assigned and read inside it, on the background
        // thread.
        var oldProperties: MutableList<AylaProperty<*>>? = null
        eventChangeBackGroundProcessor.startScheduledTask {
            // Reads the lateinit sessionManager field, so initializeSessionManager or
            // removeListener must have assigned it before this task runs.
            val oldDevice = sessionManager.deviceManager?.devices?.find { it.dsn == device?.dsn }
            // ArrayList.clone is shallow: the list object is new, but the AylaProperty objects in
            // it are the same ones. A properties list of any other type makes the safe cast give
            // null, so oldProperties is null.
            @Suppress("UNCHECKED_CAST")
            oldProperties = (oldDevice?.properties as? java.util.ArrayList<AylaProperty<*>>)?.clone()
                    as MutableList<AylaProperty<*>>?
            try {
                // apply receives the manager's live device list cast to ArrayList. Only
                // CloneNotSupportedException is caught here, so any other exception ends the task
                // before the event is dispatched.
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
     * A non-null error drops every pending write for the device, both the queue and its nodeMap,
     * so the next addPropertyToUpdate starts a fresh queue. The error event is dispatched in every
     * case, even when error is null.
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

    /**
     * error is ignored, and device must be non-null: !! throws NullPointerException on the SDK
     * callback thread otherwise.
     */
    override fun deviceLanStateChanged(
        device: AylaDevice?, lanModeEnabled: Boolean,
        error: AylaError?
    ) {
        eventDispatcher.handleSourceEvent(
            DeviceLANStateChangeEvent(
                lanModeEnabled, device!!
            )
        )
    }

    //--------------------------------Update Device--------------------------------------

    fun deleteDevice(deviceId: String): Observable<Boolean> {
        Log.d("DeleteDevice ", deviceId)
        // Nothing runs until subscription. An online device is factory reset first and then
        // unregistered; an offline device is only unregistered. Success emits true once, without
        // completing, and then republishes state and group lists. Each failure is sent to onError
        // unless the subscriber has disposed.
        return Observable.create<Boolean> { observer ->
            val sessionManager = MiteNia.sharedInstance().getSessionManager(
                UsecaseLibraryModule.sessionName
            )
            // The !! throws inside the create block when the DSN is not found; RxJava turns an
            // exception thrown there into onError.
            val device = sessionManager?.deviceManager?.deviceWithDSN(deviceId)!!
            // isOnline is read once, at subscription; the device is not checked again between the
            // reset and the unregister.
            if (device.isOnline) {
                device.factoryResetWithForce(
                    false,
                    { _ ->
                        device.unregister(
                            { _ ->
                                observer.onNext(true)
                                // Called with null states, deviceManagerStateChanged only logs;
                                // groupList queues a republish of the cached groups and homes on
                                // the background thread.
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
        // A null deviceId, or a DSN that the device manager does not know, returns without calling
        // completion or onError.
        if (deviceId != null) {
            val sessionManager = MiteNia.sharedInstance().getSessionManager(
                UsecaseLibraryModule.sessionName
            )
            val device =
                sessionManager?.deviceManager?.deviceWithDSN(deviceId) as? AylaDevice
            if (device != null) {
                device.updateProductName(name, {
                    // The device is looked up again after the rename and sent in both a lightstrip
                    // state change and a camera state change, whichever kind of device it is,
                    // before completion reports true.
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
                    completion.invoke(true)
                }, { error ->
                    onError(error)
                })
            }
        }
    }


    /**
     * Renames through the same SDK call as setDeviceName but reports only through a SignalingEvent
     * keyed by DSN and Name; no source event is dispatched, and a missing device calls nothing at
     * all.
     */
    fun setLightName(name: String, deviceId:String,completion: (SignalingEvent) -> Unit){
        val sessionManager = MiteNia.sharedInstance().getSessionManager(
            UsecaseLibraryModule.sessionName
        )
        sessionManager?.deviceManager.let { deviceManager ->
            deviceManager?.deviceWithDSN(deviceId)?.let {
                it.updateProductName(name,
                    {
                         // A response with no message, under a key that has no case in
                         // SignalingEvent's init, such as Name, ends with an empty
                         // responseMessage.
                         completion(SignalingEvent(SignalingEventId(deviceId, SignalingEventKey.Name), SignalingEventType.response))
                    },
                    {
                        completion(SignalingEvent(SignalingEventId(deviceId, SignalingEventKey.Name), SignalingEventType.error))
                    }
                )
            }
        }
    }

    /**
     * Both outcomes use the updateDeviceState key with an explicit message, so SignalingEvent's
     * init keeps that message instead of picking its default text. A missing device calls nothing.
     */
    fun setDeviceTimeZone(time:String,deviceId:String,completion: (SignalingEvent) -> Unit) {
        val sessionManager = MiteNia.sharedInstance().getSessionManager(
            UsecaseLibraryModule.sessionName
        )
        val device = sessionManager?.deviceManager?.deviceWithDSN(deviceId) as? AylaDevice

        device?.let {
            it.updateTimeZone(
                time,
                {
                    completion(SignalingEvent(SignalingEventId(deviceId, SignalingEventKey.updateDeviceState), SignalingEventType.response, SignalingEventConstants.TIME_ZONE_UPDATE))
                },
                {
                    completion(SignalingEvent(SignalingEventId(deviceId, SignalingEventKey.updateDeviceState), SignalingEventType.error, SignalingEventConstants.TIME_ZONE_UPDATE_FAIL))
                }
            )
        }
    }

    /**
     * Emits one value and does not complete. A failed fetch emits an empty string rather than an
     * error, and a device that is not found emits nothing at all.
     */
    fun fetchTimeZone(deviceId: String): Observable<String> {
        return Observable.create { emitter ->
            val sessionManager = MiteNia.sharedInstance().getSessionManager(
                UsecaseLibraryModule.sessionName
            )
            val device = sessionManager?.deviceManager?.deviceWithDSN(deviceId) as? AylaDevice
            var timeZone = ""
            device?.let {
                it.fetchTimeZone(
                    {
                        // A null tzId also yields an empty string, so subscribers cannot tell it
                        // apart from a failed fetch.
                        timeZone = it.tzId?:""
                        emitter.onNext(timeZone)
                    },
                    {
                        emitter.onNext(timeZone)
                    }
                )
            }
        }
    }

    /**
     * Reads the user datum named FT_FAVORITE_ followed by the type's string value and decodes it
     * into one Favorite. Emits once without completing; a fetch error goes to onError.
     */
    fun getFavoritesOfType(type: FavoriteType): Observable<Favorite> {
        return Observable.create { emitter ->
            val sessionManager = MiteNia.sharedInstance().getSessionManager(
                UsecaseLibraryModule.sessionName
            )
            sessionManager.fetchAylaDatum(
                "FT_FAVORITE_${type.stringValue()}",
                { datum ->
                    // Treat an empty value as an empty JSON object
                    if (datum.value == "") {
                        datum.value = "{}"
                    }
                    // Gson fills Favorite's fields from the JSON by name; an empty value was
                    // replaced with {} above, so it decodes to a Favorite with none of its fields
                    // set from JSON.
                    val favorites: Favorite = Gson().fromJson(datum.value, Favorite::class.java) // Decode the result
                    emitter.onNext(favorites)
                },
                { e -> emitter.onError(e) }
            )
        }
    }

    /**
     * Fetches the user datums for the key argument below and decodes each one into a Favorite,
     * skipping those that cannot be parsed or are null. Emits the collected list once, possibly
     * empty, without completing; a fetch error goes to onError.
     */
    fun getFavoritesOfType(): Observable<List<Favorite>> {
        return Observable.create { emitter ->
            var favoriteList: MutableList<Favorite> = mutableListOf()
            val sessionManager = MiteNia.sharedInstance().getSessionManager(
                UsecaseLibraryModule.sessionName
            )
            sessionManager.fetchAylaDatums(
                "FT_FAVORITE_%",
                {
                    datums ->
                    datums?.run {
                        for(datum in this){
                            try {
                                // A null datum throws NullPointerException at !!, and malformed
                                // JSON throws JsonParseException or its subclass
                                // JsonSyntaxException; both are caught below and that datum is
                                // skipped.
                                val favorite = Gson().fromJson(datum!!.value, Favorite::class.java)
                                favoriteList.add(favorite)
                            }catch (ex: JsonParseException){
                                // not parseable. Thats ok.
                            }catch (ex: NullPointerException){
                                //key is nil thats ok.
                            }

                        }
                    }
                    // Emitted even when the SDK passes a null array, in which case the list is
                    // empty.
                    emitter.onNext(favoriteList)
                } ,
                { e -> emitter.onError(e) }
            )
        }
    }

    /**
     * On subscription, serialises the favorite to JSON, creates a user datum under key with that
     * value, and emits the Favorite decoded from the datum the SDK returns. Emits once without
     * completing.
     */
    fun createFavoriteDatumOfType(key: String, favorite: Favorite):  Observable<Favorite> {
        return Observable.create { emitter ->
            //Favorite Not nill
            val favoriteJSON = Gson().toJson(favorite) // Encode the input
            val sessionManager = MiteNia.sharedInstance().getSessionManager(
                UsecaseLibraryModule.sessionName
            )
            sessionManager.createDatum(
                key,
                favoriteJSON,
                { datum ->
                    val result: Favorite =  Gson().fromJson(datum.value, Favorite::class.java) // Decode the result
                    emitter.onNext(result)
                },
                { e -> emitter.onError(e) }
            )
        }
    }

    /**
     * Unlike createFavoriteDatumOfType, the JSON is built when this method is called, not at
     * subscription, so changes made to favorite after the call are not sent. A failure reaches
     * only onError; completion is not called for it.
     */
    fun updateFavoriteDatumOfType(key: String, favorite: Favorite, completion: (SignalingEvent) -> Unit): Observable<Favorite> {
        //Favorite Not nill
        val favoriteJSON = Gson().toJson(favorite) // Encode the input
        return Observable.create { emitter ->
            val sessionManager = MiteNia.sharedInstance().getSessionManager(
                UsecaseLibraryModule.sessionName
            )
            sessionManager.updateDatum(
                key,
                favoriteJSON,
                { datum ->
                    val result: Favorite =  Gson().fromJson(datum.value, Favorite::class.java) // Decode the result
                    emitter.onNext(result)
                   // The message is the key, a space and FAVORITE_UPDATE: for key k it reads "k
                   // Favorites updated". The id is empty, so the identifier is updateDeviceState_.
                   completion(SignalingEvent(SignalingEventId("", SignalingEventKey.updateDeviceState), SignalingEventType.response, "$key ${SignalingEventConstants.FAVORITE_UPDATE}"))
                },
                { e -> emitter.onError(e) }
            )
        }
    }

    /**
     * Queues two tasks in order on the background thread: CollectionListChangedAction with the
     * change, then a republish of groups and homes from the group manager's cached list.
     */
    override fun collectionListChanged(change: ListChange?) {
        // Added or removed scenes (routines) refresh the scene and routine lists.
        eventChangeBackGroundProcessor.startScheduledTask(CollectionListChangedAction(change, this))
        // Leaves out of the republish any group whose listName equals the changed collection's
        // listName.
        eventChangeBackGroundProcessor.startScheduledTask {
            val collection = change?.collection()
            val sessionManager = MiteNia.sharedInstance().getSessionManager(
                UsecaseLibraryModule.sessionName
            )
            val groupManager = sessionManager?.groupManager
            // A null change or collection leaves collection null; filterNot then compares null
            // with every listName and removes only groups whose listName is itself null.
            var groups = groupManager?.getGroups()?.filterNot { collection?.listName == it.listName }

            // Home versus plain group is decided only by whether custom_attributes contains the
            // homeAddress key; a group with null custom_attributes counts as a plain group. Groups
            // are dispatched before homes here.
            val homesSdk = groups?.filter { it.custom_attributes?.containsKey(HomesConstants.homeAddress) ?: false }
            val groupsSdk = groups?.filter { !(it.custom_attributes?.containsKey(HomesConstants.homeAddress) ?: false) }

            groupsSdk?.let {
                var groupEvent = GroupListSourceEvent(
                    null,
                    groupManager,
                    SourceEvent.Event.groupListChange,
                    it
                )
                eventDispatcher.handleSourceEvent(groupEvent)
            }
            homesSdk?.let {
                var homeEvent =
                    HomeListSourceEvent(
                        null,
                        groupManager,
                        SourceEvent.Event.homeListChange,
                        it
                    )
                eventDispatcher.handleSourceEvent(homeEvent)
            }
        }
    }

    /**
     * Same home and group split over all cached groups, with no exclusion and with homes
     * dispatched before groups. No collection listener is added to the groups here.
     */
    internal fun groupList(){
        eventChangeBackGroundProcessor.startScheduledTask {
            AylaLog.d(getTAG(this), "${"groupList"} all")
            val sessionManager = MiteNia.sharedInstance().getSessionManager(
                UsecaseLibraryModule.sessionName
            )
            val groupManager = sessionManager?.groupManager
            val groups = groupManager?.groups

            // A null group list leaves both lists null, and then neither event is dispatched.
            val homesSdk =
                groups?.filter { v -> v.custom_attributes?.containsKey(HomesConstants.homeAddress) ?: false }
            val groupsSdk =
                groups?.filter { v -> !(v.custom_attributes?.containsKey(HomesConstants.homeAddress) ?: false) }

            homesSdk?.let {
                val homeEvent =
                    HomeListSourceEvent(
                        null,
                        groupManager,
                        SourceEvent.Event.homeListChange,
                        it
                    )
                eventDispatcher.handleSourceEvent(homeEvent)
            }
            groupsSdk?.let {
                val groupEvent = GroupListSourceEvent(
                    null,
                    groupManager,
                    SourceEvent.Event.groupListChange,
                    it
                )
                eventDispatcher.handleSourceEvent(groupEvent)
            }
        }
    }

    /**
     * Runs on the caller's thread, not the background one. Besides dispatching homes and groups,
     * it adds this object as listener to each of them so that collectionChanged fires for them.
     */
    private fun homeList() {
        AylaLog.d(getTAG(this), "${"homeList"} all")
        val sessionManager = MiteNia.sharedInstance().getSessionManager(UsecaseLibraryModule.sessionName)
        val groupManager = sessionManager?.groupManager
        val groups = groupManager?.groups

        val homesSdk = groups?.filter { v -> v.custom_attributes?.containsKey(HomesConstants.homeAddress) ?: false }
        val groupsSdk = groups?.filter { v -> !(v.custom_attributes?.containsKey(HomesConstants.homeAddress) ?: false) }

        homesSdk?.let {
            val homeEvent = HomeListSourceEvent(null, groupManager, SourceEvent.Event.homeListChange,
                it
            )
            it.forEach { sdk: AylaCollection ->
                sdk.addListener(this)
            }
            eventDispatcher.handleSourceEvent(homeEvent)
        }
        groupsSdk?.let {
            val groupEvent = GroupListSourceEvent(
                null, groupManager, SourceEvent.Event.groupListChange,
                it
            )
            groupsSdk.forEach { sdk ->
                sdk.addListener(this)
            }
            eventDispatcher.handleSourceEvent(groupEvent)
        }
    }


    /**
     * On the background thread, reads the scene manager's in-memory scenes, registers this object
     * as listener on each one, and splits them by the sceneType attribute into routines and plain
     * scenes.
     */
    internal fun sceneList() {
        eventChangeBackGroundProcessor.startScheduledTask {
            AylaLog.d(this@SdkInteractor.TAG, "sceneList all")
            val sceneManager = MiteNia.sharedInstance().getSessionManager(UsecaseLibraryModule.sessionName).getSceneManager()
            val list = sceneManager.scenes

            // Splits the scenes into routines and plain scenes
            val routineArrayList: MutableList<AylaCollection> = ArrayList()
            val sceneArrayList: MutableList<AylaCollection> = ArrayList()
            // Every scene gets this object as listener, so changes to any of them arrive at
            // collectionChanged.
            for (collection in list) {
                collection.addListener(this@SdkInteractor)
                val custom_attributes = collection.custom_attributes
                // A missing sceneType counts as a plain scene; the comparison is exact and
                // case-sensitive, so a value of "routine" is treated as a scene.
                val sceneType = custom_attributes.get("sceneType") ?: ""
                if (sceneType == "ROUTINE") {
                    routineArrayList.add(collection)
                } else {
                    sceneArrayList.add(collection)
                }
            }

            // Routines are dispatched before scenes, and both events are sent even when their list
            // is empty.
            eventDispatcher.handleSourceEvent(
                RoutineListSourceEvent(
                    null,
                    sceneManager,
                    SourceEvent.Event.routineListChange,
                    routineArrayList
                )
            )
            eventDispatcher.handleSourceEvent(
                SceneListSourceEvent(
                    null,
                    sceneManager,
                    SourceEvent.Event.sceneListChange,
                    sceneArrayList
                )
            )
        }
    }

    /**
     * Any Ready state reported here republishes groups, homes, routines and scenes from the
     * managers' caches; every other state is only logged.
     */
    override fun collectionManagerStateChanged(
        oldState: AylaCollectionManagerImp.CollectionManagerState?,
        newState: AylaCollectionManagerImp.CollectionManagerState?
    ) {
        AylaLog.d(
            "# --- SdkInteractor",
            "collectionManagerStateChanged: oldState: " + oldState + " :: newState : " + newState
        )
        if (newState == AylaCollectionManagerImp.CollectionManagerState.Ready) {
            groupList()
            sceneList()
        }
    }

    /**
     * The task is built now and queued, so the collection and change references are captured at
     * callback time and dispatched later on the background thread.
     */
    override fun collectionChanged(collection: AylaCollection?, change: Change?) {
        eventChangeBackGroundProcessor.startScheduledTask(
            collectionChangedTask(
                collection,
                change,
                this
            )
        )
    }

    /**
     * Sends one collection's change to the consumers of its kind: routines and homes/groups as
     * state changes, scenes to the scene list consumer, which reads the collection from data.
     */
    private fun collectionChangedTask(
        collection: AylaCollection?,
        change: Change?,
        interactor: SdkInteractor
    ): () -> Unit = {
        collection?.let {
            // The checks run in order: a ROUTINE sceneType wins over type SCENE, and the
            // homeAddress test is reached only by collections that are neither. Example: a
            // collection with type SCENE and sceneType ROUTINE becomes a RoutineSourceEvent; one
            // with neither and no homeAddress becomes a groupStateChange.
            val event: SourceEvent = when {
                it.custom_attributes?.get("sceneType") == "ROUTINE" ->
                    RoutineSourceEvent(change, SourceEvent.Event.routineStateChange, it)
                it.type == "SCENE" -> SceneSourceEvent(change, SourceEvent.Event.sceneListChange, it)
                it.custom_attributes?.containsKey(HomesConstants.homeAddress) == true ->
                    GroupSourceEvent(change, SourceEvent.Event.homeStateChange, it)
                else -> GroupSourceEvent(change, SourceEvent.Event.groupStateChange, it)
            }
            // The whole collection is serialised with Gson and set as the event's JSON data after
            // construction, before the event is dispatched.
            event.data = JSONObject(Gson().toJson(it))
            interactor.eventDispatcher.handleSourceEvent(event)
        }
    }


    /**
     * The collection is built when this method is called. createScene is given its name, devices,
     * child collections, attributes and schedule but not its uuid, and the uuid emitted on success
     * is the one in the collection the SDK returns. Emits once without completing.
     */
    fun createRoutine(sourceRoutine: SourceRoutine): Observable<String> {
        val sessionManager = MiteNia.sharedInstance().getSessionManager(
            UsecaseLibraryModule.sessionName
        )
        val sceneManager = sessionManager?.sceneManager
        // sceneType ROUTINE and the routine's icon come from getAylaCollection's attributes, which
        // is what makes sceneList and collectionChangedTask classify the result as a routine.
        val aylaCollection = getAylaCollection(sourceRoutine)
        return Observable.create { emitter: ObservableEmitter<String> ->
            sceneManager?.createScene(aylaCollection.name,
                aylaCollection.devices, aylaCollection.childCollections,
                aylaCollection.custom_attributes, aylaCollection.schedule,
                { collection: AylaCollection ->
                    Log.d(TAG , "createRoutine: collection list : $aylaCollection")
                    emitter.onNext(collection.collectionUuid)
                    AylaLog.d("# --- SdkInteractor", "collection:success = $collection")
                }
            ) { error: AylaError ->
                emitter.onError(error)
                AylaLog.d("# --- SdkInteractor", "collection:failure = $error")
            }
        }
    }

    /**
     * Links a scene to a home by adding a collection that carries only the scene's uuid as a child
     * of the home group. After the link, scenes are re-fetched and dispatched, then groups, and
     * the Completable completes; a failed re-fetch skips the rest of the dispatch but still
     * completes. Only a failed link errors.
     */
    fun addSceneToHome(homeId: String, sceneId: String): Completable {
        val aylaCollection = AylaCollection()
        aylaCollection.collectionUuid = sceneId
        val sessionManager = MiteNia.sharedInstance()
            .getSessionManager(UsecaseLibraryModule.sessionName)
        val sceneManager = sessionManager?.sceneManager
        val groupManager = MiteNia.sharedInstance().getSessionManager(
            UsecaseLibraryModule.sessionName).groupManager
        return Completable.create { emitter ->
            groupManager.addChildCollectionsToGroup(
                homeId,
                arrayOf(aylaCollection),
                {
                    // All scenes, routines and plain scenes alike, go into this routine list event
                    // without filtering.
                    sceneManager?.fetchAllScenes( { scenes ->
                        eventDispatcher.handleSourceEvent(
                            RoutineListSourceEvent(
                                null, sceneManager,
                                SourceEvent.Event.routineListChange, scenes.toList())
                        )
                        // All groups, homes and plain groups alike, go into this home list event.
                        groupManager?.fetchAllGroups( { collections ->
                            eventDispatcher.handleSourceEvent(
                                HomeListSourceEvent(
                                    null,
                                    groupManager,
                                    SourceEvent.Event.homeListChange,
                                    collections.toList()
                                )
                            )
                            emitter.onComplete()
                        },
                            {  emitter.onComplete()} )
                    },
                        { emitter.onComplete()} )

                },
                {  error ->
                    emitter.onError(error)
                }
            )
        }
    }

    /**
     * Sends only the routine's uuid and its devices with their states; the name, schedule and
     * attributes built by getAylaCollection are not part of this call. The updateroutine signal is
     * sent before the Completable completes or fails.
     */
    fun updateRoutine(sourceRoutine: SourceRoutine, completion: (SignalingEvent) -> Unit): Completable {
        val sessionManager = MiteNia.sharedInstance().getSessionManager(
            UsecaseLibraryModule.sessionName
        )
        val sceneManager = sessionManager?.sceneManager
        val aylaCollection = getAylaCollection(sourceRoutine)
        return Completable.create { emitter ->
            sceneManager?.updateStatesOfSceneResources(
                aylaCollection.collectionUuid,
                aylaCollection.devices,
                null,
                {
                    completion(SignalingEvent(SignalingEventId(key = SignalingEventKey.updateroutine), SignalingEventType.response))
                    emitter.onComplete()
                },
                {
                    completion(SignalingEvent(SignalingEventId(key = SignalingEventKey.updateroutine), SignalingEventType.error))
                    emitter.onError(it)
                }
            )
        }
    }

    /**
     * The session is looked up when this method is called, not read from the sessionManager field.
     * Completes when the SDK reports the trigger change succeeded; otherwise errors.
     */
    fun setSceneEnable(sceneId: String, isEnable: Boolean): Completable {
        val sessionManager = MiteNia.sharedInstance().getSessionManager(
            UsecaseLibraryModule.sessionName
        )
        val sceneManager: AylaSceneManager? = sessionManager?.sceneManager
        return Completable.create { emitter ->
            sceneManager?.enableTriggerScene(
                sceneId,
                isEnable,
                {
                    AylaLog.d("# --- SdkInteractor", "enableTriggerScene:success")
                    emitter.onComplete()
                },
                {
                    AylaLog.d(
                        "# --- SdkInteractor",
                        "enableTriggerScene:failure = $it"
                    )
                    emitter.onError(it)
                }
            )
        }
    }

    /**
     * Passes the whole converted collection and the new name to updateSceneName. Emits true once
     * on success without completing; a failure goes to onError.
     */
    fun editRoutineName(sourceRoutine: SourceRoutine, name: String): Observable<Boolean> {
        val sessionManager = MiteNia.sharedInstance().getSessionManager(
            UsecaseLibraryModule.sessionName
        )
        val sceneManager: AylaSceneManager? = sessionManager?.sceneManager
        val aylaCollection = getAylaCollection(sourceRoutine)
        return Observable.create { emitter: ObservableEmitter<Boolean> ->
            sceneManager?.updateSceneName(
                aylaCollection,
                name,
                {
                    emitter.onNext(true)
                    AylaLog.d("# --- SdkInteractor", "editRoutineName:success")
                },
                {
                    AylaLog.d("# --- SdkInteractor", "editRoutineName: error")
                    emitter.onError(it)
                }
            )
        }
    }

    /**
     * On success the home groups are re-fetched and passed to dispatchHomeListChange. A failed
     * group fetch still completes, because the scene is already deleted.
     */
    fun deleteRoutine(routineId: String, completion: (SignalingEvent) -> Unit): Completable {
        // Nothing runs until subscription; the managers are looked up inside the create block.
        return Completable.create { emitter->
                val sessionManager = MiteNia.sharedInstance().getSessionManager( UsecaseLibraryModule.sessionName)
                // deleteScene is called on the session's scene manager, held in the groupManager
                // local, and fetchAllGroups on its group manager, held in the sceneManager local.
                val sceneManager = sessionManager?.groupManager
                val groupManager =   MiteNia.sharedInstance().getSessionManager(  UsecaseLibraryModule.sessionName)?.sceneManager
                groupManager?.let { manager ->
                    manager.deleteScene(routineId, {
                        AylaLog.d(
                            "# --- SdkInteractor",
                            "deleteScene:success"
                        )
                        // The success chain dispatches the groups as a home list, re-fetches
                        // scenes, dispatches them as a routine list, then completes. completion is
                        // called only on delete failure, with the deleteroutine key.
                        sceneManager?.fetchAllGroups( { collections ->
                            dispatchHomeListChange(this, manager, emitter, collections)
                        },
                            {
                                emitter.onComplete()
                            }
                        )
                    }, {
                        AylaLog.d(
                            "# --- SdkInteractor",
                            "deleteScene:error $it"
                        )
                        completion(
                            SignalingEvent(
                                SignalingEventId(
                                    key = SignalingEventKey.deleteroutine
                                ), SignalingEventType.error
                            )
                        )
                        emitter.onError(it)
                    })
                }
            }
    }


    /**
     * Second step of deleteRoutine's success chain. A failed scene fetch completes without sending
     * the routine list event.
     */
    private fun dispatchHomeListChange(
        interactor: SdkInteractor,
        manager: AylaSceneManager,
        completable: CompletableEmitter,
        collections: Array<AylaCollection>,
    ) {
        interactor.eventDispatcher.handleSourceEvent(
            HomeListSourceEvent(
                null,
                event = SourceEvent.Event.homeListChange,
                collectionList = collections.toList()
            )
        )
        // Runs after the home list dispatch, so listeners see homes before routines.
        manager.fetchAllScenes({ result ->
            dispatchRoutineListChange(
                manager,
                interactor,
                completable,
                result
            )
        }, {
            completable.onComplete()
        })
    }

    /**
     * Last step of the chain: every fetched scene goes into the routine list, and then the
     * Completable completes.
     */
    private fun dispatchRoutineListChange(
        manager: AylaSceneManager,
        interactor: SdkInteractor,
        completable: CompletableEmitter,
        collections: Array<AylaCollection>,
    ) {
        interactor.eventDispatcher.handleSourceEvent(
            RoutineListSourceEvent(
                null,
                context = manager,
                event = SourceEvent.Event.routineListChange,
                routineList = collections.toList()
            )
        )
        completable.onComplete()
    }

    /**
     * The response body is ignored; completion only means the SDK accepted the trigger request.
     */
    fun triggerRoutine(routineId: String): Completable {

        return Completable.create { emitter ->
            var sessionManager =
                MiteNia.sharedInstance().getSessionManager(UsecaseLibraryModule.sessionName)
            var sceneManager: AylaSceneManager? = sessionManager?.sceneManager

            sceneManager?.triggerScene(routineId, { response ->
                AylaLog.d("# --- SdkInteractor", "triggerScene:success")
                emitter.onComplete()
            }, { error ->
                AylaLog.d("# --- SdkInteractor", "triggerScene:failure = " + error)
                emitter.onError(error)
            })
        }
    }

    /**
     * The resources removed are the devices, with their states, of the collection built from
     * fromScene. On success it emits true and signals an updateroutine response, without
     * completing.
     */
    fun deleteResources(
        fromScene: SourceRoutine,
        devices: List<AutomationDeviceWithActions>,
        completion: ((SignalingEvent) -> Unit),
    ): Observable<Boolean> {
        var sessionManager =
            MiteNia.sharedInstance().getSessionManager(UsecaseLibraryModule.sessionName)
        var sceneManager: AylaSceneManager? = sessionManager?.sceneManager
        var aylaCollection = getAylaCollection(fromScene)

        return Observable.create { emitter ->
            sceneManager?.deleteResourcesFromScene(
                aylaCollection.collectionUuid,
                aylaCollection.devices,
                null,
                { result ->
                    emitter.onNext(true)
                    AylaLog.d("# --- SdkInteractor", "deleteResources:success")
                    // Sent after true has been emitted, so stream subscribers see the result
                    // before the signal does.
                    completion.invoke(
                        SignalingEvent(
                            SignalingEventId(
                                key = SignalingEventKey.updateroutine
                            ),
                            SignalingEventType.response
                        )
                    )
                }, { error ->
                    AylaLog.d("# --- SdkInteractor", "deleteResources:error")
                    emitter.onError(error)

                    // onError runs first, so this error signal is still sent after the stream has
                    // terminated.
                    completion.invoke(
                        SignalingEvent(
                            SignalingEventId(
                                key = SignalingEventKey.updateroutine
                            ),
                            SignalingEventType.error
                        )
                    )
                })
        }
    }

    /**
     * Fetches the scene and removes every one of its devices; the false flag is passed to
     * removeDevicesFromScene as is.
     */
    fun deleteSceneFromSchedule(
        sceneID: String,
        completion: (SignalingEvent) -> Unit,
    ): Completable {
        return Completable.create { emitter ->
            var sessionManager =
                MiteNia.sharedInstance().getSessionManager(UsecaseLibraryModule.sessionName)
            var sceneManager = sessionManager?.sceneManager

            sceneManager?.fetchScene(sceneID, {
                // The devices removed are the ones the server returned for the scene, not any list
                // held locally.
                sceneManager.removeDevicesFromScene(
                    it.collectionUuid,
                    it.devices,
                    false,
                    {
                        emitter.onComplete()
                    }, {
                        // onError is skipped once the subscriber has disposed, so the error is not
                        // routed to RxJava's global handler as undeliverable.
                        if (!emitter.isDisposed) {
                            emitter.onError(it)
                        }
                    }
                )
            }, {
                Log.d(TAG, "deleteSceneFromSchedule: ## fail")
                if (!emitter.isDisposed) {
                    emitter.onError(it)
                }
            })
        }
    }

    /**
     * Drops one run configuration from a scene. For each scene device whose DSN occurs in
     * deviceId, the state named <run>_conf is removed, where run is the part of deviceId after its
     * first colon; a device left with no states is dropped. Then every device is removed from the
     * scene and the kept ones are added back. Example: deviceId "AC1:run2" removes run2_conf from
     * AC1 and leaves its other states and all other devices as they were.
     */
    fun deleteResourcesFromSchedule(
        sceneID: String,
        deviceId: String,
        completion: (SignalingEvent) -> Unit,
    ): Completable {

        return Completable.create { emitter ->
            var sessionManager =
                MiteNia.sharedInstance().getSessionManager(UsecaseLibraryModule.sessionName)
            var sceneManager: AylaSceneManager? = sessionManager?.sceneManager
            sceneManager?.fetchScene(sceneID, { scene ->

                var devicesToBeReAdded: MutableList<AylaCollectionDevice> = mutableListOf()

                // deviceId.contains(dsn) is a substring test, so a DSN that is only a part of
                // another DSN also matches.
                scene.devices?.forEach { collectionDevice ->
                    if (deviceId.contains(collectionDevice.dsn)) {
                        // Keep every state except "<part of deviceId after ':'>_conf"
                        val properties: MutableList<AylaCollectionProperty<Any>> = mutableListOf()
                        collectionDevice.states?.forEach { property ->
                            val runConf = deviceId.split(":")[1]
                            if ("${runConf}_conf".equals(property?.propertyName)) {
                                // don't add against this property
                            } else {
                                properties.add(property)
                            }
                        }

                        // A device whose only state was the removed one is left out of the re-add
                        // list entirely.
                        if (properties.size > 0) {
                            // states and properties both get the same filtered array, so the
                            // re-added device carries the same list in both fields.
                            collectionDevice.states = properties.toTypedArray()
                            collectionDevice.properties = properties.toTypedArray()
                            devicesToBeReAdded.add(collectionDevice)
                        }
                    } else {
                        devicesToBeReAdded.add(collectionDevice)
                    }
                }

                // All original devices are removed first, not only the changed one, and the kept
                // list is added back afterwards, so between the two calls the scene has no
                // devices. With nothing to add back, the Completable completes after the removal.
                sceneManager.removeDevicesFromScene(
                    scene.collectionUuid,
                    scene.devices,
                    false,
                    {
                        // Add back devices and states
                        if (devicesToBeReAdded.size > 0) {
                            sceneManager.addDevicesToScene(
                                scene.collectionUuid,
                                devicesToBeReAdded.toTypedArray(),
                                {
                                    emitter.onComplete()
                                }, {
                                    if (!emitter.isDisposed) {
                                        emitter.onError(it)
                                    }
                                }
                            )
                        } else {
                            emitter.onComplete()
                        }
                    }, {
                        if (!emitter.isDisposed) {
                            emitter.onError(it)
                        }
                    })
            }, {
                if (!emitter.isDisposed) {
                    emitter.onError(it)
                }
            })
        }
    }

    /**
     * The session is looked up when this method is called. Emits the fetched collection once
     * without completing; a failure is logged and sent to onError.
     */
    fun fetchScene(id: String): Observable<AylaCollection> {
        var sessionManager =
            MiteNia.sharedInstance().getSessionManager(UsecaseLibraryModule.sessionName)
        var sceneManager = sessionManager?.sceneManager
        return Observable.create { emitter ->
            sceneManager?.fetchScene(id, { result ->
                emitter.onNext(result)
            }, { error ->
                AylaLog.e(
                    TAG, "collectionListChanged: error " + error?.message
                )
                emitter.onError(error)
            })
        }
    }

    /**
     * The routine's devices and states come from getAylaCollection; the collection fetched from
     * the server only decides which branch runs.
     */
    fun addRemoveRoutineDevices(
        fromScene: SourceRoutine,
        completion: (SignalingEvent) -> Unit,
    ): Observable<Boolean> {
        var sessionManager =
            MiteNia.sharedInstance().getSessionManager(UsecaseLibraryModule.sessionName)
        val sceneManager = sessionManager?.sceneManager
        var aylaCollection = getAylaCollection(fromScene)

        // The scene is fetched by the routine's uuid. If it already has devices, they are all
        // removed before addRoutineDevicesToScene runs. If it has none, the routine's devices are
        // added directly.
        return Observable.create { emitter ->
            sceneManager?.fetchScene(aylaCollection.collectionUuid, {
                // it is the scene as the server holds it; if it has any devices, removing them all
                // comes first.
                if (it.devices.size > 0) {
                    sceneManager?.removeDevicesFromScene(it.collectionUuid, it.devices, false, { result ->
                        addRoutineDevicesToScene(sceneManager, aylaCollection, completion, this, emitter, result)
                    }, { resp ->
                        emitter.onError(resp)
                        // On this failure path the signal is sent with the response type, after
                        // onError has already run.
                        completion.invoke(
                            SignalingEvent(
                                SignalingEventId(
                                    key = SignalingEventKey.updateroutine
                                ),
                                SignalingEventType.response
                            )
                        )
                    })
                } else {
                    // it here is the collection returned by addDevicesToScene, passed on to
                    // refreshRoutineDevices.
                    sceneManager?.addDevicesToScene(aylaCollection.collectionUuid, aylaCollection.devices, {
                        refreshRoutineDevices(completion, sceneManager, this, emitter, it)
                    }, {
                        completion.invoke(
                            SignalingEvent(
                                SignalingEventId(
                                    key = SignalingEventKey.updateroutine
                                ),
                                SignalingEventType.response
                            )
                        )
                        emitter.onError(it)
                    })
                }
            }, { r ->
                AylaLog.d("addRemoveRoutineDevices ~~~~~~~", "deleteResources:error")
                emitter.onError(r)
            })
        }
    }

    // Adds the collection's devices to the scene, then reloads all scenes and publishes the routine list.
    private fun addRoutineDevicesToScene(
        manager: AylaSceneManager?,
        sceneCollection: AylaCollection,
        completion: (eventType: SignalingEvent) -> Unit,
        interactor: SdkInteractor,
        emitter: ObservableEmitter<Boolean>,
        collection: AylaCollection?
    ) {
        // On success the response signal is sent before the scenes are re-fetched; a failed
        // re-fetch completes the stream without emitting true.
        manager?.addDevicesToScene(sceneCollection.collectionUuid, sceneCollection.devices, {
            completion(
                SignalingEvent(
                    SignalingEventId(key = SignalingEventKey.updateroutine),
                    SignalingEventType.response
                )
            )
            // Every scene the server returns, routines and plain scenes alike, goes into this
            // routine list.
            manager.fetchAllScenes({
                interactor.eventDispatcher.handleSourceEvent(
                    RoutineListSourceEvent(
                        null,
                        manager,
                        SourceEvent.Event.routineListChange,
                        it.toList()
                    )
                )
                emitter.onNext(true)
            }, {
                emitter.onComplete()
            })
        }, {
            completion(
                SignalingEvent(
                    SignalingEventId(key = SignalingEventKey.updateroutine),
                    SignalingEventType.response
                )
            )
            emitter.onError(it)
        })
    }

    // Reports the update, then reloads all scenes and publishes the routine list.
    private fun refreshRoutineDevices(
        completion: (eventType: SignalingEvent) -> Unit,
        manager: AylaSceneManager,
        interactor: SdkInteractor,
        emitter: ObservableEmitter<Boolean>,
        collection: AylaCollection?
    ) {
        completion(
            SignalingEvent(
                SignalingEventId(key = SignalingEventKey.updateroutine),
                SignalingEventType.response
            )
        )
        // A successful re-fetch emits true without completing; a failed one completes without
        // emitting true.
        manager.fetchAllScenes({
            interactor.eventDispatcher.handleSourceEvent(
                RoutineListSourceEvent(
                    null,
                    manager,
                    SourceEvent.Event.routineListChange,
                    it.toList()
                )
            )
            emitter.onNext(true)
        }, {
            emitter.onComplete()
        })
    }

    /**
     * Copies the routine with the new schedule and converts it. The schedule is sent only if the
     * conversion produced one; a null schedule emits false without any SDK call. On success it
     * emits true and then signals an updateroutine response.
     */
    fun updateScheduleForRoutine(
        routine: SourceRoutine,
        schedule: Schedule<*>?,
        completion: (eventType: SignalingEvent) -> Unit
    ): Observable<Boolean> {
        val manager =
            MiteNia.sharedInstance().getSessionManager(UsecaseLibraryModule.getSessionName())
                ?.sceneManager
        // copy keeps every other field of the routine, so its devices and icon are converted too,
        // although only the collection and its schedule are passed to updateScheduleForScene.
        val routineToCollection = routine.copy(schedule = schedule)
        val aylaCollection = getAylaCollection(routineToCollection)
        return Observable.create { emitter ->
            if (aylaCollection.schedule != null) {
                manager?.updateScheduleForScene(aylaCollection, aylaCollection.schedule,
                    { collection: AylaCollection ->
                        emitter.onNext(true)
                        completion(
                            SignalingEvent(
                                SignalingEventId(key = SignalingEventKey.updateroutine),
                                SignalingEventType.response
                            )
                        )
                        AylaLog.d("# --- SdkInteractor", "updateSchedule:success")
                    }
                ) { error ->
                    AylaLog.e("# --- SdkInteractor", "updateSchedule:error " + error?.message?.toString())
                    if (!emitter.isDisposed) {
                        emitter.onError(error)
                    }
                    completion(
                        SignalingEvent(
                            SignalingEventId(key = SignalingEventKey.updateroutine),
                            SignalingEventType.error
                        )
                    )
                }
            } else {
                // A null schedule emits false and the stream does not complete.
                emitter.onNext(false)
            }
        }
    }

    /**
     * Passes the auth code and the current session to the provider. Emits true only when the
     * returned account link status is exactly LINKED and false for any other status; it does not
     * complete.
     */
    fun enableAlexaSkill(alexaAuthCode: String): Observable<Boolean> {
        return Observable.create { emitter: ObservableEmitter<Boolean> ->
            val sessionManager =
                MiteNia.sharedInstance().getSessionManager(UsecaseLibraryModule.getSessionName())
            val alexaApi: AylaAlexaApiProvider =
                AylaAlexaApiProvider(MiteNia.sharedInstance().context)
            alexaApi.enableAlexaAppSkill(alexaAuthCode, sessionManager, { status ->
                AylaLog.d("# --- SdkInteractor", "enableAlexaSkill:success")
                // The status comparison is exact and case-sensitive.
                if (status.accountLink.status == "LINKED") {
                    emitter.onNext(true)
                } else {
                    emitter.onNext(false)
                }
            }) { error ->
                AylaLog.d("# --- SdkInteractor", "enableAlexaSkill:failure = $error")
                emitter.onError(error)
            }
        }
    }

    /**
     * Passes the redirect URI and the current session to the provider and emits the status string
     * it returns, once, without completing.
     */
    fun enableGoogleFlip(redirectURI: String): Observable<String> {
        return Observable.create { emitter: ObservableEmitter<String> ->
            val sessionManager =
                MiteNia.sharedInstance().getSessionManager(UsecaseLibraryModule.getSessionName())
            val googleHomeApi: AylaGoogleApiProvider =
                AylaGoogleApiProvider(MiteNia.sharedInstance().context)
            googleHomeApi.enableGoogleFlip(redirectURI, sessionManager, { status: String ->
                AylaLog.d("# --- SdkInteractor", "enableGoogleFlip:success")
                emitter.onNext(status)
            }) { error ->
                AylaLog.d("# --- SdkInteractor", "enableGoogleFlip:failure = $error")
                emitter.onError(error)
            }
        }
    }

    /**
     * The devices sent are those of the collection built from routine, with their states; the null
     * argument is passed through to the SDK unchanged. On success it emits true and signals an
     * updateroutine response.
     */
    fun addResourcesToScene(
        routine: SourceRoutine,
        devices: List<AutomationDeviceWithActions>,
        completion: (eventType: SignalingEvent) -> Unit
    ): Observable<Boolean> {
        val manager =
            MiteNia.sharedInstance().getSessionManager(UsecaseLibraryModule.getSessionName())
                ?.sceneManager
        val aylaCollection = getAylaCollection(routine)
        return Observable.create { emitter ->
            manager?.addResourcesToScene(aylaCollection, aylaCollection.devices, null,
                { collection: AylaCollection ->
                    emitter.onNext(true)
                    AylaLog.d("# --- SdkInteractor", "addResources:success")
                    completion(
                        SignalingEvent(
                            SignalingEventId(key = SignalingEventKey.updateroutine),
                            SignalingEventType.response
                        )
                    )
                }
            ) { error ->
                AylaLog.d("# --- SdkInteractor", "addResources:error")
                emitter.onError(error)
                completion(
                    SignalingEvent(
                        SignalingEventId(key = SignalingEventKey.updateroutine),
                        SignalingEventType.error
                    )
                )
            }
        }
    }

    /**
     * Takes a routine and passes its whole converted collection, whereas setSceneEnable passes
     * only a uuid. Emits true once on success.
     */
    fun enableTriggerScene(routine: SourceRoutine, enable: Boolean): Observable<Boolean> {
        val manager =
            MiteNia.sharedInstance().getSessionManager(UsecaseLibraryModule.getSessionName())
                ?.sceneManager
        val aylaCollection = getAylaCollection(routine)
        return Observable.create { emitter ->
            manager?.enableTriggerScene(aylaCollection, enable, { collection: AylaCollection ->
                emitter.onNext(true)
                AylaLog.d("# --- SdkInteractor", "enableTriggerScene:success = $collection")
            }
            ) { error ->
                emitter.onError(error)
                AylaLog.d("# --- SdkInteractor", "enableTriggerScene:failure = $error")
            }
        }
    }

    /**
     * Sends the routine's devices and states, like updateRoutine, but as an Observable: it emits
     * true on success and then signals a response.
     */
    fun updateStatesOfSceneResources(
        routine: SourceRoutine,
        completion: (eventType: SignalingEvent) -> Unit
    ): Observable<Boolean> {
        val manager =
            MiteNia.sharedInstance().getSessionManager(UsecaseLibraryModule.getSessionName())
                ?.sceneManager
        val aylaCollection = getAylaCollection(routine)
        return Observable.create { emitter ->
            manager?.updateStatesOfSceneResources(
                aylaCollection.collectionUuid, aylaCollection.devices, null,
                { collection: AylaCollection ->
                    emitter.onNext(true)
                    AylaLog.d("# --- SdkInteractor", "collection:success = $collection")
                    completion(
                        SignalingEvent(
                            SignalingEventId(key = SignalingEventKey.updateroutine),
                            SignalingEventType.response
                        )
                    )
                }
            ) { error ->
                AylaLog.d("# --- SdkInteractor", "collection:failure = $error")
                emitter.onError(error)
                completion(
                    SignalingEvent(
                        SignalingEventId(key = SignalingEventKey.updateroutine),
                        SignalingEventType.error
                    )
                )
            }
        }
    }
    /**
     * Fetches the property's datapoints with the from and till bounds, which may be null, and
     * dispatches them as a history change event. It returns nothing, and a failure is only
     * printed.
     */
    fun fetchHistory1(deviceDSN: String, property: String,
                      from: Date? = null, till: Date? = null) {
        val sessionManager = MiteNia.sharedInstance().getSessionManager(UsecaseLibraryModule.sessionName)
        val deviceManager = sessionManager.deviceManager

        val device: AylaDevice? = this.sessionManager?.deviceManager?.deviceWithDSN(deviceDSN)
        val prop = device?.getProperty(property)
        if (device != null && prop != null) {
            // 100 is passed as the first argument of fetchDatapoints; the event carries the
            // datapoints, an empty second list and the property's base type.
            prop.fetchDatapoints(
                    100, from, till,
                    { arrayOfDatapoints ->
                        eventDispatcher.handleSourceEvent(
                                DeviceStateHistory(
                                        null,
                                        SourceEvent.Event.historyChange,
                                        device,
                                        device.dsn ?: "",
                                        property,
                                        arrayOfDatapoints.toList(),
                                        listOf(),
                                        prop.baseType,
                                        from,
                                        till
                                ) )
                    },
                    {
                        println("fetchDatapoints error $it")
                } )
        }
    }

    /**
     * Sets overwrite_states on every converted device, then updates the scene's resource states
     * with those devices and the child collections. Completes on success; a failure is logged and
     * sent as an error.
     */
    fun addUpdateRoutineAction(sourceScene: SourceRoutine): Completable {
        return Completable.create {addUpdateActionCompletableEmitter ->
            val sceneManager = sessionManager.sceneManager
            val childCollection:AylaCollection = getAylaCollection(sourceScene)
            val modifiableItems: List<AylaCollectionDevice> = childCollection.devices
                    .map {
                        it.overwrite_states = true
                        it
                    }
            android.util.Log.d(this.TAG, "addUpdateRoutineAction: devices.toTypedArray() :: "+Gson().toJson(modifiableItems))
            sceneManager.updateStatesOfSceneResources(childCollection.collectionUuid,modifiableItems.toTypedArray(),childCollection.childCollections,
                    { responseJson ->
                        android.util.Log.d(this.TAG, "addUpdateRoutineAction: devices.toTypedArray() :: passs "+Gson().toJson(modifiableItems))
                        addUpdateActionCompletableEmitter.onComplete();
                    }, { error ->
                        AylaLog.e("addUpdateRoutineAction", "addUpdateRoutineAction API error : "+error?.message)
                        // tryOnError after an onError that already ran does nothing; when the
                        // emitter has been disposed it drops the error instead of sending it to
                        // the global handler.
                        if (!addUpdateActionCompletableEmitter.isDisposed)
                            addUpdateActionCompletableEmitter.onError(error as Throwable)
                        addUpdateActionCompletableEmitter.tryOnError(error as Throwable)
                    })
        }
    }

    /**
     * Converts a routine into an SDK collection: uuid and name, one collection device per
     * deviceWithActions entry with one state per action, an optional schedule, and attributes
     * marking it as a ROUTINE with its icon. Only lightstrip actions are given a name, value and
     * base type; actions of other device types produce empty states, which are still added to the
     * device.
     */
    fun getAylaCollection(sourceRoutine: SourceRoutine):AylaCollection{
        var aylaCollection:AylaCollection = AylaCollection()
        aylaCollection.collectionUuid = sourceRoutine.id
        aylaCollection.name = sourceRoutine.name

        var collectionDeviceArray = sourceRoutine.deviceWithActions.map { sourceAutomationDeviceWithActions ->
            var collectionDevice = AylaCollectionDevice()
            collectionDevice.dsn = sourceAutomationDeviceWithActions.id
            var states = sourceAutomationDeviceWithActions.actionProperties.map { routineActionProperty ->
                var state = AylaCollectionProperty<Any>()
                when(routineActionProperty.deviceType) {
                    DeviceType.lightstrip -> {
                        when(routineActionProperty) {
                            is LightstripActionPropertyPower -> {
                                state.propertyName = routineActionProperty.key
                                // Boolean actions are stored as 1 or 0, the integer form that
                                // isPropertyValuesAreEqual treats as boolean.
                                state.propertyValue = if(routineActionProperty.value) 1 else 0
                                state.baseType = routineActionProperty.baseType
                            }
                            is LightstripActionPropertyMode -> {
                                state.propertyName = routineActionProperty.key
                                state.propertyValue = routineActionProperty.value
                                state.baseType = routineActionProperty.baseType
                            }
                            is LightstripActionPropertyBrightness -> {
                                state.propertyName = routineActionProperty.key
                                state.propertyValue = routineActionProperty.value
                                state.baseType = routineActionProperty.baseType
                            }
                            is LightstripActionPropertyWhiteColorTemperature -> {
                                state.propertyName = routineActionProperty.key
                                state.propertyValue = routineActionProperty.value
                                state.baseType = routineActionProperty.baseType
                            }
                            is LightstripActionPropertyColorSelect -> {
                                state.propertyName = routineActionProperty.key
                                state.propertyValue = routineActionProperty.value
                                state.baseType = routineActionProperty.baseType
                            }
                            is LightstripActionPropertyColorBrightness -> {
                                state.propertyName = routineActionProperty.key
                                state.propertyValue = routineActionProperty.value
                                state.baseType = routineActionProperty.baseType
                            }
                            is LightstripActionPropertyColorSaturation -> {
                                state.propertyName = routineActionProperty.key
                                state.propertyValue = routineActionProperty.value
                                state.baseType = routineActionProperty.baseType
                            }
                            is LightstripActionPropertyStaticPattern -> {
                                state.propertyName = routineActionProperty.key
                                state.propertyValue = routineActionProperty.value
                                state.baseType = routineActionProperty.baseType
                            }
                            is LightstripActionPropertyDynamicPattern -> {
                                state.propertyName = routineActionProperty.key
                                state.propertyValue = routineActionProperty.value
                                state.baseType = routineActionProperty.baseType
                            }
                            is LightstripActionPropertyMusicPattern -> {
                                state.propertyName = routineActionProperty.key
                                state.propertyValue = routineActionProperty.value
                                state.baseType = routineActionProperty.baseType
                            }
                            is LightstripActionPropertyDiyPattern -> {
                                state.propertyName = routineActionProperty.key
                                state.propertyValue = routineActionProperty.value
                                state.baseType = routineActionProperty.baseType
                            }
                            is LightstripActionPropertyPause -> {
                                state.propertyName = routineActionProperty.key
                                state.propertyValue = if(routineActionProperty.value) 1 else 0
                                state.baseType = routineActionProperty.baseType
                            }
                            is LightstripActionPropertyColor -> {
                                state.propertyName = routineActionProperty.key
                                state.propertyValue = routineActionProperty.value
                                state.baseType = routineActionProperty.baseType
                            }
                            is LightstripActionPropertySceneEffect -> {
                                state.propertyName = routineActionProperty.key
                                state.propertyValue = routineActionProperty.value
                                state.baseType = routineActionProperty.baseType
                            }
                            is LightstripActionPropertySceneEffect -> {
                                state.propertyName = routineActionProperty.key
                                state.propertyValue = routineActionProperty.value
                                state.baseType = routineActionProperty.baseType
                            }
                            is RoutineActionPropertyString -> {
                                state.propertyName = routineActionProperty.key
                                state.propertyValue = routineActionProperty.value
                                state.baseType = routineActionProperty.baseType
                            }
                        }
                    }
                    else -> {
                    }
                }
                state
            }
            collectionDevice.states = states.toTypedArray()
            collectionDevice
        }
        aylaCollection.devices = collectionDeviceArray.toTypedArray()

        // setting sechdule
        if(sourceRoutine.schedule != null){

            // A non-empty sunriseSunsetString is used as the time string as is; otherwise the
            // clock time is formatted and converted. The !! throws if sunriseSunsetString is null.
            val _isSunset = sourceRoutine.schedule.sunriseSunsetString!!.isNotEmpty()
            val _utc = _isSunset ?: false
            val timeString: String
            if (_utc){
                timeString = sourceRoutine.schedule.sunriseSunsetString!!
            } else {
                // The parts are joined without zero padding, so 07:05:00 becomes "7:5:0" before
                // conversion.
                val timeString24Format = sourceRoutine.schedule.time.hours.toString()+":"+sourceRoutine.schedule.time.minutes.toString()+":"+sourceRoutine.schedule.time.seconds.toString();
                // The string produced by CalenderUtils.convertUtcToLocal becomes startTimeEachDay.
                val timeStringUTC = CalenderUtils.convertUtcToLocal(timeString24Format);
                timeString = timeStringUTC;
            }
            // Iterate over picked days to start
            val pickedDays = sourceRoutine.schedule.scheduleDays?.map { scheduleDay -> scheduleDay.rawValue }?.sorted()?: listOf()

            // The schedule is active, has no start date, has utc false, covers every month and
            // every day of the month from CalenderUtils, and takes its metadata and time zone from
            // the routine.
            val sechdule = AylaCollectionSchedule()
            sechdule.metadata = sourceRoutine.schedule.metaData
            sechdule.startTimeEachDay = timeString
            sechdule.startDate = null
            sechdule.active = true
            sechdule.utc = false
            sechdule.daysOfWeek = pickedDays.toIntArray()
            sechdule.monthsOfYear = CalenderUtils.months.toIntArray() // All Months
            sechdule.daysOfMonth = CalenderUtils.daysofMonth.toIntArray() // All days
            sechdule.timeZone = sourceRoutine.schedule.time_zone

            aylaCollection.schedule = sechdule
        } else {
            aylaCollection.schedule = null
        }

        // These two attributes are the only ones the collection carries, whatever else the routine
        // had. sceneType ROUTINE is the value that sceneList and collectionChangedTask check to
        // classify it.
        var attributes = mapOf(
                "sceneType" to "ROUTINE",
                "routineIcon" to sourceRoutine.iconName,
        ) as MutableMap

        aylaCollection.custom_attributes = attributes

        return aylaCollection
    }

    /**
     * Entry point for queued property writes. It resolves the property's base type from the
     * device, queues a PropertyToUpdate unless nodeMap already holds one with the same value, and
     * sends a write at once only if the queue holds just one entry that is still INQUEUE. Example:
     * power=1 then power=0 in quick succession: the first is sent and marked INPROGRESS, the
     * second waits behind it.
     */
    fun addPropertyToUpdate(deviceID: String, propertyName: String,
                            value: Any, echo: Boolean, isCloudOnlyProperty: Boolean = false) {
        AylaLog.e(getTAG(this), "addPropertyToUpdate value $value")
        // Reads the lateinit sessionManager field; for a DSN it does not know, the property is
        // null and the base type stays STRING.
        val deviceToBeUpdate = sessionManager?.deviceManager?.deviceWithDSN(deviceID)

        val aylaProperty = deviceToBeUpdate?.getProperty(propertyName);
        var currentBaseType = PropertyBaseType.STRING

        aylaProperty?.let {
            // A base type with no matching PropertyBaseType also falls back to STRING.
            currentBaseType = getTypeEnumByString(it.baseType) ?: PropertyBaseType.STRING
        }
        val propertyToUpdate = PropertyToUpdate(
            propertyName, value, currentBaseType, echo, isCloudOnlyProperty
        )

        // The first write for a device creates its queue; later writes reuse it, since the key is
        // not removed.
        if (propertyToBeUpdatedMap[deviceID] == null) {
            AylaLog.e(getTAG(this), "addPropertyToUpdate queue is not there for $deviceID")
            val hybridQueue = HybridQueue()
            hybridQueue.addElement(propertyToUpdate)
            propertyToBeUpdatedMap[deviceID] = hybridQueue
        } else { // queue exist
            // check if an element exists for the given property with the same value; if so, don't add it to the queue.
            AylaLog.e(
                getTAG(this),
                "addPropertyToUpdate queue exists size ${propertyToBeUpdatedMap[deviceID]?.size}"
            )

            // Looked up by deviceToBeUpdate?.dsn rather than deviceID; for a device the manager
            // does not know this key is null, so no existing entry is found and the write is
            // queued.
            val existingPropertyToUpdateValue =
                propertyToBeUpdatedMap[deviceToBeUpdate?.dsn]?.nodeMap?.get(propertyName)?.element as PropertyToUpdate?

            val isPropertyExistAndSameValue = if (existingPropertyToUpdateValue != null) {
                isPropertyValuesAreEqual(
                    value,
                    existingPropertyToUpdateValue.value,
                    currentBaseType
                )
            } else {
                false
            }

            // Only a value equal to the one nodeMap holds for the same property is skipped:
            // power=1 followed by power=1 queues once, and power=1 followed by power=0 queues
            // both.
            if (!isPropertyExistAndSameValue) {
                AylaLog.e(
                    getTAG(this),
                    "addPropertyToUpdate value not existing in map adding to queue "
                )
                propertyToBeUpdatedMap[deviceID]?.addElement(propertyToUpdate)
            } else {
                AylaLog.e(
                    getTAG(this),
                    "addPropertyToUpdate value already exist in map not adding to queue "
                )
            }

        }

        // after adding to queue, check for queue first value in-queue and update device
        if(propertyToBeUpdatedMap[deviceID]?.first?.queueState == SerialQueueState.INQUEUE &&
            propertyToBeUpdatedMap[deviceID]?.size == 1) {
            // Reached only when the queue holds a single entry that has not been sent, such as the
            // first write to an idle device.
            val hybridQueue = propertyToBeUpdatedMap[deviceID]

            hybridQueue?.let {
                val propertyToUpdated =
                    hybridQueue.head?.element as PropertyToUpdate? // it will get first value instead last
                if (propertyToUpdated != null) {

                    (hybridQueue.head?.element as PropertyToUpdate?)?.queueState = SerialQueueState.INPROGRESS

                    // check if the device property already holds the queued value
                    val aylaPropertyWithValue = deviceToBeUpdate?.getProperty(propertyToUpdated.property)

                    // If the device already reports the queued value, nothing is sent and the
                    // entry is removed at once; a queue left empty also has its nodeMap cleared.
                    val isPropertyValueEqual = aylaPropertyWithValue?.let {
                        isPropertyValuesAreEqual(propertyToUpdated.value,
                            it.value, propertyToUpdated.propertyBaseType)
                    } ?: false

                    if (!isPropertyValueEqual) {
                        updateDeviceProperty(
                            deviceID, propertyToUpdated.value, propertyToUpdated.property,
                            propertyToUpdated.echo, propertyToUpdated.isCloudOnlyProperty
                        )
                    } else {
                        hybridQueue.removeFirst()
                        if(hybridQueue.size <= 0) {
                           hybridQueue.nodeMap.clear()
                        }
                    }

                }
            }
        }
    }

    /**
     * Sends one datapoint for the named property, through the cloud-only call or the regular one.
     * A success is only logged here. A timeout clears the device's whole queue and its nodeMap;
     * any other failure leaves them as they are. A device or property that is not found is only
     * logged.
     */
    fun updateDeviceProperty(deviceId: String?, value: Any, property: String, echo: Boolean, isCloudOnlyProperty: Boolean) {
        AylaLog.d("SdkInteractor", "updateDeviceProperty property : $property echo : $echo")
        val sessionName = MiteNia.sharedInstance().getSessionManager(UsecaseLibraryModule.getSessionName())
        val deviceToBeUpdate =  sessionName?.deviceManager?.deviceWithDSN(deviceId)

        val propertyToBeUpdated = deviceToBeUpdate?.getProperty(property)
        if (propertyToBeUpdated != null) {

            // LAN-enabled devices get echo "none" unless an echo was requested
            var extras: Map<String, String>? = null
            var ackOverride: String? = null
            // LAN-enabled devices get echo none and ack none unless echo is requested; for other
            // devices both stay null.
            if (deviceToBeUpdate!!.isLanEnabled && !echo) {
                extras = mapOf("echo" to "none")
                ackOverride = "none"
            }
            // Cloud-only writes take the extras but no ack override.
            if (isCloudOnlyProperty) {
                propertyToBeUpdated.createDatapointCloud(
                    value,
                    extras,
                    Response.Listener { datapoint ->
                        AylaLog.d(
                            "SdkInteractor",
                            "updateDeviceProperty property : $property  value : $value success"
                        )
                    },
                    { error ->
                        AylaLog.d(
                            "SdkInteractor",
                            "updateDeviceProperty property : $property  value : $value Failed : error ${error.message}"
                        )
                        // The queue is checked under deviceId and cleared under the device's own
                        // DSN.
                        if (error.errorType == AylaError.ErrorType.Timeout &&
                            propertyToBeUpdatedMap[deviceId] != null && propertyToBeUpdatedMap[deviceId]!!.size > 0
                        ) {
                            Log.d("SdkInteractor", "updateDeviceProperty TIME OUT error clearing the queue")
                            propertyToBeUpdatedMap[deviceToBeUpdate.dsn]?.clear()
                            propertyToBeUpdatedMap[deviceToBeUpdate.dsn]?.nodeMap?.clear()
                        }
                    })
            } else {
                propertyToBeUpdated.createDatapoint(
                    value,
                    ackOverride,
                    extras,
                    Response.Listener { datapoint ->
                        AylaLog.d(
                            "SdkInteractor",
                            "updateDeviceProperty property : $property  value : $value success"
                        )
                    },
                    { error ->
                        AylaLog.d(
                            "SdkInteractor",
                            "updateDeviceProperty property : $property  value : $value Failed : error ${error.message}"
                        )
                        if (error.errorType == AylaError.ErrorType.Timeout &&
                            propertyToBeUpdatedMap[deviceId] != null && propertyToBeUpdatedMap[deviceId]!!.size > 0
                        ) {
                            Log.d("SdkInteractor", "updateDeviceProperty TIME OUT error clearing the queue")
                            propertyToBeUpdatedMap[deviceToBeUpdate.dsn]?.clear()
                            propertyToBeUpdatedMap[deviceToBeUpdate.dsn]?.nodeMap?.clear()
                        }
                    })
            }
        } else {
            AylaLog.d("SdkInteractor", "updateDeviceProperty no property found with $property")
        }
    }

    /**
     * Writes one aspect of a light state, bypassing the queue, picked in this order: a brightness
     * above 0 writes brightness; otherwise a non-null color writes color_x and color_y; otherwise
     * power is written as 1 or 0 from isOn. Example: brightness 0 with a color writes the color,
     * while brightness 0.5 with a color writes only brightness. A device that is not found calls
     * nothing.
     */
    fun updateDeviceProperty(sourceLightState: SourceLightState,
                              completion : (SignalingEvent) -> Unit) {
        val sessionName = MiteNia.sharedInstance().getSessionManager(UsecaseLibraryModule.getSessionName())
        val deviceToBeUpdate =  sessionName?.deviceManager?.deviceWithDSN(sourceLightState.id)


        if (deviceToBeUpdate != null) {
            // A null brightness counts as 0, so it falls through to the color or power branch.
            if((sourceLightState.brightness ?: 0.0f) > 0.0f){
                val property = deviceToBeUpdate.getProperty("brightness")
                if (property != null) {
                    var extras: Map<String, String>? = null
                    var ackOverride: String? = null
                    // On LAN-enabled devices the write always sends echo none and ack none; this
                    // method has no echo flag to override that.
                    if (deviceToBeUpdate.isLanEnabled) {
                        extras = mapOf("echo" to "none")
                        ackOverride = "none"
                    }

                    val value = sourceLightState.brightness
                    property.createDatapoint(
                        value,
                        ackOverride,
                        extras,
                        Response.Listener { datapoint ->
                            AylaLog.d(
                                "SdkInteractor",
                                "updateDeviceProperty property : $property  value : $value success"
                            )
                            completion.invoke(
                                SignalingEvent(
                                    SignalingEventId(
                                        deviceToBeUpdate.dsn,
                                        SignalingEventKey.brightness
                                    ), SignalingEventType.response)
                            )
                        },
                        { error ->
                            AylaLog.d(
                                "SdkInteractor",
                                "updateDeviceProperty property : $property  value : $value Failed : error ${error.message}"
                            )
                            handleDeviceUpdateError(
                                error,
                                deviceToBeUpdate,
                                SignalingEventKey.brightness,
                                completion
                            )
                        })
                }

            } else if (sourceLightState.color != null) {
                // color_x and color_y are two separate requests, so completion can run twice, once
                // per axis, and one axis can succeed while the other fails. A missing color_x
                // property skips color_y as well.
                val property = deviceToBeUpdate.getProperty("color_x")
                if (property != null) {
                    var extras: Map<String, String>? = null
                    var ackOverride: String? = null
                    if (deviceToBeUpdate.isLanEnabled) {
                        extras = mapOf("echo" to "none")
                        ackOverride = "none"
                    }
                    val value = sourceLightState.color?.colorX
                    property.createDatapoint(
                        value,
                        ackOverride,
                        extras,
                        Response.Listener { datapoint ->
                            AylaLog.d(
                                "SdkInteractor",
                                "updateDeviceProperty property colorX updated : $property  value : $value success"
                            )
                            completion.invoke(
                                SignalingEvent(
                                    SignalingEventId(
                                        deviceToBeUpdate.dsn,
                                        SignalingEventKey.color
                                    ), SignalingEventType.response)
                            )

                        }, { error ->
                            AylaLog.d(
                                "SdkInteractor",
                                "updateDeviceProperty property colorX updated failed: $property  value : $value Failed : error ${error.message}"
                            )
                            handleDeviceUpdateError(
                                error, deviceToBeUpdate,
                                SignalingEventKey.color, completion
                            )
                        })

                    // The extras and ack override set above are reused; the reassignment gives
                    // them the same values again.
                    val propertyColorY = deviceToBeUpdate.getProperty("color_y")
                    if (propertyColorY != null) {
                        if (deviceToBeUpdate.isLanEnabled) {
                            extras = mapOf("echo" to "none")
                            ackOverride = "none"
                        }
                        val valueY = sourceLightState.color?.colorY
                        propertyColorY.createDatapoint(
                            valueY,
                            ackOverride,
                            extras,
                            Response.Listener { datapoint ->
                                AylaLog.d(
                                    "SdkInteractor",
                                    "updateDeviceProperty property colorY updated : $propertyColorY  value : $valueY success"
                                )
                                completion.invoke(
                                    SignalingEvent(
                                        SignalingEventId(
                                            deviceToBeUpdate.dsn,
                                            SignalingEventKey.color
                                        ), SignalingEventType.response)
                                )
                            },
                            { error ->
                                AylaLog.d(
                                    "SdkInteractor",
                                    "updateDeviceProperty property colorY updated failed: $propertyColorY  value : $valueY Failed : error ${error.message}"
                                )
                                handleDeviceUpdateError(
                                    error, deviceToBeUpdate,
                                    SignalingEventKey.color, completion
                                )
                            })
                    }
                }
            } else {

                val property = deviceToBeUpdate.getProperty("power")
                if (property != null) {
                    var extras: Map<String, String>? = null
                    var ackOverride: String? = null
                    if (deviceToBeUpdate.isLanEnabled) {
                        extras = mapOf("echo" to "none")
                        ackOverride = "none"
                    }
                    // isOn true writes 1 and false writes 0; a missing power property calls
                    // nothing.
                    val value = if (sourceLightState.isOn) 1 else 0
                    property.createDatapoint(
                        value,
                        ackOverride,
                        extras,
                        Response.Listener { datapoint ->
                            AylaLog.d(
                                "SdkInteractor",
                                "updateDeviceProperty property : $property  value : $value success"
                            )
                            // The power result is reported with the brightness key.
                            completion.invoke(
                                SignalingEvent(
                                    SignalingEventId(
                                        deviceToBeUpdate.dsn,
                                        SignalingEventKey.brightness
                                    ), SignalingEventType.response)
                            )
                        },
                        { error ->
                            AylaLog.d(
                                "SdkInteractor",
                                "updateDeviceProperty property : $property  value : $value Failed : error ${error.message}"
                            )
                            handleDeviceUpdateError(
                                error,
                                deviceToBeUpdate,
                                SignalingEventKey.brightness,
                                completion
                            )
                        })
                }
            }
        }
    }

    /**
     * TAG is a compile-time constant; the helpers below reach the interactor's private
     * handleDeviceUpdateError through the instance they are passed, which a companion object is
     * allowed to do.
     */
    companion object {
        const val TAG = "SdkInteractor"

        /**
         * Logs a failed power write and forwards it as an error signal with the power key.
         */
        private fun onPowerUpdateError(property: AylaProperty<*>, value:Int, sdkInteractor: SdkInteractor, device: AylaDevice, handler: (SignalingEvent) -> Unit, throwable: AylaError) {
            AylaLog.d(TAG,"updateDeviceProperty power updated failed: $property  value : $value Failed : error ${throwable.message}")
            sdkInteractor.handleDeviceUpdateError(throwable, device, SignalingEventKey.power, handler)
        }

        private fun onPowerUpdated(property: AylaProperty<*>, value:Int, handler: (SignalingEvent) -> Unit, device: AylaDevice, it: Any) {
            AylaLog.d(TAG,"updateDeviceProperty power updated : $property  value : $value " )
            handler(SignalingEvent(SignalingEventId(device.dsn, SignalingEventKey.power), SignalingEventType.response))
        }

        private fun onColorUpdateError(propertyY: AylaProperty<*>, value:Float?, sdkInteractor: SdkInteractor, device: AylaDevice, handler: (SignalingEvent) -> Unit, throwable: AylaError) {
            AylaLog.d(TAG,"updateDeviceProperty property colorY updated failed: $propertyY  value : $value Failed : error ${throwable.message}")
            sdkInteractor.handleDeviceUpdateError(throwable, device, SignalingEventKey.color, handler)
        }

        private fun onColorUpdated(propertyY: AylaProperty<*>, value:Float?, handler: (SignalingEvent) -> Unit, device: AylaDevice, it: Any) {
            AylaLog.d(TAG,"updateDeviceProperty property colorY updated : $propertyY  value : $value " )
            handler(SignalingEvent(SignalingEventId(device.dsn, SignalingEventKey.color), SignalingEventType.response))
        }
        // Publishes the fetched scene collections as a scene list change and completes the update.
        private fun handleSceneListCollections(
            manager: AylaSceneManager?,
            interactor: SdkInteractor,
            emitter: CompletableEmitter,
            collections: Array<out AylaCollection>
        ) {

            val sourceEvent =
                SceneListSourceEvent(
                    null,
                    manager,
                    SourceEvent.Event.sceneListChange,
                    collections.toList()
                )

            interactor.eventDispatcher.handleSourceEvent(sourceEvent)

            emitter.onComplete()
        }
    }

    /**
     * Every error, whatever its type, ends in an error SignalingEvent for the device's DSN and the
     * given key.
     */
    private fun handleDeviceUpdateError(
        throwable: Throwable,
        device: AylaDevice,
        eventKey: SignalingEventKey,
        handler: (SignalingEvent) -> Unit
    ) {
        if ((throwable as? AylaError)?.errorType == AylaError.ErrorType.AuthError) {

        }
        // An error signal removes the matching request identifier from the shared map, if one was
        // recorded.
        handler(SignalingEvent(SignalingEventId(device.dsn, eventKey), SignalingEventType.error))
    }

    /**
     * Compares a queued value with another value according to the base type's raw value. integer
     * compares the values as Int, so Int 1 and Double 1.0 differ (1 against null); boolean counts
     * any non-Int value as 0; string compares as String; any other raw value never matches.
     * Because of that last case, addPropertyToUpdate never skips those writes as duplicates, and
     * processNextDataPoint drops such a head instead of resending it.
     */
    fun isPropertyValuesAreEqual(
        queueValue: Any,
        changeValue: Any?,
        propertyBaseType: PropertyBaseType
    ): Boolean {
        return when (propertyBaseType.rawValue) {
            "integer" -> {
                (queueValue as? Int) == (changeValue as? Int)
            }
            // Boolean values are held as 0/1 integers
            "boolean" -> {
                // Example: queued 1 against device 1 is equal; queued 1 against a null device
                // value is 1 against 0, so not equal.
                val oldBool = (queueValue as? Int) ?: 0
                val newBool = (changeValue as? Int) ?: 0
                oldBool == newBool
            }

            "string" -> {
                (queueValue as? String) == (changeValue as? String)
            }
            else -> false
        }
    }

    /**
     * Linear search over the enum values by rawValue; a null or unknown code gives null.
     */
    fun getTypeEnumByString(code: String?): PropertyBaseType? {
        return PropertyBaseType.values().find {
            it.rawValue == code
        }
    }

    /**
     * Picks color when a color is set, otherwise brightness when it is above 0, otherwise power.
     * The elvis binds tighter than the comparison, so a null brightness compares as 0 and gives
     * power.
     */
    fun getDevicePropertySignalEvent(state: SourceLightState): SignalingEventKey {
        val key =
            if (state.color != null) SignalingEventKey.color else if (state.brightness ?: 0f > 0) SignalingEventKey.brightness else SignalingEventKey.power
        return key

    }

    /**
     * Emits Loading first, then Success followed by completion, or Error without completion. An
     * SDK failure therefore arrives as a value, not through onError.
     */
    fun signInRequest(authProvider: AylaAuthProvider): Observable<NetworkResponse<AylaAuthorization>> {
        return Observable.create<NetworkResponse<AylaAuthorization>> { emitter ->
            emitter.onNext(NetworkResponse.Loading())
            // Signs in under the same session name that every other method looks up.
            MiteNia.sharedInstance().loginManager.signIn(authProvider, UsecaseLibraryModule.sessionName, {
                emitter.onNext(NetworkResponse.Success(it))
                emitter.onComplete()
            }, {
                // A null localizedMessage is replaced with a fixed text, so every Error carries a
                // message.
                if (it.localizedMessage != null) {
                    emitter.onNext(NetworkResponse.Error(error = it, message = it.localizedMessage))
                } else {
                    emitter.onNext(NetworkResponse.Error(error = it, message = "An unknown error occurred"))
                }
            })
        }
    }

    /**
     * Same Loading, Success and Error pattern as signInRequest; the template id is wrapped in an
     * AylaEmailTemplate before the sign-up call.
     */
    fun signUpRequest(
        userData: AylaUser,
        templateId: String
    ): Observable<NetworkResponse<AylaUser>> {
        return Observable.create<NetworkResponse<AylaUser>> { emitter ->
            emitter.onNext(NetworkResponse.Loading())
            // Only the template id is set on the email template; its other fields keep their
            // defaults.
            val template = AylaEmailTemplate()
            template.emailTemplateId = templateId
            MiteNia.sharedInstance().loginManager.signUp(userData, template, {
                emitter.onNext(NetworkResponse.Success(it))
                emitter.onComplete()
            }, {
                if (it.localizedMessage != null) {
                    emitter.onNext(NetworkResponse.Error(error = it, message = it.localizedMessage))
                } else {
                    emitter.onNext(NetworkResponse.Error(error = it, message = "An unknown error occurred"))
                }
            })
        }
    }

    /**
     * Confirms a sign-up token with the same Loading, Success and Error pattern; success completes
     * the stream and failure does not.
     */
    fun confirmAccount(token: String): Observable<NetworkResponse<AylaAPIRequest.EmptyResponse>> {
        return Observable.create<NetworkResponse<AylaAPIRequest.EmptyResponse>> { emitter ->
            emitter.onNext(NetworkResponse.Loading())
            MiteNia.sharedInstance().loginManager.confirmSignUp(token, {
                emitter.onNext(NetworkResponse.Success(it))
                emitter.onComplete()
            }, {
                if (it.localizedMessage != null) {
                    emitter.onNext(NetworkResponse.Error(error = it, message = it.localizedMessage))
                } else {
                    emitter.onNext(NetworkResponse.Error(error = it, message = "An unknown error occurred"))
                }
            })
        }
    }

    /**
     * Requests a password reset email with the given template, using the same Loading, Success and
     * Error pattern.
     */
    fun forgotPassword(
        email: String,
        template: AylaEmailTemplate
    ): Observable<NetworkResponse<AylaAPIRequest.EmptyResponse>> {
        return Observable.create<NetworkResponse<AylaAPIRequest.EmptyResponse>> { emitter ->
            emitter.onNext(NetworkResponse.Loading())
            MiteNia.sharedInstance().loginManager.requestPasswordReset(email, template, {
                emitter.onNext(NetworkResponse.Success(it))
                emitter.onComplete()
            }, {
                if (it.localizedMessage != null) {
                    emitter.onNext(NetworkResponse.Error(error = it, message = it.localizedMessage))
                } else {
                    emitter.onNext(NetworkResponse.Error(error = it, message = "An unknown error occurred"))
                }
            })
        }
    }

    /**
     * Resets the password with the token. Success emits the string "success" rather than the SDK's
     * response object.
     */
    fun resetPassword(
        newPassword: String,
        token: String
    ): Observable<NetworkResponse<AylaAPIRequest.EmptyResponse>> {
        return Observable.create<NetworkResponse<AylaAPIRequest.EmptyResponse>> { emitter ->
            emitter.onNext(NetworkResponse.Loading())
            MiteNia.sharedInstance().loginManager.resetPassword(newPassword, token,{
                // The SDK result is not passed on; subscribers only learn that the reset
                // succeeded.
                emitter.onNext(NetworkResponse.Success("success"))
                emitter.onComplete()
            }, {
                if (it.localizedMessage != null) {
                    emitter.onNext(NetworkResponse.Error(error = it, message = it.localizedMessage))
                } else {
                    emitter.onNext(NetworkResponse.Error(error = it, message = "An unknown error occurred"))
                }
            })
        }
    }

    /**
     * Resends the confirmation email; the template id string is wrapped in an AylaEmailTemplate
     * first.
     */
    fun resendConfirmationEmail(
        email: String, template: String
    ): Observable<NetworkResponse<AylaAPIRequest.EmptyResponse>> {
        return Observable.create<NetworkResponse<AylaAPIRequest.EmptyResponse>> { emitter ->
            emitter.onNext(NetworkResponse.Loading())
            var emailTemplate = AylaEmailTemplate()
            emailTemplate.emailTemplateId = template
            MiteNia.sharedInstance().loginManager.resendConfirmationEmail(email, emailTemplate, {
                emitter.onNext(NetworkResponse.Success(it))
                emitter.onComplete()
            }, {
                if (it.localizedMessage != null) {
                    emitter.onNext(NetworkResponse.Error(error = it, message = it.localizedMessage))
                } else {
                    emitter.onNext(NetworkResponse.Error(error = it, message = "An unknown error occurred"))
                }
            })
        }
    }

    /**
     * Shuts the named session down. Without a session, only Loading is emitted and the stream does
     * not finish.
     */
    fun signOut(): Observable<NetworkResponse<AylaAPIRequest.EmptyResponse>> {
        return Observable.create<NetworkResponse<AylaAPIRequest.EmptyResponse>> { emitter ->
            emitter.onNext(NetworkResponse.Loading())
            var session: AylaSessionManager? =
                MiteNia.sharedInstance().getSessionManager(UsecaseLibraryModule.sessionName)
            // Shutting the session down is what leads the SDK to call sessionClosed, which sets
            // sessionClosedSubject.
            session?.shutDown({
                emitter.onNext(NetworkResponse.Success(it))
                emitter.onComplete()
            }, {
                if (it.localizedMessage != null) {
                    emitter.onNext(NetworkResponse.Error(error = it, message = it.localizedMessage))
                } else {
                    emitter.onNext(
                        NetworkResponse.Error(
                            error = it,
                            message = "An unknown error occurred"
                        )
                    )
                }
            })
        }
    }

    /**
     * Fetches the user profile of the named session and emits it wrapped in Success.
     */
    fun fetchUserDetails(): Observable<NetworkResponse<AylaUser>> {
        return Observable.create<NetworkResponse<AylaUser>> { emitter ->
            emitter.onNext(NetworkResponse.Loading())
            var userManager =
                MiteNia.sharedInstance().getSessionManager(UsecaseLibraryModule.sessionName)
            userManager.fetchUserProfile({
                emitter.onNext(NetworkResponse.Success(it))
                emitter.onComplete()
            }, {
                if (it.localizedMessage != null) {
                    emitter.onNext(NetworkResponse.Error(error = it, message = it.localizedMessage))
                } else {
                    emitter.onNext(NetworkResponse.Error(error = it, message = "An unknown error occurred"))
                }
            })
        }
    }


    /**
     * Deletes the account, then reports Success with the string "success" and completes before
     * shutting the session down.
     */
    fun deleteAccount():Observable<NetworkResponse<AylaAPIRequest.EmptyResponse>>{
        return Observable.create { emitter ->
            emitter.onNext(NetworkResponse.Loading())
            MiteNia.sharedInstance().getSessionManager(UsecaseLibraryModule.sessionName).deleteAccount(
                    {
                        emitter.onNext(NetworkResponse.Success("success"))
                        emitter.onComplete()
                        // The shutdown result is ignored in both callbacks; the stream has already
                        // completed by then.
                        MiteNia.sharedInstance().getSessionManager(UsecaseLibraryModule.sessionName)
                                ?.shutDown(
                                        {
                                        },
                                        {
                                        }
                                )
                    },
                    {
                            e ->
                        if(e.localizedMessage!=null){
                            emitter.onNext(NetworkResponse.Error(e,e.localizedMessage))
                        }else{
                            emitter.onNext(NetworkResponse.Error(e,"An unknown error occurred"))
                        }
                    })
        }
    }

    /**
     * Sends the updated profile and emits the profile the SDK returns, wrapped in Success.
     */
    fun updatePersonalInformation(user: AylaUser): Observable<NetworkResponse<AylaUser>>{
        return Observable.create { emitter ->
            emitter.onNext(NetworkResponse.Loading())
            MiteNia.sharedInstance().getSessionManager(UsecaseLibraryModule.sessionName).updateUserProfile(
                    user,
                    {
                        emitter.onNext(NetworkResponse.Success(it))
                        emitter.onComplete()
                    },
                    { e ->
                        if(e.localizedMessage!=null){
                            emitter.onNext(NetworkResponse.Error(e,e.localizedMessage))
                        }else{
                            emitter.onNext(NetworkResponse.Error(e,"An unknown error occurred"))
                        }
                    })
        }
    }

    /**
     * Changes the password with the old and new values; success emits the string "success" and
     * completes.
     */
    fun changePassword(oldPassword: String, newPassword: String):Observable<NetworkResponse<AylaAPIRequest.EmptyResponse>>{
        return Observable.create { emitter ->

            emitter.onNext(NetworkResponse.Loading())

            MiteNia.sharedInstance().getSessionManager(UsecaseLibraryModule.sessionName).updatePassword(oldPassword,newPassword,
                    {
                        emitter.onNext(NetworkResponse.Success("success"))
                        emitter.onComplete()
                    },
                    {
                        e ->
                        if(e.localizedMessage!=null){
                            emitter.onNext(NetworkResponse.Error(e,e.localizedMessage))
                        }else{
                            emitter.onNext(NetworkResponse.Error(e,"An unknown error occurred"))
                        }
                    })
        }
    }

    /**
     * Emits the device's datums for the key once, without completing. A fetch failure is only
     * logged, so the subscriber receives nothing, and a device that is not found also emits
     * nothing.
     */
    fun fetchMetaData(key: String, deviceID: String): Observable<List<AylaDatum>> {
        return Observable.create { emitter ->
            val manager = MiteNia.sharedInstance().getSessionManager(UsecaseLibraryModule.sessionName)
            val device = manager?.let { manager.getDeviceManager()?.deviceWithDSN(deviceID) } as? AylaDevice
            // The key is passed to fetchAylaDatums as given.
            device?.fetchAylaDatums(
                key,
                { emitter.onNext(it.toList()) },
                {
                    AylaLog.e("SdkInteractor", "Error in fetching Device Meta Data. $it")
                }
            )
        }
    }

    /**
     * Writes a device datum as an upsert: the key is fetched first; if the fetch succeeds the
     * datum is updated, and if it fails for any reason a new datum is created. A device that is
     * not found leaves the Completable without a result.
     */
    fun writeDeviceMetaData(deviceID: String,value:String,key: String): Completable {
        AylaLog.e(getTAG(),"writeDeviceMetaData: deviceID ~: $deviceID value : $value key : $key")
        return Completable.create { emitter ->
            val manager = MiteNia.sharedInstance().getSessionManager(UsecaseLibraryModule.sessionName)
            val device = manager?.let { manager.getDeviceManager()?.deviceWithDSN(deviceID) } as? AylaDevice

            // The fetched datum itself is not read; its existence only chooses update over create.
            device?.fetchAylaDatum(
                key,
                { aylaDatum ->
                    device.updateDatum(key, value, { datum ->
                        emitter.onComplete()
                        AylaLog.e(getTAG(),"writeDeviceMetaData: SUCCESS deviceID #: $deviceID key : $key")
                    },
                        { error ->
                            AylaLog.e(getTAG(),"writeDeviceMetaData: FAILED deviceID #: $deviceID key : $key")
                            emitter.onError(error)
                        })
                },
                {
                    // No datum for this key yet, so create it
                    device.createDatum(key,value,{
                        emitter.onComplete()
                        AylaLog.e(getTAG(),"writeDeviceMetaData: SUCCESS deviceID #: $deviceID key : $key")
                    },{
                        error ->
                        emitter.onError(error)
                        AylaLog.e(getTAG(),"writeDeviceMetaData: FAILED deviceID #: $deviceID key : $key")
                    })

                }
            )

        }
    }


    /**
     * Reads the user datums for the VOICE key and emits the list once without completing; a
     * failure goes to onError.
     */
    fun fetchVoiceUserMetaData(): Observable<List<AylaDatum>> {
        return Observable.create { emitter ->
            MiteNia.sharedInstance().getSessionManager(UsecaseLibraryModule.sessionName)
                .fetchAylaDatums(AuthenticationConstants.VOICE,
                {
                    Log.d(getTAG(),"fetchVoiceUserMetaData: result : ${Gson().toJson(it)}")

                    emitter.onNext(it.toList())
                },
                {
                    Log.d(getTAG(),"fetchVoiceUserMetaData: result error : ${Gson().toJson(it)}")
                    emitter.onError(it)
                }
            )
        }
    }
    /**
     * Creates the VOICE user datum with the given string value and emits the stored datum.
     */
    fun addVoiceUserMetaData(datum: String): Observable<AylaDatum> {
        return Observable.create { emitter ->
            MiteNia.sharedInstance().getSessionManager(UsecaseLibraryModule.sessionName)
                    .createDatum(AuthenticationConstants.VOICE,
                            datum,
                            {
                                Log.d(getTAG(),"addUserMetaData: result : ${Gson().toJson(it)}")

                                emitter.onNext(it)
                            },
                            {
                                emitter.onError(it)
                                Log.d(getTAG(),"addUserMetaData: result error : ${Gson().toJson(it)}")
                            }
                    )
        }
    }
    /**
     * Updates the existing VOICE user datum and emits the stored datum; failures go to onError.
     */
    fun updateVoiceUserMetaData(datum: String): Observable<AylaDatum> {
        return Observable.create { emitter ->
                MiteNia.sharedInstance().getSessionManager(UsecaseLibraryModule.sessionName)
                        .updateDatum(AuthenticationConstants.VOICE,
                                datum,
                                {
                                    Log.d(getTAG(),"updateUserMetaData: result : ${Gson().toJson(it)}")

                                    emitter.onNext(it)
                                },
                                {
                                    emitter.onError(it)
                                    Log.d(getTAG(),"updateUserMetaData: result error : ${Gson().toJson(it)}")
                                }
                        )
            }
    }
    /**
     * Same as fetchVoiceUserMetaData but for the FAVORITES key.
     */
    fun fetchFavoritesUserMetaData(): Observable<List<AylaDatum>> {
        return Observable.create { emitter ->
            MiteNia.sharedInstance().getSessionManager(UsecaseLibraryModule.sessionName)
                    .fetchAylaDatums(AuthenticationConstants.FAVORITES,
                            {
                                Log.d(getTAG(),"fetchUserMetaData: result : ${Gson().toJson(it)}")

                                emitter.onNext(it.toList())
                            },
                            {
                                Log.d(getTAG(),"fetchUserMetaData: result error : ${Gson().toJson(it)}")
                                emitter.onError(it)
                            }
                    )
        }
    }
    /**
     * Creates the FAVORITES user datum and emits the stored datum once.
     */
    fun addFavoriteUserMetaData(datum: String): Observable<AylaDatum> {
        return Observable.create { emitter ->
            MiteNia.sharedInstance().getSessionManager(UsecaseLibraryModule.sessionName)
                    .createDatum(AuthenticationConstants.FAVORITES,
                            datum,
                            {
                                Log.d(getTAG(),"addUserMetaData: result : ${Gson().toJson(it)}")

                                emitter.onNext(it)
                            },
                            {
                                emitter.onError(it)
                                Log.d(getTAG(),"addUserMetaData: result error : ${Gson().toJson(it)}")
                            }
                    )
        }
    }
    /**
     * Updates the FAVORITES user datum and emits the stored datum once.
     */
    fun updateFavoriteUserMetaData(datum: String): Observable<AylaDatum> {
        return Observable.create { emitter ->
            MiteNia.sharedInstance().getSessionManager(UsecaseLibraryModule.sessionName)
                    .updateDatum(AuthenticationConstants.FAVORITES,
                            datum,
                            {
                                Log.d(getTAG(),"updateUserMetaData: result : ${Gson().toJson(it)}")

                                emitter.onNext(it)
                            },
                            {
                                emitter.onError(it)
                                Log.d(getTAG(),"updateUserMetaData: result error : ${Gson().toJson(it)}")
                            }
                    )
        }
    }

    /**
     * Emits the device's datums for the key once; a failure is only logged and nothing is emitted.
     */
    fun fetchDeviceMetaData(key:String,deviceID:String):Observable<List<AylaDatum>>{
        val observable=Observable.create<List<AylaDatum>> {
            emitter->
            val sessionManager =
                MiteNia.sharedInstance().getSessionManager(UsecaseLibraryModule.sessionName)
            sessionManager?.deviceManager?.deviceWithDSN(deviceID)?.fetchAylaDatums(key,{
                emitter.onNext(it.toList())
            }, {
                AylaLog.e("SdkInteractor","Error in fetching Device Meta Data. "+it)
            })
        }
        return observable
    }

    /**
     * Fetches one device datum by key. Unlike fetchDeviceMetaData, a failure is also sent to
     * onError.
     */
    fun fetchDeviceTypeMetaData(key:String,deviceID:String):Observable<AylaDatum>{
        val observable=Observable.create<AylaDatum> {
                emitter->
            val sessionManager =
                MiteNia.sharedInstance().getSessionManager(UsecaseLibraryModule.sessionName)
            sessionManager?.deviceManager?.deviceWithDSN(deviceID)?.fetchAylaDatum(key,{
                emitter.onNext(it)
            }, {
                AylaLog.e("SdkInteractor","Error in fetching Device type Meta Data. "+it)
                emitter.onError(it)
            })
        }
        return observable
    }
    /**
     * Fetches the group and emits its custom attributes map once without completing; a failure
     * goes to onError.
     */
    fun getGroupCustomAttribute(groupId: String): Observable<Map<String,String>> {
        val sessionManager =
            MiteNia.sharedInstance().getSessionManager(UsecaseLibraryModule.sessionName)
        val groupManager= sessionManager?.groupManager
        return Observable.create{
            emitter ->
            groupManager?.fetchGroup(groupId, { aylaCollection ->
                Gson()
                Log.d(this.getTAG(),"getGroupCustomAttribute: :  attribute :: group id :"+groupId + "  attribute :: " + aylaCollection.custom_attributes)
                emitter.onNext(aylaCollection.custom_attributes)
            }, {
                Log.e("getGroupCustomAttribute ","Failure  "  +it.message)
                emitter.onError(it)
            })
        }
    }

    /**
     * Stores attribute under the favorite key of the group's custom attributes; the Completable
     * completes after either the add or the update succeeds.
     */
    fun addGroupCustomAttribute(groupId: String,attribute: String): Completable {
        Log.d(this.getTAG(),"addGroupCustomAttribute: groupId :"+groupId  + "  attribute :: "+ attribute)

        val map = HashMap<String,String>()
        // favorite is the only key sent, so no other attribute of the group is written.
        map["favorite"]=attribute

        val sessionManager =
            MiteNia.sharedInstance().getSessionManager(UsecaseLibraryModule.sessionName)
        val groupManager= sessionManager?.groupManager
        return Completable.create{
                completable ->
            groupManager?.addAttributesToGroup(groupId, map, { aylaCollection ->
                completable.onComplete()
                Log.d(this.getTAG(),"addGroupCustomAttribute: create attt")
            },{
                // Adding fails when the attribute already exists, so update it instead
                Log.d(this.getTAG(),"addGroupCustomAttribute: create error")
                // Any add failure leads here, not only an attribute that already exists; only an
                // update failure errors.
                groupManager.updateAttributesForGroup(groupId, map, { aylaCollection ->
                    completable.onComplete()
                    Log.d(this.getTAG(),"addGroupCustomAttribute: update attt")
                },{
                    completable.onError(it)
                    Log.d(this.getTAG(),"addGroupCustomAttribute: update error")
                })
            })
        }
    }


    /**
     * Creates a group from sourceHome with the home attributes and emits the new uuid. Groups are
     * then re-fetched and all of them, homes and plain groups alike, are dispatched as a home list
     * with no caller manager. A fetch failure is only logged.
     */
    fun createHome(sourceHome: SourceHome): Observable<String> {
        val sessionManager =
            MiteNia.sharedInstance().getSessionManager(UsecaseLibraryModule.sessionName)
        val groupManager = sessionManager?.groupManager

        val aylaCollection: AylaCollection = getAylaCollection(sourceHome)
        Log.e("homeAddress ","SourceHome called")
        return Observable.create{
            emitter ->
            Log.e("homeAddress ","emitter called")
            // The collection uuid built from sourceHome is not passed to createGroup; the uuid
            // emitted is the one the server assigned.
            groupManager?.createGroup(aylaCollection.name,aylaCollection.devices,aylaCollection.childCollections,aylaCollection.custom_attributes, { aylaCollection ->
                emitter.onNext(aylaCollection.collectionUuid)
                Log.d("# -- SdkInteractor","createGroup : collection : "+aylaCollection)
                // The uuid is emitted before the re-fetch, so the home list event arrives after
                // subscribers see the uuid.
                groupManager?.fetchAllGroups({
                        collectionList ->
                    Log.d("# -- SdkInteractor","updateGroup: "+collectionList)
                    eventDispatcher.handleSourceEvent(HomeListSourceEvent(null, event = SourceEvent.Event.homeListChange,
                        collectionList = collectionList.toList()))
                },{
                    Log.e("# -- SdkInteractor","fetchAllGroups error: "+it)

                })
            },{
                Log.d("# -- SdkInteractor","createGroup : error : "+it)
                emitter.onError(it)
            })?:kotlin.run {
                // The elvis branch runs when groupManager is null, and also when createGroup
                // itself returns null.
                emitter.onError(Throwable("Group manager is null"))
            }
        }
    }

    /**
     * Converts a home into a group collection: its associated DSNs become bare devices, its
     * associated groups become uuid-only children, and its icon and address JSON become
     * attributes.
     */
    fun getAylaCollection(sourceHome: SourceHome): AylaCollection {
        val aylaCollection = AylaCollection()
        aylaCollection.collectionUuid=sourceHome.id
        aylaCollection.name=sourceHome.name

        // Each device carries only its DSN; no states are set.
        aylaCollection.devices = sourceHome.associatedDevices.map {
            AylaCollectionDevice().apply {
                dsn=it
            }
        }.toTypedArray()

        // A null associatedGroups leaves childCollections null rather than an empty array.
        aylaCollection.childCollections= sourceHome.associatedGroups?.map {
            AylaCollection().apply {
                collectionUuid = it.id
            }
        }?.toTypedArray()

        // The presence of the homeAddress key is what the methods above check to tell homes from
        // plain groups, so every collection built here counts as a home.
        val customAttributes = mapOf(
            HomesConstants.homeIcon to sourceHome.icon,
            HomesConstants.homeAddress to Gson().toJson(sourceHome.address)
        )
        aylaCollection.custom_attributes=customAttributes

        Log.d(this.getTAG(),"getAylaCollection: aylaCollection name : "+aylaCollection.name+" "+sourceHome.name)
        return aylaCollection
    }
    /**
     * Renames the group and completes right after the rename; the re-fetch and home list dispatch
     * happen afterwards and may arrive after completion.
     */
    fun editHome(homeId: String,name:String): Completable {
        val sessionManager =
            MiteNia.sharedInstance().getSessionManager(UsecaseLibraryModule.sessionName)
        val groupManager = sessionManager?.groupManager
        return Completable.create {
            emitter ->
            groupManager?.updateGroupName(homeId, name, { aylaCollection ->
                groupManager?.fetchAllGroups({ collectionList ->
                    eventDispatcher.handleSourceEvent(HomeListSourceEvent(null, groupManager,
                        SourceEvent.Event.homeListChange, collectionList.toList()))
                },{

                })
                // Completes without waiting for fetchAllGroups, whose failure is ignored.
                emitter.onComplete()

            }, {
                Log.d("# -- SdkInteractor","createHome : error : "+it)
                emitter.onError(it)
            })?:kotlin.run {
                emitter.onError(NullPointerException("Group manager is null"))
            }
        }
    }

    /**
     * Deletes the group; onComplete can be called both after the delete and after the re-fetch,
     * and RxJava ignores every call after the first.
     */
    fun removeHome(homeId: String): Completable {
        val sessionManager =
            MiteNia.sharedInstance().getSessionManager(UsecaseLibraryModule.sessionName)
        val groupManager = sessionManager?.groupManager
        return Completable.create { emitter ->
            groupManager?.deleteGroup(homeId,{ aylaResponse ->
                groupManager?.fetchAllGroups({ collectionList ->
                    eventDispatcher.handleSourceEvent(HomeListSourceEvent(null, groupManager,
                        SourceEvent.Event.homeListChange, collectionList.toList()))
                    // Usually the second completion signal, since the delete callback also
                    // completes right after starting this fetch.
                    emitter.onComplete()
                },{

                })
                emitter.onComplete()
            },{
                Log.d("# -- SdkInteractor","removeDevices : error : "+it)
                emitter.onError(it)
            })?:kotlin.run {
                emitter.onError(NullPointerException("Group manager is null"))
            }
        }
    }


    /**
     * Deletes the listed groups, completes, and republishes groups as a home list when the
     * re-fetch succeeds.
     */
    fun removeGroups(homeId: ArrayList<String>): Completable {
        val sessionManager = MiteNia.sharedInstance()
            .getSessionManager(UsecaseLibraryModule.getSessionName())
        val manager: AylaGroupManager? = sessionManager?.groupManager

        return Completable.create { emitter ->
            manager?.deleteGroups(homeId,
                {
                    manager.fetchAllGroups(
                        { collections ->
                            eventDispatcher.handleSourceEvent(
                                HomeListSourceEvent(
                                    null,
                                    manager,
                                    SourceEvent.Event.homeListChange,
                                    collections.toList()
                                )
                            )
                            emitter.onComplete()
                        },
                        {

                        }
                    )
                    // Completes without waiting for the re-fetch above.
                    emitter.onComplete()
                },
                {
                    emitter.onError(it)
                }
            ) ?: emitter.onError(NullPointerException("Group manager is null"))
        }
    }

    /**
     * Writes only the home's address attribute. It tries to add the attribute first and, on any
     * add failure, updates it instead; either path completes after a successful group re-fetch and
     * home list dispatch.
     */
    fun updateHomeAddress(sourceHome: SourceHome): Completable {
        val sessionManager = MiteNia.sharedInstance()
            .getSessionManager(UsecaseLibraryModule.getSessionName())
        val manager: AylaGroupManager? = sessionManager?.groupManager
        val aylaCollection = getAylaCollection(sourceHome)
        Log.e("SdkInteractor ","collection name "+aylaCollection.name)
        Log.e("SdkInteractor ","collection uuid"+aylaCollection.collectionUuid)
        Log.e("SdkInteractor ","collection state"+sourceHome.address?.state)


        // The address is stored as JSON under the literal key homeAddress; a null address is
        // serialised by Gson as null.
        val customGroupAttrMap = HashMap(
            mapOf(
                "homeAddress" to Gson().toJson(sourceHome.address)
            )
        )
        return Completable.create { emitter ->
            manager?.addAttributesToGroup(
                aylaCollection.collectionUuid,
                customGroupAttrMap,
                {
                    // The Completable completes only inside this success callback.
                    manager.fetchAllGroups(
                        { collections ->
                            eventDispatcher.handleSourceEvent(
                                HomeListSourceEvent(
                                    null,
                                    manager,
                                    SourceEvent.Event.homeListChange,
                                    collections.toList()
                                )
                            )
                            emitter.onComplete()
                        },
                        {

                        }
                    )
                },
                {
                    // adding the attribute failed, so update the existing one instead
                    manager.updateAttributesForGroup(aylaCollection.collectionUuid,
                        customGroupAttrMap,{

                            manager.fetchAllGroups(
                                { collections ->
                                    eventDispatcher.handleSourceEvent(
                                        HomeListSourceEvent(
                                            null,
                                            manager,
                                            SourceEvent.Event.homeListChange,
                                            collections.toList()
                                        )
                                    )
                                    emitter.onComplete()
                                },
                                {

                                }
                            )
                            AylaLog.d(TAG, "addGroupCustomAttribute:home address  update ")

                    }){
                        emitter.onError(it)
                        AylaLog.d(TAG, "addGroupCustomAttribute: :home address error")

                    }

                }
            )

        }
    }


    /**
     * Replaces a home by creating a new group from sourceHome and then deleting the group with the
     * old uuid, so the home ends up under a new uuid. If the delete fails, the new group already
     * exists when the Completable errors.
     */
    fun updateHome(sourceHome: SourceHome): Completable {
        val sessionManager = MiteNia.sharedInstance()
            .getSessionManager(UsecaseLibraryModule.getSessionName())
        val manager: AylaGroupManager? = sessionManager?.groupManager
        val aylaCollection = getAylaCollection(sourceHome)
        Log.e("SdkInteractor ","collection name "+aylaCollection.name)
        Log.e("SdkInteractor ","collection uuid"+aylaCollection.collectionUuid)
        Log.e("SdkInteractor ","collection state"+sourceHome.address?.state)
        Log.e("SdkInteractor ","collection pin"+sourceHome.address?.pincode)

        /**
         * first create new collection and then delete the old collection
         */
        return Completable.create { emitter ->

            manager?.createGroup(aylaCollection.name,
                aylaCollection.devices,
                aylaCollection.childCollections,
                aylaCollection.custom_attributes,
                {
                    Log.d(TAG, "updateHome: creating pass : ")
                    Log.e("SdkInteractor ","after create collection name "+aylaCollection.name)
                    Log.e("SdkInteractor ","after create collection old uuid"+aylaCollection.collectionUuid)
                    Log.e("SdkInteractor ","after create collection new  uuid"+it.collectionUuid)
                    // aylaCollection still holds the old uuid, since the one created above is read
                    // only from the callback argument it.
                    manager.deleteGroup(aylaCollection.collectionUuid, {

                                Log.d(TAG, "updateHome: deleteGroup pass : ")
                                Log.d("# -- SdkInteractor", "updateGroup : deleteGroup : success")
                                manager.fetchAllGroups({ collections ->
                                    eventDispatcher.handleSourceEvent(
                                        HomeListSourceEvent(
                                            null,
                                            manager,
                                            SourceEvent.Event.homeListChange,
                                            collections.toList()
                                        )
                                    )
                                    emitter.onComplete()
                                }, {

                                })


                        },
                        {
                         Log.d(TAG, "updateHome: deleteGroup failed : ")
                         Log.d("# -- SdkInteractor", "updateGroup:deleteGroup: error : ${it}")
                         emitter.onError(it)
                        })

                },
                {
                    Log.d(TAG, "updateHome: creating failed: ")
                    Log.d("# -- SdkInteractor", "updateGroup : error : $it")
                    emitter.onError(it)
                }
            ) ?: emitter.onError(NullPointerException("Group manager is null"))


        }

    }

    /**
     * For the first DSN of the collection that matches a device the manager knows, it builds one
     * collection property for each propertiesMap entry the device has, using the map's value and
     * the device's base type, and returns at once; later DSNs are not looked at. Any exception is
     * caught and the list built so far is returned.
     */
    fun getGroupCollectionProperties(
        collection: AylaCollection,
        propertiesMap: HashMap<String, Any>?
    ): List<AylaCollectionProperty<Any>> {

        // A null DSN stays in the list and matches no device, unless a device also has a null DSN.
        val devices: List<String?> = collection.devices.map { it.dsn }
        val groupCollectionProperties = ArrayList<AylaCollectionProperty<Any>>()
        try {
            // get device from device manager for given dsn
            for (dsn in devices) {
                val devices: List<AylaDevice>? =
                    sessionManager?.deviceManager?.devices
                // Reads the lateinit sessionManager field; with no devices, every DSN is skipped
                // and an empty list is returned.
                if (!devices.isNullOrEmpty()) {
                    for (device in devices) {
                        if (device.dsn == dsn) {
                            // generate collection property with device property and update with local property
                            propertiesMap?.forEach {
                                val aylaProperty: AylaProperty<Any>? =
                                    device?.getProperty(it.key)
                                if (aylaProperty != null) {
                                    val collectionProperty = AylaCollectionProperty<Any>()
                                        .update(
                                            it.key,
                                            it.value,
                                            aylaProperty.baseType
                                        )
                                    groupCollectionProperties.add(collectionProperty)
                                }
                            }
                            // Returning here means at most one device contributes properties.
                            return groupCollectionProperties
                        }
                    }
                }
            }
        } catch (ex: Exception) {
        }
        return groupCollectionProperties
    }

    /**
     * Always replaces the stored token with a new one made with length argument 8, so the token
     * returned by earlier calls is no longer the stored one.
     */
    fun  generateSetupToken(): String {
        setupToken = ObjectUtils.generateRandomToken(SETUP_TOKEN_LENGTH)
        return setupToken
    }

    /**
     * Returns the stored token, creating one first if it is empty; later calls return the same
     * token until generateSetupToken replaces it.
     */
    fun  getSetupToken(): String {
        if (TextUtils.isEmpty(setupToken)) {
            setupToken = ObjectUtils.generateRandomToken(SETUP_TOKEN_LENGTH)
        }
        return setupToken
    }

    /**
     * For every known device, callDeviceChangedEvent applies an empty PropertyChange and
     * dispatches a deviceChange event on the background thread; the manager is then asked to fetch
     * devices again.
     */
    fun  forceReloadDeviceProperties() {
        val sessionManager = MiteNia.sharedInstance()
            .getSessionManager(UsecaseLibraryModule.getSessionName())


        // map is used only for its side effect; the resulting list is discarded.
        sessionManager?.deviceManager?.devices?.map { device ->
            callDeviceChangedEvent(
                device,
                PropertyChange("", emptySet(), "")
            )
        }
        // Called right after queueing, so the refetch starts before the queued events have
        // necessarily run.
        sessionManager?.deviceManager?.fetchDevices()
    }

    /**
     * Subscribes to app lifecycle events; onStart does nothing, and every other event sets
     * isAppSessionReady to SyncState.empty.
     */
    fun updateDeviceProperties() {

        UsecaseLibraryModule.usecaseLibModuleInstance.appModule.appUseCase.lifecycleEvent.subscribe {
            Log.d(TAG, "updateDeviceProperties: ::: $it")
            // The when compares the value emitted by the lifecycle stream against
            // AppLifecycleEvent.onStart, so any other emitted value takes the else branch.
            when (it) {
                AppLifecycleEvent.onStart -> {
                }
                else -> {

                    isAppSessionReady().onNext(ScheduleConstants.SyncState.empty)
                }
            }
        }
    }





    /**
     * Sends the home's children, devices and attributes through updateGroup and completes on
     * success; no home list event is dispatched afterwards.
     */
    fun addDevicesToHome(home: SourceHome): Completable {
        val sessionManager = MiteNia.sharedInstance()
            .getSessionManager(UsecaseLibraryModule.getSessionName())
        val manager: AylaGroupManager? = sessionManager?.groupManager
        val aylaCollection = getAylaCollection(home)

        return Completable.create { emitter ->
            manager?.updateGroup(
                aylaCollection.collectionUuid,
                aylaCollection.childCollections,
                aylaCollection.devices,
                aylaCollection.custom_attributes,
                {
                    emitter.onComplete()

                },
                {
                    emitter.onError(it)
                }
            )

        }
    }

    /**
     * Add devices to Home
     */
    private fun addDevicesToHomeGroup(
        groupManager: AylaGroupManager?,
        collection: AylaCollection,
        sdkInteractor: SdkInteractor,
        completableEmitter: CompletableEmitter
    ) {
        // Adds the collection's devices to the group; on success the groups are re-fetched and
        // dispatched before the Completable completes.
        groupManager?.addDevicesToGroup(collection.collectionUuid, collection.devices, { collection1 ->
            onDevicesAdded(sdkInteractor, groupManager, completableEmitter, collection1)
        }, { ex ->
            Log.d(getTAG(sdkInteractor), "ADD_DEVICE_TO_HOME_CHECK : SDKInteractor: addDevicesToGroup error = "+ ex.message)
            // A ServerError whose message contains "Server error: 422" completes the Completable
            // instead of failing it; any other error fails it.
            if (ex is ServerError) {
                if(ex.message?.contains("Server error: 422") == true){
                    completableEmitter.onComplete()
                }else{
                    completableEmitter.onError(ex)
                }
            } else {
                completableEmitter.onError(ex)
            }
        })
    }

    /**
     * Republishes groups after devices were added. A failed fetch is only logged, and the emitter
     * is not called in that case.
     */
    private fun onDevicesAdded(
        sdkInteractor: SdkInteractor,
        groupManager: AylaGroupManager?,
        completableEmitter: CompletableEmitter,
        collection1: AylaCollection
    ) {
        Log.d(getTAG(sdkInteractor), "ADD_DEVICE_TO_HOME_CHECK : SDKInteractor: addDevicesToGroup success" )
        // Only a successful fetch completes the emitter, through onGroupsFetched.
        groupManager?.fetchAllGroups({
            onGroupsFetched(sdkInteractor, groupManager, completableEmitter, it)
        }, {
            Log.d(getTAG(sdkInteractor), "ADD_DEVICE_TO_HOME_CHECK : SDKInteractor: fetchAllGroups error = ${it.message}")
        })
    }

    /**
     * Dispatches every fetched group as a home list with the group manager as caller, then
     * completes.
     */
    private fun onGroupsFetched(
        sdkInteractor: SdkInteractor,
        groupManager: AylaGroupManager,
        completableEmitter: CompletableEmitter,
        it: Array<out AylaCollection>
    ) {
        Log.d(getTAG(sdkInteractor), "ADD_DEVICE_TO_HOME_CHECK : SDKInteractor: fetchAllGroups success")
        val event = HomeListSourceEvent(
            group = null,
            caller = groupManager,
            event = SourceEvent.Event.homeListChange,
            collectionList = it.toList()
        )
        sdkInteractor.eventDispatcher.handleSourceEvent(event)
        completableEmitter.onComplete()
    }


    /**
     * Consecutive duplicate lists are filtered by getHubIds, not here.
     */
    fun updateHubIds(hubIds: List<String>){
        hubIdsSubject.onNext(hubIds)
    }

    /*
    * Transform SourceScene to AylaCollection with attributes
    */
    fun getAylaCollectionForScene(sourceScene: SourceScene): AylaCollection {
        // Converts a scene into a collection. When AttributedSceneUtility finds subdevices, only
        // string actions are kept, each with base type string, and the subdevices are stored
        // comma-joined in a subDevices attribute, so ["a","b"] becomes "a,b". Otherwise lightstrip
        // actions are converted as in getAylaCollection. Any exception is printed, and the
        // collection filled so far is returned.
        val collection = AylaCollection()

        try {
            collection.collectionUuid = sourceScene.id
            collection.name = sourceScene.name
            val collectionDevices = ArrayList<AylaCollectionDevice>()

            // Computed once over all the scene's actions, so a single attributed device switches
            // every device in the scene to string-only states.
            val subdevices = AttributedSceneUtility.getSubdevices(sourceScene.actions)
            for (sceneDevice in sourceScene.actions) {
                val collectionDevice = AylaCollectionDevice()
                collectionDevice.dsn = sceneDevice.id
                val states = ArrayList<AylaCollectionProperty<Any>>()

                // In this branch every action adds one state, even one that sets nothing.
                if (subdevices.isEmpty()) {
                    for (deviceAction in sceneDevice.actionProperties) {
                        val aylaCollectionProperty = AylaCollectionProperty<Any>()
                        when (deviceAction.deviceType) {
                            DeviceType.lightstrip -> {
                                if (deviceAction is LightstripActionPropertyPower) {
                                    aylaCollectionProperty.propertyName = deviceAction.key
                                    aylaCollectionProperty.propertyValue =
                                        if (deviceAction.value) 1 else 0
                                    aylaCollectionProperty.baseType = deviceAction.baseType
                                } else if (deviceAction is LightstripActionPropertyMode) {
                                    aylaCollectionProperty.propertyName = deviceAction.key
                                    aylaCollectionProperty.propertyValue = deviceAction.value
                                    aylaCollectionProperty.baseType = deviceAction.baseType
                                } else if (deviceAction is LightstripActionPropertyBrightness) {
                                    aylaCollectionProperty.propertyName = deviceAction.key
                                    aylaCollectionProperty.propertyValue = deviceAction.value
                                    aylaCollectionProperty.baseType = deviceAction.baseType
                                } else if (deviceAction is LightstripActionPropertyWhiteColorTemperature) {
                                    aylaCollectionProperty.propertyName = deviceAction.key
                                    aylaCollectionProperty.propertyValue = deviceAction.value
                                    aylaCollectionProperty.baseType = deviceAction.baseType
                                } else if (deviceAction is LightstripActionPropertyColorSelect) {
                                    aylaCollectionProperty.propertyName = deviceAction.key
                                    aylaCollectionProperty.propertyValue = deviceAction.value
                                    aylaCollectionProperty.baseType = deviceAction.baseType
                                } else if (deviceAction is LightstripActionPropertyColorBrightness) {
                                    aylaCollectionProperty.propertyName = deviceAction.key
                                    aylaCollectionProperty.propertyValue = deviceAction.value
                                    aylaCollectionProperty.baseType = deviceAction.baseType
                                } else if (deviceAction is LightstripActionPropertyColorSaturation) {
                                    aylaCollectionProperty.propertyName = deviceAction.key
                                    aylaCollectionProperty.propertyValue = deviceAction.value
                                    aylaCollectionProperty.baseType = deviceAction.baseType
                                } else if (deviceAction is LightstripActionPropertyStaticPattern) {
                                    aylaCollectionProperty.propertyName = deviceAction.key
                                    aylaCollectionProperty.propertyValue = deviceAction.value
                                    aylaCollectionProperty.baseType = deviceAction.baseType
                                } else if (deviceAction is LightstripActionPropertyDynamicPattern) {
                                    aylaCollectionProperty.propertyName = deviceAction.key
                                    aylaCollectionProperty.propertyValue = deviceAction.value
                                    aylaCollectionProperty.baseType = deviceAction.baseType
                                } else if (deviceAction is LightstripActionPropertyMusicPattern) {
                                    aylaCollectionProperty.propertyName = deviceAction.key
                                    aylaCollectionProperty.propertyValue = deviceAction.value
                                    aylaCollectionProperty.baseType = deviceAction.baseType
                                } else if (deviceAction is LightstripActionPropertyDiyPattern) {
                                    aylaCollectionProperty.propertyName = deviceAction.key
                                    aylaCollectionProperty.propertyValue = deviceAction.value
                                    aylaCollectionProperty.baseType = deviceAction.baseType
                                } else if (deviceAction is LightstripActionPropertyPause) {
                                    aylaCollectionProperty.propertyName = deviceAction.key
                                    aylaCollectionProperty.propertyValue =
                                        if (deviceAction.value) 1 else 0
                                    aylaCollectionProperty.baseType = deviceAction.baseType
                                } else if (deviceAction is LightstripActionPropertyColor) {
                                    aylaCollectionProperty.propertyName = deviceAction.key
                                    aylaCollectionProperty.propertyValue = deviceAction.value
                                    aylaCollectionProperty.baseType = deviceAction.baseType
                                } else if (deviceAction is LightstripActionPropertySceneEffect) {
                                    aylaCollectionProperty.propertyName = deviceAction.key
                                    aylaCollectionProperty.propertyValue = deviceAction.value
                                    aylaCollectionProperty.baseType = deviceAction.baseType
                                } else if (deviceAction is LightstripActionPropertySceneEffect) {
                                    aylaCollectionProperty.propertyName = deviceAction.key
                                    aylaCollectionProperty.propertyValue = deviceAction.value
                                    aylaCollectionProperty.baseType = deviceAction.baseType
                                } else if (deviceAction is SceneActionPropertyString) {
                                    aylaCollectionProperty.propertyName = deviceAction.key
                                    aylaCollectionProperty.propertyValue = deviceAction.value
                                    aylaCollectionProperty.baseType = deviceAction.baseType
                                }
                            }
                            else -> {}
                        }
                        // Actions of other device types, and lightstrip actions of an unlisted
                        // kind, add an empty property here, as in the routine conversion.
                        states.add(aylaCollectionProperty)
                    }
                }else{
                    // Non-string actions are skipped in this branch, so a device can end up with
                    // no states.
                    for (deviceAction in sceneDevice.actionProperties) {
                        if (deviceAction is SceneActionPropertyString) {
                            val key = deviceAction.key
                            val aylaCollectionProperty = AylaCollectionProperty<Any>()
                            aylaCollectionProperty.propertyName = key
                            aylaCollectionProperty.propertyValue = deviceAction.value
                            aylaCollectionProperty.baseType = "string"
                            states.add(aylaCollectionProperty)
                        }
                    }
                }

                collectionDevice.states = states.toTypedArray()
                collectionDevices.add(collectionDevice)
            }
            collection.devices = collectionDevices.toTypedArray()
            // No sceneType attribute is set, so sceneList and collectionChangedTask treat these
            // collections as plain scenes; an empty icon name is stored as "default".
            val customAttributes = mutableMapOf<String, String>(
                Pair(
                    "groupIcon",
                    if (sourceScene.iconName.isEmpty()) "default" else sourceScene.iconName
                )
            )
            // subDevices is written only when there are subdevices, so a plain scene carries
            // groupIcon alone.
            if (subdevices.isNotEmpty()) {
                customAttributes["subDevices"] = subdevices.joinToString(",")
            }
            collection.custom_attributes = customAttributes

        }catch (e:Exception){
            e.printStackTrace()
        }
        return collection
    }

    /*
    * Create AylaCollection from Scene
    */
    fun createAttributedScene(scene: Scene): Observable<String> {
        // Without a homeId, the result emits an empty string and completes without any SDK call.
        // Otherwise, on subscription, it creates the scene from its name and custom attributes
        // only, links it to the home, republishes homes and scenes, and emits the new uuid.
        val homeId = scene.homeId
        return if(homeId.isNullOrEmpty()){
            Observable.just("")
        }else{
            // Both managers are read from the lateinit sessionManager field when this method is
            // called, not at subscription.
            val aylaSceneManager = sessionManager.sceneManager
            val aylaGroupManager = sessionManager.groupManager
            Observable.create {
                createAttributedSceneOnSubscribe(
                    aylaSceneManager,
                    scene,
                    aylaGroupManager,
                    homeId,
                    this,
                    it
                )
            }
        }

    }

    private fun createAttributedSceneOnSubscribe(
        aylaSceneManager: AylaSceneManager?,
        scene: Scene,
        aylaGroupManager: AylaGroupManager?,
        homeId: String?,
        sdkInteractor: SdkInteractor,
        emitter: ObservableEmitter<String>
    ) {
        // Devices and child collections are passed as null, so the created scene holds only its
        // name and custom attributes.
        aylaSceneManager?.createScene(
            scene.name,
            null,
            null,
            scene.customAttributes as MutableMap<String, Any>,
            {
                onSceneCreated(aylaGroupManager, homeId, aylaSceneManager, sdkInteractor, emitter, it)
            },
            {
                AylaLog.e("SdkInteractor", "createAttributedScene API error : ${it?.message}")
                emitter.onError(it)
            }
        )
    }

    /**
     * Links the new scene to the home as a child collection; a failure is logged and sent to
     * onError, and the scene itself stays created.
     */
    private fun onSceneCreated(
        aylaGroupManager: AylaGroupManager?,
        homeId: String?,
        aylaSceneManager: AylaSceneManager,
        sdkInteractor: SdkInteractor,
        emitter: ObservableEmitter<String>,
        aylaCollection: AylaCollection
    ) {
        // The collection added is the one the server returned, so it carries the new uuid.
        aylaGroupManager?.addChildCollectionsToGroup(
            homeId,
            arrayOf(aylaCollection),
            {
                onChildCollectionsAdded(aylaGroupManager, aylaSceneManager, sdkInteractor, emitter, aylaCollection, it)
            },
            {
                AylaLog.e("SdkInteractor", "createAttributedScene -> addChildCollectionsToGroup API error : ${it.message}")
                emitter.onError(it)
            }
        )
    }

    /**
     * The group and scene fetches are started one after the other without waiting for each other.
     * The uuid is emitted when the scene fetch finishes, whether it succeeds or fails, so the home
     * list event may arrive before or after it.
     */
    private fun onChildCollectionsAdded(
        aylaGroupManager: AylaGroupManager?,
        aylaSceneManager: AylaSceneManager?,
        sdkInteractor: SdkInteractor,
        emitter: ObservableEmitter<String>,
        aylaCollection: AylaCollection,
        it: AylaCollection?
    ) {
        // A failed group fetch is ignored; only the scene fetch decides when the uuid is emitted.
        aylaGroupManager?.fetchAllGroups({
            publishHomeListChange(aylaGroupManager, sdkInteractor, it)
        }, {

        })
        // A failed scene fetch still emits the uuid, without a scene list event.
        aylaSceneManager?.fetchAllScenes(
            {
                publishSceneListChange(aylaSceneManager, sdkInteractor, emitter, aylaCollection, it)
            },
            {
                emitter.onNext(aylaCollection.collectionUuid)
            }
        )
    }

    /**
     * Dispatches every fetched group as a home list with the group manager as caller.
     */
    private fun publishHomeListChange(
        aylaGroupManager: AylaGroupManager,
        sdkInteractor: SdkInteractor,
        it: Array<out AylaCollection>
    ) {
        val event = HomeListSourceEvent(
            group = null,
            caller = aylaGroupManager,
            event = SourceEvent.Event.homeListChange,
            collectionList = it.toList()
        )
        sdkInteractor.eventDispatcher.handleSourceEvent(event)
    }

    /**
     * Dispatches every fetched scene as a scene list, then emits the new scene's uuid.
     */
    private fun publishSceneListChange(
        aylaSceneManager: AylaSceneManager,
        sdkInteractor: SdkInteractor,
        emitter: ObservableEmitter<String>,
        aylaCollection: AylaCollection,
        it: Array<out AylaCollection>
    ) {
        val event = SceneListSourceEvent(
            group = null,
            caller = aylaSceneManager,
            event = SourceEvent.Event.sceneListChange,
            collectionList = it.toList()
        )
        // The dispatch call comes before the uuid is emitted.
        sdkInteractor.eventDispatcher.handleSourceEvent(event)
        emitter.onNext(aylaCollection.collectionUuid)
    }

    /* --- SCENES */

    fun removeScene(sceneId: String): Completable {
        // Deletes the scene, then republishes all scenes and completes; a failed refresh still
        // completes, and only the delete failure errors.
        return Completable.create { completableEmitter ->
            val sceneManager = sessionManager.getSceneManager()
            sceneManager.deleteScene(sceneId,
                { response ->
                    sceneManager.fetchAllScenes(
                        { allScenes ->
                            val evt = SceneListSourceEvent(
                                null,
                                sceneManager,
                                SourceEvent.Event.sceneListChange,
                                allScenes.toList()
                            )
                            this.eventDispatcher.handleSourceEvent(evt)
                            completableEmitter.onComplete()
                        },
                        {
                            completableEmitter.onComplete()
                        }
                    )
                },
                { it ->
                    AylaLog.e("SdkInteractor","Remove scene API error : ${it?.message}")

                    completableEmitter.onError(it)
                }
            )
        }
    }
    /**
     * After the rename, fetchScenes true refreshes the scene list before completing, and false
     * completes right away.
     */
    fun editSceneName(sceneUUID:String, sceneName: String, fetchScenes: Boolean = true):Completable{
        return Completable.create { completableEmitter ->
            val sceneManager = sessionManager.getSceneManager()
            sceneManager.updateSceneName(sceneUUID,sceneName,
                {
                    // A failed refresh still completes, since the rename itself succeeded.
                    if(fetchScenes){
                        sceneManager?.fetchAllScenes(
                            { allScenes ->
                                val evt = SceneListSourceEvent(
                                    null,
                                    sceneManager,
                                    SourceEvent.Event.sceneListChange,
                                    allScenes.toList()
                                )
                                this.eventDispatcher.handleSourceEvent(evt)
                                completableEmitter.onComplete()
                            },
                            {
                                completableEmitter.onComplete()
                            }
                        )
                    }else{
                        completableEmitter.onComplete()
                    }
                },
                {
                    AylaLog.e("SdkInteractor","editSceneName API error : ${it?.message}")

                    completableEmitter.onError(it)
                }

            )
        }
    }

    /**
     * Replaces a scene by creating a new one from sourceScene and deleting the old uuid, then
     * refreshes the scene list. The new scene's trigger is enabled or disabled from isActive
     * alongside the delete, and that result is only logged. The replacement gets a new uuid.
     */
    fun updateScene(sourceScene: SourceScene): Completable {
        return Completable.create { updateSceneCompletableEmitter ->
            val updatedScene = getAylaCollectionForScene(sourceScene)
            val sceneManager = sessionManager.getSceneManager()
            // The uuid in updatedScene is not passed to createScene; it is used only for the
            // delete that follows.
            sceneManager.createScene(
                updatedScene.name,
                updatedScene.devices,
                updatedScene.childCollections,
                updatedScene.custom_attributes,
                { createdResponse ->
                    sceneManager.deleteScene(updatedScene.collectionUuid,
                        { deleteSceneResponse ->
                            sceneManager.fetchAllScenes(
                                { allScenes ->
                                    val evt = SceneListSourceEvent(
                                        null,
                                        sceneManager,
                                        SourceEvent.Event.sceneListChange,
                                        allScenes.toList()
                                    )
                                    // Completes before dispatching the scene list event.
                                    updateSceneCompletableEmitter.onComplete()
                                    this.eventDispatcher.handleSourceEvent(evt)
                                },
                                {
                                    updateSceneCompletableEmitter.onComplete()
                                }
                            )
                        },
                        { it ->
                            AylaLog.e(
                                "SdkInteractor",
                                "Update scene -> delete scene API error : ${it?.message}"
                            )
                            updateSceneCompletableEmitter.onError(it)
                        }
                    )
                    // Started right after the delete request is sent, without waiting for it;
                    // enableTriggerScene gets the uuid of the newly created scene.
                    sceneManager.enableTriggerScene(createdResponse.collectionUuid,
                        sourceScene.isActive,
                        {
                            Log.d(TAG, "updateScene: " + "enable scene success")
                        },
                        { it ->
                            AylaLog.e("SdkInteractor", "enable scene API error : ${it?.message}")
                            Log.d(TAG, "updateScene: " + "enable scene failure: " + it?.message)
                        }
                    )
                },
                { it ->
                    AylaLog.e(
                        "SdkInteractor",
                        "Update scene -> create scene API error : ${it?.message}"
                    )
                    updateSceneCompletableEmitter.onError(it)
                }
            )
        }
    }

    /**
     * Not reactive: sends the create request at once and reports only through completion, with an
     * empty id and the createScene key, so a response defaults to SceneCreateEvent's text.
     */
    fun createScene(sourceScene: SourceScene, completion: ((SignalingEvent) -> Unit)) {
        val sceneManager = sessionManager.getSceneManager()
        val aylaCollection = getAylaCollectionForScene(sourceScene)
        sceneManager.createScene(
            aylaCollection.name,
            aylaCollection.devices,
            aylaCollection.childCollections,
            aylaCollection.custom_attributes,
            {
                Log.d(TAG, "createScene: " + "success")
                completion.invoke(SignalingEvent(SignalingEventId(
                    "",
                    SignalingEventKey.createScene
                ), SignalingEventType.response))
            },
            {
                AylaLog.e("SdkInteractor", "createScene API error : ${it?.message}")
                completion.invoke(SignalingEvent(SignalingEventId(
                    "",
                    SignalingEventKey.createScene
                ), SignalingEventType.error))
            }
        )
    }

    /**
     * Triggers the scene, then refreshes the scene list; completion follows the refresh, and a
     * failed refresh still completes.
     */
    fun triggerScene(sceneId: String): Completable {
        return Completable.create { triggerSceneCompletableEmitter ->
            val sceneManager = sessionManager.getSceneManager()
            sceneManager.triggerScene(sceneId,
                { triggerResponses ->
                    sceneManager.fetchAllScenes(
                        { it ->
                            val evt = SceneListSourceEvent(
                                null,
                                sceneManager,
                                SourceEvent.Event.sceneListChange,
                                it.toList()
                            )
                            this.eventDispatcher.handleSourceEvent(evt)
                                    triggerSceneCompletableEmitter.onComplete()
                        },
                        {
                            triggerSceneCompletableEmitter.onComplete()
                        }
                    )
                    Log.d(TAG, "triggerScene: " + "success")
                },
                { error ->
                    AylaLog.e("SdkInteractor", "triggerScene API error : ${error?.message}")
                    Log.e(TAG, "triggerScene: " + "error " + error?.message)
                    triggerSceneCompletableEmitter.onError(error)
                }
            )
        }
    }

    /**
     * Sends the delete request when this method is called and returns an already completed
     * Completable, so subscribing does not wait for the delete; the outcome reaches only
     * completion.
     */
    fun deleteScene(sceneId: String, completion: ((SignalingEvent) -> Unit)): Completable {
        val sceneManager = sessionManager.getSceneManager()
        sceneManager.deleteScene(
                sceneId,
                { response ->
                    completion.invoke(SignalingEvent(SignalingEventId("", SignalingEventKey.deleteScene), SignalingEventType.response))
                },
                { it ->
                    AylaLog.e("SdkInteractor","deleteScene API error : ${it?.message}")
                    completion.invoke(SignalingEvent(SignalingEventId("", SignalingEventKey.deleteScene), SignalingEventType.error))
                }
        )
        // Returned before either callback above runs.
        return Completable.complete()
    }

    /**
     * Sends only the one attribute, converted with toString, in place of the converted scene's
     * attributes; for example attributeValue true is sent as "true". Afterwards scenes are
     * refreshed and dispatched, then the Completable completes.
     */
    fun updateAttribute(sourceScene: SourceScene, attributeName: String, attributeValue: Any): Completable {
        return Completable.create{updateAttributeCompleteableEmitter ->
            val sceneManager = sessionManager.getSceneManager()
            val attributesObject = getAylaCollectionForScene(sourceScene)
            // Only this one pair is sent to updateAttributesForScene.
            val attributeAPI = mapOf(attributeName to attributeValue.toString())
            attributesObject.custom_attributes = attributeAPI
            sceneManager.updateAttributesForScene(attributesObject.collectionUuid, attributesObject.custom_attributes,
                    { response ->
                        sceneManager.fetchAllScenes({
                            val evt = SceneListSourceEvent(
                                null,
                                sceneManager,
                                SourceEvent.Event.sceneListChange,
                                it.toList()
                            )
                            this.eventDispatcher.handleSourceEvent(evt)
                                    updateAttributeCompleteableEmitter.onComplete()
                        },{
                            updateAttributeCompleteableEmitter.onComplete()
                        })
                    },
                    {error ->
                        AylaLog.e("SdkInteractor","updateAttribute API error : ${error?.message}")
                        updateAttributeCompleteableEmitter.tryOnError(error)
                    })
        }

    }


    fun removeAttribute(sourceScene: SourceScene, attributeName: String, attributeValue: Any): Completable {
        return Completable.create { removeAttributeCompletableEmitter ->
            val aylaSceneManager = sessionManager.sceneManager
            val aylaCollection = getAylaCollectionForScene(sourceScene)

            // The value is sent along with the name, converted with toString, as the attribute to
            // delete.
            val customAttributes = mapOf<String, String>(
                attributeName to attributeValue.toString()
            )

            aylaCollection.custom_attributes = customAttributes
            aylaSceneManager.deleteAttributesFromScene(
                aylaCollection.collectionUuid, aylaCollection.custom_attributes, { _ ->
                    // Refresh the scene list; the operation completes even if the refresh fails
                    aylaSceneManager.fetchAllScenes({ aylaCollections ->
                        val sourceEvent = SceneListSourceEvent(
                            null,
                            aylaSceneManager,
                            SourceEvent.Event.sceneListChange,
                            aylaCollections.toList()
                        )
                        removeAttributeCompletableEmitter.onComplete()
                        eventDispatcher.handleSourceEvent(sourceEvent)
                    }, {
                        removeAttributeCompletableEmitter.onComplete()
                    })
                }, { e ->
                    AylaLog.e("SdkInteractor","removeAttribute API error : ${e?.message}")
                    Log.e(TAG,"removeAttribute: API failure error ${e?.message}")
                    if (!removeAttributeCompletableEmitter.isDisposed)
                        removeAttributeCompletableEmitter.onError(e)
                }
            )
        }
    }

    /**
     * Removes the devices listed in associatedDevices, each built as a bare entry carrying only
     * its DSN, and passes true as the third argument. No list refresh follows.
     */
    fun removeDevices(sourceScene: SourceScene): Completable {
        return Completable.create { removeDevicesCompletableEmitter ->
            val aylaSceneManager = sessionManager.sceneManager
            val aylaCollection = getAylaCollectionForScene(sourceScene)
            val devicesList: MutableList<AylaCollectionDevice> = mutableListOf()

            for (eachDevice in sourceScene.associatedDevices) {
                val aylaCollectionDevice = AylaCollectionDevice()
                aylaCollectionDevice.dsn = eachDevice
                devicesList.add(aylaCollectionDevice)
            }
            Log.d(TAG,"removeDevices: devicesList size ::: ${devicesList.size}    sourceScene size :: ${sourceScene.associatedDevices.size}")
            // Only the collection's uuid is taken from the converted scene; the devices come from
            // associatedDevices.
            aylaSceneManager.removeDevicesFromScene(
                aylaCollection.collectionUuid,
                devicesList.toTypedArray(),
                true, { _ ->
                    removeDevicesCompletableEmitter.onComplete()
                    Log.d(TAG,"removeDevices: remove sucess :: ")
                }, { e  ->
                    AylaLog.e("SdkInteractor","removeDevices API error : ${e?.message}")
                    Log.d(TAG,"removeDevices: remove fail :: e : ${e.message}")
                    removeDevicesCompletableEmitter.onError(e)
                }
            )
        }
    }

    /**
     * Adds the converted devices, with their states, whose DSN appears in associatedDevices, and
     * completes on success; no list refresh follows.
     */
    fun addDevices(sourceScene: SourceScene): Completable {
        return Completable.create { addDevicesCompletableEmitter ->
            val aylaSceneManager = sessionManager.sceneManager
            val devicesList: MutableList<AylaCollectionDevice> = mutableListOf()
            val aylaCollection = getAylaCollectionForScene(sourceScene)
            // The devices come from the scene's actions, so a DSN in associatedDevices without any
            // actions is not added.
            for (eachDevice in aylaCollection.devices) {
                if (sourceScene.associatedDevices.contains(eachDevice.dsn)){
                    devicesList.add(eachDevice)
                }
            }
            val localAssociatedDeviceList = devicesList.map { ayladevice ->
                ayladevice.dsn
            }.toList()
            val apiAssociatedDeviceList = aylaCollection.devices.toMutableList().map { ayladevice ->
                ayladevice.dsn
            }.toList()
            aylaSceneManager.addDevicesToScene(
                aylaCollection.collectionUuid,
                devicesList.toTypedArray(),
                { _ ->
                    addDevicesCompletableEmitter.onComplete()
                }, { e ->
                    AylaLog.e("SdkInteractor","***addDevices API error : ${e?.message}")
                    addDevicesCompletableEmitter.onError(e)
                }
            )
        }
    }

    fun addAttribute(sourceScene: SourceScene, attributeName: String, attributeValue: Any): Completable {
        return Completable.create { addAttributeCompletableEmitter ->
            val aylaSceneManager = sessionManager.sceneManager
            val aylaCollection = getAylaCollectionForScene(sourceScene)

            val customAttributes = mapOf<String, String>(
                attributeName to attributeValue.toString()
            )

            aylaCollection.custom_attributes = customAttributes
            aylaSceneManager.addAttributesToScene(
                aylaCollection.collectionUuid, aylaCollection.custom_attributes, { _ ->
                    aylaSceneManager.fetchAllScenes({ aylaCollections ->
                        val sourceEvent = SceneListSourceEvent(
                            null,
                            aylaSceneManager,
                            SourceEvent.Event.sceneListChange,
                            aylaCollections.toList()
                        )
                        eventDispatcher.handleSourceEvent(sourceEvent)
                        addAttributeCompletableEmitter.onComplete()
                    }, {
                        addAttributeCompletableEmitter.onComplete()
                    })
                }, { e ->
                    AylaLog.e("SdkInteractor","addAttribute API error : ${e?.message}")
                    addAttributeCompletableEmitter.onError(e)
                }
            )
        }
    }

    /**
     * Scene counterpart of addUpdateRoutineAction: it marks every device with overwrite_states and
     * passes the whole collection rather than its uuid. Completes on success with no list refresh;
     * failures use tryOnError.
     */
    fun addUpdateAction(sourceScene: SourceScene): Completable {
        return Completable.create { addUpdateActionCompletableEmitter ->
            val aylaSceneManager = sessionManager.sceneManager
            val aylaCollection = getAylaCollectionForScene(sourceScene)

            // map changes the devices in place and returns the same objects, which are then copied
            // into a new array.
            val devices = aylaCollection.devices.map { aylaCollectionDevice ->
                aylaCollectionDevice.overwrite_states = true
                aylaCollectionDevice
            }.toTypedArray()

            aylaSceneManager.updateStatesOfSceneResources(
                aylaCollection, devices, aylaCollection.childCollections, { _ ->
                    addUpdateActionCompletableEmitter.onComplete()
                }, { e ->
                    AylaLog.e("SdkInteractor","addUpdateAction API error : ${e?.message}")
                    addUpdateActionCompletableEmitter.tryOnError(e)
                }
            )
        }
    }

    /**
     * Fetches all scenes and dispatches them as a scene list. A failed fetch also completes, so
     * subscribers cannot tell a failure from success.
     */
    fun fetchAllScenes(): Completable {
        return Completable.create { fetchAllScenesCompletable ->
            val aylaSceneManager = sessionManager.sceneManager
            aylaSceneManager.fetchAllScenes({ aylaCollections ->
                val sourceEvent = SceneListSourceEvent(
                    null,
                    aylaSceneManager,
                    SourceEvent.Event.sceneListChange,
                    aylaCollections.toList()
                )
                eventDispatcher.handleSourceEvent(sourceEvent)
                fetchAllScenesCompletable.onComplete()
            }, {
                fetchAllScenesCompletable.onComplete()
            })
        }
    }

    /**
     * Replaces the converted scene's attributes with the given map, so only those keys are sent.
     * After a successful update, the scene list is refreshed, and the Completable completes even
     * if that refresh fails.
     */
    fun updateAttributes(sourceScene: SourceScene, attributes: Map<String, String>): Completable {
        return Completable.create { updateAttributeCompleteableEmitter ->
            val aylaSceneManager = sessionManager.sceneManager
            val aylaCollection = getAylaCollectionForScene(sourceScene)
            // Only collectionUuid and these attributes are read from the converted collection.
            aylaCollection.custom_attributes = attributes
            aylaSceneManager.updateAttributesForScene(
                aylaCollection.collectionUuid, aylaCollection.custom_attributes, { _ ->
                    aylaSceneManager.fetchAllScenes(
                        { aylaCollections ->
                            val sourceEvent = SceneListSourceEvent(
                                null,
                                aylaSceneManager,
                                SourceEvent.Event.sceneListChange,
                                aylaCollections.toList()
                            )
                            eventDispatcher.handleSourceEvent(sourceEvent)
                            updateAttributeCompleteableEmitter.onComplete()
                        },
                        {
                            updateAttributeCompleteableEmitter.onComplete()
                        }
                    )
                },
                { e ->
                    AylaLog.e("SdkInteractor","FIXTURE_UPDATE updateAttributes API error : ${e?.message}")
                     updateAttributeCompleteableEmitter.onError(e)
                }
            )
        }
    }


    /**
     * Collection errors, collection manager errors and init results are ignored; only state
     * changes, list changes and collection changes above are acted on.
     */
    override fun collectionError(collection: AylaCollection?, error: AylaError?) {
    }

    override fun collectionManagerError(error: AylaError?) {
    }

    override fun collectionManagerInitComplete(collectionFailures: MutableMap<String, AylaError>?) {
    }

    override fun collectionManagerInitFailure(
        error: AylaError?,
        failureState: AylaCollectionManagerImp.CollectionManagerState?
    ) {
    }

    fun setHomeReady(value: Observable<Int>) {
    }

    /**End Region*/
    /**SignalingEvent Region*/

    data class SupportedProperties(
        val type: DeviceType,
        val oemModels: List<String>,
        val properties: List<String>
    )

    /**
     * Fixed texts passed as SignalingEvent messages; FAVORITE_UPDATE is appended after the datum
     * key in updateFavoriteDatumOfType.
     */
    object SignalingEventConstants {
        val UPDATED = "updated"
        val UPDATE_FAIL = "update failed"
        val NAME_UPDATED = "Name Updated"
        val NAME_UPDATE_FAIL = "Name update failed"
        val FAVORITE_UPDATE = "Favorites updated"
        val TIME_ZONE_UPDATE = "Time zone updated"
        val TIME_ZONE_UPDATE_FAIL = "Time zone update failed"
    }

    /**
     * The constructor value is not stored as a property, so only the constant's name is used, for
     * example by stringIdentier through the enum's toString.
     */
    enum class SignalingEventKey(value: String) {
        none("None"),
        updateDeviceState("UpdateDeviceStateKey"),
        createScene("CreateSceneKey"),
        updateScene("UpdateSceneKey"),
        deleteScene("DeleteSceneKey"),
        createAutomation("CreateAutomationKey"),
        updateAutomation("UpdateAutomationKey"),
        deleteAutomation("DeleteAutomationKey"),
        createroutine(""),
        updateroutine(""),
        deleteroutine(""),
        editroutine(""),
        color("color"),
        brightness("brightness"),
        power("power"),
        trigger("trigger"),
        Name("name")
    }

    /**
     * Pairs a key with an id, which is usually a DSN and is empty by default.
     */
    class SignalingEventId(var id: String = "", key: SignalingEventKey) {
        var signalingEventKey: SignalingEventKey = key

        /**
         * Joins the key name and the id with an underscore: key brightness with id AC1 gives
         * "brightness_AC1", and an empty id gives "createScene_".
         */
        fun stringIdentier(): String {
            return "${signalingEventKey}_${id}"
        }
    }

    enum class SignalingEventType {
        none,
        request,
        response,
        error
    }

    /**
     * Shared, process-wide record of request identifiers: request events add their identifier,
     * error events remove it, and response events only check whether it is present.
     */
    class SignalingEventMap {

        companion object {
            @JvmStatic
            var shared = SignalingEventMap()
        }

        /**
         * A plain mutable set with no locking; it is read and written from whatever thread builds
         * a SignalingEvent.
         */
        var map = mutableSetOf<String>()
    }

    /**
     * One event per outcome. Its init records requests in the shared map, and for responses and
     * errors sets isTracked when a matching request was recorded. A response leaves the request
     * entry in place; only an error removes it.
     */
    class SignalingEvent(
        id: SignalingEventId,
        type: SignalingEventType,
        message: String? = null
    ) {
        var type: SignalingEventType = type
        var id: SignalingEventId
        var isReady: Boolean = true
        var isTracked: Boolean = false
        var errorMessage: String? = null
        var responseMessage: String? = null
        var requestMessage: String? = null
        /**
         * Prefers the message chosen in init and falls back to default texts. The request type
         * always returns LightStateEvent's request text, whatever requestMessage holds.
         */
        fun message(): String {
            return when (type) {
                SignalingEventType.none -> {
                    ""
                }
                SignalingEventType.request -> {
                    // Unlike init, which stores DeviceStateEvent's request text in requestMessage,
                    // this returns LightStateEvent's.
                    LightStateEvent.request.stringRepresentation()
                }
                SignalingEventType.response -> {
                    responseMessage ?: DeviceStateEvent.response.stringRepresentation()
                }
                SignalingEventType.error -> {
                    errorMessage ?: DeviceStateEvent.error.stringRepresentation()
                }
            }
        }

        /**
         * Uses the constructor parameter id throughout; the id property is assigned only at the
         * end.
         */
        init {
            when (type) {
                SignalingEventType.none -> isReady = true
                SignalingEventType.request -> {
                    isReady = false
                    // A request adds its identifier even if the same one is already present; since
                    // the map is a set, a single later error removes it for every request with
                    // that identifier.
                    SignalingEventMap.shared.map.add(id.stringIdentier())
                    requestMessage = DeviceStateEvent.request.stringRepresentation()
                }
                SignalingEventType.response -> {
                    isReady = true
                    // isTracked is true only if a request with the same key and id was recorded
                    // and no error has removed it since.
                    isTracked = SignalingEventMap.shared.map.contains(id.stringIdentier())
                    // An explicit message wins; otherwise the key picks a default text, and keys
                    // without a case, such as brightness, power or updateroutine, get an empty
                    // string.
                    responseMessage = message ?: when (id.signalingEventKey) {
                        SignalingEventKey.updateDeviceState -> {
                            DeviceStateEvent.response.stringRepresentation()
                        }
                        SignalingEventKey.createScene -> {
                            SceneCreateEvent.response.stringRepresentation()
                        }
                        SignalingEventKey.updateScene -> {
                            SceneUpdateEvent.response.stringRepresentation()
                        }
                        SignalingEventKey.createAutomation -> {
                            AutomationCreateEvent.response.stringRepresentation()
                        }
                        SignalingEventKey.updateAutomation -> {
                            AutomationUpdateEvent.response.stringRepresentation()
                        }
                        SignalingEventKey.deleteScene -> {
                            SceneDeleteEvent.response.stringRepresentation()
                        }
                        SignalingEventKey.deleteAutomation -> {
                            AutomationDeleteEvent.response.stringRepresentation()
                        }
                        else -> {
                            ""
                        }
                    }

                }
                SignalingEventType.error -> {
                    isReady = true
                    isTracked = SignalingEventMap.shared.map.contains(id.stringIdentier())
                    // Removing the entry means a later response with the same identifier is no
                    // longer tracked.
                    SignalingEventMap.shared.map.remove(id.stringIdentier())
                    errorMessage = message ?: DeviceStateEvent.error.stringRepresentation()
                }
            }
            this.id = id
        }
    }

    /**End Region*/
    /**Managed Property Region*/
    class ManagedPropertyMap : AylaSystemSettings.DeviceDetailProvider {
        /**
         * A list holding at most one entry per device type, because registerManagedProperties
         * skips types already present.
         */
        private val map = mutableListOf<SupportedProperties>()

        /**
         * Registering a device type a second time keeps the first registration and ignores the new
         * property and model lists.
         */
        fun registerManagedProperties(
            properties: List<String>,
            oemModels: List<String>,
            deviceType: DeviceType
        ) {
            val supportedProperties = SupportedProperties(deviceType, oemModels, properties)
            // The lookup is by device type only, so a second registration with different OEM
            // models is also ignored.
            map.firstOrNull { item ->
                item.type == deviceType
            } ?: run {
                map.add(supportedProperties)
            }
        }

        /**
         * Returns the property names of the first entry whose OEM models include the device's
         * model, or an empty array when none does; the SDK reaches this through the
         * DeviceDetailProvider it was given in init.
         */
        override fun getManagedPropertyNames(device: AylaDevice): Array<String> {
            return map.firstOrNull { prop ->
                prop.oemModels.contains(device.oemModel)
            }?.run {
                properties.toTypedArray()
            } ?: arrayOf()
        }
    }

    /**End Region*/
}
