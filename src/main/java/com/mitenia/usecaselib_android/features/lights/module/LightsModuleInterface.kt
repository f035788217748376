/*
 * Declares what a lights child module exposes: its light use case plus dependency registration,
 * initial-data fetch and use-case setup steps.
 */
package com.mitenia.usecaselib_android.features.lights.module

import com.mitenia.usecaselib_android.common.dependencies.ChildModuleInterface
import com.mitenia.usecaselib_android.features.lights.domain.usecase.LightUseCaseImpl

interface LightsModuleInterface : ChildModuleInterface {
    fun getUsecase(): LightUseCaseImpl
    fun registerDependencies()
    fun fetchInitialData()
    fun initializeUsecase()
}
