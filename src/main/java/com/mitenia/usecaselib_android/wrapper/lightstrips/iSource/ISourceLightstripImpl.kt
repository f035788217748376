/*
 * Connects light strip features to the cloud SDK. It exposes device lists, states, metadata and
 * per-device light types as Rx streams, and it sends state changes, effect images and per-IC
 * effect data to devices. Construction registers the three event consumers with the dispatcher.
 * When an interactor is present, it also registers every editable property name as managed and
 * subscribes to device-ID list changes, which queue IDs for prepareLightStripTypes to resolve one
 * by one into lightStripTypeSubject. setLightstripState publishes the new state optimistically
 * before queuing it on the interactor, and confirmed states from the state consumer flow into the
 * same optimistic stream. Device and datum calls go through the session manager looked up by
 * UsecaseLibraryModule.sessionName and are callback-based, so each Completable finishes only
 * inside an SDK callback.
 */
package com.mitenia.usecaselib_android.wrapper.lightstrips.iSource

import android.util.Log

import com.android.volley.Response
import com.mitenia.aylasdk.AylaDatapointBatchRequest
import com.mitenia.aylasdk.AylaDatapointBatchResponse
import com.mitenia.aylasdk.AylaDatum
import com.mitenia.aylasdk.AylaLog
import com.mitenia.aylasdk.MiteNia
import com.mitenia.aylasdk.AylaProperty
import com.mitenia.aylasdk.error.ErrorListener
import com.mitenia.usecaselib_android.common.dependencies.UsecaseLibraryModule
import com.mitenia.usecaselib_android.features.common.AssetReaderUtil
import com.mitenia.usecaselib_android.features.common.PreferenseUtils
import com.mitenia.usecaselib_android.features.common.getTAG
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceType
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.DeviceEffectImageData
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightStrip
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightstripEditableProperties
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightstripState
import com.mitenia.usecaselib_android.wrapper.actors.eventdispacher.EventDispatcherInterface
import com.mitenia.usecaselib_android.wrapper.actors.model.DeviceMetadataSourceEvent
import com.mitenia.usecaselib_android.wrapper.actors.model.SourceEvent
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripConstants
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripType
import com.mitenia.usecaselib_android.wrapper.lightstrips.consumer.DeviceMetadataChangedEventConsumer
import com.mitenia.usecaselib_android.wrapper.lightstrips.consumer.LightstripListChangedEventConsumer
import com.mitenia.usecaselib_android.wrapper.lightstrips.consumer.LightstripStatesChangedEventConsumer
import com.mitenia.usecaselib_android.wrapper.sdk.SdkInteractor

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject

import java.io.File

/**
 * Implements ISourceLightstripInterface on top of an optional SdkInteractor. When the interactor
 * is null, SDK-backed calls skip their work, except the two Completable-returning methods, whose
 * !! then throws. Constructing an instance also makes it the companion's static instance.
 */
