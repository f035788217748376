/*
 * App-rating module contract: registration, plus its use case by function or by property.
 */
package com.mitenia.usecaselib_android.features.apprating.module

import com.mitenia.usecaselib_android.common.dependencies.ChildModuleInterface
import com.mitenia.usecaselib_android.features.apprating.usecase.AppRatingUseCaseInterface

interface AppRatingModuleInterface : ChildModuleInterface {
    fun registerDependencies()
    fun getUsecase(): AppRatingUseCaseInterface

    @Suppress("INAPPLICABLE_JVM_NAME")
    val usecase: AppRatingUseCaseInterface
        /**
         * Renamed on the JVM because the getter's default name would clash with getUsecase().
         */
        @JvmName("usecaseValue") get() = getUsecase()
}
