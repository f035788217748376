/*
 * Builds the favorites feature's object chain inside a shared DependencyContainer: a data source
 * over the SDK interactor, a repository over that data source, and a use case over the repository
 * plus the device, group, routine and authentication use cases. registerDependencies runs the
 * three steps in that order because each step looks up, by type, what the step before it
 * registered. The usecase property finds the result the same way, by scanning the container for
 * the first instance of the interface.
 */
package com.mitenia.usecaselib_android.features.favorites.module

import com.mitenia.usecaselib_android.common.DependencyContainer
import com.mitenia.usecaselib_android.common.DependencyTag
import com.mitenia.usecaselib_android.features.authentication.usecase.AuthenticationUseCaseInterface
import com.mitenia.usecaselib_android.features.device.domain.usecase.DeviceUseCaseInterface
import com.mitenia.usecaselib_android.features.favorites.datasource.FavoritesDataSourceImpl
import com.mitenia.usecaselib_android.features.favorites.datasource.FavoritesDataSourceInterface
import com.mitenia.usecaselib_android.features.favorites.repository.FavoritesRepositoryImpl
import com.mitenia.usecaselib_android.features.favorites.repository.FavoritesRepositoryInterface
import com.mitenia.usecaselib_android.features.favorites.usecase.FavoritesUseCaseImpl
import com.mitenia.usecaselib_android.features.favorites.usecase.FavoritesUseCaseInterface
import com.mitenia.usecaselib_android.features.group.usecase.GroupUsecaseInterface
import com.mitenia.usecaselib_android.features.routines.usecase.RoutineUseCaseImpl
import com.mitenia.usecaselib_android.features.routines.usecase.RoutineUseCaseInterface
import com.mitenia.usecaselib_android.wrapper.sdk.SdkInteractor

class FavouritesModule(private val dependencyContainer: DependencyContainer) :
    FavouritesModuleInterface {
    override val usecase: FavoritesUseCaseInterface get() {
        // Returns the first match in registration order. Before registerUsecase has run there is
        // no match, and the cast throws.
        return dependencyContainer.dependencies.firstOrNull { it is FavoritesUseCaseInterface }
            as FavoritesUseCaseInterface
    }

    override fun registerDependencies() {
        registerDataSources()
        registerRepository()
        registerUsecase()
    }

    override fun registerDataSources() {
        // The SDK interactor is resolved by tag rather than by type, so it must already be
        // registered under that tag when this module runs.
        val sdkInteractor = dependencyContainer.resolve(DependencyTag.sdkInteractor.tagName) as SdkInteractor
        val favoritesDataSourceImpl = FavoritesDataSourceImpl(sdkInteractor)
        dependencyContainer.registerDependency(favoritesDataSourceImpl)

    }

    override fun registerRepository() {
        val favoritesDataSourceInterface =
            dependencyContainer.dependencies.firstOrNull { it is FavoritesDataSourceInterface }
                as FavoritesDataSourceInterface
        val favoritesRepositoryImpl =
            FavoritesRepositoryImpl(favoritesDataSourceInterface)
        dependencyContainer.registerDependency(favoritesRepositoryImpl)

    }

    override fun registerUsecase() {
        // The device, group, routine and authentication use cases come from other modules, so
        // those modules must register first. If any of them is missing, its cast throws and no
        // favorites use case is registered.
        val devicesUseCaseIntrerface =
            dependencyContainer.dependencies.firstOrNull { it is DeviceUseCaseInterface }
                as DeviceUseCaseInterface
        val favoritesRepositoryInterface =
            dependencyContainer.dependencies.firstOrNull { it is FavoritesRepositoryInterface }
                as FavoritesRepositoryInterface
        val groupUseCaseInterface =
            dependencyContainer.dependencies.firstOrNull { it is GroupUsecaseInterface }
                as GroupUsecaseInterface
        // This lookup matches the concrete RoutineUseCaseImpl and not the interface, so a
        // different implementation of RoutineUseCaseInterface would not be found here.
        val routinesUseCaseInterface =
            dependencyContainer.dependencies.firstOrNull { it is RoutineUseCaseImpl }
                as RoutineUseCaseImpl
        val rusi = routinesUseCaseInterface as RoutineUseCaseInterface
        val auci = dependencyContainer.dependencies.firstOrNull { it is AuthenticationUseCaseInterface }
            as AuthenticationUseCaseInterface


        val favoritesUseCaseImpl = FavoritesUseCaseImpl(
            devicesUseCaseIntrerface,
            favoritesRepositoryInterface,
            groupUseCaseInterface,
            rusi,
            auci
        )
        dependencyContainer.registerDependency(favoritesUseCaseImpl)

    }

    override fun initializeUsecase() {

    }

    override fun fetchInitialData() {

    }
}
