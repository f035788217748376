/*
 * Adds the camera onboarding lifecycle to ChildModuleInterface: register dependencies, provide the
 * use case, and hooks for initial data and use-case setup.
 */
package com.mitenia.usecaselib_android.features.onboarding.module

import com.mitenia.usecaselib_android.common.dependencies.ChildModuleInterface
import com.mitenia.usecaselib_android.features.onboarding.domain.usecase.CameraOnBoardingDeviceUsecaseInterface

interface CameraOnboardingModuleInterface:ChildModuleInterface {
    fun registerDependencies()
    fun getUsecase():CameraOnBoardingDeviceUsecaseInterface
    fun fetchInitialData()
    fun initializeUsecase()
}
