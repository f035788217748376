/*
 * Contract of the device-sharing module: it supplies the share use case and its setup steps.
 */
package com.mitenia.usecaselib_android.features.deviceshare

import com.mitenia.usecaselib_android.common.dependencies.ChildModuleInterface
import com.mitenia.usecaselib_android.features.deviceshare.domain.usecase.ShareDeviceUsecaseInterface

interface ShareDeviceModuleInterface : ChildModuleInterface {
    val usecase: ShareDeviceUsecaseInterface
    fun registerDependencies()
    fun fetchInitialData()
}
