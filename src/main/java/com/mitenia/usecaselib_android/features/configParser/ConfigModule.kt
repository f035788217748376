/*
 * Sets up the configuration feature in a shared dependency container. It loads a JSON asset into
 * the config data source, then builds a repository over that source and a use case over the
 * repository. Each step finds what it needs by scanning the container for the first dependency of
 * the required type, so the steps must run in the order registerDependencies uses. getUsecase
 * later reads the use case back with the same kind of scan.
 */
package com.mitenia.usecaselib_android.features.configParser

import com.mitenia.usecaselib_android.common.DependencyContainer
import com.mitenia.usecaselib_android.common.dependencies.UsecaseLibraryModule
import com.mitenia.usecaselib_android.features.configParser.data.datasource.ConfigDataSource
import com.mitenia.usecaselib_android.features.configParser.data.datasource.ConfigInterface
import com.mitenia.usecaselib_android.features.configParser.data.repository.ConfigRepository
import com.mitenia.usecaselib_android.features.configParser.data.repository.ConfigRepositoryInterface
import com.mitenia.usecaselib_android.features.configParser.domain.usecase.ConfigUseCase

/**
 * The app's configuration asset, read once when the data source is registered.
 */
private const val CONFIG_ASSET = "fasttrack.json"

class ConfigModule(private val dependencyContainer: DependencyContainer) : ConfigModuleInterface {

    override fun registerDependencies() {
        // Each later step casts the result of its lookup, so calling them in another order throws
        // on the null cast.
        registerDataSources()
        registerRepository()
        registerUsecase()
    }

    override fun registerDataSources() {
        // When appContext is null the asset is not loaded, but the data source is still
        // registered.
        UsecaseLibraryModule.appContext?.let { ConfigDataSource.loadConfiguration(it, CONFIG_ASSET) }
        dependencyContainer.registerDependency(ConfigDataSource)
    }

    override fun registerRepository() {
        // If no ConfigInterface is registered, firstOrNull gives null and the non-null cast
        // throws.
        val ci: ConfigInterface = dependencyContainer.getDependencies().firstOrNull {
            it is ConfigInterface
        } as ConfigInterface
        dependencyContainer.registerDependency(ConfigRepository(ci))
    }

    override fun registerUsecase() {
        val cri : ConfigRepositoryInterface = dependencyContainer.getDependencies().firstOrNull {
            it is ConfigRepositoryInterface
        } as ConfigRepositoryInterface
        dependencyContainer.registerDependency(ConfigUseCase(cri))
    }

    /**
     * Intentionally empty, because this module has nothing to fetch at startup.
     */
    override fun fetchInitialData() {
    }

    /**
     * Throws if called before registerUsecase has added a ConfigUseCase.
     */
    override fun getUsecase(): ConfigUseCase {
        return dependencyContainer.getDependencies().firstOrNull {
            it is ConfigUseCase
        } as ConfigUseCase
    }
}
