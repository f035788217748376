/*
 * Camera device model that carries its current state, capabilities and OTA progress, and passes
 * the shared fields to Device. Its equality is based on identity, network, version, capability,
 * state and OTA fields.
 */
package com.mitenia.usecaselib_android.features.video.domain.model

import com.mitenia.aylasdk.webrtc.AylaWebRtcClient
import com.mitenia.usecaselib_android.features.common.OTAStatus
import com.mitenia.usecaselib_android.features.device.domain.models.Device
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceType

/**
 * All fields are mutable vars with empty defaults. Only id, name, model, macAddress, ipAddress,
 * swVersion, otaPer and isOtaJobToBeRetried are passed up to Device.
 */
class CameraDevice(
    var id: String = "",
    var name: String= "",
    var model: String = "",
    var macAddress: String = "",
    var ipAddress: String = "",
    var swVersion: String = "",
    var capabilities: List<CameraDeviceProperties> = emptyList(),
    var cameraDeviceState: CameraDeviceState = CameraDeviceState(),
    var otaStatus: OTAStatus = OTAStatus.NONE,
    var deviceKey: String = "",
    var otaPer: Int = 0,
    var isOtaJobToBeRetried: Boolean = false,
    var isHidden: Boolean? = false,
    var type: DeviceType = DeviceType.camera,
    var changedFieldNames: Set<String> = emptySet(),
    var webRtcClient: AylaWebRtcClient? = null,
    var uniqueHardwareId: String = ""
): Device(id, name, model, macAddress, ipAddress, swVersion, otaPer, isOtaJobToBeRetried) {

    /**
     * The wrapper holds this same object, plus its current cameraDeviceState reference, so later
     * changes to the device are visible through it.
     */
    fun toCameraDeviceWithState(): CameraDeviceWithState {
        return CameraDeviceWithState(
            cameraDevice = this,
            cameraDeviceState = this.cameraDeviceState
        )
    }

    override fun equals(other: Any?): Boolean {
        return when (other) {
            is CameraDevice -> {
                // name, deviceKey, isHidden, type, changedFieldNames and webRtcClient are not
                // compared. For example, two devices that differ only in name are equal.
                this.id == other.id &&
                this.model == other.model &&
                this.macAddress == other.macAddress &&
                this.ipAddress == other.ipAddress &&
                this.swVersion == other.swVersion &&
                this.capabilities == other.capabilities &&
                this.cameraDeviceState == other.cameraDeviceState &&
                this.uniqueHardwareId == other.uniqueHardwareId &&
                this.otaStatus == other.otaStatus &&
                this.otaPer == other.otaPer &&
                this.isOtaJobToBeRetried == other.isOtaJobToBeRetried
            }

            else -> {
                false
            }
        }

    }
}
