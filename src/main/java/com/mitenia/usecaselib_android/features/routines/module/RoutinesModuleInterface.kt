/*
 * Declares the routines child module: setup calls, clearing of its routine list, and the routine
 * use case. The use case is also readable as usecase, whose JVM getter is renamed so it does not
 * clash with getUsecase().
 */
package com.mitenia.usecaselib_android.features.routines.module

import com.mitenia.usecaselib_android.common.dependencies.ChildModuleInterface
import com.mitenia.usecaselib_android.features.routines.usecase.RoutineUseCaseInterface

interface RoutinesModuleInterface : ChildModuleInterface {
    fun getUsecase(): RoutineUseCaseInterface
    fun registerDependencies()
    fun fetchInitialData()
    fun clearRoutineList()
    fun initializeUsecase()

    @Suppress("INAPPLICABLE_JVM_NAME")
    val usecase: RoutineUseCaseInterface
        @JvmName("usecaseValue") get() = getUsecase()
}
