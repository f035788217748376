/*
 * Registers an app-update use case in the shared dependency container and reads it back through
 * its interface, so registerDependencies has to run before getUsecase.
 */
package com.mitenia.usecaselib_android.features.appupdate.module

import com.mitenia.usecaselib_android.common.DependencyContainer
import com.mitenia.usecaselib_android.features.appupdate.usecase.AppUpdateUseCaseImpl
import com.mitenia.usecaselib_android.features.appupdate.usecase.AppUpdateUseCaseInterface

class AppUpdateModule(private val dependencyContainer: DependencyContainer): AppUpdateModuleInterface {

    override fun registerDataSources() {
    }

    override fun registerRepository() {
    }

    override fun registerUsecase() {

        // AppUpdateUseCaseImpl
        val useCase = AppUpdateUseCaseImpl()
        dependencyContainer.registerDependency(useCase)
    }

    override fun registerDependencies() {
        registerUsecase()
    }

    override fun getUsecase(): AppUpdateUseCaseInterface {
        // Matches on the interface, so any registered implementation qualifies and the first one
        // found wins; the cast throws when the container holds none.
        return dependencyContainer.dependencies.find { it is AppUpdateUseCaseInterface } as AppUpdateUseCaseInterface
    }
}
