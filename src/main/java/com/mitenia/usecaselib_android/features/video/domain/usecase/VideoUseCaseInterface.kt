/*
 * Lists the operations the video layer offers for cameras. These are live streams such as WebRTC
 * events, readiness, signaling state, the camera list and the current camera. They also include
 * commands to start and stop streams, change camera properties, move and zoom, control audio, flip
 * video, save snapshots and list media. Each stream comes as a get/set pair typed on an RxJava
 * Observable. Commands name their camera either by a device id or by a CameraDeviceWithState.
 */
package com.mitenia.usecaselib_android.features.video.domain.usecase

import android.graphics.Bitmap

import com.mitenia.usecaselib_android.features.device.domain.models.DeviceWithState
import com.mitenia.usecaselib_android.features.video.domain.model.CameraDeviceEditableProperties
import com.mitenia.usecaselib_android.features.video.domain.model.CameraDeviceWithState
import com.mitenia.usecaselib_android.features.video.domain.model.MediaItem
import com.mitenia.usecaselib_android.features.video.domain.model.MediaQueryFilter
import com.mitenia.usecaselib_android.features.video.domain.model.VideoFlipMode
import com.mitenia.usecaselib_android.features.video.domain.model.WebRtcEvent
import com.mitenia.usecaselib_android.wrapper.sdk.SdkInteractor

import io.reactivex.rxjava3.core.Observable

interface VideoUseCaseInterface {
    fun getVideoEvents(): Observable<WebRtcEvent>
    fun setVideoEvents(value: Observable<WebRtcEvent>)
    fun isHomeReady(): Observable<Boolean>
    fun setHomeReady(value: Observable<Boolean>)
    fun getStateSignal(): Observable<SdkInteractor.SignalingEvent>
    fun setStateSignal(value: Observable<SdkInteractor.SignalingEvent>)
    fun isCameraDeviceFeatureAvailable(): Observable<Boolean>
    fun setCameraDeviceFeatureAvailable(value: Observable<Boolean>)
    /**
     * The implementation derives this list from repository devices and drops consecutive equal
     * lists.
     */
    fun getCameraDevicesWithState(): Observable<List<CameraDeviceWithState>>
    fun setCameraDevicesWithState(value: Observable<List<CameraDeviceWithState>>)
    fun getCurrentCameraDeviceWithState(): Observable<CameraDeviceWithState>
    fun setCurrentCameraDeviceWithState(value: Observable<CameraDeviceWithState>)
    fun getCurrentDeviceId(): Observable<String>
    fun setCurrentDeviceId(value: Observable<String>)

    fun startStream(deviceId: String)
    fun stopStream(deviceId: String)
    fun queryCameraDevices()
    /**
     * Each map entry is one property change, and its value must have the runtime type that
     * property expects: Boolean, Int or String.
     */
    fun setCameraState(
        cameraWithState: CameraDeviceWithState,
        value: Map<CameraDeviceEditableProperties, Any>,
        echo: Boolean = true
    )
    fun rotateLeft(cameraDeviceState: CameraDeviceWithState)
    fun rotateRight(cameraDeviceState: CameraDeviceWithState)
    fun rotateUp(cameraDeviceState: CameraDeviceWithState)
    fun rotateDown(cameraDeviceState: CameraDeviceWithState)
    fun setRotationHorizontal(cameraDeviceState: CameraDeviceWithState, rotation: Int)
    fun setRotationVertical(cameraDeviceState: CameraDeviceWithState, rotation: Int)
    fun setZoom(cameraDeviceState: CameraDeviceWithState, zoom: Int)
    fun zoomIn(cameraDeviceState: CameraDeviceWithState)
    fun zoomOut(cameraDeviceState: CameraDeviceWithState)
    fun enableAudio(cameraDeviceState: CameraDeviceWithState, enable: Boolean)
    fun isAudioEnabled(cameraDeviceState: CameraDeviceWithState): Observable<Boolean>
    fun setVideoFlipMode(cameraWithState: CameraDeviceWithState, flipMode: VideoFlipMode)
    fun saveBitmapToGallery(cameraWithState: CameraDeviceWithState, bitmap: Bitmap): Observable<String>
    fun getMediaList(filter: MediaQueryFilter): Observable<List<MediaItem>>
    /**
     * The implementation also calls this itself for every OTA status it receives from the device
     * use case.
     */
    fun updateOtastatus(devicewithState: DeviceWithState)
}
