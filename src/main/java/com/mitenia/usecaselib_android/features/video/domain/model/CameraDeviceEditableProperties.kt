/*
 * Maps each camera property that can be edited to a string key held in propery.
 */
package com.mitenia.usecaselib_android.features.video.domain.model

enum class CameraDeviceEditableProperties(val propery: String) {
    /**
     * power maps to "power" here, while CameraDeviceProperties maps power to "isOn".
     */
    power("power"),
    productName("product_name"),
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
    c_vfl("videoFlipMode")

}
