/*
 * Defines the video repository contract, mirroring the data source's commands but exposing camera
 * lists as a stream. Unlike the data source, queryCameraDevices returns nothing, and its results
 * surface through cameraDevices. In VideoRepositoryImpl, cameraDevices also folds in optimistic
 * camera state, so there is no separate optimistic-state property here. The remaining methods and
 * streams take the same arguments as the data source, and that implementation passes them straight
 * through.
 */
package com.mitenia.usecaselib_android.features.video.data.repository

import android.graphics.Bitmap
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceWithState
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

interface VideoRepositoryInterface {
    var isHomeReady: Observable<Boolean>
    var currentDeviceId: Observable<String>
    var currentDevice: Observable<CameraDevice>
    /**
     * In VideoRepositoryImpl this emits only after queryCameraDevices has delivered a list and an
     * optimistic state has arrived.
     */
    var cameraDevices: Observable<List<CameraDevice>>
    var stateSignal: Observable<SdkInteractor.SignalingEvent>
    var videoEvents: Observable<WebRtcEvent>
    fun startStream(deviceId: String)
    fun stopStream(deviceId: String)
    /**
     * Fire-and-forget: call it, then read cameraDevices; in VideoRepositoryImpl a failed query is
     * only logged.
     */
    fun queryCameraDevices()
    fun setCameraState(state: CameraDeviceState, property: CameraDeviceEditableProperties)
    fun rotateLeft(cameraDeviceState: CameraDeviceWithState)
    fun rotateRight(cameraDeviceState: CameraDeviceWithState)
    fun rotateUp(cameraDeviceState: CameraDeviceWithState)
    fun rotateDown(cameraDeviceState: CameraDeviceWithState)
    fun setRotationHorizontal(cameraDeviceState: CameraDeviceWithState, rotation: Int)
    fun setRotationVertical(cameraDeviceState: CameraDeviceWithState, rotation: Int)
    fun enableAudio(cameraDeviceState: CameraDeviceWithState, enable: Boolean)
    fun isAudioEnabled(cameraDeviceState: CameraDeviceWithState): Observable<Boolean>
    fun setZoom(cameraDeviceState: CameraDeviceWithState, zoom: Int)
    fun zoomIn(cameraDeviceState: CameraDeviceWithState)
    fun zoomOut(cameraDeviceState: CameraDeviceWithState)
    fun setVideoFlipMode(cameraWithState: CameraDeviceWithState, flipMode: VideoFlipMode)
    fun updateOtastatus(devicewithState: DeviceWithState)
    fun saveBitmapToGallery(
        cameraWithState: CameraDeviceWithState,
        bitmap: Bitmap
    ): Observable<String>

    fun getMediaList(filter: MediaQueryFilter): Observable<List<MediaItem>>
}
