/*
 * Declares the scenes child module: setup calls, clearing its scene list, and the scene,
 * scene-update and scene-draft use cases. The scene-update and scene-draft use cases can be
 * replaced through their setters. Only the main use case is also exposed as a property, with its
 * JVM getter renamed so it does not clash with getUsecase().
 */
package com.mitenia.usecaselib_android.features.scenes.module

import com.mitenia.usecaselib_android.common.dependencies.ChildModuleInterface
import com.mitenia.usecaselib_android.features.scenes.domain.usecase.SceneDraftUsecaseInterface
import com.mitenia.usecaselib_android.features.scenes.domain.usecase.SceneUpdateUsecaseInterface
import com.mitenia.usecaselib_android.features.scenes.domain.usecase.ScenesUsecaseInterface

interface ScenesModuleInterface : ChildModuleInterface {
    fun getUsecase(): ScenesUsecaseInterface
    fun getSceneUpdatedUsecase(): SceneUpdateUsecaseInterface
    fun getSceneDraftUsecase(): SceneDraftUsecaseInterface
    fun registerDependencies()
    fun fetchInitialData()
    fun clearSceneList()
    fun initializeUsecase()
    fun setSceneDraftUsecase(value: SceneDraftUsecaseInterface)
    fun setSceneUpdatedUsecase(value: SceneUpdateUsecaseInterface)

    @Suppress("INAPPLICABLE_JVM_NAME")
    val usecase: ScenesUsecaseInterface
        @JvmName("usecaseValue") get() = getUsecase()
}
