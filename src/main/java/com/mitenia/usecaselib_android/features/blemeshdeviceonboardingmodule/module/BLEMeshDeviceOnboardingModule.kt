/*
 * Wires the BLE mesh onboarding feature into a shared DependencyContainer. registerDependencies
 * builds, in order, the mesh SDK objects and data source, then the repository, then the usecase,
 * and getUsecase reads the result back. Some objects are stored under DependencyTag names and
 * fetched with resolve. Others go in untagged through registerDependency and are later found by
 * scanning dependencies for the first entry of a given type. Each step therefore depends on what
 * earlier steps, or other modules, have already put in the container.
 */
package com.mitenia.usecaselib_android.features.blemeshdeviceonboardingmodule.module

import android.content.Context

import com.mitenia.usecaselib_android.common.DependencyContainer
import com.mitenia.usecaselib_android.common.DependencyTag
import com.mitenia.usecaselib_android.features.blemeshdeviceonboardingmodule.common.BleMeshManager
import com.mitenia.usecaselib_android.features.blemeshdeviceonboardingmodule.datasource.BLEMeshDeviceOnboardingDataSourceImpl
import com.mitenia.usecaselib_android.features.blemeshdeviceonboardingmodule.datasource.BLEMeshDeviceOnboardingDataSourceInterface
import com.mitenia.usecaselib_android.features.blemeshdeviceonboardingmodule.repository.BLEMeshDeviceOnboardingRepositoryImpl
import com.mitenia.usecaselib_android.features.blemeshdeviceonboardingmodule.repository.BLEMeshDeviceOnboardingRepositoryInterface
import com.mitenia.usecaselib_android.features.blemeshdeviceonboardingmodule.usecase.BLEMeshDeviceOnboardingUsecaseImpl
import com.mitenia.usecaselib_android.features.blemeshdeviceonboardingmodule.usecase.BLEMeshDeviceOnboardingUsecaseInterface
import com.mitenia.usecaselib_android.features.hubs.usecase.HubsUseCaseInterface
import com.mitenia.usecaselib_android.features.onboarding.domain.usecase.OnBoardingDeviceUsecase
import com.mitenia.usecaselib_android.wrapper.blemeshdeviceonboardingmodule.iSourceBLEMeshDeviceOnboarding
import com.mitenia.usecaselib_android.wrapper.blemeshdeviceonboardingmodule.iSourceBLEMeshDeviceOnboardingInterface
import com.mitenia.usecaselib_android.wrapper.sdk.BLEMeshSdkInteractor
import com.mitenia.usecaselib_android.wrapper.sdk.SdkInteractor

import no.nordicsemi.android.mesh.MeshManagerApi

/**
 * autoIdentify and supportedHubOEMModels are only passed through unchanged to the usecase's
 * constructor.
 */
class BLEMeshDeviceOnboardingModule(
    private val dependencyContainer: DependencyContainer,
    private val appContext: Context,
    private val autoIdentify: Boolean,
    private val supportedHubOEMModels : List<String>
) : BLEMeshDeviceOnboardingModuleInterface {

    override fun getUsecase(): BLEMeshDeviceOnboardingUsecaseInterface {
        // firstOrNull returns null when no usecase is registered, and the cast to a non-null type
        // then throws. registerUsecase must therefore have run first.
        return (dependencyContainer.dependencies.firstOrNull {
            it is BLEMeshDeviceOnboardingUsecaseInterface
        } as BLEMeshDeviceOnboardingUsecaseInterface)
    }

    /**
     * The order matters: the repository looks up the data source by type, and the usecase looks up
     * the repository the same way.
     */
    override fun registerDependencies() {
        registerDataSources()
        registerRepository()
        registerUsecase()
    }

    /**
     * The MeshManagerApi and BleMeshManager must be registered before BLEMeshSdkInteractor
     * resolves them. SdkInteractor is resolved here but never registered in this module, so it
     * must already be in the container.
     */
    override fun registerDataSources() {
        //Register BLE Mesh Manager
        dependencyContainer.register(DependencyTag.meshManager.tagName, MeshManagerApi(appContext))
        //Register BLE MeshManager
        dependencyContainer.register(DependencyTag.bleMeshManager.tagName, BleMeshManager())
        //register MeshSdkInteractor
        dependencyContainer.register(
            DependencyTag.bleMeshSdkInteractor.tagName, BLEMeshSdkInteractor(
                dependencyContainer.resolve(DependencyTag.meshManager.tagName) as MeshManagerApi,
                dependencyContainer.resolve(DependencyTag.bleMeshManager.tagName) as BleMeshManager
            )
        )
        //register iSourceBLEMeshDeviceOnboardingInterface
        dependencyContainer.registerDependency(
            iSourceBLEMeshDeviceOnboarding(
                dependencyContainer.resolve(DependencyTag.bleMeshSdkInteractor.tagName) as BLEMeshSdkInteractor,
                dependencyContainer.resolve(DependencyTag.sdkInteractor.tagName) as SdkInteractor
            )
        )
        //register BLEMeshDeviceOnbordingDataSourceInterface
        dependencyContainer.registerDependency(
            BLEMeshDeviceOnboardingDataSourceImpl(
                dependencyContainer.dependencies.firstOrNull {
                    // The data source is found by type scan because the iSource object was added
                    // without a tag; the MeshManagerApi is fetched by its tag.
                    it is iSourceBLEMeshDeviceOnboardingInterface
                } as iSourceBLEMeshDeviceOnboardingInterface,
                dependencyContainer.resolve(DependencyTag.meshManager.tagName) as MeshManagerApi
            )
        )
    }

    override fun registerRepository() {
        dependencyContainer.registerDependency(
            BLEMeshDeviceOnboardingRepositoryImpl(
                dependencyContainer.dependencies.firstOrNull {
                    // The data source has to be registered already, or the null cast throws.
                    it is BLEMeshDeviceOnboardingDataSourceInterface
                } as BLEMeshDeviceOnboardingDataSourceInterface
            )
        )
    }

    /**
     * OnBoardingDeviceUsecase and HubsUseCaseInterface come from outside this module and must
     * already be registered. If several entries match a type, the first one in dependencies is
     * used.
     */
    override fun registerUsecase() {
        dependencyContainer.registerDependency(
            BLEMeshDeviceOnboardingUsecaseImpl(
                dependencyContainer.dependencies.firstOrNull {
                    it is BLEMeshDeviceOnboardingRepositoryInterface
                } as BLEMeshDeviceOnboardingRepositoryInterface,
                dependencyContainer.dependencies.firstOrNull {
                    it is OnBoardingDeviceUsecase
                } as OnBoardingDeviceUsecase,
                dependencyContainer.dependencies.firstOrNull {
                    it is HubsUseCaseInterface
                } as HubsUseCaseInterface,
                autoIdentify,
                supportedHubOEMModels
            )
        )
    }

    override fun initializeUsecase() {

    }

    override fun fetchInitialData() {

    }
}
