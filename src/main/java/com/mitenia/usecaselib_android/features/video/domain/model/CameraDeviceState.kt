/*
 * Holds the mutable state of one camera: identity and connection flags set by its constructors,
 * plus audio, video, image and light settings that setProperty updates from device reports.
 * setProperty turns raw report values into typed fields, and getDataPoint turns fields back into
 * plain values, encoding flags as 1 or 0. equals compares most fields but leaves out echo,
 * otaStatus, resolution and isLANActivie, so two states that differ only in those fields are
 * equal.
 */
package com.mitenia.usecaselib_android.features.video.domain.model

import com.mitenia.usecaselib_android.features.common.OTAStatus
import com.mitenia.usecaselib_android.wrapper.camera.models.CameraCapabilities

open class CameraDeviceState {

    /**
     * Stays true unless set from outside, because neither constructor nor any setProperty case
     * changes it.
     */
    var echo: Boolean = true
    var otaStatus: OTAStatus = OTAStatus.NONE
    var resolution: String = ""
    var videoFlipMode: VideoFlipMode = VideoFlipMode.none

    var fwVersion: String = ""
    var id: String = ""
    var name: String = ""
    var deviceState: CameraDeviceStateType? = null
    var isOn: Boolean = false
    var isOnline: Boolean = false
    var isReceivedShareDevice: Boolean = false
    var isLANActivie: Boolean = false
    var capabilities: CameraCapabilities? = null
    var subscription: String = ""
    var detectionType: String = ""
    var detectionNotify: String = ""

    /* Audio Capability */
    var speakerMute: Boolean = false
    var speakerVolume: Int = 0
    var micMute: Boolean = false
    var micVolume: Int = 0

    /* Video Capability */
    var zoom: Int = 0
    var rotationHorizontal: Int = 0
    var rotationVertical: Int = 0

    /* Image Capability */
    var nightViewAuto: Boolean = false

    /* State Capability */
    var statusLight: Boolean = false

    /**
     * Sets only the id, and the assignments after it repeat the field initializers, so fwVersion
     * and every capability field keep their defaults.
     */
    constructor(id: String = "") {
        this.id = id
        name = ""
        deviceState = null
        isOn = false
        isOnline = false
        isReceivedShareDevice = false
        isLANActivie = false
        capabilities = null
        subscription = ""
        detectionType = ""
        detectionNotify = ""
    }

    /**
     * Copies the identity and connection fields; subscription and detection fields start empty,
     * and capability fields keep their defaults until setProperty fills them.
     */
    constructor(
        fwVersion: String,
        id: String, name: String,
        deviceState: CameraDeviceStateType?,
        isOn: Boolean,
        isOnline: Boolean,
        isReceivedShareDevice: Boolean,
        isLANActive: Boolean,
        capabilities: CameraCapabilities?
    ) {
        this.fwVersion = fwVersion
        this.id = id
        this.name = name
        this.isOn = isOn
        this.deviceState = deviceState
        this.isOnline = isOnline
        this.isReceivedShareDevice = isReceivedShareDevice
        isLANActivie = isLANActive
        this.capabilities = capabilities
        subscription = ""
        detectionType = ""
        detectionNotify = ""
    }

    /* Set updated properties from device */
    fun setProperty(property: CameraDeviceProperties, value: Any?) {
        // Most cases update a field only when the value has the expected type and otherwise keep
        // the old value; properties not listed fall to the else branch and are ignored.
        when (property) {
            // Any nonzero Int counts as on, so power 2 gives isOn true, unlike the mute,
            // night-view and light flags below, which need exactly 1.
            CameraDeviceProperties.power -> if (value is Int) isOn = value != 0
            CameraDeviceProperties.sub -> if (value is String) subscription = value
            CameraDeviceProperties.c_detection_type -> if (value is String) detectionType = value
            CameraDeviceProperties.c_det_notify -> if (value is String) detectionNotify = value
            // A null value yields false, value 2 also yields false, and a non-null value that is
            // not an Int throws ClassCastException.
            CameraDeviceProperties.c_spk_mute -> speakerMute = (value as Int?) == 1
            CameraDeviceProperties.c_vsp -> if (value is Int) speakerVolume = value
            CameraDeviceProperties.c_mic_mute -> micMute = (value as Int?) == 1
            CameraDeviceProperties.c_vmc -> if (value is Int) micVolume = value
            CameraDeviceProperties.c_zom -> if (value is Int) zoom = value
            CameraDeviceProperties.c_rot_h -> if (value is Int) rotationHorizontal = value
            CameraDeviceProperties.c_rot_v -> if (value is Int) rotationVertical = value
            CameraDeviceProperties.c_vres -> if (value is String) resolution = value
            CameraDeviceProperties.c_nva -> nightViewAuto = (value as Int?) == 1
            CameraDeviceProperties.c_flo -> statusLight = (value as Int?) == 1
            // Unlike the other cases, a non-Int or unrecognized value resets the flip mode to none
            // instead of keeping the previous one.
            CameraDeviceProperties.c_vfl -> videoFlipMode =
                if (value is Int) VideoFlipMode.fromValue(value) ?: VideoFlipMode.none else {
                    VideoFlipMode.none
                }
            else -> {}
        }
    }

    /**
     * Builds the value for a writable property: flags become 1 or 0, numbers and strings return as
     * stored, and the flip mode returns its enum ordinal; unlisted properties return the name.
     */
    fun getDataPoint(property: CameraDeviceEditableProperties): Any {
        return when (property) {
            CameraDeviceEditableProperties.power -> if (isOn) 1 else 0
            CameraDeviceEditableProperties.productName -> name
            CameraDeviceEditableProperties.c_spk_mute -> if (speakerMute) 1 else 0
            CameraDeviceEditableProperties.c_vsp -> speakerVolume
            CameraDeviceEditableProperties.c_mic_mute -> if (micMute) 1 else 0
            CameraDeviceEditableProperties.c_vmc -> micVolume
            CameraDeviceEditableProperties.c_zom -> zoom
            CameraDeviceEditableProperties.c_rot_h -> rotationHorizontal
            CameraDeviceEditableProperties.c_rot_v -> rotationVertical
            CameraDeviceEditableProperties.c_vres -> resolution
            CameraDeviceEditableProperties.c_nva -> if (nightViewAuto) 1 else 0
            CameraDeviceEditableProperties.c_flo -> if (statusLight) 1 else 0
            CameraDeviceEditableProperties.c_vfl -> videoFlipMode.ordinal
            else -> name
        }
    }

    override fun equals(other: Any?): Boolean {
        return if (other !is CameraDeviceState) false
        else (other.id == id &&
                other.name == name &&
                other.deviceState == deviceState &&
                other.isOn == isOn &&
                other.isOnline == isOnline &&
                other.fwVersion == fwVersion &&
                other.isReceivedShareDevice == isReceivedShareDevice &&
                other.capabilities == capabilities &&
                other.subscription == subscription &&
                other.detectionType == detectionType &&
                other.detectionNotify == detectionNotify &&
                other.capabilities == capabilities &&
                other.speakerMute == speakerMute &&
                other.speakerVolume == speakerVolume &&
                other.micMute == micMute &&
                other.micVolume == micVolume &&
                other.zoom == zoom &&
                other.rotationHorizontal == rotationHorizontal &&
                other.rotationVertical == rotationVertical &&
                other.nightViewAuto == nightViewAuto &&
                other.statusLight == statusLight &&
                other.videoFlipMode == videoFlipMode)
    }
}
