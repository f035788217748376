/*
 * Lists the device categories as enum constants; none is a separate constant.
 */
package com.mitenia.usecaselib_android.features.device.domain.models

enum class DeviceType {
    light, lightstrip, thermostat, lock, camera, waterPurifier, transformer,
    hubs, none;
}
