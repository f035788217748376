/*
 * Wires the authentication feature into a shared DependencyContainer. registerDependencies builds
 * a data source from the container's SdkInteractor, wraps it in a repository, then builds the
 * authentication and validation use cases on that repository. Each stage finds its input by type
 * with firstOrNull, so the stages must run in this order, and the SdkInteractor must already
 * resolve under its tag.
 */
package com.mitenia.usecaselib_android.features.authentication.module

import com.mitenia.usecaselib_android.common.DependencyContainer
import com.mitenia.usecaselib_android.common.DependencyTag
import com.mitenia.usecaselib_android.features.authentication.datasource.authenticationdatasource.AuthenticationDataSource
import com.mitenia.usecaselib_android.features.authentication.repository.AuthenticationRepository
import com.mitenia.usecaselib_android.features.authentication.repository.AuthenticationRepositoryInterface
import com.mitenia.usecaselib_android.features.authentication.usecase.AuthenticationUseCaseImpl
import com.mitenia.usecaselib_android.features.authentication.usecase.AuthenticationUseCaseInterface
import com.mitenia.usecaselib_android.features.authentication.usecase.ValidationUseCase
import com.mitenia.usecaselib_android.wrapper.sdk.SdkInteractor

class AuthenticationModule(
    private val dependencyContainer: DependencyContainer
) : AuthenticationModuleInterface {

    override fun getUsecase(): AuthenticationUseCaseInterface {
        // Returns the first entry in dependencies that implements the interface. If
        // registerUsecase has not run, firstOrNull yields null and the non-null cast throws.
        return dependencyContainer.dependencies.firstOrNull {
            it is AuthenticationUseCaseInterface
        } as AuthenticationUseCaseInterface
    }

    override fun getValidationUsecase(): ValidationUseCase {
        return dependencyContainer.dependencies.firstOrNull {
            it is ValidationUseCase
        } as ValidationUseCase
    }

    override fun registerDependencies() {
        // Order matters, because each later step looks up by type the object the step before it
        // registered.
        registerDataSources()
        registerRepository()
        registerUsecase()
    }

    override fun registerDataSources() {
        val sdkInteractor = dependencyContainer.resolve(DependencyTag.sdkInteractor.tagName) as SdkInteractor
        dependencyContainer.registerDependency(
            AuthenticationDataSource(
                sdkInteractor,
            )
        )
    }

    override fun registerRepository() {
        // Finds the data source that registerDataSources added; the cast throws if that step has
        // not run.
        val datasource = dependencyContainer.dependencies.firstOrNull {
            it is AuthenticationDataSource
        } as AuthenticationDataSource
        dependencyContainer.registerDependency(
            AuthenticationRepository(datasource)
        )
    }

    override fun registerUsecase() {
        val repo = dependencyContainer.dependencies.firstOrNull {
            it is AuthenticationRepositoryInterface
        } as AuthenticationRepositoryInterface
        dependencyContainer.registerDependency(
            AuthenticationUseCaseImpl(repo)
        )
        // ValidationUseCase takes no constructor arguments, so it needs nothing from the container
        // and is registered here alongside the main use case.
        dependencyContainer.registerDependency(
            ValidationUseCase()
        )
    }



}
