/*
 * Wires the homes feature into a shared DependencyContainer and hands out its use cases.
 * registerDependencies builds the layers bottom-up: data sources, user defaults, repository, then
 * use cases, each step looking up by type what earlier steps registered. The event dispatcher, SDK
 * interactor, device use case and authentication use case must already be in the container.
 * Lookups use firstOrNull followed by a cast to a non-null type, so a missing dependency throws
 * instead of returning null.
 */
package com.mitenia.usecaselib_android.features.homes.module

import com.mitenia.usecaselib_android.common.DependencyContainer
import com.mitenia.usecaselib_android.common.DependencyTag
import com.mitenia.usecaselib_android.features.authentication.usecase.AuthenticationUseCaseInterface
import com.mitenia.usecaselib_android.features.authentication.usecase.ValidationUseCase
import com.mitenia.usecaselib_android.features.device.domain.usecase.DeviceUseCaseInterface
import com.mitenia.usecaselib_android.features.homes.consumers.HomeListChangedEventConsumer
import com.mitenia.usecaselib_android.features.homes.consumers.HomeStateChangedEventConsumer
import com.mitenia.usecaselib_android.features.homes.datasource.HomesDataSource
import com.mitenia.usecaselib_android.features.homes.datasource.HomesDataSourceImpl
import com.mitenia.usecaselib_android.features.homes.datasource.HomesDataSourceInterface
import com.mitenia.usecaselib_android.features.homes.repository.HomesRepositoryImpl
import com.mitenia.usecaselib_android.features.homes.repository.HomesRepositoryInterface
import com.mitenia.usecaselib_android.features.homes.store.userdefaults.HomesUserDefaults
import com.mitenia.usecaselib_android.features.homes.store.userdefaults.HomesUserDefaultsInterface
import com.mitenia.usecaselib_android.features.homes.usecase.HomesUpdateUsecaseImpl
import com.mitenia.usecaselib_android.features.homes.usecase.HomesUpdateUsecaseInterface
import com.mitenia.usecaselib_android.features.homes.usecase.HomesUseCaseImpl
import com.mitenia.usecaselib_android.features.homes.usecase.HomesUseCaseInterface
import com.mitenia.usecaselib_android.wrapper.actors.eventdispacher.EventDispatcherInterface
import com.mitenia.usecaselib_android.wrapper.sdk.SdkInteractor

import io.reactivex.rxjava3.subjects.BehaviorSubject

class HomesModule(private val dependencyContainer: DependencyContainer): HomesModuleInterface {


    /**
     * Picks the first entry in dependencies that implements the interface; it is only found after
     * registerUsecase has run.
     */
    override fun getUsecase(): HomesUseCaseInterface {
        return dependencyContainer.dependencies.firstOrNull { it is HomesUseCaseInterface } as HomesUseCaseInterface
    }

    override fun getHomesUpdateUsecaseInterface(): HomesUpdateUsecaseInterface {
        return dependencyContainer.dependencies.firstOrNull { it is HomesUpdateUsecaseInterface } as HomesUpdateUsecaseInterface
    }

    override fun getValidationUsecase(): ValidationUseCase {
        return dependencyContainer.dependencies.firstOrNull { it is ValidationUseCase } as ValidationUseCase
    }

    /**
     * Order matters: the repository looks up the data sources and user defaults, and the use cases
     * look up the repository, so reordering these calls makes a lookup throw.
     */
    override fun registerDependencies() {
        registerDataSources()
        registerUserDefault()
        registerRepository()
        registerUsecase()
    }

