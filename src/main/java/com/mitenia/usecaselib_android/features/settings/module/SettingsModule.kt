/*
 * Plugs the settings feature into a shared DependencyContainer. registerDependencies runs data
 * source, repository and use-case registration in that order, and only the use-case step adds
 * anything, a new SettingsUseCaseImpl. getUsecase finds that instance by type, so it works only
 * after registration.
 */
package com.mitenia.usecaselib_android.features.settings.module

import com.mitenia.usecaselib_android.common.DependencyContainer
import com.mitenia.usecaselib_android.features.settings.usecase.SettingsUseCaseImpl
import com.mitenia.usecaselib_android.features.settings.usecase.SettingsUseCaseInterface

class SettingsModule(
    private val dependencyContainer: DependencyContainer
) : SettingsModuleInterface {

    override fun getUsecase(): SettingsUseCaseInterface {
        // find yields the first matching entry or null, and casting null to the non-null type
        // throws, so calling this before registerUsecase fails.
        return dependencyContainer.dependencies.find {
            it is SettingsUseCaseInterface
        } as SettingsUseCaseInterface
    }

    override fun registerDependencies() {
        registerDataSources()
        registerRepository()
        registerUsecase()
    }

    override fun registerUsecase() {
        dependencyContainer.registerDependency(SettingsUseCaseImpl())
    }

    override fun registerDataSources() {

    }

    override fun registerRepository() {

    }

    override fun initializeUsecase() {}

    override fun fetchInitialData() {}

}
