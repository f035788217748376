/*
 * Lifecycle contract of the lights module: register its dependencies, initialize the use case,
 * fetch initial data and hand the use case out.
 */
package com.mitenia.usecaselib_android.features.lights.module

import com.mitenia.usecaselib_android.common.dependencies.ChildModuleInterface
import com.mitenia.usecaselib_android.features.lightstrips.domain.usecase.LightStripsUseCaseInterface

interface LightsModuleInterface : ChildModuleInterface {
    fun getUsecase(): LightStripsUseCaseInterface
    fun registerDependencies()
    fun fetchInitialData()
    fun initializeUsecase()
}
