/*
 * Declares the settings child module, which offers its use case both through getUsecase() and as
 * the usecase property.
 */
package com.mitenia.usecaselib_android.features.settings.module

import com.mitenia.usecaselib_android.common.dependencies.ChildModuleInterface
import com.mitenia.usecaselib_android.features.settings.usecase.SettingsUseCaseInterface

interface SettingsModuleInterface : ChildModuleInterface {
    fun getUsecase(): SettingsUseCaseInterface
    fun registerDependencies()
    fun initializeUsecase()
    fun fetchInitialData()

    @Suppress("INAPPLICABLE_JVM_NAME")
    val usecase: SettingsUseCaseInterface
        @JvmName("usecaseValue") get() = getUsecase()
}
