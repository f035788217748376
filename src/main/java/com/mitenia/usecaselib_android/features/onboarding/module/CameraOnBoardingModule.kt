/*
 * Wires camera onboarding into a shared DependencyContainer as a chain: camera setup service, then
 * data source, then repository, then use case. Each step finds what the step before it registered
 * by scanning the container for the first instance of an interface, so registerDependencies must
 * run the three register steps in this order. The use-case step also needs an OTA use case, two
 * homes use cases and a DeviceUseCaseImpl to be in the container already. getUsecase looks up the
 * finished use case in the same way.
 */
package com.mitenia.usecaselib_android.features.onboarding.module

import android.content.Context
import com.mitenia.usecaselib_android.common.DependencyContainer
import com.mitenia.usecaselib_android.common.DependencyTag
import com.mitenia.usecaselib_android.features.device.domain.usecase.DeviceUseCaseImpl
import com.mitenia.usecaselib_android.features.homes.usecase.HomesUpdateUsecaseInterface
import com.mitenia.usecaselib_android.features.homes.usecase.HomesUseCaseInterface
import com.mitenia.usecaselib_android.features.onboarding.data.datasource.onboardingdatasource.CameraOnboardingDataSource
import com.mitenia.usecaselib_android.features.onboarding.data.datasource.onboardingdatasource.CameraOnboardingDataSourceInterface
import com.mitenia.usecaselib_android.features.onboarding.data.services.camera.CameraSetupService
import com.mitenia.usecaselib_android.features.onboarding.data.services.camera.CameraSetupServiceTypeInterface
import com.mitenia.usecaselib_android.features.onboarding.domain.repository.CameraOnBoardingDeviceRepository
import com.mitenia.usecaselib_android.features.onboarding.domain.repository.CameraOnBoardingDeviceRepositoryInterface
import com.mitenia.usecaselib_android.features.onboarding.domain.usecase.CameraOnBoardingDeviceUsecase
import com.mitenia.usecaselib_android.features.onboarding.domain.usecase.CameraOnBoardingDeviceUsecaseInterface
import com.mitenia.usecaselib_android.features.otaupdate.domain.usecase.OTAUsecaseInterface
import com.mitenia.usecaselib_android.wrapper.sdk.SdkInteractor

class CameraOnBoardingModule(private val dependencyContainer: DependencyContainer, private val appContext: Context): CameraOnboardingModuleInterface {
    override fun fetchInitialData() {
    }

    override fun initializeUsecase() {
    }

    override fun getUsecase(): CameraOnBoardingDeviceUsecaseInterface {
        // Valid only after registerUsecase has run; if nothing matches, firstOrNull returns null
        // and the cast to a non-null type throws.
        return dependencyContainer.dependencies.firstOrNull{it is CameraOnBoardingDeviceUsecaseInterface} as CameraOnBoardingDeviceUsecaseInterface
    }

    override fun registerDependencies() {
        registerDataSources()
        registerRepository()
        registerUsecase()
    }

    override fun registerDataSources() {
        // This looks the interactor up by tag name, where every other lookup here scans by type,
        // so the SDK interactor must already be registered under that tag.
        val interactor = dependencyContainer.resolve(DependencyTag.sdkInteractor.tagName) as SdkInteractor
        dependencyContainer.registerDependency(CameraSetupService(appContext))
        // Reads the service back by interface type rather than keeping the instance just built;
        // firstOrNull takes the first match in the container's iteration order.
        val cssti = dependencyContainer.dependencies.firstOrNull { it is CameraSetupServiceTypeInterface } as CameraSetupServiceTypeInterface
        dependencyContainer.registerDependency(CameraOnboardingDataSource(cssti,interactor))
    }

    override fun registerRepository() {
        // Depends on registerDataSources having run first; otherwise the lookup yields null and
        // the cast throws.
        val codsi = dependencyContainer.dependencies.firstOrNull{it is CameraOnboardingDataSourceInterface} as CameraOnboardingDataSourceInterface
        dependencyContainer.registerDependency(CameraOnBoardingDeviceRepository(codsi))
    }

    override fun registerUsecase() {
        val cameraOnBoardingDeviceRepository = dependencyContainer.dependencies.firstOrNull{it is CameraOnBoardingDeviceRepositoryInterface} as CameraOnBoardingDeviceRepositoryInterface
        // This and the next three lookups rely on other modules having registered these objects;
        // DeviceUseCaseImpl is matched by its concrete class, not by an interface.
        val otaUsecase = dependencyContainer.dependencies.firstOrNull{it is OTAUsecaseInterface} as OTAUsecaseInterface
        val homesUseCase = dependencyContainer.dependencies.firstOrNull{it is HomesUseCaseInterface} as HomesUseCaseInterface
        val homesUpdateUsecase = dependencyContainer.dependencies.firstOrNull{it is HomesUpdateUsecaseInterface} as HomesUpdateUsecaseInterface
        val deviceUseCase = dependencyContainer.dependencies.firstOrNull{it is DeviceUseCaseImpl} as DeviceUseCaseImpl
        dependencyContainer.registerDependency(CameraOnBoardingDeviceUsecase(cameraOnBoardingDeviceRepository,otaUsecase,homesUseCase,homesUpdateUsecase,deviceUseCase))
    }


}
