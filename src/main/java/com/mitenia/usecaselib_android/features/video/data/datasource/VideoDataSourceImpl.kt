/*
 * Adapts a camera backend interface to the video data source contract, mostly by forwarding
 * stream, pan, tilt, zoom, audio, flip, snapshot and media calls unchanged. Its real work is in
 * queryCameraDevices. That method combines three inputs into one sorted list: the backend's camera
 * list, its per-camera state changes and locally pushed OTA reports. Each combined list is written
 * back into a cached subject, and the next emission merges the fresh backend list against that
 * cache, so earlier results feed later ones. OTA reports enter through updateOtastatus, which
 * feeds the subject that queryCameraDevices combines.
 */
package com.mitenia.usecaselib_android.features.video.data.datasource

import android.graphics.Bitmap

import com.mitenia.aylasdk.AylaLog
import com.mitenia.usecaselib_android.features.common.OTAStatus
import com.mitenia.usecaselib_android.features.common.getTAG
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceType
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceWithState
import com.mitenia.usecaselib_android.features.video.domain.model.CameraDevice
import com.mitenia.usecaselib_android.features.video.domain.model.CameraDeviceEditableProperties
import com.mitenia.usecaselib_android.features.video.domain.model.CameraDeviceState
import com.mitenia.usecaselib_android.features.video.domain.model.CameraDeviceWithState
import com.mitenia.usecaselib_android.features.video.domain.model.MediaItem
import com.mitenia.usecaselib_android.features.video.domain.model.MediaQueryFilter
import com.mitenia.usecaselib_android.features.video.domain.model.VideoFlipMode
import com.mitenia.usecaselib_android.features.video.domain.model.WebRtcEvent
import com.mitenia.usecaselib_android.wrapper.camera.iSource.ISourceCameraDeviceInterface
import com.mitenia.usecaselib_android.wrapper.sdk.SdkInteractor

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function3
import io.reactivex.rxjava3.subjects.BehaviorSubject

