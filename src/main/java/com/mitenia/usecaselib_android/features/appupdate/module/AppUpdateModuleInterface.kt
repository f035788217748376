/*
 * App-update module contract: registration, plus its use case by function or by property.
 */
package com.mitenia.usecaselib_android.features.appupdate.module

import com.mitenia.usecaselib_android.common.dependencies.ChildModuleInterface
import com.mitenia.usecaselib_android.features.appupdate.usecase.AppUpdateUseCaseInterface

interface AppUpdateModuleInterface : ChildModuleInterface {
    fun registerDependencies()
    fun getUsecase(): AppUpdateUseCaseInterface

    @Suppress("INAPPLICABLE_JVM_NAME")
    val usecase: AppUpdateUseCaseInterface
        /**
         * Renamed on the JVM because the getter's default name would clash with getUsecase().
         */
        @JvmName("usecaseValue") get() = getUsecase()
}
