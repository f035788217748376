/*
 * Connection states for a camera; CameraDeviceWithState treats only ONLINE as on.
 */
package com.mitenia.usecaselib_android.features.video.domain.model

enum class CameraDeviceStateType {
    UN_INITIALIZED, ONLINE, OFFLINE
}
