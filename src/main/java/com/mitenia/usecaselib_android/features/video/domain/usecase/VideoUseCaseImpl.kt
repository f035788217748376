/*
 * Exposes camera video features by delegating almost every call to a video repository while
 * keeping a device use case in sync. Construction starts two subscriptions on the IO scheduler.
 * One sends each changed camera list to the device use case, and the other forwards each OTA
 * status the device use case reports back into the repository. Read methods hand out repository
 * streams, some of them mapped to CameraDeviceWithState. Command methods pass straight through,
 * except setCameraState, which first writes each requested property into the camera's state
 * object.
 */
package com.mitenia.usecaselib_android.features.video.domain.usecase

import android.graphics.Bitmap

import com.mitenia.usecaselib_android.features.device.domain.models.DeviceWithState
import com.mitenia.usecaselib_android.features.device.domain.usecase.DeviceUseCaseInterface
import com.mitenia.usecaselib_android.features.video.data.repository.VideoRepositoryInterface
import com.mitenia.usecaselib_android.features.video.domain.model.CameraDeviceEditableProperties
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
import io.reactivex.rxjava3.subjects.PublishSubject

class VideoUseCaseImpl(
    private val cameraDeviceRepositoryInterface: VideoRepositoryInterface,
    private val deviceUseCaseInterface: DeviceUseCaseInterface
) : VideoUseCaseInterface {
    private val propertyValuePublisher = PublishSubject.create<Any>()
    private val propertyKeyPublisher = PublishSubject.create<CameraDeviceEditableProperties>()

    init {
        // The subscription starts as soon as the object is built. From then on, every distinct
        // camera list the repository emits goes to the device use case, so that side holds the
        // same cameras as this one.
        getCameraDevicesWithState()
            .observeOn(Schedulers.io())
            .subscribeOn(Schedulers.io())
            .subscribe(object : Observer<List<CameraDeviceWithState>> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(deviceData: List<CameraDeviceWithState>) {
                    // Each emission replaces the device use case's camera list with the full
                    // mapped list, not with a single changed camera.
                    deviceUseCaseInterface.updateCameras(deviceData)
                }

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                }
            })

        // This closes the loop in the opposite direction. OTA status updates published by the
        // device use case are handed to the repository through updateOtastatus below.
        deviceUseCaseInterface.getDeviceWithStateOTAStatus()
            .observeOn(Schedulers.io())
            .subscribeOn(Schedulers.io())
            .subscribe(object : Observer<DeviceWithState> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(deviceData: DeviceWithState) {
                    updateOtastatus(deviceData)
                }

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                }
            })
    }

    override fun getVideoEvents(): Observable<WebRtcEvent> {
        return cameraDeviceRepositoryInterface.videoEvents
    }

    override fun setVideoEvents(value: Observable<WebRtcEvent>) {
    }

    override fun isHomeReady(): Observable<Boolean> {
        return cameraDeviceRepositoryInterface.isHomeReady
    }

    override fun setHomeReady(value: Observable<Boolean>) {
    }

    override fun getStateSignal(): Observable<SdkInteractor.SignalingEvent> {
        return cameraDeviceRepositoryInterface.stateSignal
    }

    override fun setStateSignal(value: Observable<SdkInteractor.SignalingEvent>) {
    }

    override fun isCameraDeviceFeatureAvailable(): Observable<Boolean> {
        // Observable.just emits true once and then completes, whatever the repository state is.
        return Observable.just(true)
    }

    override fun setCameraDeviceFeatureAvailable(value: Observable<Boolean>) {

    }


    override fun getCameraDevicesWithState(): Observable<List<CameraDeviceWithState>> {
        // The repository list is converted one element at a time. distinctUntilChanged then
        // compares each list with the previous one using list equality, meaning the same size and
        // pairwise equals. A repeated identical list therefore does not reach subscribers such as
        // the init block.
        return cameraDeviceRepositoryInterface.cameraDevices
            .map { devices -> devices.map { device -> device.toCameraDeviceWithState() } }
            .distinctUntilChanged()
    }

    override fun setCameraDevicesWithState(value: Observable<List<CameraDeviceWithState>>) {

    }

    override fun getCurrentCameraDeviceWithState(): Observable<CameraDeviceWithState> {
        // Unlike the camera list, this stream has no distinctUntilChanged, so every repository
        // emission is passed on, even one equal to the last.
        return cameraDeviceRepositoryInterface.currentDevice
            .map { currentDevice -> currentDevice.toCameraDeviceWithState() }
    }

    override fun setCurrentCameraDeviceWithState(value: Observable<CameraDeviceWithState>) {

    }

    override fun getCurrentDeviceId(): Observable<String> {
        return cameraDeviceRepositoryInterface.currentDeviceId
    }

    override fun setCurrentDeviceId(value: Observable<String>) {

    }

    override fun startStream(deviceId: String) {
        cameraDeviceRepositoryInterface.startStream(deviceId)
    }

    override fun stopStream(deviceId: String) {
        cameraDeviceRepositoryInterface.stopStream(deviceId)
    }

    override fun queryCameraDevices() {
        cameraDeviceRepositoryInterface.queryCameraDevices()
    }

    override fun setCameraState(
        cameraWithState: CameraDeviceWithState,
        value: Map<CameraDeviceEditableProperties, Any>,
        echo: Boolean
    ) {
        // Entries are handled one by one in the map's iteration order, which is insertion order
        // for a LinkedHashMap. Each entry emits its value, then its key, to the two subjects
        // before the state is touched.
        value.forEach { (key, value) ->
            propertyValuePublisher.onNext(value)
            propertyKeyPublisher.onNext(key)


            /**
             * Update the values in the current cameraWithState object.
             */
            val newCameraDeviceState = cameraWithState.cameraDeviceState
            // Every entry writes the same echo flag, so after the loop it matches the argument
            // even for a single-entry map.
            newCameraDeviceState.echo = echo
            // Each branch uses a safe cast, so a value of the wrong type leaves the field
            // unchanged rather than throwing. For example, with {c_zom to 3, power to "yes"}, zoom
            // becomes 3 but isOn keeps its old value.
            when (key) {
                CameraDeviceEditableProperties.power -> {
                    (value as? Boolean)?.let { newCameraDeviceState.isOn = it }
                }

                CameraDeviceEditableProperties.c_spk_mute -> {
                    (value as? Boolean)?.let { newCameraDeviceState.speakerMute = it }
                }

                CameraDeviceEditableProperties.c_vsp -> {
                    (value as? Int)?.let { newCameraDeviceState.speakerVolume = it }
                }

                CameraDeviceEditableProperties.c_mic_mute -> {
                    (value as? Boolean)?.let { newCameraDeviceState.micMute = it }
                }

                CameraDeviceEditableProperties.c_vmc -> {
                    (value as? Int)?.let { newCameraDeviceState.micVolume = it }
                }

                CameraDeviceEditableProperties.c_zom -> {
                    (value as? Int)?.let { newCameraDeviceState.zoom = it }
                }

                CameraDeviceEditableProperties.c_rot_h -> {
                    (value as? Int)?.let { newCameraDeviceState.rotationHorizontal = it }
                }

                CameraDeviceEditableProperties.c_rot_v -> {
                    (value as? Int)?.let { newCameraDeviceState.rotationVertical = it }
                }

                CameraDeviceEditableProperties.c_vres -> {
                    (value as? String)?.let { newCameraDeviceState.resolution = it }
                }

                CameraDeviceEditableProperties.c_nva -> {
                    (value as? Boolean)?.let { newCameraDeviceState.nightViewAuto = it }
                }

                CameraDeviceEditableProperties.c_flo -> {
                    (value as? Boolean)?.let { newCameraDeviceState.statusLight = it }
                }

                CameraDeviceEditableProperties.c_vfl -> {
                    (value as? Int)?.let {
                        // The raw Int is turned into the enum through VideoFlipMode.fromValue
                        // before it is stored.
                        newCameraDeviceState.videoFlipMode = VideoFlipMode.fromValue(it)
                    }
                }

                else -> {
                }
            }

            // The repository is called once per entry, after that entry's field update. It is
            // called even when the cast failed or the key had no branch, so n entries always
            // produce n calls.
            cameraDeviceRepositoryInterface.setCameraState(newCameraDeviceState, key)
        }
    }

    override fun rotateLeft(cameraDeviceState: CameraDeviceWithState) {
        cameraDeviceRepositoryInterface.rotateLeft(cameraDeviceState)
    }

    override fun rotateRight(cameraDeviceState: CameraDeviceWithState) {
        cameraDeviceRepositoryInterface.rotateRight(cameraDeviceState)
    }

    override fun rotateUp(cameraDeviceState: CameraDeviceWithState) {
        cameraDeviceRepositoryInterface.rotateUp(cameraDeviceState)
    }

    override fun rotateDown(cameraDeviceState: CameraDeviceWithState) {
        cameraDeviceRepositoryInterface.rotateDown(cameraDeviceState)
    }

    override fun setRotationHorizontal(cameraDeviceState: CameraDeviceWithState, rotation: Int) {
        cameraDeviceRepositoryInterface.setRotationHorizontal(cameraDeviceState, rotation)
    }

    override fun setRotationVertical(cameraDeviceState: CameraDeviceWithState, rotation: Int) {
        cameraDeviceRepositoryInterface.setRotationVertical(cameraDeviceState, rotation)
    }

    override fun setZoom(cameraDeviceState: CameraDeviceWithState, zoom: Int) {
        cameraDeviceRepositoryInterface.setZoom(cameraDeviceState, zoom)
    }

    override fun zoomIn(cameraDeviceState: CameraDeviceWithState) {
        cameraDeviceRepositoryInterface.zoomIn(cameraDeviceState)
    }

    override fun zoomOut(cameraDeviceState: CameraDeviceWithState) {
        cameraDeviceRepositoryInterface.zoomOut(cameraDeviceState)
    }

    override fun enableAudio(cameraDeviceState: CameraDeviceWithState, enable: Boolean) {
        cameraDeviceRepositoryInterface.enableAudio(cameraDeviceState, enable)
    }

    override fun isAudioEnabled(cameraDeviceState: CameraDeviceWithState): Observable<Boolean> {
        return cameraDeviceRepositoryInterface.isAudioEnabled(cameraDeviceState)
    }

    override fun setVideoFlipMode(cameraWithState: CameraDeviceWithState, flipMode: VideoFlipMode) {
        cameraDeviceRepositoryInterface.setVideoFlipMode(cameraWithState, flipMode)
    }

    /**
     * The Observable returned by the repository is passed back unchanged, so its emissions and
     * errors reach the caller directly.
     */
    override fun saveBitmapToGallery(cameraWithState: CameraDeviceWithState, bitmap: Bitmap): Observable<String> {
        return cameraDeviceRepositoryInterface.saveBitmapToGallery(cameraWithState, bitmap)
    }

    override fun getMediaList(filter: MediaQueryFilter): Observable<List<MediaItem>> {
        return cameraDeviceRepositoryInterface.getMediaList(filter)
    }

    override fun updateOtastatus(devicewithState: DeviceWithState) {
        // Besides outside callers, this is the target of the OTA subscription set up in init.
        cameraDeviceRepositoryInterface.updateOtastatus(devicewithState)
    }
}
