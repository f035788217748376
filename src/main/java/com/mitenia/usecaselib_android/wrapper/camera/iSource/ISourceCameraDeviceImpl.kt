/*
 * Adapts Ayla SDK camera devices into Rx streams and command methods for the use-case layer.
 * Construction stores this object in the companion's static instance, registers the two event
 * consumers with the dispatcher, mirrors each distinct reported state into an optimistic-state
 * subject, and registers every editable property name as managed for the supported models. Rotate,
 * zoom, flip and state commands look up the device through sdkInteractor's session and device
 * managers and queue property updates with addPropertyToUpdate. Step commands add or subtract the
 * capability step from the current value. Streaming fetches the device's WebRTC client and reports
 * it, and its listener callbacks, on the video-event subject, while gallery saves and media
 * queries wrap video-service callbacks in Observables.
 */
package com.mitenia.usecaselib_android.wrapper.camera.iSource

import android.graphics.Bitmap

import com.mitenia.aylasdk.AylaCameraDevice
import com.mitenia.aylasdk.AylaDevice
import com.mitenia.aylasdk.AylaLog
import com.mitenia.aylasdk.avs.AylaKvsVideoService
import com.mitenia.aylasdk.avs.AylaMediaFilter
import com.mitenia.aylasdk.avs.AylaMediaSource
import com.mitenia.aylasdk.avs.AylaMediaType
import com.mitenia.aylasdk.error.AylaError
import com.mitenia.aylasdk.error.InternalError
import com.mitenia.aylasdk.error.PreconditionError
import com.mitenia.aylasdk.webrtc.AylaWebRtcClient
import com.mitenia.aylasdk.webrtc.AylaWebRtcClientListener
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceType
import com.mitenia.usecaselib_android.features.video.domain.model.CameraDevice
import com.mitenia.usecaselib_android.features.video.domain.model.CameraDeviceEditableProperties
import com.mitenia.usecaselib_android.features.video.domain.model.CameraDeviceState
import com.mitenia.usecaselib_android.features.video.domain.model.CameraDeviceWithState
import com.mitenia.usecaselib_android.features.video.domain.model.MediaItem
import com.mitenia.usecaselib_android.features.video.domain.model.MediaQueryFilter
import com.mitenia.usecaselib_android.features.video.domain.model.MediaSource
import com.mitenia.usecaselib_android.features.video.domain.model.MediaType
import com.mitenia.usecaselib_android.features.video.domain.model.VideoFlipMode
import com.mitenia.usecaselib_android.features.video.domain.model.WebRtcEvent
import com.mitenia.usecaselib_android.wrapper.actors.eventdispacher.EventDispatcherInterface
import com.mitenia.usecaselib_android.wrapper.camera.CameraDeviceConstants
import com.mitenia.usecaselib_android.wrapper.camera.CameraDeviceEventConstant
import com.mitenia.usecaselib_android.wrapper.camera.consumers.CameraDeviceListChangedEventConsumer
import com.mitenia.usecaselib_android.wrapper.camera.consumers.CameraDeviceStatesChangedEventConsumer
import com.mitenia.usecaselib_android.wrapper.sdk.SdkInteractor

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.subjects.BehaviorSubject

import java.util.ArrayList

import org.webrtc.AudioTrack
import org.webrtc.MediaStream
import org.webrtc.VideoTrack

/**
 * sdkInteractor may be null: commands then do nothing, step values fall back to 0, and the gallery
 * and media calls emit an InternalError. Null entries in supportedOEMModels are dropped before
 * registration.
 */
