/*
 * Wraps a camera's device record and its state as a camera-type DeviceWithState, passing the
 * device's id, name, model (empty if null) and OTA fields to the superclass at construction. The
 * on and off checks read only cameraDeviceState.deviceState, and toCameraDevice copies the state
 * back into the device.
 */
package com.mitenia.usecaselib_android.features.video.domain.model

import com.mitenia.usecaselib_android.features.device.domain.models.DeviceType
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceWithState
import com.google.gson.Gson

@Suppress("MemberVisibilityCanBePrivate")
class CameraDeviceWithState(
    cameraDevice: CameraDevice,
    cameraDeviceState: CameraDeviceState,
    isSelected: Boolean = false
) : DeviceWithState(
    id = cameraDevice.id,
    name = cameraDevice.name,
    model = cameraDevice.model ?: "",
    deviceType = DeviceType.camera,
    otaStatus = cameraDevice.otaStatus,
    deviceKey = cameraDevice.deviceKey,
    otaPer = cameraDevice.otaPer,
    isOtaJobToBeRetried = cameraDevice.isOtaJobToBeRetried,
    uniqueHardwareId = cameraDevice.uniqueHardwareId
) {
    /* Camera Device specific properties */
    var cameraDevice = cameraDevice
    var cameraDeviceState: CameraDeviceState = cameraDeviceState

    /**
     * True for OFFLINE, UN_INITIALIZED or a null state, so it is always the opposite of isOn().
     */
    val isOff: Boolean
        get() = cameraDeviceState.deviceState != CameraDeviceStateType.ONLINE

    fun isOn(): Boolean {
        return cameraDeviceState.deviceState == CameraDeviceStateType.ONLINE
    }

    fun isOffline(): Boolean {
        return cameraDeviceState.deviceState == CameraDeviceStateType.OFFLINE
    }

    fun setOn(value: Boolean) {}

    fun setOff(value: Boolean) {}

    fun setOffline(value: Boolean) {}

    /**
     * Mutates and returns the held device itself, not a copy.
     */
    fun toCameraDevice(): CameraDevice {
        cameraDevice.cameraDeviceState = cameraDeviceState
        return cameraDevice
    }

    /**
     * Round-trips through JSON with Gson, so the result is a new object graph.
     */
    public override fun clone(): CameraDeviceWithState {
        val json = Gson().toJson(this)
        return Gson().fromJson(json, CameraDeviceWithState::class.java)
    }
}
