/*
 * Builds the attributed-scenes use case and its update counterpart from use cases that other
 * modules have already put in the shared dependency container, registers both, and exposes them
 * again by interface lookup. The scene, home, device, hub, routine and scene-update use cases must
 * be registered before registerDependencies runs. The plain use case is registered before the
 * update one because the update use case is wired with it.
 */
package com.mitenia.usecaselib_android.features.attributedscenes

import com.mitenia.usecaselib_android.common.DependencyContainer
import com.mitenia.usecaselib_android.features.attributedscenes.domain.usecase.AttributedScenesUpdateUsecaseImpl
import com.mitenia.usecaselib_android.features.attributedscenes.domain.usecase.AttributedScenesUpdateUsecaseInterface
import com.mitenia.usecaselib_android.features.attributedscenes.domain.usecase.AttributedScenesUsecaseImpl
import com.mitenia.usecaselib_android.features.attributedscenes.domain.usecase.AttributedScenesUsecaseInterface
import com.mitenia.usecaselib_android.features.device.domain.usecase.DeviceUseCaseInterface
import com.mitenia.usecaselib_android.features.homes.usecase.HomesUseCaseInterface
import com.mitenia.usecaselib_android.features.hubs.usecase.HubsUseCaseInterface
import com.mitenia.usecaselib_android.features.routines.usecase.RoutineUseCaseImpl
import com.mitenia.usecaselib_android.features.scenes.domain.usecase.SceneUpdateUsecaseInterface
import com.mitenia.usecaselib_android.features.scenes.domain.usecase.ScenesUsecaseInterface

class AttributedScenesModule(private val dependencyContainer: DependencyContainer): AttributedScenesModuleInterface {

    /**
     * Runs the three registration steps in layer order, though only the use case step adds
     * anything.
     */
    override fun registerDependencies() {
        registerDataSources()
        registerRepository()
        registerUsecase()
    }

    override fun registerDataSources() {
        // No registration
    }

    override fun registerRepository() {
        // No registration
    }

    override fun registerUsecase() {

        // AttributedScenesUsecaseImpl
        val useCase = AttributedScenesUsecaseImpl(
            dependencyContainer.dependencies.find { it is ScenesUsecaseInterface } as ScenesUsecaseInterface,
            dependencyContainer.dependencies.find { it is HomesUseCaseInterface } as HomesUseCaseInterface,
            dependencyContainer.dependencies.find { it is DeviceUseCaseInterface } as DeviceUseCaseInterface,
            dependencyContainer.dependencies.find { it is RoutineUseCaseImpl } as RoutineUseCaseImpl
        )
        dependencyContainer.registerDependency(useCase)

        // Update
        val update = AttributedScenesUpdateUsecaseImpl(
            dependencyContainer.dependencies.find { it is SceneUpdateUsecaseInterface } as SceneUpdateUsecaseInterface,
            dependencyContainer.dependencies.find { it is HomesUseCaseInterface } as HomesUseCaseInterface,
            dependencyContainer.dependencies.find { it is HubsUseCaseInterface } as HubsUseCaseInterface,
            dependencyContainer.dependencies.find { it is AttributedScenesUsecaseInterface } as AttributedScenesUsecaseInterface,
            dependencyContainer.dependencies.find { it is ScenesUsecaseInterface } as ScenesUsecaseInterface,
            dependencyContainer.dependencies.find { it is DeviceUseCaseInterface } as DeviceUseCaseInterface
        )
        dependencyContainer.registerDependency(update)
    }

    override fun initializeUsecase() {
        // Not needed
    }

    override fun fetchInitialData() {
    }

    override fun getUsecase(): AttributedScenesUsecaseInterface {
        // Returns the first entry implementing the interface, which after registerUsecase is the
        // instance built there unless an earlier entry also matches.
        return dependencyContainer.dependencies.find { it is AttributedScenesUsecaseInterface } as AttributedScenesUsecaseInterface
    }

    override fun getUpdateUsecase(): AttributedScenesUpdateUsecaseInterface {
        return dependencyContainer.dependencies.find { it is AttributedScenesUpdateUsecaseInterface } as AttributedScenesUpdateUsecaseInterface
    }
}
