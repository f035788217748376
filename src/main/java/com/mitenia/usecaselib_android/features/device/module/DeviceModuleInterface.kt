/*
 * Contract of the device feature module, which supplies the device use case and runs its setup
 * steps.
 */
package com.mitenia.usecaselib_android.features.device.module

import com.mitenia.usecaselib_android.common.dependencies.ChildModuleInterface
import com.mitenia.usecaselib_android.features.device.domain.usecase.DeviceUseCaseInterface

interface DeviceModuleInterface : ChildModuleInterface {
    fun getUsecase(): DeviceUseCaseInterface

    /**
     * The same use case as getUsecase, for callers that read it as a property.
     */
    @Suppress("INAPPLICABLE_JVM_NAME")
    val usecase: DeviceUseCaseInterface
        /**
         * A property named usecase would compile to getUsecase() and clash with the function, so
         * JvmName gives the getter its own JVM name.
         */
        @JvmName("usecaseOf") get() = getUsecase()

    fun registerDependencies()
    fun initializeUsecase()
    fun fetchInitialData()
    fun clearDeviceList()
}
