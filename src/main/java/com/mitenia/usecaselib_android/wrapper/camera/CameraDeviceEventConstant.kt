/*
 * Camera event settings: two supported OEM models, and no history property (null).
 */
package com.mitenia.usecaselib_android.wrapper.camera

object CameraDeviceEventConstant {

    val supportedOEMModels: List<String> = listOf(
        "camera",
        "camera-dev"
    )

    val fetchHistoryForProperty: String? = null
}
