/*
 * Defines the base action property and aliases Action to the scenes model, so routines reuse it.
 * Each property carries a device type and an optional propertyId, which is set after construction.
 */
package com.mitenia.usecaselib_android.features.routines.models

import com.mitenia.usecaselib_android.features.device.domain.models.DeviceType

/**
 * One property a scene or routine sets on a device; the device kind's subclasses (light strip,
 * camera) say which property and value. propertyId is the key the property had in the cloud
 * collection it was read from.
 */
open class ActionProperty(val deviceType: DeviceType) {
    var propertyId: String? = null
}

/** A routine's actions on one device: the scene action model. */
typealias Action = com.mitenia.usecaselib_android.features.scenes.domain.models.Action
