/*
 * Declares the camera operations a source must provide. Most streams (home readiness, signaling,
 * device list, video events, state and optimistic state) come as a getter paired with a setter
 * that replaces the whole Observable. Queries return an Observable, while commands for streaming,
 * pan and tilt, zoom, audio, flip and property writes return nothing.
 */
package com.mitenia.usecaselib_android.wrapper.camera.iSource

import android.graphics.Bitmap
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

interface ISourceCameraDeviceInterface {
    fun isHomeReady(): Observable<Boolean>
    /**
     * Takes an Observable rather than a value, so the stream itself is replaced, not fed a new
     * item.
     */
    fun setHomeReady(value: Observable<Boolean>)
    fun getStateSignal(): Observable<SdkInteractor.SignalingEvent>
    fun setStateSignal(value: Observable<SdkInteractor.SignalingEvent>)
    fun getCameraDeviceListChanged(): Observable<List<CameraDevice>>
    fun setCameraDeviceListChanged(value: Observable<List<CameraDevice>>)
    fun getVideoEvents(): Observable<WebRtcEvent>
    fun setVideoEvents(value: Observable<WebRtcEvent>)
    fun getCameraDeviceStateChanged(): Observable<CameraDeviceState>
    fun setCameraDeviceStateChanged(value: Observable<CameraDeviceState>)
    /**
     * A stream separate from the one at 110 but of the same CameraDeviceState type.
     */
    fun getCameraDeviceOptimisticState(): Observable<CameraDeviceState>
    fun setCameraDeviceOptimisticState(value: Observable<CameraDeviceState>)
    fun queryCameraDevices() : Observable<List<CameraDevice>>
    fun isAudioEnabled(cameraDeviceState: CameraDeviceWithState): Observable<Boolean>
    fun getMediaList(filter: MediaQueryFilter): Observable<List<MediaItem>>
    /**
     * Emits a String on success; its meaning is left to the implementation.
     */
    fun saveBitmapToGallery(cameraWithState: CameraDeviceWithState, bitmap: Bitmap): Observable<String>
    /**
     * Streaming is addressed by a device id string, whereas the movement and zoom commands take
     * the full CameraDeviceWithState.
     */
    fun startStream(deviceId: String)
    fun stopStream(deviceId: String)
    fun rotateUp(cameraDeviceState: CameraDeviceWithState)
    fun rotateDown(cameraDeviceState: CameraDeviceWithState)
    fun rotateRight(cameraDeviceState: CameraDeviceWithState)
    fun rotateLeft(cameraDeviceState: CameraDeviceWithState)
    fun zoomIn(cameraDeviceState: CameraDeviceWithState)
    fun zoomOut(cameraDeviceState: CameraDeviceWithState)
    /**
     * setZoom and the two setRotation methods take absolute Int values, unlike the step commands
     * above; the interface sets no range.
     */
    fun setZoom(cameraDeviceState: CameraDeviceWithState, zoom: Int)
    fun setRotationHorizontal(cameraDeviceState: CameraDeviceWithState, rotation: Int)
    fun setRotationVertical(cameraDeviceState: CameraDeviceWithState, rotation: Int)
    /**
     * Unlike the other commands, this takes a bare CameraDeviceState plus the editable property to
     * write.
     */
    fun setCameraState(state: CameraDeviceState, property: CameraDeviceEditableProperties)
    fun enableAudio(cameraDeviceState: CameraDeviceWithState, enable: Boolean)
    fun setVideoFlipMode(cameraWithState: CameraDeviceWithState, flipMode: VideoFlipMode)
}
