/*
 * Builds the hubs feature inside a shared DependencyContainer. registerDependencies runs three
 * steps in order, because each step resolves what the one before registered. First come two hub
 * event consumers keyed by tag, then a repository built from them and the SDK interactor. Last is
 * a use case built from that repository and the device and homes use cases, all found by type.
 * supportedOEMModels reaches both consumers and the use case. fetchInitialData then asks the use
 * case to query all hubs.
 */
package com.mitenia.usecaselib_android.features.hubs.module

import com.mitenia.usecaselib_android.common.DependencyContainer
import com.mitenia.usecaselib_android.common.DependencyTag
import com.mitenia.usecaselib_android.features.device.domain.usecase.DeviceUseCaseInterface
import com.mitenia.usecaselib_android.features.homes.usecase.HomesUseCaseInterface
import com.mitenia.usecaselib_android.features.hubs.models.Hub
import com.mitenia.usecaselib_android.features.hubs.models.HubState
import com.mitenia.usecaselib_android.features.hubs.repository.HubsRepositoryImpl
import com.mitenia.usecaselib_android.features.hubs.repository.HubsRepositoryInterface
import com.mitenia.usecaselib_android.features.hubs.usecase.HubsUseCaseImpl
import com.mitenia.usecaselib_android.features.hubs.usecase.HubsUseCaseInterface
import com.mitenia.usecaselib_android.wrapper.actors.eventdispacher.EventDispatcherInterface
import com.mitenia.usecaselib_android.wrapper.hubs.consumers.HubListChangedEventConsumer
import com.mitenia.usecaselib_android.wrapper.hubs.consumers.HubStateChangedEventConsumer
import com.mitenia.usecaselib_android.wrapper.sdk.SdkInteractor
import io.reactivex.rxjava3.subjects.BehaviorSubject

/**
 * Wires the hubs feature: the hub event consumers (registered with the event dispatcher), the
 * repository over them and the use case. Device and homes use cases must be registered first.
 */
class HubsModule(
    private val dependencyContainer: DependencyContainer,
    private val supportedOEMModels: List<String>
) : HubsModuleInterface {

    /**
     * Finds the first registered HubsUseCaseInterface; if none is registered yet, the cast to a
     * non-null type throws.
     */
    override fun getUsecase(): HubsUseCaseInterface =
        dependencyContainer.dependencies.firstOrNull { it is HubsUseCaseInterface } as HubsUseCaseInterface

    override fun registerDependencies() {
        registerDataSources()
        registerRepository()
        registerUsecase()
    }

    override fun registerDataSources() {
        // This BehaviorSubject is created without a value, while the state consumer's below starts
        // with HubState().
        dependencyContainer.register(
            DependencyTag.hubsListChangedEventConsumer.tagName,
            HubListChangedEventConsumer(BehaviorSubject.create<List<Hub>>(), supportedOEMModels)
        )
        dependencyContainer.register(
            DependencyTag.hubsStateChangedEventConsumer.tagName,
            HubStateChangedEventConsumer(BehaviorSubject.createDefault(HubState()), supportedOEMModels)
        )
        // The dispatcher is looked up by type; without one, both register calls below are skipped.
        val eventDispatcher = dependencyContainer.dependencies.filterIsInstance<EventDispatcherInterface>().firstOrNull()
        eventDispatcher?.register(dependencyContainer.resolve(DependencyTag.hubsListChangedEventConsumer.tagName) as HubListChangedEventConsumer)
        eventDispatcher?.register(dependencyContainer.resolve(DependencyTag.hubsStateChangedEventConsumer.tagName) as HubStateChangedEventConsumer)
    }

    override fun registerRepository() {
        // Needs sdkInteractor already registered under its tag, besides the two consumers from
        // registerDataSources.
        dependencyContainer.registerDependency(
            HubsRepositoryImpl(
                dependencyContainer.resolve(DependencyTag.hubsListChangedEventConsumer.tagName) as HubListChangedEventConsumer,
                dependencyContainer.resolve(DependencyTag.hubsStateChangedEventConsumer.tagName) as HubStateChangedEventConsumer,
                dependencyContainer.resolve(DependencyTag.sdkInteractor.tagName) as SdkInteractor
            )
        )
    }

    override fun registerUsecase() {
        // Dependencies are found by type with firstOrNull. A missing repository, device or homes
        // use case makes its cast throw, so those must be registered first.
        dependencyContainer.registerDependency(
            HubsUseCaseImpl(
                repository = dependencyContainer.dependencies.firstOrNull { it is HubsRepositoryInterface } as HubsRepositoryInterface,
                deviceUseCaseInterface = dependencyContainer.dependencies.firstOrNull { it is DeviceUseCaseInterface } as DeviceUseCaseInterface,
                homesUseCaseInterface = dependencyContainer.dependencies.firstOrNull { it is HomesUseCaseInterface } as HomesUseCaseInterface,
                supportedOEMModels = supportedOEMModels
            )
        )
    }

    /**
     * Goes through getUsecase, so it fails the same way when no use case is registered.
     */
    override fun fetchInitialData() {
        getUsecase().queryAllHubs()
    }

    override fun initializeUsecase() {}
}
