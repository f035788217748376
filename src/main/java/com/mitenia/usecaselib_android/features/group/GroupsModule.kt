/*
 * Wires the group feature into a shared dependency container and hands out its use cases.
 * registerDependencies builds the chain in order: event consumers and a data source, then a
 * repository over that data source, then three use cases over the repository. Each getter and each
 * later step finds its input by scanning the container for the first instance of a type, so
 * anything it needs must already be registered, by this module or elsewhere. Tagged entries are
 * fetched with resolve instead. fetchInitialData and clearGroupList go through the group use case
 * and so assume registration has already run.
 */
package com.mitenia.usecaselib_android.features.group

import com.mitenia.usecaselib_android.common.DependencyContainer
import com.mitenia.usecaselib_android.common.DependencyTag
import com.mitenia.usecaselib_android.features.device.domain.usecase.DeviceUseCaseInterface
import com.mitenia.usecaselib_android.features.group.consumers.GroupListChangedEventConsumer
import com.mitenia.usecaselib_android.features.group.consumers.GroupStatesChangedEventConsumer
import com.mitenia.usecaselib_android.features.group.datasource.GroupDataSourceImpl
import com.mitenia.usecaselib_android.features.group.model.SourceGroup
import com.mitenia.usecaselib_android.features.group.repository.GroupRepositoryImpl
import com.mitenia.usecaselib_android.features.group.repository.GroupRepositoryInterface
import com.mitenia.usecaselib_android.features.group.usecase.GroupDraftUsecase
import com.mitenia.usecaselib_android.features.group.usecase.GroupDraftUsecaseInterface
import com.mitenia.usecaselib_android.features.group.usecase.GroupUpdateUsecaseImpl
import com.mitenia.usecaselib_android.features.group.usecase.GroupUpdateUsecaseInterface
import com.mitenia.usecaselib_android.features.group.usecase.GroupUsecaseImpl
import com.mitenia.usecaselib_android.features.group.usecase.GroupUsecaseInterface
import com.mitenia.usecaselib_android.features.lightstrips.domain.usecase.LightStripsUseCaseImpl
import com.mitenia.usecaselib_android.wrapper.actors.eventdispacher.EventDispatcherInterface
import com.mitenia.usecaselib_android.wrapper.sdk.SdkInteractor

import io.reactivex.rxjava3.subjects.BehaviorSubject

/**
 * Holds no state of its own; everything it builds or returns lives in the given container.
 */
