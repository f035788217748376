/*
 * Wires the routines feature into the shared dependency container as a layered chain: a pair of
 * event consumers and a source wrapper, then a data source over that wrapper, a repository over
 * the data source, and a use case on top. Each layer finds the one below it in the container by
 * type, so registerDependencies must run before getUsecase, fetchInitialData or clearRoutineList.
 * The event dispatcher, the SDK interactor and the device, homes, hubs and scene-update use cases
 * are not created here and must already be registered. After setup, every public call goes through
 * the single use case that getUsecase returns.
 */
package com.mitenia.usecaselib_android.features.routines.module

import com.mitenia.usecaselib_android.common.DependencyContainer
import com.mitenia.usecaselib_android.common.DependencyTag
import com.mitenia.usecaselib_android.features.device.domain.usecase.DeviceUseCaseInterface
import com.mitenia.usecaselib_android.features.homes.usecase.HomesUseCaseInterface
import com.mitenia.usecaselib_android.features.hubs.usecase.HubsUseCaseInterface
import com.mitenia.usecaselib_android.features.routines.datasource.RoutineDataSourceImpl
import com.mitenia.usecaselib_android.features.routines.datasource.RoutinesDataSourceInterface
import com.mitenia.usecaselib_android.features.routines.repository.RoutinesRepositoryImpl
import com.mitenia.usecaselib_android.features.routines.repository.RoutinesRepositoryInterface
import com.mitenia.usecaselib_android.features.routines.usecase.RoutineUseCaseImpl
import com.mitenia.usecaselib_android.features.routines.usecase.RoutineUseCaseInterface
import com.mitenia.usecaselib_android.features.scenes.domain.usecase.SceneUpdateUsecaseInterface
import com.mitenia.usecaselib_android.wrapper.actors.eventdispacher.EventDispatcherInterface
import com.mitenia.usecaselib_android.wrapper.routines.consumers.RoutinesListChangedEventConsumer
import com.mitenia.usecaselib_android.wrapper.routines.consumers.RoutinesStatesChangedEventConsumer
import com.mitenia.usecaselib_android.wrapper.routines.iSource.ISourceRoutinesImpl
import com.mitenia.usecaselib_android.wrapper.routines.iSource.ISourceRoutinesInterface
import com.mitenia.usecaselib_android.wrapper.routines.models.SourceRoutine
import com.mitenia.usecaselib_android.wrapper.sdk.SdkInteractor

import io.reactivex.rxjava3.subjects.BehaviorSubject

/**
 * autoEmptySceneDelete is only stored here and handed unchanged to ISourceRoutinesImpl when the
 * data sources are built.
 */
class RoutinesModule(
    private val dependencyContainer: DependencyContainer,
    private val autoEmptySceneDelete: Boolean
) : RoutinesModuleInterface {
    /**
     * This fun is used to get the usecase of this module
     *
     * @return The usecase
     */
    override fun getUsecase(): RoutineUseCaseInterface {
        // Returns the first registered RoutineUseCaseImpl; if none has been registered yet,
        // firstOrNull gives null and the non-null cast throws.
        return dependencyContainer.dependencies.firstOrNull { it is RoutineUseCaseImpl } as RoutineUseCaseImpl
    }

    /**
     * This fun is used to register all dependencies required for the module
     */
    override fun registerDependencies() {
        // The order matters: the repository looks up the data source and the use case looks up the
        // repository, so swapping these calls makes a lookup cast fail.
        registerDataSources()
        registerRepository()
        registerUsecase()
    }

    /**
     * This fun is used to fetch the initial data required for the module
     */
    override fun fetchInitialData() {
        // Depends on registerDependencies having already run, since getUsecase must find the use
        // case.
        getUsecase().queryRoutines()
    }

    /**
     * This fun is used to register all data sources required for the module
     */
    override fun registerDataSources() {
        // A BehaviorSubject replays its latest value to each new subscriber, so a late subscriber
        // still receives the most recent routine list.
        dependencyContainer.register(DependencyTag.routinesListChangedEventConsumer.tagName,
            RoutinesListChangedEventConsumer(BehaviorSubject.create<List<SourceRoutine>>())
        )
        dependencyContainer.register(DependencyTag.routinesStatesChangedEventConsumer.tagName,
            RoutinesStatesChangedEventConsumer(BehaviorSubject.create<SourceRoutine>())
        )

        val edi = dependencyContainer.dependencies.firstOrNull { it is EventDispatcherInterface } as EventDispatcherInterface
        // The consumers are read back by the same tags they were just registered under, so the tag
        // names on both sides must match.
        val rlc = dependencyContainer.resolve(DependencyTag.routinesListChangedEventConsumer.tagName) as RoutinesListChangedEventConsumer
        val rsc =  dependencyContainer.resolve(DependencyTag.routinesStatesChangedEventConsumer.tagName) as RoutinesStatesChangedEventConsumer
        // The SDK interactor is resolved by tag, unlike the event dispatcher, which is found by
        // type.
        val si = dependencyContainer.resolve(DependencyTag.sdkInteractor.tagName) as SdkInteractor

        dependencyContainer.registerDependency(
            ISourceRoutinesImpl(
                edi,
                rlc,
                rsc,
                si,
                autoEmptySceneDelete
            )
        )

        // This lookup finds the ISourceRoutinesImpl registered just above, so the two
        // registrations must stay in this order.
        dependencyContainer.registerDependency(
            RoutineDataSourceImpl(
                dependencyContainer.dependencies.firstOrNull { it is ISourceRoutinesInterface } as ISourceRoutinesInterface,
            )
        )
    }

    /**
     * This fun is used to register all repositories required for the module
     */
    override fun registerRepository() {
        dependencyContainer.registerDependency(
            RoutinesRepositoryImpl(dependencyContainer.dependencies.firstOrNull { it is RoutinesDataSourceInterface } as RoutinesDataSourceInterface)
        )
    }

    /**
     * This fun is used to register all usecases required for the module
     */
    override fun registerUsecase() {
        // Apart from the repository, each use case passed in belongs to another feature, so those
        // modules must register before this one.
        dependencyContainer.registerDependency(
            RoutineUseCaseImpl(
                dependencyContainer.dependencies.firstOrNull { it is RoutinesRepositoryInterface } as RoutinesRepositoryInterface,
                dependencyContainer.dependencies.firstOrNull { it is DeviceUseCaseInterface } as DeviceUseCaseInterface,
                dependencyContainer.dependencies.firstOrNull { it is HomesUseCaseInterface } as HomesUseCaseInterface,
                dependencyContainer.dependencies.firstOrNull { it is HubsUseCaseInterface } as HubsUseCaseInterface,
                dependencyContainer.dependencies.firstOrNull { it is SceneUpdateUsecaseInterface } as SceneUpdateUsecaseInterface
            )
        )
    }

    override fun clearRoutineList() {
        // Delegates to the use case, so like fetchInitialData it requires prior registration.
        getUsecase().clearRoutineList()
    }

    override fun initializeUsecase() {

    }
}
