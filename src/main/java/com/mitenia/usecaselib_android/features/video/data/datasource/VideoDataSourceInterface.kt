/*
 * Declares the operations the video repository delegates to for camera streams, camera control,
 * gallery saves and media queries. Its properties are streams of home readiness, the current
 * device, optimistic camera state, WebRTC events and signaling events. Its methods either take a
 * camera described by a CameraDeviceWithState and return nothing, or return an Observable of
 * results. VideoRepositoryImpl holds one implementation and forwards each call to it unchanged,
 * except the camera query and the optimistic state, which it merges into one camera list.
 */
package com.mitenia.usecaselib_android.features.video.data.datasource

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

interface VideoDataSourceInterface {
    var isHomeReady: Observable<Boolean>
    var currentDeviceId: Observable<String>
    var currentDevice: Observable<CameraDevice>
    /**
     * The repository reads only the latest value of this stream, and from it only id and name,
     * laying them over the queried camera whose id matches.
     */
    var cameraDeviceOptimisticState: Observable<CameraDeviceState>
    var videoEvents: Observable<WebRtcEvent>
    var stateSignal: Observable<SdkInteractor.SignalingEvent>
    fun startStream(deviceID: String)
    fun stopStream(deviceID: String)
    /**
     * Returns results instead of storing them; the repository subscribes on the io scheduler,
     * pushes every emitted list into its own subject and only logs an error.
     */
    fun queryCameraDevices(): Observable<List<CameraDevice>>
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
    fun updateOtastatus(devicewithState: DeviceWithState)
    fun setVideoFlipMode(cameraWithState: CameraDeviceWithState, flipMode: VideoFlipMode)
    fun saveBitmapToGallery(cameraWithState: CameraDeviceWithState, bitmap: Bitmap): Observable<String>
    fun getMediaList(filter: MediaQueryFilter): Observable<List<MediaItem>>
}
