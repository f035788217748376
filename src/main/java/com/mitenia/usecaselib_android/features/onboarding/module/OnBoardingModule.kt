/*
 * Wires the onboarding feature into a shared DependencyContainer by building a BLE Wi-Fi setup
 * service and an onboarding data source, wrapping that source in a repository, and building the
 * onboarding use case from the repository plus use cases that other features register. Each step
 * finds its inputs by scanning the container for the first object of the needed type. So
 * registerDependencies must run before getUsecase, and inside it the steps keep the order data
 * sources, repository, use case.
 */
package com.mitenia.usecaselib_android.features.onboarding.module

import android.content.Context

import com.mitenia.usecaselib_android.common.DependencyContainer
import com.mitenia.usecaselib_android.common.DependencyTag
import com.mitenia.usecaselib_android.features.device.domain.usecase.DeviceUseCaseImpl
import com.mitenia.usecaselib_android.features.homes.usecase.HomesUpdateUsecaseInterface
import com.mitenia.usecaselib_android.features.homes.usecase.HomesUseCaseInterface
import com.mitenia.usecaselib_android.features.onboarding.data.datasource.onboardingdatasource.OnboardingDataSource
import com.mitenia.usecaselib_android.features.onboarding.data.datasource.onboardingdatasource.OnboardingDataSourceInterface
import com.mitenia.usecaselib_android.features.onboarding.data.services.bleservices.BLEWiFiSetupServiceTypeInterface
import com.mitenia.usecaselib_android.features.onboarding.data.services.bleservices.BLEWifiSetupService
import com.mitenia.usecaselib_android.features.onboarding.domain.repository.OnBoardingDeviceRepository
import com.mitenia.usecaselib_android.features.onboarding.domain.repository.OnBoardingDeviceRepositoryInterface
import com.mitenia.usecaselib_android.features.onboarding.domain.usecase.OnBoardingDeviceUsecase
import com.mitenia.usecaselib_android.features.onboarding.domain.usecase.OnBoardingDeviceUsecaseInterface
import com.mitenia.usecaselib_android.features.otaupdate.domain.usecase.OTAUsecaseInterface
import com.mitenia.usecaselib_android.wrapper.sdk.SdkInteractor

class OnBoardingModule(
    private val dependencyContainer: DependencyContainer,
    private val appContext: Context
) : OnboardingModuleInterface {


    /**
     * Returns the first registered object that implements the use case interface. Before
     * registerUsecase has run, firstOrNull yields null and the non-null cast throws.
     */
    override fun getUsecase(): OnBoardingDeviceUsecaseInterface {

        return dependencyContainer.dependencies.firstOrNull { it is OnBoardingDeviceUsecaseInterface } as OnBoardingDeviceUsecaseInterface
    }

    /**
     * Order matters because each step casts a lookup of what the previous step registered.
     * Swapping the steps would make a lookup return null and its cast throw.
     */
    override fun registerDependencies() {
        registerDataSources()
        registerRepository()
        registerUsecase()
    }

    /**
     * Does nothing for this module, so no data is loaded at this point.
     */
    override fun fetchInitialData() {}

    override fun initializeUsecase() {}

    override fun registerDataSources() {
        // The SDK interactor is fetched by tag rather than by type, and it must already be in the
        // container or the cast fails.
        val sdkInteractor =
            dependencyContainer.resolve(DependencyTag.sdkInteractor.tagName) as SdkInteractor
        dependencyContainer.registerDependency(BLEWifiSetupService(appContext))

        // The service is looked up by interface instead of reusing the new instance, so whichever
        // matching object comes first in dependencies is the one passed on.
        val blewfssti = dependencyContainer.dependencies.firstOrNull { it is BLEWiFiSetupServiceTypeInterface } as BLEWiFiSetupServiceTypeInterface
        dependencyContainer.registerDependency(OnboardingDataSource(blewfssti,sdkInteractor))
    }

    override fun registerRepository() {
        val odsi = dependencyContainer.dependencies.firstOrNull { it is OnboardingDataSourceInterface } as OnboardingDataSourceInterface
        dependencyContainer.registerDependency(OnBoardingDeviceRepository(onboardingDataSource = odsi))
    }

    override fun registerUsecase() {
      // The OTA, homes, homes-update and device use cases come from outside this module, so their
      // modules must register before this runs.
      val obdri = dependencyContainer.dependencies.firstOrNull { it is OnBoardingDeviceRepositoryInterface } as OnBoardingDeviceRepositoryInterface
        val otaui = dependencyContainer.dependencies.firstOrNull { it is OTAUsecaseInterface } as OTAUsecaseInterface
        val huci = dependencyContainer.dependencies.firstOrNull { it is HomesUseCaseInterface } as HomesUseCaseInterface
        val huui = dependencyContainer.dependencies.firstOrNull { it is HomesUpdateUsecaseInterface } as HomesUpdateUsecaseInterface
        // This lookup matches the concrete DeviceUseCaseImpl class rather than an interface, so
        // any other implementation would not be found.
        val du = dependencyContainer.dependencies.firstOrNull { it is DeviceUseCaseImpl } as DeviceUseCaseImpl

        dependencyContainer.registerDependency(
            OnBoardingDeviceUsecase(
                deviceOnboardRepository = obdri,
                otaUsecaseInterface = otaui,
                homesUsecase = huci,
                homesUpdateUsecase = huui,
                deviceUsecase = du
            )
        )

    }

}