    override fun registerDataSources() {

        // Must be registered by another module beforehand; otherwise the cast of null throws.
        val edi = dependencyContainer.dependencies
            .firstOrNull { it is EventDispatcherInterface } as EventDispatcherInterface
        // Each consumer gets its own BehaviorSubject, which replays its latest item to anyone who
        // subscribes later.
        dependencyContainer.register(
            key = DependencyTag.homeListChangedEventConsumer.tagName,
            dep = HomeListChangedEventConsumer(BehaviorSubject.create())
        )
        dependencyContainer.register(
            key = DependencyTag.homeStatesChangedEventConsumer.tagName,
            dep = HomeStateChangedEventConsumer(BehaviorSubject.create())
        )
        // Resolved back by the same tag keys used just above, so the data source receives the
        // instances that were just registered.
        val homeListChangedConsumer =
            dependencyContainer.resolve(key = DependencyTag.homeListChangedEventConsumer.tagName) as HomeListChangedEventConsumer
        val homeStateChangedConsumer =
            dependencyContainer.resolve(key = DependencyTag.homeStatesChangedEventConsumer.tagName) as HomeStateChangedEventConsumer
        val sdkInteractor =
            dependencyContainer.resolve(key = DependencyTag.sdkInteractor.tagName) as SdkInteractor
        // This data source takes only the SDK interactor, resolved here a second time by its tag.
        dependencyContainer.registerDependency(HomesDataSource(dependencyContainer.resolve(key = DependencyTag.sdkInteractor.tagName) as SdkInteractor))
        // This data source receives the dispatcher, both event consumers and the SDK interactor.
        dependencyContainer.registerDependency(
            HomesDataSourceImpl(
                edi,
                homeListChangedConsumer,
                homeStateChangedConsumer,
                sdkInteractor
            )
        )
    }

    override fun registerRepository() {

        // Looked up separately by the concrete class and by the interface; the first match for
        // each is used.
        val homesDataSource = dependencyContainer.dependencies.firstOrNull {
            it is HomesDataSource
        } as HomesDataSource

        val homesDataSourceInterface = dependencyContainer.dependencies.firstOrNull {
            it is HomesDataSourceInterface
        } as HomesDataSourceInterface
        // Found only because registerUserDefault ran earlier in registerDependencies.
        val homesUserDefaultsInterface = dependencyContainer.dependencies.firstOrNull {
            it is HomesUserDefaultsInterface
        } as HomesUserDefaultsInterface

        dependencyContainer.registerDependency(
            HomesRepositoryImpl(
                homesDataSource, homesDataSourceInterface, homesUserDefaultsInterface
            )
        )

    }

    override fun registerUsecase() {
        val homesRepository = dependencyContainer.dependencies.firstOrNull {
            it is HomesRepositoryInterface
        } as HomesRepositoryInterface
        // Comes from the device feature and must be registered before this method runs.
        val deviceUseCaseInterface = dependencyContainer.dependencies.firstOrNull {
            it is DeviceUseCaseInterface
        } as DeviceUseCaseInterface

        // Runs the same lookup as homesRepository, so both constructor arguments get the first
        // matching repository.
        val homesRepositoryInterface = dependencyContainer.dependencies.firstOrNull {
            it is HomesRepositoryInterface
        } as HomesRepositoryInterface

        val authenticationUseCaseInterface = dependencyContainer.dependencies.firstOrNull {
            it is AuthenticationUseCaseInterface
        } as AuthenticationUseCaseInterface

        dependencyContainer.registerDependency(
            HomesUseCaseImpl(
                homesRepository,
                deviceUseCaseInterface,
                homesRepositoryInterface,
                authenticationUseCaseInterface
            )
        )

        // The update use case depends only on the repository, passed as a named argument.
        dependencyContainer.registerDependency(
            HomesUpdateUsecaseImpl(
                homesRepository = dependencyContainer.dependencies.firstOrNull {
                    it is HomesRepositoryInterface
                } as HomesRepositoryInterface
            )
        )

        // Takes no dependencies; getValidationUsecase retrieves it by type.
        dependencyContainer.registerDependency(
            ValidationUseCase()
        )

    }

    /**
     * Private yet called from registerDependencies before registerRepository, which needs
     * HomesUserDefaultsInterface.
     */
    private fun registerUserDefault() {
        dependencyContainer.registerDependency(HomesUserDefaults())
    }

}
