/*
 * Wires the light strip feature into a shared DependencyContainer and hands out its use case.
 * registerDependencies builds the chain from the bottom up: the event consumers and
 * ISourceLightstripImpl, then LightstripsDataSourceImpl, then LightstripsRepositoryImpl, then
 * LightStripsUseCaseImpl. Each layer finds the one below it in the container by type, so the steps
 * must run in this order. A missing match gives null, and the non-null cast then throws. The same
 * supportedOEMModels list object is handed to both consumers that take it and to
 * ISourceLightstripImpl.
 */
package com.mitenia.usecaselib_android.features.lightstrips.module

import com.mitenia.usecaselib_android.common.DependencyContainer
import com.mitenia.usecaselib_android.common.DependencyTag
import com.mitenia.usecaselib_android.features.device.domain.usecase.DeviceUseCaseInterface
import com.mitenia.usecaselib_android.features.hubs.usecase.HubsUseCaseInterface
import com.mitenia.usecaselib_android.features.lightstrips.datasource.LightstripsDataSourceImpl
import com.mitenia.usecaselib_android.features.lightstrips.datasource.LightstripsDataSourceInterface
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.DeviceEffectImageData
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightStrip
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightstripState
import com.mitenia.usecaselib_android.features.lightstrips.domain.usecase.LightStripsUseCaseImpl
import com.mitenia.usecaselib_android.features.lightstrips.domain.usecase.LightStripsUseCaseInterface
import com.mitenia.usecaselib_android.features.lightstrips.repository.LightstripsRepositoryImpl
import com.mitenia.usecaselib_android.features.lightstrips.repository.LightstripsRepositoryInterface
import com.mitenia.usecaselib_android.wrapper.actors.eventdispacher.EventDispatcherInterface
import com.mitenia.usecaselib_android.wrapper.lightstrips.consumer.DeviceMetadataChangedEventConsumer
import com.mitenia.usecaselib_android.wrapper.lightstrips.consumer.LightstripListChangedEventConsumer
import com.mitenia.usecaselib_android.wrapper.lightstrips.consumer.LightstripStatesChangedEventConsumer
import com.mitenia.usecaselib_android.wrapper.lightstrips.iSource.ISourceLightstripImpl
import com.mitenia.usecaselib_android.wrapper.lightstrips.iSource.ISourceLightstripInterface
import com.mitenia.usecaselib_android.wrapper.sdk.SdkInteractor

import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject

class LightstripsModule(
    private val dependencyContainer: DependencyContainer,
    private val supportedOEMModels: MutableList<String>
) : LightstripsModuleInterface {

    /**
     * Searches by the concrete class, so a different implementation of the interface would not be
     * found. With no match the cast throws, and with several matches the first registered wins.
     * Call this only after registerUsecase has run.
     */
    override fun getUsecase(): LightStripsUseCaseInterface {
        return dependencyContainer.dependencies.find {
            it is LightStripsUseCaseImpl
        } as LightStripsUseCaseImpl
    }

    /**
     * The order is required, because the repository looks up the data source and the use case
     * looks up the repository.
     */
    override fun registerDependencies() {
        // Initialize data sources
        registerDataSources()

        // Initialize repository
        registerRepository()

        // Initialize Usecase
        registerUsecase()
    }

    /**
     * Depends on registerDependencies having run first, because getUsecase throws if no use case
     * is registered.
     */
    override fun fetchInitialData() {
        val usecase = getUsecase()
        usecase.queryLightstrips()
    }

    override fun clearLightStripList() {
        getUsecase().clearLightStripList()
    }

    override fun initializeUsecase() {
    }

    /**
     * The three consumers are registered under tags and then read back by the same tags. The event
     * dispatcher and the SdkInteractor registered under the sdkInteractor tag are not created
     * here, so they must already be in the container before this method runs.
     */
    override fun registerDataSources() {
        // A BehaviorSubject created without a value sends nothing to subscribers until a first
        // list arrives, and after that it replays the latest list.
        dependencyContainer.register(
            key = DependencyTag.lightstripListChangedEventConsumer.tagName,
            LightstripListChangedEventConsumer(
                BehaviorSubject.create<List<LightStrip>>(),
                supportedOEMModels
            )
        )
        // Starts the state stream with a default LightstripState, so a subscriber receives a state
        // at once, even before any change event.
        dependencyContainer.register(
            key = DependencyTag.lightstripStateChangedEventConsumer.tagName,
            LightstripStatesChangedEventConsumer(
                BehaviorSubject.createDefault(LightstripState()),
                supportedOEMModels
            )
        )
        // A PublishSubject replays nothing, so a subscriber sees only the metadata emitted after
        // it subscribes.
        dependencyContainer.register(
            key = DependencyTag.deviceMetadataChangedEventConsumer.tagName,
            DeviceMetadataChangedEventConsumer(PublishSubject.create<DeviceEffectImageData>())
        )

        // The dispatcher is found by type rather than by tag, and the first
        // EventDispatcherInterface in the container is used.
        val eventDispatcher =
            dependencyContainer.dependencies.find { it is EventDispatcherInterface } as EventDispatcherInterface
        val listConsumer =
            dependencyContainer.resolve(key = DependencyTag.lightstripListChangedEventConsumer.tagName) as LightstripListChangedEventConsumer
        val stateConsumer =
            dependencyContainer.resolve(key = DependencyTag.lightstripStateChangedEventConsumer.tagName) as LightstripStatesChangedEventConsumer
        val metaDataConsumer =
            dependencyContainer.resolve(key = DependencyTag.deviceMetadataChangedEventConsumer.tagName) as DeviceMetadataChangedEventConsumer
        val sdkInteractor =
            dependencyContainer.resolve(key = DependencyTag.sdkInteractor.tagName) as SdkInteractor
        // Registered without a key, so the data source below has to find it by type.
        dependencyContainer.registerDependency(
            dep = ISourceLightstripImpl(
                eventDispatcher,
                listConsumer,
                stateConsumer,
                metaDataConsumer,
                sdkInteractor,
                supportedOEMModels
            )
        )


        // Finds ISourceLightstripInterface by type, which returns the instance registered just
        // above unless another one was registered earlier.
        dependencyContainer.registerDependency(
            dep = LightstripsDataSourceImpl(
                dependencyContainer.dependencies.find { it is ISourceLightstripInterface } as ISourceLightstripInterface
            )
        )
    }

    override fun registerRepository() {
        dependencyContainer.registerDependency(
            dep = LightstripsRepositoryImpl(
                dependencyContainer.dependencies.find { it is LightstripsDataSourceInterface } as LightstripsDataSourceInterface
            )
        )
    }

    override fun registerUsecase() {
        // HubsUseCaseInterface and DeviceUseCaseInterface are not registered in this class, so
        // those modules must have registered them before this runs, or the casts throw.
        dependencyContainer.registerDependency(
            dep = LightStripsUseCaseImpl(
                dependencyContainer.dependencies.find { it is LightstripsRepositoryInterface } as LightstripsRepositoryInterface,
                dependencyContainer.dependencies.find { it is HubsUseCaseInterface } as HubsUseCaseInterface,
                dependencyContainer.dependencies.find { it is DeviceUseCaseInterface } as DeviceUseCaseInterface
            )
        )
    }
}
