/*
 * Maps each readable camera property to a string key held in property.
 */
package com.mitenia.usecaselib_android.features.video.domain.model

enum class CameraDeviceProperties(val property: String) {

    /**
     * Constants from c_spk_mute onward use the same keys as the matching constants in
     * CameraDeviceEditableProperties.
     */
    power("isOn"),

    version("version"),

    sub("subscription"),

    c_detection_type("detectionType"),

    c_det_notify("detectionNotify"),

    c_spk_mute("speakerMute"),

    c_vsp("speakerVolume"),

    c_mic_mute("micMute"),

    c_vmc("micVolume"),

    c_zom("zoom"),

    c_rot_h("rotationHorizontal"),

    c_rot_v("rotationVertical"),

    c_vres("resolution"),

    c_nva("nightViewAuto"),

    c_flo("statusLight"),

    c_vfl("videoFlipMode");



}