class GroupsModule(
    private val dependencyContainer: DependencyContainer
) : GroupsModuleInterface {

    /**
     * Returns the group usecase
     * @return GroupUsecaseInterface
     */
    override fun getUsecase(): GroupUsecaseInterface =
        dependencyContainer.getDependencies().firstOrNull {
            // The scan gives null when no instance of the interface is registered, and casting
            // that null to a non-null type throws, so this works only after registerUsecase.
            it is GroupUsecaseInterface
        } as GroupUsecaseInterface

    /**
     * Returns the group update usecase
     * @return GroupUpdateUsecaseInterface
     */
    override fun getGroupUpdateUsecase(): GroupUpdateUsecaseInterface =
        dependencyContainer.getDependencies().firstOrNull {
            it is GroupUpdateUsecaseInterface
        } as GroupUpdateUsecaseInterface


    /**
     * Returns the group draft usecase
     * @return GroupDraftUsecaseInterface
     */
    override fun getGroupDraftUsecase(): GroupDraftUsecaseInterface =
        dependencyContainer.getDependencies().firstOrNull {
            it is GroupDraftUsecaseInterface
        } as GroupDraftUsecaseInterface

    /**
     * Registers the dependencies for the group module.
     */
    override fun registerDependencies() {
        // Order matters: the repository looks up the data source and the use cases look up the
        // repository, so swapping these calls makes a lookup find nothing and its cast throw.
        registerDataSources()
        registerRepository()
        registerUsecase()
    }

    /**
     * Fetches the initial data for the group module.
     */
    override fun fetchInitialData() {
        // Each call looks up the group use case again through getUsecase rather than holding a
        // reference.
        getUsecase().supportedGroupTypes(arrayListOf("homogeneous"))
        getUsecase().queryGroupsWithState()
    }

    /**
     * Clears the group list in the module.
     */
    override fun clearGroupList() {
        getUsecase().clearGroupList()
    }

    /**
     * Registers the data sources for the group module.
     */
    override fun registerDataSources() {
        // The consumers are stored under tags so they can be fetched by name with resolve just
        // below; each gets its own fresh BehaviorSubject, one carrying whole lists and one
        // carrying single groups.
        dependencyContainer.register(
            DependencyTag.groupListChangedEventConsumer.tagName,
            GroupListChangedEventConsumer(
                BehaviorSubject.create<List<SourceGroup>>()
            )
        )

        dependencyContainer.register(
            DependencyTag.groupStatesChangedEventConsumer.tagName,
            GroupStatesChangedEventConsumer(
                BehaviorSubject.create<SourceGroup>()
            )
        )

        // The event dispatcher is found by type and the SDK interactor by tag; both must already
        // be in the container before this runs.
        val eventDispatcher =
            dependencyContainer.getDependencies()
                .firstOrNull { it is EventDispatcherInterface } as EventDispatcherInterface

        // These resolve the two consumers registered just above, so those same instances go into
        // the data source.
        val groupListEventConsumer =
            dependencyContainer.resolve(
                DependencyTag.groupListChangedEventConsumer.tagName
            ) as GroupListChangedEventConsumer

        val groupStatesEventConsumer =
            dependencyContainer.resolve(
                DependencyTag.groupStatesChangedEventConsumer.tagName
            ) as GroupStatesChangedEventConsumer

        val sdkInteractor = dependencyContainer.resolve(
            DependencyTag.sdkInteractor.tagName
        ) as SdkInteractor

        // Registered without a tag, so the repository step finds it by scanning for
        // GroupDataSourceImpl.
        dependencyContainer.registerDependency(
            GroupDataSourceImpl(
                eventDispatcher = eventDispatcher,
                consumer = groupListEventConsumer,
                statesEventConsumer = groupStatesEventConsumer,
                sdkInteractor = sdkInteractor
            )
        )
    }

    /**
     * Registers the repository for the group module.
     */
    override fun registerRepository() =
        dependencyContainer.registerDependency(
            GroupRepositoryImpl(
                dependencyContainer.getDependencies()
                    .firstOrNull { it is GroupDataSourceImpl } as GroupDataSourceImpl
            )
        )

    /**
     * Registers the usecases for the group module.
     */
    override fun registerUsecase() {
        // Registered first because GroupUsecaseImpl below looks it up by type; a
        // LightStripsUseCaseImpl and, below, a DeviceUseCaseInterface must already be present.
        dependencyContainer.registerDependency(
            GroupUpdateUsecaseImpl(
                dependencyContainer.getDependencies()
                    .firstOrNull { it is GroupRepositoryInterface } as GroupRepositoryInterface,
                dependencyContainer.getDependencies()
                    .firstOrNull { it is LightStripsUseCaseImpl } as LightStripsUseCaseImpl
            )
        )
        // The repository is looked up again in each constructor call, giving the first registered
        // GroupRepositoryInterface each time.
        dependencyContainer.registerDependency(
            GroupUsecaseImpl(
                groupRepository = dependencyContainer.getDependencies()
                    .firstOrNull { it is GroupRepositoryInterface } as GroupRepositoryInterface,
                deviceUseCase = dependencyContainer.getDependencies()
                    .firstOrNull { it is DeviceUseCaseInterface } as DeviceUseCaseInterface,
                groupUpdateUsecase = dependencyContainer.getDependencies()
                    .firstOrNull { it is GroupUpdateUsecaseInterface } as GroupUpdateUsecaseInterface
            )
        )

        dependencyContainer.registerDependency(
            GroupDraftUsecase(
                dependencyContainer.getDependencies()
                    .firstOrNull { it is GroupRepositoryInterface } as GroupRepositoryInterface
            )
        )
    }

    override fun initializeUsecase() {
        // No initialization needed
    }

}
