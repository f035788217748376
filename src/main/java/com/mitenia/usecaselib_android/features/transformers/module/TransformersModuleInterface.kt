/*
 * Declares the transformer child module: its use case plus three setup steps,
 * registerDependencies, fetchInitialData and initializeUsecase, whose order this interface does
 * not fix.
 */
package com.mitenia.usecaselib_android.features.transformers.module

import com.mitenia.usecaselib_android.common.dependencies.ChildModuleInterface
import com.mitenia.usecaselib_android.features.transformers.usecase.TransformersUseCaseInterface

interface TransformersModuleInterface : ChildModuleInterface {
    val usecase: TransformersUseCaseInterface
    fun registerDependencies()
    fun fetchInitialData()
    fun initializeUsecase()
}
