/*
 * Contract for the camera child module: register its dependencies, then fetch initial data, and
 * expose the video use case.
 */
package com.mitenia.usecaselib_android.features.video.di

import com.mitenia.usecaselib_android.common.dependencies.ChildModuleInterface
import com.mitenia.usecaselib_android.features.video.domain.usecase.VideoUseCaseInterface

interface CameraModuleInterface : ChildModuleInterface {
    fun getUsecase(): VideoUseCaseInterface
    fun registerDependencies()
    fun fetchInitialData()
    fun initializeUsecase()
}
