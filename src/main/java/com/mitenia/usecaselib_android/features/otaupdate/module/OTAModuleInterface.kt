/*
 * Declares the OTA child module's setup calls and its OTA use case, which the usecase property
 * returns through getUsecase.
 */
package com.mitenia.usecaselib_android.features.otaupdate.module

import com.mitenia.usecaselib_android.common.dependencies.ChildModuleInterface
import com.mitenia.usecaselib_android.features.otaupdate.domain.usecase.OTAUsecaseInterface

interface OTAModuleInterface : ChildModuleInterface {
    fun registerDependencies()
    fun initializeUsecase()
    fun fetchInitialData()
    fun getUsecase(): OTAUsecaseInterface

    @Suppress("INAPPLICABLE_JVM_NAME")
    val usecase: OTAUsecaseInterface
        /**
         * The JVM getter is renamed so it does not clash with the declared getUsecase().
         */
        @JvmName("usecaseValue") get() = getUsecase()
}
