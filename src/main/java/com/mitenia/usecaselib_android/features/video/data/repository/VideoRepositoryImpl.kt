/*
 * Wraps a VideoDataSourceInterface and passes stream control, camera commands, gallery saves and
 * media queries straight through to it. The only state it keeps is cameraDeviceSubject.
 * queryCameraDevices subscribes to the data source's query on the io scheduler and pushes each
 * list into that subject. cameraDevices combines the subject with the data source's optimistic
 * state. Callers therefore run queryCameraDevices and read the result from cameraDevices; the call
 * itself returns nothing.
 */
package com.mitenia.usecaselib_android.features.video.data.repository

import android.graphics.Bitmap
import android.util.Log
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceWithState
import com.mitenia.usecaselib_android.features.video.data.datasource.VideoDataSourceInterface
import com.mitenia.usecaselib_android.features.video.domain.model.CameraDevice
import com.mitenia.usecaselib_android.features.video.domain.model.CameraDeviceEditableProperties
import com.mitenia.usecaselib_android.features.video.domain.model.CameraDeviceState
import com.mitenia.usecaselib_android.features.video.domain.model.CameraDeviceWithState
import com.mitenia.usecaselib_android.features.video.domain.model.MediaItem
import com.mitenia.usecaselib_android.features.video.domain.model.MediaQueryFilter
import com.mitenia.usecaselib_android.features.video.domain.model.VideoFlipMode
import com.mitenia.usecaselib_android.features.video.domain.model.WebRtcEvent
import com.mitenia.usecaselib_android.wrapper.sdk.SdkInteractor
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject

class VideoRepositoryImpl(private val cameraDeviceDataSource: VideoDataSourceInterface) :
    VideoRepositoryInterface {

    /**
     * Keeps the last queried camera list, and a new subscriber gets it at once. A query's error or
     * completion is not relayed into it, so later lists pushed by queryCameraDevices still arrive.
     */
    var cameraDeviceSubject: BehaviorSubject<List<CameraDevice>> = BehaviorSubject.create()

    // Values are read from the data source; assigning them here has no effect.
    override var isHomeReady: Observable<Boolean>
        get() = cameraDeviceDataSource.isHomeReady
        set(value) {}

    override var stateSignal: Observable<SdkInteractor.SignalingEvent>
        get() = cameraDeviceDataSource.stateSignal
        set(value) {}

    // Merges the latest optimistic state into the matching camera device.
    override var cameraDevices: Observable<List<CameraDevice>>
        get() {
            // Each read of the getter builds a new chain. combineLatest emits nothing until the
            // subject holds a list and the optimistic state has emitted at least once, and it
            // keeps just the latest state, so only one device is overlaid at a time. If states for
            // ids "1" and then "2" arrive, the list shows device "2" with its new name while
            // device "1" goes back to its queried name.
            return Observable.combineLatest(
                cameraDeviceSubject.distinctUntilChanged(),
                cameraDeviceDataSource.cameraDeviceOptimisticState
            ) { cameraDeviceList: List<CameraDevice>, cameraDeviceState: CameraDeviceState ->
                cameraDeviceList.map {
                    if (it.id == cameraDeviceState.id) {
                        // Only id and name come from the optimistic state; every other field,
                        // including cameraDeviceState, is copied from the queried device, and a
                        // null model becomes an empty string. Example: list [A id "1", B id "2"
                        // name "Door"] with state id "2" name "Porch" yields [A, copy of B named
                        // "Porch"].
                        CameraDevice(
                            id = cameraDeviceState.id,
                            name = cameraDeviceState.name,
                            model = (it.model ?: ""),
                            macAddress = it.macAddress,
                            ipAddress = it.ipAddress,
                            swVersion = it.swVersion,
                            capabilities = it.capabilities,
                            uniqueHardwareId = it.uniqueHardwareId,
                            cameraDeviceState = it.cameraDeviceState,
                            deviceKey = it.deviceKey,
                            otaStatus = it.otaStatus,
                            otaPer = it.otaPer,
                            isOtaJobToBeRetried = it.isOtaJobToBeRetried,
                            type = it.type,
                            webRtcClient = it.webRtcClient
                        )
                    } else {
                        // Devices whose id doesn't match pass through as the same object.
                        it
                    }
                }
            }
        }
        set(value) {}


    override var currentDevice: Observable<CameraDevice>
        get() = cameraDeviceDataSource.currentDevice
        set(value) {}

    override var currentDeviceId: Observable<String>
        get() = cameraDeviceDataSource.currentDeviceId
        set(value) {}

    override var videoEvents: Observable<WebRtcEvent>
        get() = cameraDeviceDataSource.videoEvents
        set(value) {}

    override fun startStream(deviceId: String) {
        cameraDeviceDataSource.startStream(deviceId)
    }

    override fun stopStream(deviceId: String) {
        cameraDeviceDataSource.stopStream(deviceId)
    }

    /**
     * Each call opens another subscription and returns at once. Lists from every open subscription
     * land in the same subject, so the last one emitted wins. Delivery runs on io threads, so new
     * lists reach cameraDevices subscribers on an io thread unless they observe elsewhere.
     */
    override fun queryCameraDevices() {
        cameraDeviceDataSource.queryCameraDevices()
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(object : Observer<List<CameraDevice>> {
                // The Disposable is not kept, so this subscription lasts until the data source
                // completes or fails.
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(cameraDevices: List<CameraDevice>) {
                    Log.d("CameraDeviceRepositoryImpl ", "Size " + cameraDevices.size)
                    // distinctUntilChanged in cameraDevices drops this list if it equals the
                    // previous one.
                    cameraDeviceSubject.onNext(cameraDevices)
                }

                override fun onError(e: Throwable) {
                    // A failed query is only logged; cameraDeviceSubject stays open so a later
                    // query can still push a list.
                    Log.e("CameraDeviceRepositoryImpl ", "Query failed", e)
                }

                override fun onComplete() {
                    // Not relayed either: completing cameraDeviceSubject would drop later lists.
                }
            })
    }

    override fun setCameraState(
        state: CameraDeviceState,
        property: CameraDeviceEditableProperties
    ) {
        // Forwarded as is; cameraDeviceSubject is not touched here, so a new name shows in
        // cameraDevices only through the data source's optimistic state or a later query.
        cameraDeviceDataSource.setCameraState(state, property)
    }

    /**
     * The control methods below are single-expression delegations that return the data source's
     * Unit result; no rotation or zoom value is checked here.
     */
    override fun rotateLeft(cameraDeviceState: CameraDeviceWithState) =
        cameraDeviceDataSource.rotateLeft(cameraDeviceState)

    override fun rotateRight(cameraDeviceState: CameraDeviceWithState) =
        cameraDeviceDataSource.rotateRight(cameraDeviceState)

    override fun rotateUp(cameraDeviceState: CameraDeviceWithState) =
        cameraDeviceDataSource.rotateUp(cameraDeviceState)

    override fun rotateDown(cameraDeviceState: CameraDeviceWithState) =
        cameraDeviceDataSource.rotateDown(cameraDeviceState)

    override fun setRotationHorizontal(cameraDeviceState: CameraDeviceWithState, rotation: Int) =
        cameraDeviceDataSource.setRotationHorizontal(cameraDeviceState, rotation)

    override fun setRotationVertical(cameraDeviceState: CameraDeviceWithState, rotation: Int) =
        cameraDeviceDataSource.setRotationVertical(cameraDeviceState, rotation)


    override fun setZoom(cameraDeviceState: CameraDeviceWithState, zoom: Int) =
        cameraDeviceDataSource.setZoom(cameraDeviceState, zoom)

    override fun zoomIn(cameraDeviceState: CameraDeviceWithState) =
        cameraDeviceDataSource.zoomIn(cameraDeviceState)

    override fun zoomOut(cameraDeviceState: CameraDeviceWithState) =
        cameraDeviceDataSource.zoomOut(cameraDeviceState)

    override fun enableAudio(cameraDeviceState: CameraDeviceWithState, enable: Boolean) =
        cameraDeviceDataSource.enableAudio(cameraDeviceState, enable)

    /**
     * Returned unchanged, with no scheduler applied here, so the caller chooses the threads.
     */
    override fun isAudioEnabled(cameraDeviceState: CameraDeviceWithState): Observable<Boolean> =
        cameraDeviceDataSource.isAudioEnabled(cameraDeviceState)

    override fun setVideoFlipMode(cameraWithState: CameraDeviceWithState, flipMode: VideoFlipMode) =
        cameraDeviceDataSource.setVideoFlipMode(cameraWithState, flipMode)

    override fun updateOtastatus(devicewithState: DeviceWithState) =
        cameraDeviceDataSource.updateOtastatus(devicewithState)

    /**
     * The data source's Observable is handed back as is; this repository neither subscribes to it
     * nor adds schedulers, and leaves both to the caller.
     */
    override fun saveBitmapToGallery(
        cameraWithState: CameraDeviceWithState,
        bitmap: Bitmap
    ): Observable<String> =
        cameraDeviceDataSource.saveBitmapToGallery(cameraWithState, bitmap)

    override fun getMediaList(filter: MediaQueryFilter): Observable<List<MediaItem>> =
        cameraDeviceDataSource.getMediaList(filter)
}
