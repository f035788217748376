/*
 * Creates an app-rating use case, stores it in the shared dependency container and later looks it
 * up again by its concrete type, so registerDependencies must run before getUsecase.
 */
package com.mitenia.usecaselib_android.features.apprating.module

import com.mitenia.usecaselib_android.common.DependencyContainer
import com.mitenia.usecaselib_android.features.apprating.usecase.AppRatingUseCaseImpl
import com.mitenia.usecaselib_android.features.apprating.usecase.AppRatingUseCaseInterface

class AppRatingModule(private val dependencyContainer: DependencyContainer): AppRatingModuleInterface {

    override fun registerDataSources() {
    }

    override fun registerRepository() {
    }

    override fun registerUsecase() {

        // AppRatingUseCaseImpl
        val useCase = AppRatingUseCaseImpl()
        dependencyContainer.registerDependency(useCase)
    }

    override fun registerDependencies() {
        registerUsecase()
    }

    override fun getUsecase(): AppRatingUseCaseInterface {
        // Takes the first container entry that is an AppRatingUseCaseImpl; the cast throws if none
        // was registered.
        return dependencyContainer.dependencies.find { it is AppRatingUseCaseImpl } as AppRatingUseCaseInterface
    }
}
