package com.mitenia.usecaselib_android.wrapper.lightstrips

import com.mitenia.usecaselib_android.features.device.domain.models.DeviceType
import com.mitenia.usecaselib_android.features.routines.models.ActionProperty

/**
 * Base for light strip actions of scenes and routines: type names the property it sets.
 */
open class LightstripActionProperty(
    val type: LightstripPropertyType,
    deviceType: DeviceType = DeviceType.lightstrip
) : ActionProperty(deviceType)
