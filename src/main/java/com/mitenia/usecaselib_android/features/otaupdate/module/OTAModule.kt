/*
 * Wires the OTA update feature into a shared DependencyContainer and then starts its first data
 * load. registerDependencies builds three layers in a fixed order: a data source from the SDK
 * interactor and API helper, a repository over that data source, and a use case over the
 * repository plus light-strip, device and app use cases. Each later step finds the earlier ones by
 * taking the first entry in the container's dependency list that matches a type, so the order
 * cannot change. The light-strip, device and app use cases must already be registered before
 * registerUsecase runs. fetchInitialData relies on the registered use case and so must come after
 * registerDependencies.
 */
package com.mitenia.usecaselib_android.features.otaupdate.module

import com.mitenia.aylasdk.MiteNia
import com.mitenia.usecaselib_android.common.DependencyContainer
import com.mitenia.usecaselib_android.common.DependencyTag
import com.mitenia.usecaselib_android.common.appmodule.AppUsecaseImpl
import com.mitenia.usecaselib_android.common.appmodule.AppUsecaseInterface
import com.mitenia.usecaselib_android.common.dependencies.UsecaseLibraryModule
import com.mitenia.usecaselib_android.features.common.ApiHelper
import com.mitenia.usecaselib_android.features.common.ApiHelperImpl
import com.mitenia.usecaselib_android.features.device.domain.usecase.DeviceUseCaseInterface
import com.mitenia.usecaselib_android.features.lightstrips.domain.usecase.LightStripsUseCaseInterface
import com.mitenia.usecaselib_android.features.otaupdate.data.datasource.OTADataSource
import com.mitenia.usecaselib_android.features.otaupdate.data.datasource.OTADatasourceInterface
import com.mitenia.usecaselib_android.features.otaupdate.data.repositories.OTARepository
import com.mitenia.usecaselib_android.features.otaupdate.data.repositories.OTARepositoryInterface
import com.mitenia.usecaselib_android.features.otaupdate.domain.usecase.OTAUsecase
import com.mitenia.usecaselib_android.features.otaupdate.domain.usecase.OTAUsecaseInterface
import com.mitenia.usecaselib_android.wrapper.sdk.SdkInteractor

class OTAModule(private val dependencyContainer: DependencyContainer): OTAModuleInterface {

    override fun initializeUsecase() {

    }
    /**
     * Scans the container on every call and returns the first OTAUsecaseInterface found; if none
     * is registered, the null result fails the non-null cast and throws.
     */
    override fun getUsecase(): OTAUsecaseInterface {
        return dependencyContainer.dependencies.firstOrNull{ it is OTAUsecaseInterface } as OTAUsecaseInterface
    }

    /**
     * Each of the three calls looks the use case up again, and every lookup returns the same first
     * match. The session access token is handed over before the device check and the consent job
     * fetch are started.
     */
    override fun fetchInitialData() {
        val accessToken = MiteNia.sharedInstance().getSessionManager(UsecaseLibraryModule.sessionName).accessToken
        getUsecase().setAccessToken(accessToken);
        getUsecase().addDevicesToCheckOTAStatus()
        getUsecase().fetchUserconsentOtaJobs()
    }

    override fun registerDependencies() {
        registerDataSources()
        registerRepository()
        registerUsecase()
    }

    override fun registerDataSources() {
        // Both helpers are looked up by tag name, not by type, and are cast to concrete classes,
        // so the wrong type under either tag throws here.
        val sdkInteractor = dependencyContainer.resolve(DependencyTag.sdkInteractor.tagName) as SdkInteractor
        // The lookup is cast to ApiHelperImpl even though only the ApiHelper interface is kept, so
        // any other ApiHelper implementation under this tag throws.
        val apiHelper: ApiHelper = dependencyContainer.resolve(DependencyTag.apiHelper.tagName) as ApiHelperImpl
        dependencyContainer.registerDependency(OTADataSource(apiHelper, sdkInteractor))
    }

    override fun registerRepository() {
        // The safe cast compared with null is just a type test; registerDataSources must run
        // first, or the cast of the null result throws.
        val dataSource = dependencyContainer.dependencies.firstOrNull{ it as? OTADatasourceInterface != null } as OTADatasourceInterface
        dependencyContainer.registerDependency(OTARepository(dataSource, ))
    }

    override fun registerUsecase() {
        val otaRepository = dependencyContainer.dependencies.firstOrNull { it as? OTARepositoryInterface != null} as OTARepositoryInterface
        // These three use cases come from other features, so those features must have registered
        // them already or this step throws.
        val lightStripUseCase = dependencyContainer.dependencies.firstOrNull { it as? LightStripsUseCaseInterface != null } as LightStripsUseCaseInterface
        val deviceListUseCase = dependencyContainer.dependencies.firstOrNull { it as? DeviceUseCaseInterface != null } as DeviceUseCaseInterface
        // The app use case is matched on the concrete AppUsecaseImpl class, not on
        // AppUsecaseInterface, so another implementation of the interface would not be found.
        val appUseCase: AppUsecaseInterface = dependencyContainer.dependencies.firstOrNull { it as? AppUsecaseImpl != null } as AppUsecaseImpl
        dependencyContainer.registerDependency(OTAUsecase(otaRepository, lightStripUseCase, deviceListUseCase, appUseCase))
    }
}