class VideoDataSourceImpl(
    private val iSourceCameraDeviceInterface: ISourceCameraDeviceInterface
) : VideoDataSourceInterface {
    private var currentDeviceIdPublisher: BehaviorSubject<String> = BehaviorSubject.createDefault<String>("")

    /**
     * Mapping with identity hides the subject behind a plain Observable, so callers can subscribe
     * but cannot push ids through this property.
     */
    override var currentDeviceId: Observable<String> = currentDeviceIdPublisher.map { it }

    /**
     * Holds the latest OTA report pushed through updateOtastatus. Its default value lets the
     * combineLatest in queryCameraDevices emit without waiting for a first real report.
     */
    var deviceOtaStatusSubject: BehaviorSubject<DeviceWithState> = BehaviorSubject.createDefault(
        DeviceWithState(
            "",
            "",
            DeviceType.camera
        )
    )

    /**
     * Caches the last list produced by queryCameraDevices, already merged, sorted and
     * OTA-overlaid, and getIsourceCameraList diffs each new backend list against it. It starts
     * empty, so the first merge treats every backend camera as new.
     */
    private var cameraDeviceListSubject: BehaviorSubject<List<CameraDevice>> = BehaviorSubject.createDefault(emptyList())

    private val currentDeviceStatePublisher: BehaviorSubject<CameraDeviceState> =
        BehaviorSubject.createDefault(CameraDeviceState())

    override var isHomeReady: Observable<Boolean>
        get() {
            TODO("Not yet implemented")
        }
        set(value) {}

    /**
     * Each read asks the backend interface again, and the setter discards its value, so assigning
     * this property changes nothing; the same holds for the other delegating properties.
     */
    override var stateSignal: Observable<SdkInteractor.SignalingEvent>
        get() = iSourceCameraDeviceInterface.getStateSignal()
        set(value) {}

    override var cameraDeviceOptimisticState: Observable<CameraDeviceState>
        get() = iSourceCameraDeviceInterface.getCameraDeviceOptimisticState()
        set(value) {}

    override var currentDevice: Observable<CameraDevice>
        get() {
            TODO("Not yet implemented")
        }
        set(value) {}

    override var videoEvents: Observable<WebRtcEvent>
        get() = iSourceCameraDeviceInterface.getVideoEvents()
        set(value) {}

    /**
     * Stream control is forwarded to the backend by device id with no local bookkeeping.
     */
    override fun startStream(deviceId: String) {
        return iSourceCameraDeviceInterface.startStream(deviceId)

    }

    override fun stopStream(deviceId: String) {
        return iSourceCameraDeviceInterface.stopStream(deviceId)
    }

    override fun queryCameraDevices(): Observable<List<CameraDevice>> {

        // Runs on every emission from any of the three combined sources: merge with the cache,
        // apply the state change to its camera, sort by name then id, overlay the OTA report, then
        // publish the result to the cache.
        val cameraDeviceOtaTriggerLamda: Function3<List<CameraDevice>, CameraDeviceState, DeviceWithState, List<CameraDevice> >
            =  Function3 { cameraDeviceList, cameraDeviceState, deviceOtaStatus ->

                    getIsourceCameraList(cameraDeviceList).map { currentCameraDevice ->
                        if (currentCameraDevice.id == cameraDeviceState.id) {
                            // The camera named by the state change is rebuilt. Id, name and
                            // firmware version come from the state, while identity, network and
                            // capability fields come from the list entry, and a null model becomes
                            // an empty string.
                            CameraDevice(
                                cameraDeviceState.id, cameraDeviceState.name,
                                currentCameraDevice.model ?: "",
                                currentCameraDevice.macAddress,
                                currentCameraDevice.ipAddress,
                                cameraDeviceState.fwVersion,
                                currentCameraDevice.capabilities,
                                cameraDeviceState,
                                decideOtaStatus(currentCameraDevice.otaStatus, cameraDeviceState.otaStatus),
                                currentCameraDevice.deviceKey,
                                webRtcClient = currentCameraDevice.webRtcClient,
                                uniqueHardwareId = currentCameraDevice.uniqueHardwareId
                            )
                        } else {
                            currentCameraDevice
                        }
                    }.sortedWith(compareBy({it.name}, {it.id}))
                        .map { cameraDevice ->

                            if (cameraDevice.id == deviceOtaStatus.id) {
                                // Only the camera whose id matches the OTA report is rebuilt,
                                // taking the report's percentage and retry flag as well. Example:
                                // a camera at OTA_UPDATE_SUCCESS with a report of
                                // UC_OTA_PROCESSING becomes UC_OTA_PROCESSING, while with a report
                                // of NONE it stays OTA_UPDATE_SUCCESS.
                                CameraDevice(cameraDevice.id, cameraDevice.name, cameraDevice.model,
                                    cameraDevice.macAddress, cameraDevice.ipAddress, cameraDevice.swVersion, cameraDevice.capabilities,
                                    cameraDevice.cameraDeviceState,
                                    // Use-case OTA states win; otherwise a finished device OTA state is kept
                                    if (deviceOtaStatus.otaStatus == OTAStatus.UC_OTA_CONSENT ||
                                        deviceOtaStatus.otaStatus == OTAStatus.UC_OTA_PROCESSING || deviceOtaStatus.otaStatus == OTAStatus.UC_OTA_SUCCEED
                                    ) deviceOtaStatus.otaStatus else if (cameraDevice.otaStatus == OTAStatus.OTA_UPDATE_NOT_REQUIRED ||
                                        cameraDevice.otaStatus == OTAStatus.OTA_UPDATE_SUCCESS
                                    )  cameraDevice.otaStatus else deviceOtaStatus.otaStatus,
                                    cameraDevice.deviceKey,
                                    deviceOtaStatus.ota_per, deviceOtaStatus.isOTATobeRetried,
                                    webRtcClient = cameraDevice.webRtcClient,
                                    uniqueHardwareId = cameraDevice.uniqueHardwareId)
                            } else{
                                cameraDevice
                            }
                        }.apply {
                            // Publishing inside the combiner makes this output the cache that
                            // getIsourceCameraList compares against on the next emission.
                            cameraDeviceListSubject.onNext(this)
                        }
            }

        // combineLatest emits only after every source has emitted once; the OTA subject's default
        // covers its part, so the first list waits on the backend's list and state-change streams.
        // After that, an emission from any one source recombines with the latest values of the
        // other two.
        return Observable.combineLatest(
            iSourceCameraDeviceInterface.queryCameraDevices(),
            iSourceCameraDeviceInterface.getCameraDeviceStateChanged(),
            deviceOtaStatusSubject,
            cameraDeviceOtaTriggerLamda
        )
    }

    /**
     * Merges the cached camera list with the iSource list: adds new cameras and drops removed ones
     */
    private fun getIsourceCameraList(isourceList: List<CameraDevice>): List<CameraDevice> {


        // The cache is the previous output, so its entries already carry earlier state and OTA
        // overlays.
        val cachedCameraList = cameraDeviceListSubject.value
        val responseList = ArrayList<CameraDevice>()

        // With nothing on either side, the empty backend list is returned as is.
        if (isourceList.isEmpty() && (cachedCameraList.isNullOrEmpty())) return isourceList

        // New cameras are backend ids absent from the cache; removed ones are cached ids absent
        // from the backend list, matched by id only.
        val listOfNewCameras: List<CameraDevice> = isourceList.filter { cameraDevice -> !cachedCameraList!!.any { camera -> cameraDevice.id == camera.id }}
        val listOfRemovedCameras = cachedCameraList?.filter { camera -> !isourceList.any { cameraDevice -> cameraDevice.id == camera.id }}

        // With no additions or removals the cached entries are returned rather than the backend's
        // objects, so for an id present on both sides the cached entry is what moves on.
        if (listOfNewCameras.isEmpty() && (listOfRemovedCameras.isNullOrEmpty())) return cachedCameraList!!

        // Example: cache [A, B] and backend [B, C] give new [C] and removed [A], so the list
        // becomes [A, B, C] and then [B, C], with B still the cached entry.
        responseList.addAll(cachedCameraList!!)
        responseList.addAll(listOfNewCameras)

        if (listOfRemovedCameras != null) {
            listOfRemovedCameras.forEach { device ->
                 responseList.removeAll { camera -> camera.id == device.id }
            }
        }

        // Order is cache order followed by new cameras; queryCameraDevices re-sorts afterwards.
        return responseList

    }

    /**
     * This and the rotation, zoom, audio, flip, snapshot and media methods below forward their
     * arguments unchanged and pass back whatever the backend returns.
     */
    override fun setCameraState(state: CameraDeviceState, property: CameraDeviceEditableProperties) {
        iSourceCameraDeviceInterface.setCameraState(state, property)
    }

    override fun rotateLeft(cameraDeviceState: CameraDeviceWithState) {
        return iSourceCameraDeviceInterface.rotateLeft(cameraDeviceState)
    }

    override fun rotateRight(cameraDeviceState: CameraDeviceWithState) {
        return iSourceCameraDeviceInterface.rotateRight(cameraDeviceState)
    }

    override fun rotateUp(cameraDeviceState: CameraDeviceWithState) {
        return iSourceCameraDeviceInterface.rotateUp(cameraDeviceState)
    }

    override fun rotateDown(cameraDeviceState: CameraDeviceWithState) {
        return iSourceCameraDeviceInterface.rotateDown(cameraDeviceState)
    }

    override fun setRotationHorizontal(cameraDeviceState: CameraDeviceWithState, rotation: Int) {
        return iSourceCameraDeviceInterface.setRotationHorizontal(cameraDeviceState, rotation)
    }

    override fun setRotationVertical(cameraDeviceState: CameraDeviceWithState, rotation: Int) {
        return iSourceCameraDeviceInterface.setRotationVertical(cameraDeviceState, rotation)
    }

    override fun setZoom(cameraDeviceState: CameraDeviceWithState, zoom: Int) {
        return iSourceCameraDeviceInterface.setZoom(cameraDeviceState, zoom)
    }

    override fun zoomIn(cameraDeviceState: CameraDeviceWithState) {
        return iSourceCameraDeviceInterface.zoomIn(cameraDeviceState)
    }

    override fun zoomOut(cameraDeviceState: CameraDeviceWithState) {
        return iSourceCameraDeviceInterface.zoomOut(cameraDeviceState)
    }

    override fun enableAudio(cameraDeviceState: CameraDeviceWithState, enable: Boolean) {
        return iSourceCameraDeviceInterface.enableAudio(cameraDeviceState, enable)
    }

    override fun isAudioEnabled(cameraDeviceState: CameraDeviceWithState): Observable<Boolean> {
        return iSourceCameraDeviceInterface.isAudioEnabled(cameraDeviceState)
    }

    override fun setVideoFlipMode(cameraWithState: CameraDeviceWithState, flipMode: VideoFlipMode) {
        return iSourceCameraDeviceInterface.setVideoFlipMode(cameraWithState, flipMode)
    }

    override fun saveBitmapToGallery(
        cameraWithState: CameraDeviceWithState,
        bitmap: Bitmap
    ): Observable<String> {
        return iSourceCameraDeviceInterface.saveBitmapToGallery(cameraWithState, bitmap)
    }

    override fun getMediaList(filter: MediaQueryFilter): Observable<List<MediaItem>> {
        return iSourceCameraDeviceInterface.getMediaList(filter)
    }

    /**
     * The report is logged and emitted into deviceOtaStatusSubject, which makes queryCameraDevices
     * recombine and re-apply the overlay to the list.
     */
    override fun updateOtastatus(devicewithState: DeviceWithState) {
        AylaLog.e(getTAG(this), "OTA_TEST updateOtastatus ${devicewithState.ota_per}")
        deviceOtaStatusSubject.onNext(devicewithState)
    }

    /**
     * Merges a camera's list status (prev) with the status carried by its state change (current).
     * A finished current status, OTA_UPDATE_NOT_REQUIRED or OTA_UPDATE_SUCCESS, comes back
     * unchanged in every case, because the inner branch yields success only when current already
     * is success. Any other current status loses to a prev that is not NONE. Example: prev NONE
     * with current UC_OTA_CONSENT gives UC_OTA_CONSENT, while prev UC_OTA_PROCESSING with current
     * UC_OTA_CONSENT gives UC_OTA_PROCESSING.
     */
    fun decideOtaStatus(prevStatus: OTAStatus, currentStatus: OTAStatus) : OTAStatus {
        AylaLog.e(getTAG(this), "OTA_TEST decideOtaStatus prevStatus: $prevStatus, currentStatus: $currentStatus ")
        return if (currentStatus == OTAStatus.OTA_UPDATE_NOT_REQUIRED || currentStatus == OTAStatus.OTA_UPDATE_SUCCESS) {
            // A finished update after a known previous state is reported as success
            if (prevStatus != OTAStatus.NONE && currentStatus != OTAStatus.OTA_UPDATE_NOT_REQUIRED) OTAStatus.OTA_UPDATE_SUCCESS else currentStatus
        } // otherwise a known previous state is kept
        else if (prevStatus != OTAStatus.NONE) prevStatus else currentStatus
    }

}
