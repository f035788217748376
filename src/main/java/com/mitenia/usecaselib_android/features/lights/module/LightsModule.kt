/*
 * Wires the lights feature into a shared DependencyContainer by building, in order, an event
 * consumer, a source light, a data source, a repository and a use case. Each register step looks
 * up what the step before it registered, by type or by tag. The steps must therefore run in the
 * order registerDependencies uses. Before this runs, the container must already hold an
 * EventDispatcherInterface, an SdkInteractor under its tag and a DeviceUseCaseInterface.
 * getUsecase then reads the finished use case back out of the container.
 */
package com.mitenia.usecaselib_android.features.lights.module

import com.mitenia.usecaselib_android.common.DependencyContainer
import com.mitenia.usecaselib_android.common.DependencyTag
import com.mitenia.usecaselib_android.features.device.domain.usecase.DeviceUseCaseInterface
import com.mitenia.usecaselib_android.features.lights.data.datasource.LightDataSource
import com.mitenia.usecaselib_android.features.lights.data.datasource.LightsDataSourceInterface
import com.mitenia.usecaselib_android.features.lights.domain.usecase.LightUseCaseImpl
import com.mitenia.usecaselib_android.features.lights.repository.LightRepositoryImpl
import com.mitenia.usecaselib_android.features.lights.repository.LightRepositoryInterface
import com.mitenia.usecaselib_android.wrapper.actors.eventdispacher.EventDispatcherInterface
import com.mitenia.usecaselib_android.wrapper.lights.consumers.LightListChangedEventConsumer
import com.mitenia.usecaselib_android.wrapper.lights.iSourceLight
import com.mitenia.usecaselib_android.wrapper.lights.iSourceLightInterface
import com.mitenia.usecaselib_android.wrapper.lights.model.SourceLight
import com.mitenia.usecaselib_android.wrapper.sdk.SdkInteractor

import io.reactivex.rxjava3.subjects.PublishSubject

/**
 * The same supportedOEMModels list goes to both the event consumer and the source light.
 */
class LightsModule (private val dependencyContainer: DependencyContainer, private val supportedOEMModels: List<String>) :
    LightsModuleInterface {


    /**
     * Returns the first LightUseCaseImpl found in the container. If registerUsecase has not run,
     * firstOrNull yields null and the cast throws.
     */
    override fun getUsecase(): LightUseCaseImpl {
        return dependencyContainer.dependencies
            .firstOrNull { it is LightUseCaseImpl } as LightUseCaseImpl
    }

    /**
     * The order is required: each later step reads instances that the earlier step put into the
     * container.
     */
    override fun registerDependencies() {
        registerDataSources()
        registerRepository()
        registerUsecase()
    }

    /**
     * The consumer is registered under its tag first, with its own new PublishSubject, so the
     * source light below can resolve it by that tag.
     */
    override fun registerDataSources() {
        //Light Change Event Consumer registered
        dependencyContainer.register(
            DependencyTag.lightListChangedEventConsumer.tagName,
            LightListChangedEventConsumer(
                getLightListChangedObservable = PublishSubject.create<List<SourceLight>>(),
                supportedOEMModels = supportedOEMModels
            )
        )

        // Type lookups return the first matching instance, so if several EventDispatcherInterface
        // instances exist, the earliest registered one is used.
        val eventDispatchInterface =
            dependencyContainer.dependencies.firstOrNull { it is EventDispatcherInterface } as EventDispatcherInterface

        // Unlike the type lookups, the SdkInteractor is resolved by its tag.
        val sdkInteractorInterface =
            dependencyContainer.resolve(DependencyTag.sdkInteractor.tagName) as SdkInteractor

        //Source light registered
        val sourceLight =
            iSourceLight(
                eventDispatcherInterface = eventDispatchInterface,
                sdkInteractor = sdkInteractorInterface,
                supportedOEMModels = supportedOEMModels,
                lightListChangedEventConsumer = dependencyContainer.resolve(
                    DependencyTag.lightListChangedEventConsumer.tagName) as LightListChangedEventConsumer
            )
        // The data source below gets its light source by looking up an iSourceLightInterface by
        // type, not by using this local value directly.
        dependencyContainer.registerDependency(sourceLight)

        val iSourceLightInterface =
            dependencyContainer.dependencies.firstOrNull { it is iSourceLightInterface } as iSourceLightInterface

        val eventDispatcherInterface =
            dependencyContainer.dependencies.firstOrNull { it is EventDispatcherInterface } as EventDispatcherInterface

        //Light Datasource registered
        dependencyContainer
            .registerDependency(
                LightDataSource(iSourceLightInterface, eventDispatcherInterface)
            )
    }

    /**
     * Depends on the LightsDataSourceInterface found in the container, normally the
     * LightDataSource added by registerDataSources.
     */
    override fun registerRepository() {
        val lightsDataSourceInterface =
            dependencyContainer.dependencies.firstOrNull { it is LightsDataSourceInterface } as LightsDataSourceInterface

        dependencyContainer.registerDependency(
            LightRepositoryImpl(
                lightDataSource = lightsDataSourceInterface
            )
        )
    }


    /**
     * Combines this module's repository with a DeviceUseCaseInterface that must come from another
     * registration, since this module never adds one.
     */
    override fun registerUsecase() {
        val lightRepositoryInterface =
            dependencyContainer.dependencies.firstOrNull { it is LightRepositoryInterface } as LightRepositoryInterface

        val deviceUseCaseInterface =
            dependencyContainer.dependencies.firstOrNull { it is DeviceUseCaseInterface } as DeviceUseCaseInterface

        dependencyContainer.registerDependency(
            LightUseCaseImpl(
                lightRepository = lightRepositoryInterface,
                deviceUseCase = deviceUseCaseInterface
            )
        )
    }

    /**
     * Both hooks are empty, so calling them has no effect on this module.
     */
    override fun fetchInitialData() {}
    override fun initializeUsecase() {}

}
