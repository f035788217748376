/*
 * Extends the child-module hooks with whole-app setup steps and exposes the app-wide use case.
 */
package com.mitenia.usecaselib_android.common.appmodule

import com.mitenia.usecaselib_android.common.dependencies.ChildModuleInterface

interface AppModuleInterface : ChildModuleInterface {
    val appUseCase: AppUsecaseInterface
    fun registerDependencies()
    fun initializeUsecase()
    fun fetchInitialData()
}
