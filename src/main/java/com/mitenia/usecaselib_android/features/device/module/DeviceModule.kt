/*
 * Registers the device feature in the shared DependencyContainer as three layers: a data source
 * built from the tagged SdkInteractor and an EventDispatcherInterface, a repository over that data
 * source, and a use case over the repository. Each layer is found again by type in the container's
 * dependencies, so the layers must be registered in this order. If a lookup finds nothing, the
 * unchecked `as` cast of null to a non-null type throws.
 */
package com.mitenia.usecaselib_android.features.device.module

import com.mitenia.usecaselib_android.common.DependencyContainer
import com.mitenia.usecaselib_android.common.DependencyTag
import com.mitenia.usecaselib_android.features.device.data.datasource.DeviceDataSourceImpl
import com.mitenia.usecaselib_android.features.device.data.datasource.DeviceDataSourceInterface
import com.mitenia.usecaselib_android.features.device.domain.repository.DeviceRepositoryImpl
import com.mitenia.usecaselib_android.features.device.domain.repository.DeviceRepositoryInterface
import com.mitenia.usecaselib_android.features.device.domain.usecase.DeviceUseCaseImpl
import com.mitenia.usecaselib_android.features.device.domain.usecase.DeviceUseCaseInterface
import com.mitenia.usecaselib_android.wrapper.actors.eventdispacher.EventDispatcherInterface
import com.mitenia.usecaselib_android.wrapper.sdk.SdkInteractor

class DeviceModule(private val dependencyContainer: DependencyContainer) : DeviceModuleInterface {

    /**
     * The order matters because each step looks up by type what the step before it registered.
     */
    override fun registerDependencies() {
        registerDataSources()
        registerRepository()
        registerUsecase()
    }

    override fun registerDataSources() {
        // The SdkInteractor is resolved by its tag name, while the other dependencies here are
        // matched by type.
        val sdkInteractor =
            dependencyContainer.resolve(DependencyTag.sdkInteractor.tagName) as SdkInteractor
        // find returns the first registered object of this type, so the event dispatcher must
        // already be in the container.
        val eventDispatcherInterface =
            dependencyContainer.dependencies.find { it is EventDispatcherInterface } as EventDispatcherInterface
        dependencyContainer.registerDependency(
            DeviceDataSourceImpl(
                sdkInteractor,
                eventDispatcherInterface
            )
        )
    }

    override fun registerRepository() {
        val dataSource =
            dependencyContainer.dependencies.find { it is DeviceDataSourceInterface } as DeviceDataSourceInterface
        dependencyContainer.registerDependency(DeviceRepositoryImpl(dataSource))
    }

    override fun registerUsecase() {
        val repo =
            dependencyContainer.dependencies.find { it is DeviceRepositoryInterface } as DeviceRepositoryInterface
        dependencyContainer.registerDependency(DeviceUseCaseImpl(repo))
    }

    /**
     * Searches the container on every call instead of caching, and throws if registerUsecase has
     * not run.
     */
    override fun getUsecase(): DeviceUseCaseInterface {
        return dependencyContainer.dependencies.find { it is DeviceUseCaseInterface } as DeviceUseCaseInterface
    }

    override fun initializeUsecase() {

    }

    /**
     * Delegates to the registered use case, so it fails if getUsecase finds none.
     */
    override fun clearDeviceList() {
        getUsecase().clearDeviceList()
    }

    override fun fetchInitialData() {

    }
}
