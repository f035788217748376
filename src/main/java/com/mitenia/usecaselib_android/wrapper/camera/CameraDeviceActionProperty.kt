/*
 * Base for camera action properties: it pairs a CameraDevicePropertyType with ActionProperty's
 * device type, which defaults to DeviceType.lightstrip.
 */
package com.mitenia.usecaselib_android.wrapper.camera

import com.mitenia.usecaselib_android.features.device.domain.models.DeviceType
import com.mitenia.usecaselib_android.features.routines.models.ActionProperty

open class CameraDeviceActionProperty(
    val type: CameraDevicePropertyType,
    deviceType: DeviceType = DeviceType.lightstrip
) : ActionProperty(deviceType)
