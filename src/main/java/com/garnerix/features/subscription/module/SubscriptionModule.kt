/*
 * Wires the subscription feature into a shared DependencyContainer as a chain: a store-backed
 * source built with the device use case, a data source over it, a repository over that, and the
 * use case on top. Each step fetches the previous one back from the container by interface. The
 * steps must therefore run in the order registerDependencies uses, and getUsecase works only
 * afterwards.
 */
package com.garnerix.features.subscription.module

import com.garnerix.features.subscription.datasource.SubscriptionDataSourceImpl
import com.garnerix.features.subscription.datasource.SubscriptionDataSourceInterface
import com.garnerix.features.subscription.repository.SubscriptionRepositoryImpl
import com.garnerix.features.subscription.repository.SubscriptionRepositoryInterface
import com.garnerix.features.subscription.usecase.SubscriptionUseCaseImpl
import com.garnerix.features.subscription.usecase.SubscriptionUseCaseInterface
import com.garnerix.features.wrapper.subscription.iSource.ISourceSubscriptionImpl
import com.garnerix.features.wrapper.subscription.iSource.ISourceSubscriptionInterface
import com.garnerix.features.wrapper.subscription.iSource.SubscriptionStore
import com.garnerix.features.wrapper.subscription.store.AppStoreStandIn
import com.mitenia.usecaselib_android.common.DependencyContainer
import com.mitenia.usecaselib_android.features.device.domain.usecase.DeviceUseCaseInterface

/**
 * Registers the subscription source, data source, repository and use case, each found by type by
 * the next step. The device use case must be registered before.
 */
class SubscriptionModule(
    private val dependencyContainer: DependencyContainer,
    private val store: SubscriptionStore = AppStoreStandIn
) : SubscriptionModuleInterface {

    override fun registerDependencies() {
        registerDataSources()
        registerRepository()
        registerUsecase()
    }

    override fun registerDataSources() {
        // The first container entry of that type wins. With none, firstOrNull gives null and the
        // non-null cast throws.
        val deviceUseCase = dependencyContainer.dependencies.firstOrNull { it is DeviceUseCaseInterface } as DeviceUseCaseInterface
        dependencyContainer.registerDependency(ISourceSubscriptionImpl(store, deviceUseCase))
        // Looked up by interface rather than taken from the instance just built, so any
        // ISourceSubscriptionInterface listed earlier is the one wrapped.
        val iSource = dependencyContainer.dependencies.firstOrNull { it is ISourceSubscriptionInterface } as ISourceSubscriptionInterface
        dependencyContainer.registerDependency(SubscriptionDataSourceImpl(iSource))
    }

    override fun registerRepository() {
        val dataSource = dependencyContainer.dependencies.firstOrNull { it is SubscriptionDataSourceInterface } as SubscriptionDataSourceInterface
        dependencyContainer.registerDependency(SubscriptionRepositoryImpl(dataSource))
    }

    override fun registerUsecase() {
        val repository = dependencyContainer.dependencies.firstOrNull { it is SubscriptionRepositoryInterface } as SubscriptionRepositoryInterface
        dependencyContainer.registerDependency(SubscriptionUseCaseImpl(repository))
    }

    /**
     * Throws the same way if the use case was never registered, for example when
     * registerDependencies has not run.
     */
    override fun getUsecase(): SubscriptionUseCaseInterface =
        dependencyContainer.dependencies.firstOrNull { it is SubscriptionUseCaseInterface } as SubscriptionUseCaseInterface
}
