/*
 * Wires the transformers feature into a shared dependency container and starts its first query.
 * registerDependencies builds three layers in a fixed order, and each later step fetches the
 * earlier layer back from the container by type. So the data source must be registered before the
 * repository, and the repository before the use case. The use case is also looked up from the
 * container on every access, so fetchInitialData works only after registration.
 */
package com.mitenia.usecaselib_android.features.transformers.module

import com.mitenia.usecaselib_android.common.DependencyContainer
import com.mitenia.usecaselib_android.features.transformers.datasource.TransformersDataSourceImpl
import com.mitenia.usecaselib_android.features.transformers.datasource.TransformersDataSourceInterface
import com.mitenia.usecaselib_android.features.transformers.repository.TransformersRepositoryImpl
import com.mitenia.usecaselib_android.features.transformers.repository.TransformersRepositoryInterface
import com.mitenia.usecaselib_android.features.transformers.usecase.TransformersUseCaseImpl
import com.mitenia.usecaselib_android.features.transformers.usecase.TransformersUseCaseInterface

class TransformersModule(
    private val dependencyContainer: DependencyContainer,
    private val supportedOEMModels: List<String>
) : TransformersModuleInterface {

    /**
     * Searched anew on each read; if no use case is registered, firstOrNull yields null and the
     * cast to the non-null type throws.
     */
    override val usecase: TransformersUseCaseInterface
        get() = dependencyContainer.dependencies.firstOrNull { it is TransformersUseCaseInterface } as TransformersUseCaseInterface


    override fun registerDependencies() {
        registerDataSources()
        registerRepository()
        registerUsecase()
    }

    override fun registerDataSources() {
        val repositoryImpl = TransformersDataSourceImpl()
        dependencyContainer.registerDependency(repositoryImpl as TransformersDataSourceInterface)
    }

    override fun registerUsecase() {
        // Takes the first registered repository match, so with several matches the earliest one
        // wins, and with none the cast throws.
        val repositoryInterface = dependencyContainer.dependencies.firstOrNull { it is TransformersRepositoryInterface } as TransformersRepositoryInterface
        val repositoryImpl = TransformersUseCaseImpl(
            transformersRepositoryInterface = repositoryInterface
        )
        dependencyContainer.registerDependency(repositoryImpl as TransformersUseCaseInterface)
    }

    override fun registerRepository() {
        val dataSourceInterface = dependencyContainer.dependencies.firstOrNull { it is TransformersDataSourceInterface } as TransformersDataSourceInterface
        val repositoryImpl = TransformersRepositoryImpl(
            transformerDataSourceInterface = dataSourceInterface
        )
        dependencyContainer.registerDependency(repositoryImpl as TransformersRepositoryInterface)
    }

    override fun fetchInitialData() {
        usecase.queryLightstrips()
    }

    override fun initializeUsecase() {
    }

}
