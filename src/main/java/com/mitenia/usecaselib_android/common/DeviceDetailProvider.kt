/*
 * Returns a new empty array for every device, so the SDK is not limited to a subset of properties
 * for any device.
 */
package com.mitenia.usecaselib_android.common

import android.content.Context
import com.mitenia.aylasdk.AylaDevice
import com.mitenia.aylasdk.AylaSystemSettings

/**
 * The SDK's first provider of managed property names: none are named, so the SDK keeps every
 * property of a device up to date until the SDK interactor installs the use cases' own list.
 */
class DeviceDetailProvider(context: Context) : AylaSystemSettings.DeviceDetailProvider {
    override fun getManagedPropertyNames(device: AylaDevice): Array<String> = arrayOf()
}
