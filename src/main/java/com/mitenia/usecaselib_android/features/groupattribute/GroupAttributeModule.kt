/*
 * Wires the group-attribute feature into a shared DependencyContainer: registerUsecase builds two
 * use cases from services already in the container, and the getters later find them again by type.
 * Each lookup takes the first matching entry and casts it to a non-null type. The groups, homes,
 * devices, scenes, hubs and routines entries must therefore be registered before this module, and
 * registerDependencies must run before fetchInitialData or either getter.
 */
package com.mitenia.usecaselib_android.features.groupattribute

import com.mitenia.usecaselib_android.common.DependencyContainer
import com.mitenia.usecaselib_android.features.device.domain.usecase.DeviceUseCaseInterface
import com.mitenia.usecaselib_android.features.group.usecase.GroupUpdateUsecaseInterface
import com.mitenia.usecaselib_android.features.group.usecase.GroupUsecaseInterface
import com.mitenia.usecaselib_android.features.groupattribute.usecase.AttributedGroupsUpdateUsecaseImpl
import com.mitenia.usecaselib_android.features.groupattribute.usecase.AttributedGroupsUpdateUsecaseInterface
import com.mitenia.usecaselib_android.features.groupattribute.usecase.AttributedGroupsUsecaseImpl
import com.mitenia.usecaselib_android.features.groupattribute.usecase.AttributedGroupsUsecaseInterface
import com.mitenia.usecaselib_android.features.homes.usecase.HomesUseCaseInterface
import com.mitenia.usecaselib_android.features.hubs.usecase.HubsUseCaseInterface
import com.mitenia.usecaselib_android.features.routines.usecase.RoutineUseCaseImpl
import com.mitenia.usecaselib_android.features.scenes.domain.usecase.SceneUpdateUsecaseInterface

class GroupAttributeModule(private val dependencyContainer: DependencyContainer):
    GroupAttributeModuleInterface {
    /**
     * Finds the first container entry implementing AttributedGroupsUsecaseInterface; if none is
     * registered yet, casting the null result to the non-null type throws.
     */
    override fun getUsecase(): AttributedGroupsUsecaseInterface {
        return dependencyContainer.dependencies.firstOrNull{it is AttributedGroupsUsecaseInterface} as AttributedGroupsUsecaseInterface
    }

    /**
     * Uses the same lookup-and-cast rule as getUsecase, here for the update use case.
     */
    override fun getAttributedGroupsUpdateUsecaseInterface(): AttributedGroupsUpdateUsecaseInterface {
        return dependencyContainer.dependencies.firstOrNull{it is AttributedGroupsUpdateUsecaseInterface} as AttributedGroupsUpdateUsecaseInterface
    }

    /**
     * Runs the three registration steps in this order; only registerUsecase adds anything.
     */
    override fun registerDependencies() {
        registerDataSources()
        registerRepository()
        registerUsecase()
    }

    override fun fetchInitialData() {
        // Starts the home attributed-groups query through the registered use case and does not
        // keep the returned subscription.
        getUsecase().queryHomeAttributedGroups().subscribe()
    }

    /**
     * Left empty, because the use cases receive their collaborators in registerUsecase.
     */
    override fun initializeUsecase() {
    }

    override fun registerDataSources() {
    }

    override fun registerRepository() {
    }

    override fun registerUsecase() {
        // Builds the read use case from six collaborators found by type. The routine collaborator
        // is matched by the concrete RoutineUseCaseImpl class rather than an interface, so another
        // routine implementation would not be found.
        dependencyContainer.registerDependency(
            AttributedGroupsUsecaseImpl(
                dependencyContainer.dependencies.firstOrNull { it is GroupUsecaseInterface } as GroupUsecaseInterface,
                dependencyContainer.dependencies.firstOrNull { it is HomesUseCaseInterface } as HomesUseCaseInterface,
                dependencyContainer.dependencies.firstOrNull { it is DeviceUseCaseInterface } as DeviceUseCaseInterface,
                dependencyContainer.dependencies.firstOrNull { it is SceneUpdateUsecaseInterface } as SceneUpdateUsecaseInterface,
                dependencyContainer.dependencies.firstOrNull { it is GroupUpdateUsecaseInterface } as GroupUpdateUsecaseInterface,
                dependencyContainer.dependencies.firstOrNull { it is RoutineUseCaseImpl } as RoutineUseCaseImpl
            )
        )
        // This lookup of AttributedGroupsUsecaseInterface runs after the registration above, so it
        // can find the object registered there; swapping the two registrations changes what it
        // finds.
        dependencyContainer.registerDependency(AttributedGroupsUpdateUsecaseImpl(
            dependencyContainer.dependencies.firstOrNull { it is GroupUpdateUsecaseInterface } as GroupUpdateUsecaseInterface,
            dependencyContainer.dependencies.firstOrNull { it is HomesUseCaseInterface } as HomesUseCaseInterface,
            dependencyContainer.dependencies.firstOrNull { it is HubsUseCaseInterface } as HubsUseCaseInterface,
            dependencyContainer.dependencies.firstOrNull { it is AttributedGroupsUsecaseInterface } as AttributedGroupsUsecaseInterface,
            dependencyContainer.dependencies.firstOrNull { it is GroupUsecaseInterface } as GroupUsecaseInterface,

        ))
    }
}
