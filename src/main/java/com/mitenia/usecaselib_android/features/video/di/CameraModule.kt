/*
 * Builds the video/camera feature's object graph in a shared DependencyContainer and starts the
 * first camera query. registerDependencies runs three stages in order: data sources, then
 * repository, then use case. Each stage finds the previous stage's object by scanning the
 * container for the first instance of a type, or by resolving a tag, and casts it. The event
 * dispatcher, the SdkInteractor and a DeviceUseCaseInterface must already be in the container.
 * fetchInitialData works only after registration, because it reads the registered use case.
 */
package com.mitenia.usecaselib_android.features.video.di

import com.mitenia.usecaselib_android.common.DependencyContainer
import com.mitenia.usecaselib_android.common.DependencyTag
import com.mitenia.usecaselib_android.features.device.domain.usecase.DeviceUseCaseInterface
import com.mitenia.usecaselib_android.features.video.data.datasource.VideoDataSourceImpl
import com.mitenia.usecaselib_android.features.video.data.datasource.VideoDataSourceInterface
import com.mitenia.usecaselib_android.features.video.data.repository.VideoRepositoryImpl
import com.mitenia.usecaselib_android.features.video.data.repository.VideoRepositoryInterface
import com.mitenia.usecaselib_android.features.video.domain.model.CameraDevice
import com.mitenia.usecaselib_android.features.video.domain.model.CameraDeviceState
import com.mitenia.usecaselib_android.features.video.domain.usecase.VideoUseCaseImpl
import com.mitenia.usecaselib_android.features.video.domain.usecase.VideoUseCaseInterface
import com.mitenia.usecaselib_android.wrapper.actors.eventdispacher.EventDispatcherInterface
import com.mitenia.usecaselib_android.wrapper.camera.consumers.CameraDeviceListChangedEventConsumer
import com.mitenia.usecaselib_android.wrapper.camera.consumers.CameraDeviceStatesChangedEventConsumer
import com.mitenia.usecaselib_android.wrapper.camera.iSource.ISourceCameraDeviceImpl
import com.mitenia.usecaselib_android.wrapper.camera.iSource.ISourceCameraDeviceInterface
import com.mitenia.usecaselib_android.wrapper.sdk.SdkInteractor

import io.reactivex.rxjava3.subjects.BehaviorSubject

/**
 * The supportedOEMModels list is passed unchanged to both event consumers and to the camera device
 * wrapper.
 */
class CameraModule(
    private val dependencyContainer: DependencyContainer, private val supportedOEMModels: List<String>,
) : CameraModuleInterface {

    /**
     * Returns the first VideoUseCaseImpl in the container. If none is registered, getOrNull gives
     * null and the non-null cast throws.
     */
    override fun getUsecase(): VideoUseCaseInterface {
        return dependencyContainer.dependencies.filterIsInstance<VideoUseCaseImpl>()
            .getOrNull(0) as VideoUseCaseImpl
    }


    /**
     * The order is required: the repository step reads the data source, and the use case step
     * reads the repository, from the container.
     */
    override fun registerDependencies() {
        registerDataSources()
        registerRepository()
        registerUsecase()
    }

    /**
     * Call this only after registerDependencies; otherwise getUsecase throws before any query is
     * made.
     */
    override fun fetchInitialData() {
        this.getUsecase().queryCameraDevices()
    }

    override fun registerDataSources() {
        // A BehaviorSubject replays its latest value to new subscribers. The list subject here
        // starts empty, so subscribers get nothing until a list is emitted. The state subject
        // below starts with a default CameraDeviceState.
        dependencyContainer.register(
            DependencyTag.cameraDeviceListChangedEventConsumer.tagName,
            CameraDeviceListChangedEventConsumer(BehaviorSubject.create<List<CameraDevice>>(), supportedOEMModels)
        )
        dependencyContainer.register(
            DependencyTag.cameraDeviceStateChangedEventConsumer.tagName,
            CameraDeviceStatesChangedEventConsumer(BehaviorSubject.createDefault(CameraDeviceState()),supportedOEMModels)
        )

        // The dispatcher is found by type, not by tag, so it must be registered before this module
        // runs. The consumers registered above are resolved back by their tags.
        val eventDispatcher = dependencyContainer.dependencies.filterIsInstance<EventDispatcherInterface>().getOrNull(0) as EventDispatcherInterface
        val cameraDeviceListChangedEventConsumer =
            dependencyContainer.resolve(DependencyTag.cameraDeviceListChangedEventConsumer.tagName) as CameraDeviceListChangedEventConsumer
        val cameraDeviceStateChangedEventConsumer = dependencyContainer.resolve(
            DependencyTag.cameraDeviceStateChangedEventConsumer.tagName
        ) as CameraDeviceStatesChangedEventConsumer
        // SdkInteractor is resolved by tag; if that tag holds another type, the cast throws.
        val sdkInteractor = dependencyContainer.resolve(
            DependencyTag.sdkInteractor.tagName
        ) as SdkInteractor

        val cameraDevice = ISourceCameraDeviceImpl(
            eventDispatcher = eventDispatcher,
            cameraDeviceListChangedEventConsumer = cameraDeviceListChangedEventConsumer,
            cameraDeviceStateChangedEventConsumer = cameraDeviceStateChangedEventConsumer,
            sdkInteractor = sdkInteractor,
            supportedOEMModels = supportedOEMModels
        )

        dependencyContainer.registerDependency(cameraDevice)
        // The camera device is looked up by interface type rather than taken from the local value.
        // The data source is then built on whichever instance comes first.
        val iSourceCameraDeviceInterface = dependencyContainer.dependencies.filterIsInstance<ISourceCameraDeviceInterface>().getOrNull(0) as ISourceCameraDeviceInterface
        dependencyContainer.registerDependency(
            VideoDataSourceImpl(
                iSourceCameraDeviceInterface = iSourceCameraDeviceInterface
            )
        )
    }

    override fun registerRepository() {
        // Reads the data source registered in registerDataSources; it throws if that step has not
        // run.
        val videoDataSourceInterface = dependencyContainer.dependencies.filterIsInstance<VideoDataSourceInterface>().getOrNull(0) as VideoDataSourceInterface
        dependencyContainer.registerDependency(
            VideoRepositoryImpl(
                cameraDeviceDataSource = videoDataSourceInterface
            )
        )
    }

    override fun registerUsecase() {
        // Reads the repository registered in registerRepository.
        val videoRepositoryInterface = dependencyContainer.dependencies.filterIsInstance<VideoRepositoryInterface>().getOrNull(0) as VideoRepositoryInterface
        // The device use case must be registered before this module; it is passed in as
        // deviceUseCaseInterface.
        val deviceUsecaseInterface = dependencyContainer.dependencies.filterIsInstance<DeviceUseCaseInterface>().getOrNull(0) as DeviceUseCaseInterface

        dependencyContainer.registerDependency(
            VideoUseCaseImpl(
                cameraDeviceRepositoryInterface = videoRepositoryInterface,
                deviceUseCaseInterface = deviceUsecaseInterface
            )
        )
    }

    override fun initializeUsecase() {
        // Nothing to initialize for the camera module
    }
}
