/*
 * Builds the camera event method "CameraDevices.Event" from instanceName and lists supported OEM
 * models (reassignable) and no cloud-only properties.
 */
package com.mitenia.usecaselib_android.wrapper.camera

object CameraDeviceConstants {

    val instanceName = "CameraDevices"
    val cameraDeviceEventMethod = "$instanceName.Event"
    var supportedOEMModels: List<String> = listOf(
        "camera",
        "camera-dev",
        "IPC-01-D07-dev",
        "IPC-02-IPC201-dev"
    )

    val cloudOnlyPropertyNames = listOf<String>()
}