class ISourceLightstripImpl constructor(
    eventDispatcher: EventDispatcherInterface,
    lightstripListChangedEventConsumer: LightstripListChangedEventConsumer,
    lightstripStateChangedEventConsumer: LightstripStatesChangedEventConsumer,
    deviceMetadataChangedEventConsumer: DeviceMetadataChangedEventConsumer,
    sdkInteractor: SdkInteractor?,
    supportedOEMModels: List<String>
) : ISourceLightstripInterface {

    companion object {
        /**
         * Holds the most recently constructed instance, since each init calls setupInstance with
         * this before anything else.
         */
        var instance: ISourceLightstripImpl? = null
        fun setupInstance(instance: ISourceLightstripImpl) {
            ISourceLightstripImpl.instance = instance
        }

        /**
         * Gives static access to the list publisher of the current instance's list consumer. The
         * !! throws if no instance has been constructed yet, and the empty setter ignores
         * assignments.
         */
        var lightstripListChanged1: Observable<List<LightStrip>>
            get() {
                return instance?.lightstripListChangedEventConsumer?.publisher!!
            }
            set(value) {}
    }

    /**
     * Exposed through stateSignal; as a BehaviorSubject it replays the latest event it holds to
     * each new subscriber.
     */
    private val signalingEventPublisher: BehaviorSubject<SdkInteractor.SignalingEvent> =
        BehaviorSubject.create()
    private val lightstripListChangedEventsPublisher: PublishSubject<List<LightStrip>> =
        PublishSubject.create()
    private val lightstripStateChangedEventsPublisher: PublishSubject<LightStrip> =
        PublishSubject.create()
    /**
     * Starts with a default LightstripState so a new subscriber immediately receives a value;
     * after that it holds the last optimistic or confirmed state.
     */
    private val lightstripOptimisticStateEventsPublisher: BehaviorSubject<LightstripState> =
        BehaviorSubject.createDefault(LightstripState())

    /**
     * Handed to deviceMetadataChangedEventConsumer as its publisher in init, so whatever the
     * consumer emits through that publisher reaches deviceMetadata.
     */
    private val deviceMetadataChangedEventsPublisher: PublishSubject<DeviceEffectImageData> =
        PublishSubject.create()

    /**
     * Per-device light types gathered by prepareLightStripTypes, keyed by device ID; only copies
     * of this map are ever published.
     */
    private val lightTypeMap: MutableMap<String, LightstripType> = mutableMapOf()
    /**
     * Queue of device IDs awaiting type resolution. IDs are appended from each distinct device-ID
     * list and removed from the front, one per fetch.
     */
    private var deviceIDList: ArrayList<String> = ArrayList()

    /**
     * Created with an empty map so subscribers get a value before the first resolution pass
     * finishes.
     */
    private val lightStripTypeSubject: BehaviorSubject<Map<String, LightstripType>> =
        BehaviorSubject.createDefault(mapOf())

    private var eventDispatcher: EventDispatcherInterface
    private var lightstripListChangedEventConsumer: LightstripListChangedEventConsumer
    private var lightstripStateChangedEventConsumer: LightstripStatesChangedEventConsumer

    private var sdkInteractor: SdkInteractor?

    private var deviceMetadataChangedEventConsumer: DeviceMetadataChangedEventConsumer

    init {
        // Runs first so the companion's instance points at this object for the rest of
        // construction.
        setupInstance(this)

        this.eventDispatcher = eventDispatcher

        this.lightstripListChangedEventConsumer = lightstripListChangedEventConsumer
        eventDispatcher.register(lightstripListChangedEventConsumer)

        // Must be assigned before the lightstripStateChanged subscription below, because that
        // getter reads this consumer's publisher.
        this.lightstripStateChangedEventConsumer = lightstripStateChangedEventConsumer
        eventDispatcher.register(lightstripStateChangedEventConsumer)

        this.sdkInteractor = sdkInteractor
        // Mirrors each confirmed state into the optimistic stream, skipping consecutive equal
        // states. After setLightstripState pushes a guess, the optimistic stream therefore settles
        // on the state the consumer reports.
        lightstripStateChanged.distinctUntilChanged()
            .subscribe { lightstripState: LightstripState ->
                this.lightstripOptimisticStateEventsPublisher.onNext(lightstripState)
            }

        this.deviceMetadataChangedEventConsumer = deviceMetadataChangedEventConsumer
        this.deviceMetadataChangedEventConsumer.publisher =
            deviceMetadataChangedEventsPublisher
        eventDispatcher.register(this.deviceMetadataChangedEventConsumer)

        // The names of all LightstripEditableProperties entries, registered below as managed
        // properties for the supported OEM models with the light strip device type.
        val watchProperties =
            LightstripEditableProperties.values().map { propertyEnum ->
                propertyEnum.name
            }
        val deviceType = DeviceType.lightstrip

        sdkInteractor?.let {
            sdkInteractor.managedPropertyMap?.registerManagedProperties(
                watchProperties,
                supportedOEMModels,
                deviceType
            )
        }

        sdkInteractor?.let {
            val distinctUntilChangeObservable = sdkInteractor.deviceIdListStateChange?.distinctUntilChanged()
            // Each distinct list is appended whole, so an ID present in several emissions is
            // queued and resolved again. The pass started here then drains the queue.
            distinctUntilChangeObservable?.subscribe { deviceIds ->
                deviceIDList.addAll(deviceIds)
                prepareLightStripTypes()
            }
        }
    }

    /**
     * Exposes the subject as a read-only stream; the setter discards assignments, as do the other
     * overridden stream setters below.
     */
    override var stateSignal: Observable<SdkInteractor.SignalingEvent>
        get() = signalingEventPublisher
        set(value) {
        }

    override var lightstripStateChanged: Observable<LightstripState>
        get() = lightstripStateChangedEventConsumer.publisher
        set(value) {}

    override var lightstripOptimisticState: Observable<LightstripState>
        get() = lightstripOptimisticStateEventsPublisher
        set(value) {}

    /**
     * Emits the consumer's lists with consecutive equal lists suppressed; clearLightStripList
     * feeds the same publisher.
     */
    override var lightstripListChanged: Observable<List<LightStrip>>
        get() = lightstripListChangedEventConsumer.publisher.distinctUntilChanged()
        set(value) {}

    override var deviceMetadata: Observable<DeviceEffectImageData>
        get() =
            deviceMetadataChangedEventsPublisher.distinctUntilChanged()
        set(value) {}

    /**
     * Always emits a single true and then completes.
     */
    override var isHomeReady: Observable<Boolean>
        get() = Observable.just(true)
        set(value) {}

    override var lightStripTypeMap: Observable<Map<String, LightstripType>>
        get() {
            // Consecutive maps with equal content are dropped, so a pass that resolves the same
            // types as before emits nothing new.
            return lightStripTypeSubject.distinctUntilChanged()
        }
        set(value) {}

    /**
     * Returns nothing directly: fetchEffectImage dispatches the fetched datums as a
     * DeviceMetadataSourceEvent. With no interactor, only the log line runs.
     */
    override fun getCustomEffectImageData(deviceId: String) {
        Log.e("Fetch Image ", "Called: " + deviceId)
        sdkInteractor?.let {
            fetchEffectImage(
                it,
                deviceId
            )
        }
    }

    override fun deleteLightStripCustomImage(
        deviceID: String,
        property: LightstripEditableProperties
    ): Completable {
        // Requires a non-null sdkInteractor: with none, let yields null and the !! throws instead
        // of returning a Completable.
        return sdkInteractor?.let { deleteLightStripCustomImage(it, deviceID, property) }!!
    }

    override fun queryLightstrips(): Observable<List<LightStrip>> {
        // Applies distinctUntilChanged a second time over an already distinct stream, so callers
        // see the same emissions as lightstripListChanged.
        return lightstripListChanged.distinctUntilChanged()
    }

    override fun getLightstripsForRooms(roomIdList: List<Int>): Single<List<LightStrip>> {
        // Ignores roomIdList and always succeeds with an empty list.
        return Single.just(listOf())
    }

    override fun setLightstripState(
        state: LightstripState,
        property: LightstripEditableProperties,
        echo: Boolean
    ) {
        // Published before the SDK call so subscribers see the change at once. If sdkInteractor is
        // null, the optimistic state is still emitted but nothing is sent.
        lightstripOptimisticStateEventsPublisher.onNext(state)
        // Queues the change on the interactor rather than writing it here. The value comes from
        // state.getDataPoint(property), and the property is flagged cloud-only when its name is in
        // LightstripConstants.cloudOnlyPropertyNames.
        sdkInteractor?.addPropertyToUpdate(
            deviceID = state.id,
            property.name,
            value = state.getDataPoint(property),
            echo = state.echo,
            isCloudOnlyProperty = (LightstripConstants.cloudOnlyPropertyNames).contains(property.name)
        )
    }

    override fun setLightstripEffectImage(
        deviceID: String,
        value: String,
        property: LightstripEditableProperties
    ): Completable {
        // Same non-null sdkInteractor precondition as deleteLightStripCustomImage: a null
        // interactor makes the !! throw.
        return sdkInteractor?.let { setEffectImage(it, deviceID, value, property) }!!
    }

    override fun updatePicOnChangeOfNumberOfIc(
        lightStripState: LightstripState,
        noOfIc: Int,
        noOfSegments: Int
    ) {
        // Runs only when isPicEnabled is true; a null anywhere in the effectModeState and
        // perIcEffect chain skips the whole update.
        if (lightStripState.effectModeState?.perIcEffect?.isPicEnabled == true) {
            val sessionManager =
                MiteNia.sharedInstance().getSessionManager(UsecaseLibraryModule.sessionName)
            // Yields null when no session manager exists, which the later let treats as nothing to
            // send.
            val batchRequestArray = sessionManager?.let { manager ->
                val device = manager.deviceManager.deviceWithDSN(lightStripState.id)
                val batchRequestList = mutableListOf<AylaDatapointBatchRequest<Any>>()
                lightStripState.effectModeState?.perIcEffect?.let {
                    // Skips effects whose reset flag is set; a null entry in effects throws at the
                    // !!.
                    it.effects?.filter {
                        !it!!.reset
                    }?.let { effects ->
                        for (effect in effects)
                            // Each request pairs the effect's JSON with the device property whose
                            // name equals effect.id. updateStripDataToSegmentData is called on the
                            // effect itself, with noOfIc and noOfSegments, before it is
                            // serialised.
                            batchRequestList.add(
                                AylaDatapointBatchRequest(
                                    effect!!.apply {
                                        updateStripDataToSegmentData(
                                            noOfIc,
                                            noOfSegments
                                        )
                                    }.toJson(), device.getProperty(effect.id)
                                )
                            )
                    }
                }
                batchRequestList.toTypedArray()
            }
            // An empty array, for example when every effect has reset set, sends no batch.
            batchRequestArray?.let { requests ->
                if (requests.isNotEmpty()) {
                    // With retry 3 the batch is sent at most four times before the error listener
                    // logs the failure; the success listener only logs.
                    sdkInteractor?.let { interactor ->
                        batchDatapointUpdate(
                            interactor,
                            requests,
                            { responses ->
                                AylaLog.i(
                                    "# --- SdkInteractor",
                                    "PIC data Updated"
                                )
                            },
                            { error ->
                                AylaLog.e(
                                    "# --- SdkInteractor",
                                    "Error failed to Update PIC data. $error."
                                )
                            },
                            3,
                        )
                    }
                }
            }
        }
    }

    /**
     * Deletes the datum named after the property from the device, then removes the matching cached
     * image file. A deleteDatum error fails the Completable, while errors during cache cleanup are
     * logged and the Completable still completes.
     */
    private fun deleteLightStripCustomImage(
        sdkInteractor: SdkInteractor,
        deviceID: String,
        property: LightstripEditableProperties
    ): Completable {
        return Completable.create { completable ->
            val sessionManager =
                MiteNia.sharedInstance().getSessionManager(UsecaseLibraryModule.sessionName)
            val device = sessionManager?.deviceManager?.deviceWithDSN(deviceID)
            device?.deleteDatum(property.name, { response ->
                try {
                    // Cached images live under filesDir/CustomEffects/<deviceID>. With no context,
                    // filesDir is null and File treats CustomEffects as a relative path.
                    val cacheDir = AssetReaderUtil.getContext()?.filesDir
                    val effectFolder = File(cacheDir, "CustomEffects")
                    val imageFolder = File(effectFolder, deviceID)

                    // Removes the locally cached image stored under the property's name
                    if (imageFolder.exists()) {
                        if (imageFolder.isDirectory) {
                            // The extension match ignores case, so both .jpeg and .JPEG files are
                            // considered.
                            val files = imageFolder.listFiles { _, name ->
                                name.endsWith(
                                    ".jpeg",
                                    true
                                )
                            }
                            // For a property named P, only P.jpeg (in any case of the extension)
                            // is deleted; other properties' images stay in place.
                            val file = files.firstOrNull {
                                it.nameWithoutExtension == property.name
                            }
                            file?.delete()
                        }
                    }
                    completable.onComplete()
                } catch (ex: Exception) {
                    // Any exception in the cleanup block ends up here, including the failure when
                    // listFiles returns null.
                    AylaLog.e(
                        sdkInteractor.getTAG(),
                        "Caught exception while deleting scene image: ${ex.message}"
                    )
                    completable.onComplete()
                }
            }, { error ->
                completable.onError(error)
            })
        }
    }

    /**
     * Writes one property's data point directly through the SDK and reports the outcome as a
     * SignalingEvent carrying the device DSN and the updateDeviceState key. completion is not
     * called when the device or the property cannot be found.
     */
    fun updateDeviceProperty(
        sdkInteractor: SdkInteractor,
        lightstripState: LightstripState,
        property: LightstripEditableProperties,
        completion: (SdkInteractor.SignalingEvent) -> Unit,
    ) {
        val sessionManager =
            MiteNia.sharedInstance().getSessionManager(UsecaseLibraryModule.sessionName)
        val device = sessionManager?.deviceManager?.deviceWithDSN(lightstripState.id)
        val aylaProperty: AylaProperty<*>? = device?.getProperty(property.name)
        if (device != null && aylaProperty != null) {
            // On success the event has type response and the message is the property name plus
            // UPDATED; on error it has type error and the message ends in UPDATE_FAIL.
            aylaProperty.createDatapoint(lightstripState.getDataPoint(property), null,
                Response.Listener { datapoint ->
                    completion.invoke(
                        SdkInteractor.SignalingEvent(
                            id = SdkInteractor.SignalingEventId(
                                id = device.dsn,
                                key = SdkInteractor.SignalingEventKey.updateDeviceState
                            ),
                            type = SdkInteractor.SignalingEventType.response,
                            message = property.name + " " + SdkInteractor.SignalingEventConstants.UPDATED
                        )
                    )
                },
                ErrorListener { error ->
                    completion.invoke(
                        SdkInteractor.SignalingEvent(
                            id = SdkInteractor.SignalingEventId(
                                id = device.dsn,
                                key = SdkInteractor.SignalingEventKey.updateDeviceState
                            ),
                            type = SdkInteractor.SignalingEventType.error,
                            message = property.name + " " + SdkInteractor.SignalingEventConstants.UPDATE_FAIL
                        )
                    )
                })
        }
    }

    /**
     * Stores value as a device datum named after the property, then refreshes metadata via
     * fetchEffectImage before completing; an error from either SDK write fails the Completable.
     */
    fun setEffectImage(
        sdkInteractor: SdkInteractor,
        deviceID: String,
        value: String,
        property: LightstripEditableProperties
    ): Completable {
        return Completable.create { completable ->
            val sessionManager =
                MiteNia.sharedInstance().getSessionManager(UsecaseLibraryModule.sessionName)
            val device = sessionManager?.deviceManager?.deviceWithDSN(deviceID)
            device?.let {
                AylaLog.e("# --- Image Prefix ", ":" + property.name)
                // Updates the datum when it already exists, otherwise creates it
                device.fetchAylaDatum(property.name, { datum ->
                    device.updateDatum(property.name, value, { datum ->
                        fetchEffectImage(sdkInteractor, deviceID)
                        // Completes right after starting fetchEffectImage, without waiting for its
                        // datums to arrive.
                        completable.onComplete()
                    }, { error ->
                        completable.onError(error)
                    })
                }, { error ->
                    device.createDatum(property.name, value, { datum ->
                        fetchEffectImage(sdkInteractor, deviceID)
                        // Reached after any fetchAylaDatum error, not only a missing datum;
                        // creation also refreshes metadata before completing.
                        completable.onComplete()
                    }, { error ->
                        completable.onError(error)
                    })
                })
            }
        }
    }

    /**
     * Loads all datums of the device and sends them to the interactor's event dispatcher as a
     * deviceMetaDataChange event with no source ID. Fetch errors are only logged, and nothing
     * happens when the session manager or device is missing.
     */
    fun fetchEffectImage(
        sdkInteractor: SdkInteractor,
        deviceID: String
    ) {
        val sessionManager =
            MiteNia.sharedInstance().getSessionManager(UsecaseLibraryModule.sessionName)
        val device = sessionManager?.deviceManager?.deviceWithDSN(deviceID)
        device?.fetchAylaDatums({ datums ->
            val sourceEvent = DeviceMetadataSourceEvent(
                sourceId = null,
                deviceId = deviceID,
                event = SourceEvent.Event.deviceMetaDataChange,
                metadata = datums.toList()
            )
            sdkInteractor.eventDispatcher.handleSourceEvent(sourceEvent)
        }) { error ->
            AylaLog.e("# --- SdkInteractor", "Error in fetching Device Meta Data. $error")
        }
    }

    // Retries the batch up to `retry` more times before reporting the error
    private fun batchDatapointUpdate(
        sdkInteractor: SdkInteractor,
        requests: Array<AylaDatapointBatchRequest<Any>>,
        successListener: Response.Listener<Array<AylaDatapointBatchResponse<*>>>,
        errorListener: ErrorListener,
        retry: Int = 0
    ) {
        val sessionManager =
            MiteNia.sharedInstance().getSessionManager(UsecaseLibraryModule.sessionName)
        // Without a session manager, neither listener is called.
        sessionManager?.let {
            sessionManager.deviceManager.createDatapointBatch(
                requests,
                successListener,
                { error ->
                    if (retry > 0) {
                        // Retries immediately with the same requests and listeners, so
                        // successListener fires on the first attempt that succeeds. With retry 3,
                        // the final log line reads retry:0.
                        batchDatapointUpdate(
                            sdkInteractor,
                            requests,
                            successListener,
                            errorListener,
                            retry - 1
                        )
                    } else {
                        AylaLog.e(
                            "# --- SdkInteractor",
                            "Error in BatchDatapoint Update. retry:${retry}  $error  "
                        )
                        errorListener.onErrorResponse(error)
                    }
                })
        }
    }

    // Resolves the light type of the queued devices one at a time, then publishes the collected map
    fun prepareLightStripTypes() {
        AylaLog.d(this.getTAG(), "prepareLightStripTypes")
        if (deviceIDList.count() != 0) {
            // Removing from the front resolves IDs in arrival order, and the next ID is taken only
            // after this fetch's onNext. Example: queue [A, B] fetches A, recurses for B, then
            // recurses once more with an empty queue and publishes {A, B}.
            val deviceId = deviceIDList.removeAt(0)
            AylaLog.d(this.getTAG(), "prepareLightStripTypes deviceID :: $deviceId")
            val context = AssetReaderUtil.getContext()
            var prefs: PreferenseUtils? = null
            if (context != null) {
                prefs = PreferenseUtils(context)
            }
            // Without an interactor, or when fetchMetaData returns null, the removed ID is dropped
            // and the pass stops without publishing.
            sdkInteractor?.let {
                it.fetchMetaData("lighttype", deviceId)
                    ?.subscribeOn(Schedulers.io())
                    ?.observeOn(Schedulers.io())
                    ?.subscribe(object : Observer<List<AylaDatum>> {
                        override fun onSubscribe(d: Disposable) {}
                        override fun onNext(datumList: List<AylaDatum>) {
                            if (datumList.isNotEmpty()) {
                                val datum: AylaDatum = datumList[0]
                                // The first datum's value is matched against LightstripType entry
                                // names; an unmatched value maps to none.
                                val type = LightstripType.values().find { it.name == datum.value }
                                    ?: LightstripType.none
                                lightTypeMap[deviceId] = type
                                // Cached per device under the key "<deviceId>:light_strip_type"
                                // when a context was available.
                                prefs?.putString("$deviceId:light_strip_type", type.name)
                            } else {
                                // No stored type yet: default to a light strip and save it on the device
                                prefs?.putString("light_strip_type", LightstripType.light_strip.name)
                                // Unlike the branch above, the preference key here has no device
                                // ID prefix.
                                lightTypeMap[deviceId] = LightstripType.light_strip
                                sdkInteractor?.let {
                                    // Writes the value "light_strip" under the "lighttype" key.
                                    // The write runs on its own and does not delay the next ID.
                                    it.writeDeviceMetaData(deviceId, "light_strip", "lighttype")
                                        ?.subscribe({ }, { error ->
                                            AylaLog.e(
                                                "# --- SdkInteractor",
                                                "Error in writing Device Meta Data. $error"
                                            )
                                        })
                                }
                            }
                            AylaLog.d(this.getTAG(), "prepareLightStripTypes calling again")
                            // The recursion runs inside the io-thread callback, so the next fetch
                            // starts only after this ID's result is stored.
                            prepareLightStripTypes()
                        }

                        // An error ends the pass here: the remaining IDs stay queued and no map is
                        // published until a later device-ID list emission starts another pass.
                        override fun onError(e: Throwable) {}
                        override fun onComplete() {}

                    })
            }
        } else {
            AylaLog.d(
                this.getTAG(),
                "prepareLightStripTypes. update lightStripTypeSubject "
            );
            // toMap publishes a snapshot, so later writes to lightTypeMap do not alter maps
            // already emitted.
            lightStripTypeSubject.onNext(lightTypeMap.toMap())
        }
    }

    override fun clearLightStripList() {
        // Reaches lightstripListChanged subscribers as an empty list, unless the last list was
        // already empty, in which case distinctUntilChanged suppresses it.
        lightstripListChangedEventConsumer.publisher.onNext(listOf())
    }
}