class ISourceCameraDeviceImpl @JvmOverloads constructor(
    private val eventDispatcher: EventDispatcherInterface,
    private val cameraDeviceListChangedEventConsumer: CameraDeviceListChangedEventConsumer,
    private val cameraDeviceStateChangedEventConsumer: CameraDeviceStatesChangedEventConsumer,
    private val sdkInteractor: SdkInteractor?,
    supportedOEMModels: List<String?>
) : ISourceCameraDeviceInterface {

    /**
     * A BehaviorSubject with no initial value, handed out by getStateSignal; a subscriber receives
     * only the latest event onward, and nothing until one is pushed.
     */
    private val signalingEventPublisher = BehaviorSubject.create<SdkInteractor.SignalingEvent>()

    // The exposed streams are read-only; assignments are ignored.
    override fun setCameraDeviceListChanged(value: Observable<List<CameraDevice>>) {
    }

    override fun setVideoEvents(value: Observable<WebRtcEvent>) {
    }

    override fun setCameraDeviceStateChanged(value: Observable<CameraDeviceState>) {
    }

    override fun setCameraDeviceOptimisticState(value: Observable<CameraDeviceState>) {
    }

    override fun setStateSignal(value: Observable<SdkInteractor.SignalingEvent>) {
    }

    override fun setHomeReady(value: Observable<Boolean>) {
    }

    // ************************************** Signaling Events ********************************
    private val cameraDeviceOptimisticStateEventsPublisher // For optimistic state changes
            = BehaviorSubject.createDefault(CameraDeviceState())
    /**
     * Carries three kinds of WebRtcEvent: MediaStreamClient from getWebRtcClient, ErrorEvent from
     * startStream and the listener, and MediaStreamEvent from the listener. As a BehaviorSubject,
     * it replays the most recent event to a late subscriber.
     */
    private val updateVideoEvents = BehaviorSubject.create<WebRtcEvent>()

    init {
        // From here the companion's instance points at this object, even before the registrations
        // below have run; constructing another object replaces it.
        setupInstance(this)
        // Registration lets the dispatcher reach the consumers whose publishers back
        // getCameraDeviceListChanged and getCameraDeviceStateChanged.
        eventDispatcher.register(cameraDeviceListChangedEventConsumer)
        eventDispatcher.register(cameraDeviceStateChangedEventConsumer)
        // Mirror every distinct reported state into the optimistic state stream
        getCameraDeviceStateChanged().distinctUntilChanged().subscribe { cameraDeviceState ->
            cameraDeviceOptimisticStateEventsPublisher.onNext(cameraDeviceState)
        }
        // Register all editable camera properties as managed for the supported OEM models
        val propertyNames = CameraDeviceEditableProperties.values().map { it.name }
        // Skipped when sdkInteractor or its managed property map is null; the names are the enum
        // constant names, such as c_vfl.
        sdkInteractor?.managedPropertyMap?.registerManagedProperties(
            propertyNames,
            supportedOEMModels.filterNotNull(),
            DeviceType.camera
        )
    }

    /**
     * Emits true once to each subscriber, then completes.
     */
    override fun isHomeReady(): Observable<Boolean> {
        return Observable.just(true)
    }

    // ********************** Signal Interface **************************************
    override fun getStateSignal(): Observable<SdkInteractor.SignalingEvent> {
        return signalingEventPublisher
    }

    override fun getCameraDeviceStateChanged(): Observable<CameraDeviceState> {
        // Returned unfiltered; only the mirror into the optimistic stream in init drops repeated
        // equal states.
        return cameraDeviceStateChangedEventConsumer.publisher
    }

    /**
     * Starts from a default CameraDeviceState(), so a new subscriber always gets a value before
     * any state is reported; in this class only the mirror in init pushes to it.
     */
    override fun getCameraDeviceOptimisticState(): Observable<CameraDeviceState> {
        return cameraDeviceOptimisticStateEventsPublisher
    }

    override fun getCameraDeviceListChanged(): Observable<List<CameraDevice>> {
        // Consecutive equal lists are suppressed, as judged by List equality over CameraDevice
        // elements.
        return cameraDeviceListChangedEventConsumer.publisher.distinctUntilChanged()
    }

    override fun getVideoEvents(): Observable<WebRtcEvent> {
        return updateVideoEvents
    }

    // **************** Use case service interface ********************************
    override fun queryCameraDevices(): Observable<List<CameraDevice>> // Calls when we need to sync
    {
        // Hands back the same deduplicated list stream rather than issuing a fresh query, so
        // callers see the last list the consumer published.
        return getCameraDeviceListChanged().distinctUntilChanged()
    }

    override fun startStream(deviceId: String) {
        AylaLog.i(
            "ISourceCameraDeviceImpl",
            "start stream"
        )

        // WebRTC Condition
        val webRtcClient = getWebRtcClient(deviceId)
        if (webRtcClient != null) {
            webRtcClient.start(aylaWebRtcClientListener)
        } else {
            // Reached when sdkInteractor is null, the DSN is unknown, the device isn't an
            // AylaCameraDevice, or it has no WebRTC client.
            updateVideoEvents.onNext(
                WebRtcEvent.ErrorEvent
                    (PreconditionError("Webrtc client is null"))
            )
        }
    }

    override fun stopStream(deviceId: String) {
        AylaLog.i(
            "ISourceCameraDeviceImpl",
            "stop stream"
        )

        // WebRTC Condition
        val webRtcClient = getWebRtcClient(deviceId)
        // The lookup above also re-emits MediaStreamClient on the video events, even when
        // stopping; with no client, the stop is silently skipped.
        if (webRtcClient != null) {
            webRtcClient.stop()
        }
    }

    override fun setCameraState(
        state: CameraDeviceState,
        property: CameraDeviceEditableProperties
    ) {
        // The data point and echo flag come from the state itself; the last argument marks
        // properties listed as cloud-only.
        if (sdkInteractor != null) {
            sdkInteractor.addPropertyToUpdate(
                state.id,
                property.name,
                state.getDataPoint(property),
                state.echo,
                CameraDeviceConstants.cloudOnlyPropertyNames.contains(property.name)
            )
        }
    }

    override fun rotateLeft(cameraDeviceState: CameraDeviceWithState) {
        val stepValue = sdkInteractor?.getStepValueToSet(
            cameraDeviceState,
            "c_rot_h", false
        ) ?: 0
        // Decreases c_rot_h by one step, for example 30 with step 5 gives 25. If the device can't
        // be found, the fallback 0 is never sent, because setRotationHorizontal needs the device
        // too.
        setRotationHorizontal(cameraDeviceState, stepValue)
    }

    override fun rotateRight(cameraDeviceState: CameraDeviceWithState) {
        val stepValue = sdkInteractor?.getStepValueToSet(
            cameraDeviceState,
            "c_rot_h", true
        ) ?: 0
        // Increases c_rot_h by one step, for example 30 with step 5 gives 35.
        setRotationHorizontal(cameraDeviceState, stepValue)
    }

    override fun rotateUp(cameraDeviceState: CameraDeviceWithState) {
        val stepValue = sdkInteractor?.getStepValueToSet(
            cameraDeviceState,
            "c_rot_v", true
        ) ?: 0
        // Increases c_rot_v by one step; rotateDown below is the decreasing counterpart.
        setRotationVertical(cameraDeviceState, stepValue)
    }

    override fun rotateDown(cameraDeviceState: CameraDeviceWithState) {
        val stepValue = sdkInteractor?.getStepValueToSet(
            cameraDeviceState,
            "c_rot_v", false
        ) ?: 0
        setRotationVertical(cameraDeviceState, stepValue)
    }

    override fun setRotationHorizontal(
        cameraDeviceState: CameraDeviceWithState,
        rotation: Int
    ) {
        val aylaDevice = sdkInteractor?.getDevice(
            cameraDeviceState.id
        )
        // The rotation is queued as given with echo set to true; range limits are checked only for
        // zoom, in setZoomProperty.
        if (aylaDevice != null) {
            sdkInteractor?.addPropertyToUpdate(
                cameraDeviceState.id,
                "c_rot_h", rotation,
                true, CameraDeviceConstants.cloudOnlyPropertyNames.contains(
                    "c_rot_h"
                )
            )
        }
    }

    override fun setRotationVertical(
        cameraDeviceState: CameraDeviceWithState, rotation: Int
    ) {
        val aylaDevice = sdkInteractor?.getDevice(
            cameraDeviceState.id
        )
        // Same as the horizontal case but for c_rot_v; nothing is queued when the device lookup
        // fails.
        if (aylaDevice != null) {
            sdkInteractor?.addPropertyToUpdate(
                cameraDeviceState.id,
                "c_rot_v", rotation,
                true, CameraDeviceConstants.cloudOnlyPropertyNames.contains(
                    "c_rot_v"
                )
            )
        }
    }

    override fun setZoom(cameraDeviceState: CameraDeviceWithState, zoom: Int) {
        // Values outside the zoom capability range are dropped inside setZoomProperty, not
        // clamped.
        sdkInteractor?.setZoomProperty(cameraDeviceState, zoom)
    }

    override fun zoomIn(cameraDeviceState: CameraDeviceWithState) {
        val stepValue = sdkInteractor?.getStepValueToSet(
            cameraDeviceState,
            "c_zom", true
        ) ?: 0
        // With value 9, step 1 and max 10, zoom becomes 10 and is sent; at 10 the computed 11 is
        // outside the range and is dropped.
        setZoom(cameraDeviceState, stepValue)
    }

    override fun zoomOut(cameraDeviceState: CameraDeviceWithState) {
        val stepValue = sdkInteractor?.getStepValueToSet(
            cameraDeviceState,
            "c_zom", false
        ) ?: 0
        setZoom(cameraDeviceState, stepValue)
    }

    override fun enableAudio(cameraDeviceState: CameraDeviceWithState, enable: Boolean) {
        (sdkInteractor?.getDevice(cameraDeviceState.id) as? AylaCameraDevice)?.let {
            it.webRtcClient?.enableAudio(enable)
        }
    }

    override fun isAudioEnabled(cameraDeviceState: CameraDeviceWithState): Observable<Boolean> {
        // The lookup runs again for each subscriber, when it subscribes; it emits once and never
        // signals completion.
        val observable = Observable.create { emitter: ObservableEmitter<Boolean> ->
            val aylaDevice = sdkInteractor?.getDevice(
                cameraDeviceState.id
            )
            // False covers a missing device, a non-camera device or a missing client, as well as
            // audio being off.
            val enabled = (aylaDevice as? AylaCameraDevice)?.webRtcClient?.isAudioEnabled == true
            emitter.onNext(enabled)
        }
        return observable
    }

    override fun setVideoFlipMode(
        cameraWithState: CameraDeviceWithState,
        flipMode: VideoFlipMode
    ) {
        // Mutates the caller's state object, so the flip mode is stored there before
        // setCameraState reads its c_vfl data point.
        cameraWithState.cameraDeviceState.videoFlipMode = flipMode
        setCameraState(
            cameraWithState.cameraDeviceState,
            CameraDeviceEditableProperties.c_vfl
        )
    }

    override fun saveBitmapToGallery(
        cameraWithState: CameraDeviceWithState,
        bitmap: Bitmap
    ): Observable<String> {
        // Without an sdkInteractor, the returned Observable fails with an InternalError as soon as
        // it is subscribed.
        return sdkInteractor?.saveBitmapToGallery(cameraWithState, bitmap)
            ?: Observable.create { emitter: ObservableEmitter<String> ->
                emitter.onError(
                    InternalError("SdkInteractor is null")
                )
            }
    }

    override fun getMediaList(filter: MediaQueryFilter): Observable<List<MediaItem>> {
        // Same fallback as the gallery save: an immediate InternalError for each subscriber.
        return sdkInteractor?.getMediaList(filter) ?: Observable.create<List<MediaItem>> { emitter ->
            emitter.onError(
                InternalError("SdkInteractor is null")
            )
        }
    }

    // **************** Extras ********************************
    fun SdkInteractor.getStepValueToSet(
        cameraDeviceState: CameraDeviceWithState,
        propertyName: String,
        increase: Boolean
    ): Int {
        val cameraDevice = sdkInteractor?.getDevice(
            cameraDeviceState.id
        ) as? AylaCameraDevice
        // Stays 0 when the device is missing or isn't an AylaCameraDevice; callers then pass 0 on.
        var stepValueToSet = 0
        if (cameraDevice != null) {
            val capability =
                cameraDevice.cameraCapability?.getCapability(propertyName)
            // A missing capability or range gives a step of 1; for example, current 4 with step 2
            // gives 6 when increasing and 2 when decreasing.
            val stepValue = capability?.range?.stepValue ?: 1
            // A missing property, or a value that isn't an Int, counts as 0.
            val value = cameraDevice.getProperty(propertyName)
                ?.getValue() as? Int ?: 0
            stepValueToSet = if (increase) value +stepValue
            else value -stepValue
        }
        return stepValueToSet
    }

    private fun SdkInteractor.saveBitmapToGallery(
        cameraWithState: CameraDeviceWithState,
        bitmap: Bitmap
    ): Observable<String> {
        // Nothing runs until a subscriber arrives; the save then starts again for each subscriber.
        val observable = Observable.create<String> { emitter ->
            val result =
                sdkInteractor?.sessionManager?.videoService?.let {
                    if (it is AylaKvsVideoService) {
                        // The success callback maps a null result to an empty string; success
                        // emits one value without completing.
                        it.saveBitmapToGallery(
                            cameraWithState.id,
                            bitmap,
                            { result ->
                                emitter.onNext(
                                    result ?: ""
                                )
                            },
                            { error ->
                                emitter.onError(error)
                            })
                        // true only records that the request was issued; the outcome arrives later
                        // through the callbacks.
                        true
                    } else {
                        false
                    }
                }

            // Fails when there is no session manager or video service, or when the service isn't
            // an AylaKvsVideoService.
            if(result != true){
                emitter.onError(InternalError("Failed to save image to gallery"))
            }
        }
        return observable
    }

    private fun SdkInteractor.getMediaList(
        mediaQueryFilter: MediaQueryFilter
    ): Observable<List<MediaItem>> {
        val observable = Observable.create<List<MediaItem>> { emitter ->
            val result =
                sdkInteractor?.sessionManager?.videoService?.let {
                    if (it is AylaKvsVideoService) {
                        // DSNs and both dates are always applied; type and source are added below
                        // only when set.
                        var builder =
                            AylaMediaFilter.builder()
                                .withDeviceDSNs(mediaQueryFilter.deviceDSNs)
                                .withStartDate(mediaQueryFilter.startDate)
                                .withEndDate(mediaQueryFilter.endDate)
                        // Maps by constant name, so a name with no AylaMediaType counterpart
                        // throws inside create, which Rx delivers as onError.
                        builder = mediaQueryFilter.mediaType?.let { mediaType ->
                            builder.withMediaType(
                                AylaMediaType.valueOf(
                                    mediaType.name
                                )
                            )
                        }
                            ?: builder
                        builder = mediaQueryFilter.mediaSource?.let { mediaSource ->
                            builder.withMediaSource(
                                AylaMediaSource.valueOf(
                                    mediaSource.name
                                )
                            )
                        }
                            ?: builder
                        // If build() returns null, an empty default filter is sent instead.
                        it.getMediaList(
                            builder.build() ?: AylaMediaFilter.builder().build(),
                            { medias ->
                                val sourceMedias: MutableList<MediaItem> =
                                    ArrayList()
                                for (media in medias) {
                                    // Each item is mapped alone, so one that throws, such as an
                                    // unmatched type or source name, is left out and the list can
                                    // be shorter than the SDK result.
                                    try {
                                        val mediaItem = MediaItem(
                                            media.displayName,
                                            deviceDSN = media.deviceDSN,
                                            deviceName = media.deviceName,
                                            mediaPath = media.mediaPath,
                                            captureDate = media.captureDate
                                        )
                                        media.mediaType?.let { mediaItem.mediaType = MediaType.valueOf(it.name) }
                                        media.mediaSource?.let { mediaItem.mediaSource = MediaSource.valueOf(it.name) }
                                        sourceMedias.add(mediaItem)
                                    } catch (ex: Exception) {
                                        // Items that can't be mapped are skipped
                                    }
                                }
                                // Emits one list per callback and doesn't complete the Observable.
                                emitter.onNext(sourceMedias)
                            },
                            { error ->
                                emitter.onError(
                                    error
                                )
                            })
                        true
                    } else {
                        false
                    }
                }
            // Covers the same missing-service or non-KVS cases as the gallery save.
            if(result != true){
                emitter.onError(InternalError("Failed to load media list"))
            }
        }
        return observable
    }

    fun SdkInteractor.setZoomProperty(
        cameraDeviceState: CameraDeviceWithState,
        zoom: Int
    ) {
        val aylaDevice = sdkInteractor?.getDevice(
            cameraDeviceState.id
        )
        if (aylaDevice is AylaCameraDevice) {
            val capability = aylaDevice.cameraCapability.getCapability(
                "c_zom"
            )
            if (capability != null) {
                val range = capability.range
                if (range != null) {
                    // The bounds are inclusive; with a range of 1 to 10, zoom 10 is queued and 11
                    // is silently dropped, as is any value when the capability or range is
                    // missing.
                    if (zoom >= range.minValue && zoom <= range.maxValue) {
                        sdkInteractor?.addPropertyToUpdate(
                            cameraDeviceState.id,
                            "c_zom",
                            zoom, true, CameraDeviceConstants.cloudOnlyPropertyNames.contains(
                                "c_zom"
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Besides returning the client, each successful lookup emits MediaStreamClient on the video
     * events.
     */
    private fun getWebRtcClient(deviceId: String): AylaWebRtcClient? {
        val aylaDevice = sdkInteractor?.getDevice(deviceId)
        var webRtcClient: AylaWebRtcClient? = null
        if (aylaDevice != null) {
            if (aylaDevice is AylaCameraDevice) {
                webRtcClient = aylaDevice.webRtcClient
                AylaLog.i(
                    "ISourceCameraDeviceImpl",
                    "getWebrtcClient"
                )
                if (webRtcClient != null)
                    updateVideoEvents.onNext(
                        WebRtcEvent.MediaStreamClient
                            (webRtcClient)
                    )
            }
        }
        return webRtcClient
    }

    private fun SdkInteractor.getDevice(deviceDSN: String): AylaDevice? {
        val sessionManager = this.sessionManager
        val deviceManager = sessionManager?.deviceManager
        // Null when there is no session manager or device manager, or when no device has this DSN.
        return deviceManager?.deviceWithDSN(deviceDSN)
    }

    /** We have to override the AylaWebRtcClientListener methods*/
    private val aylaWebRtcClientListener: AylaWebRtcClientListener =
        object : AylaWebRtcClientListener {
            override fun onError(error: AylaError?) {
                AylaLog.i(
                    "ISourceCameraDeviceImpl",
                    error?.message
                )
                // The error may be null; it is logged and forwarded unchanged.
                updateVideoEvents.onNext(WebRtcEvent.ErrorEvent(error))
            }

            override fun onMediaStream(
                mediaStream: MediaStream?,
                remoteVideoTrack: VideoTrack?,
                remoteAudioTrack: AudioTrack?
            ) {
                AylaLog.i(
                    "ISourceCameraDeviceImpl",
                    "onMediaStream"
                )
                // The stream and tracks are forwarded as given, nulls included; subscribers take
                // the media from this event.
                updateVideoEvents.onNext(
                    WebRtcEvent.MediaStreamEvent(
                        mediaStream,
                        remoteVideoTrack,
                        remoteAudioTrack
                    )
                )
            }
        }

    companion object {
        /**
         * Holds the most recently constructed object, set from init.
         */
        var instance: ISourceCameraDeviceImpl? = null
        fun setupInstance(instance: ISourceCameraDeviceImpl) {
            this.instance = instance
        }

        /**
         * Reading needs an object to have been constructed, since the getter unwraps with !!;
         * assignments are ignored.
         */
        var cameraListChanged1: Observable<List<CameraDevice>>
            get() = instance?.cameraDeviceListChangedEventConsumer?.publisher!!
            set(value) {
            }
    }
}
