package com.mitenia.usecaselib_android.features.lightstrips.module

import com.mitenia.usecaselib_android.common.dependencies.ChildModuleInterface
import com.mitenia.usecaselib_android.features.lightstrips.domain.usecase.LightStripsUseCaseInterface

interface LightstripsModuleInterface : ChildModuleInterface {
    fun getUsecase(): LightStripsUseCaseInterface

    /**
     * The same use case as getUsecase, for callers that read it as a property.
     */
    @Suppress("INAPPLICABLE_JVM_NAME")
    val usecase: LightStripsUseCaseInterface
        @JvmName("usecaseOf") get() = getUsecase()

    fun registerDependencies()
    fun fetchInitialData()
    fun initializeUsecase()
    fun clearLightStripList()
}
