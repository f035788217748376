/*
 * Puts one AppUsecaseImpl into the shared DependencyContainer and hands it back through
 * appUseCase; registerDependencies only forwards to registerUsecase.
 */
package com.mitenia.usecaselib_android.common.appmodule

import com.mitenia.usecaselib_android.common.DependencyContainer

class AppModule(private val dependencyContainer: DependencyContainer) : AppModuleInterface {
    override fun initializeUsecase() {
        TODO("Not yet implemented")
    }

    override fun fetchInitialData() {
        TODO("Not yet implemented")
    }

    /**
     * Scans the container's list on every read and casts the first AppUsecaseImpl it finds; if
     * read before registerUsecase has run, find gives null and the cast throws.
     */
    override val appUseCase: AppUsecaseInterface
        get() = dependencyContainer.dependencies.find { it is AppUsecaseImpl } as AppUsecaseImpl

    override fun registerDependencies() {
        registerUsecase()
    }

    override fun registerRepository() {
        TODO("Not yet implemented")
    }

    override fun registerDataSources() {
        TODO("Not yet implemented")
    }

    override fun registerUsecase() {
        dependencyContainer.registerDependency(
            AppUsecaseImpl()
        )
    }
}
