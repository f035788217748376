/*
 * Adds the onboarding module's setup to ChildModuleInterface: registering dependencies, handing
 * out the onboarding use case, fetching initial data and initializing the use case.
 */
package com.mitenia.usecaselib_android.features.blemeshdeviceonboardingmodule.module

import com.mitenia.usecaselib_android.common.dependencies.ChildModuleInterface
import com.mitenia.usecaselib_android.features.blemeshdeviceonboardingmodule.usecase.BLEMeshDeviceOnboardingUsecaseInterface

/**
 * The BLE mesh (fixture) onboarding module; registerDependencies must run before getUsecase.
 */
interface BLEMeshDeviceOnboardingModuleInterface : ChildModuleInterface {
    fun registerDependencies()
    fun getUsecase(): BLEMeshDeviceOnboardingUsecaseInterface
    fun fetchInitialData()
    fun initializeUsecase()
}
