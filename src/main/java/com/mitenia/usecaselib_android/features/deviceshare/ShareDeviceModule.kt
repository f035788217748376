/*
 * Registers the device-sharing feature in the shared DependencyContainer. The data-source step
 * adds three objects: a SourceReciever built from the response and event dispatchers, an
 * ISourceShareDevice built from the tagged SdkInteractor, and a ShareDeviceDataSource over the
 * ISourceShareDeviceInterface found in the container. The repository and use case are then layered
 * on by type lookup. The use case also needs a HomesUseCaseInterface, so a homes use case has to
 * be in the container before registerUsecase runs.
 */
package com.mitenia.usecaselib_android.features.deviceshare

import com.mitenia.usecaselib_android.common.DependencyContainer
import com.mitenia.usecaselib_android.common.DependencyTag
import com.mitenia.usecaselib_android.features.deviceshare.data.datasource.ShareDeviceDataSource
import com.mitenia.usecaselib_android.features.deviceshare.data.datasource.ShareDeviceDataSourceInterface
import com.mitenia.usecaselib_android.features.deviceshare.data.repositories.ShareDeviceRepository
import com.mitenia.usecaselib_android.features.deviceshare.data.repositories.ShareDeviceRepositoryInterface
import com.mitenia.usecaselib_android.features.deviceshare.domain.usecase.ShareDeviceUsecase
import com.mitenia.usecaselib_android.features.deviceshare.domain.usecase.ShareDeviceUsecaseInterface
import com.mitenia.usecaselib_android.features.homes.usecase.HomesUseCaseInterface
import com.mitenia.usecaselib_android.wrapper.actors.eventdispacher.EventDispatcherInterface
import com.mitenia.usecaselib_android.wrapper.actors.responsedispatcher.ResponseDispatcherInterface
import com.mitenia.usecaselib_android.wrapper.deviceshare.ISourceShareDevice
import com.mitenia.usecaselib_android.wrapper.deviceshare.ISourceShareDeviceInterface
import com.mitenia.usecaselib_android.wrapper.sdk.SdkInteractor
import com.mitenia.usecaselib_android.wrapper.sdk.SourceReciever

class ShareDeviceModule(private val dependencyContainer: DependencyContainer) : ShareDeviceModuleInterface {

    override fun registerDependencies() {
        registerDataSources()
        registerRepository()
        registerUsecase()
    }

    override fun registerDataSources() {

        // Both dispatchers must already be registered, because a missing one makes the cast of
        // null throw.
        val responseDispatcher = dependencyContainer.dependencies.find { it is ResponseDispatcherInterface } as ResponseDispatcherInterface
        val eventDispatcher = dependencyContainer.dependencies.find{it is EventDispatcherInterface} as EventDispatcherInterface
        // Nothing later in this module reads the SourceReciever back; it is only added to the
        // container.
        dependencyContainer.registerDependency(SourceReciever(responseDispatcher, eventDispatcher))

        val sdkInteractor = dependencyContainer.resolve(DependencyTag.sdkInteractor.tagName)as SdkInteractor
        dependencyContainer.registerDependency(ISourceShareDevice(sdkInteractor))

        // find returns the first match, so if an ISourceShareDeviceInterface was registered before
        // this module ran, that object is passed on instead of the one just added.
        val iSourceShareDevice = dependencyContainer.dependencies.find { it is ISourceShareDeviceInterface } as ISourceShareDeviceInterface
        dependencyContainer.registerDependency(ShareDeviceDataSource(iSourceShareDevice))

    }

    override fun registerRepository() {

        // Relies on registerDataSources having run first; otherwise no data source is found and
        // the cast throws.
        val dataSource =dependencyContainer.dependencies.find { it is ShareDeviceDataSourceInterface } as ShareDeviceDataSourceInterface
        dependencyContainer.registerDependency(ShareDeviceRepository(dataSource))

    }

    override fun registerUsecase() {

        val repo = dependencyContainer.dependencies.find { it is ShareDeviceRepositoryInterface } as ShareDeviceRepositoryInterface
        // This dependency comes from outside this module, so another feature has to register it
        // first.
        val huci = dependencyContainer.dependencies.find { it is HomesUseCaseInterface } as  HomesUseCaseInterface
        dependencyContainer.registerDependency(ShareDeviceUsecase(repo,huci))

    }

    /**
     * The getter repeats the search on each access, so it reflects the container's current
     * contents and throws if the use case was never registered.
     */
    override val usecase: ShareDeviceUsecaseInterface get() {
        return dependencyContainer.dependencies.find { it is ShareDeviceUsecaseInterface } as ShareDeviceUsecaseInterface
    }

    override fun fetchInitialData() {

    }
}
