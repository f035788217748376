/*
 * Contract of the favorites module: it supplies the favorites use case and its setup steps.
 */
package com.mitenia.usecaselib_android.features.favorites.module

import com.mitenia.usecaselib_android.common.dependencies.ChildModuleInterface
import com.mitenia.usecaselib_android.features.favorites.usecase.FavoritesUseCaseInterface

interface FavouritesModuleInterface : ChildModuleInterface {
    val usecase: FavoritesUseCaseInterface
    fun registerDependencies()
    fun initializeUsecase()
    fun fetchInitialData()
}
