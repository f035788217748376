/*
 * Wires the scenes feature into a shared DependencyContainer and hands out its three use cases.
 * registerDependencies builds the chain one layer at a time: event consumers and the scene source,
 * then ScenesDataSourceImpl, then ScenesRepositoryImpl, then the use cases. Each layer finds the
 * one below it in the container by type or by tag. Each getter, and fetchInitialData and
 * clearSceneList, therefore work only after registerDependencies has run.
 */
package com.mitenia.usecaselib_android.features.scenes.module

import com.mitenia.usecaselib_android.common.DependencyContainer
import com.mitenia.usecaselib_android.common.DependencyTag
import com.mitenia.usecaselib_android.features.device.domain.usecase.DeviceUseCaseInterface
import com.mitenia.usecaselib_android.features.lightstrips.domain.usecase.LightStripsUseCaseInterface
import com.mitenia.usecaselib_android.features.scenes.data.datasource.ScenesDataSourceImpl
import com.mitenia.usecaselib_android.features.scenes.domain.usecase.SceneDraftUsecaseImpl
import com.mitenia.usecaselib_android.features.scenes.domain.usecase.SceneDraftUsecaseInterface
import com.mitenia.usecaselib_android.features.scenes.domain.usecase.SceneUpdateUsecaseImpl
import com.mitenia.usecaselib_android.features.scenes.domain.usecase.SceneUpdateUsecaseInterface
import com.mitenia.usecaselib_android.features.scenes.domain.usecase.ScenesUsecaseImpl
import com.mitenia.usecaselib_android.features.scenes.domain.usecase.ScenesUsecaseInterface
import com.mitenia.usecaselib_android.features.scenes.models.repositories.ScenesRepositoryImpl
import com.mitenia.usecaselib_android.features.scenes.models.repositories.ScenesRepositoryInterface
import com.mitenia.usecaselib_android.wrapper.actors.eventdispacher.EventDispatcherInterface
import com.mitenia.usecaselib_android.wrapper.scenes.ISourceScenesImpl
import com.mitenia.usecaselib_android.wrapper.scenes.ISourceScenesInterface
import com.mitenia.usecaselib_android.wrapper.scenes.consumers.SceneListChangedEventConsumer
import com.mitenia.usecaselib_android.wrapper.scenes.consumers.SceneStatesChangedEventConsumer
import com.mitenia.usecaselib_android.wrapper.scenes.models.SourceScene
import com.mitenia.usecaselib_android.wrapper.sdk.SdkInteractor

import io.reactivex.rxjava3.subjects.BehaviorSubject

class ScenesModule(private val dependencyContainer: DependencyContainer) : ScenesModuleInterface {
    override fun getUsecase(): ScenesUsecaseInterface {
        // Returns the first container entry that is a ScenesUsecaseInterface. Because the
        // firstOrNull result is cast to a non-null type, calling this before registerUsecase has
        // run throws rather than returning null.
        return dependencyContainer.dependencies.firstOrNull { it is ScenesUsecaseInterface } as ScenesUsecaseInterface
    }

    override fun getSceneUpdatedUsecase(): SceneUpdateUsecaseInterface {
        return dependencyContainer.dependencies.firstOrNull { it is SceneUpdateUsecaseInterface } as SceneUpdateUsecaseInterface
    }

    override fun getSceneDraftUsecase(): SceneDraftUsecaseInterface {
        return dependencyContainer.dependencies.firstOrNull { it is SceneDraftUsecaseInterface } as SceneDraftUsecaseInterface
    }

    /**
     * The order matters because each step looks up what the step before it registered. The data
     * sources must exist before the repository, and the repository before the use cases.
     */
    override fun registerDependencies() {
        registerRootDependencies()
        registerDataSources()
        registerRepository()
        registerUsecase()
    }

    /**
     * Delegates the initial scene query to the scenes use case, so the use case must already be
     * registered.
     */
    override fun fetchInitialData() {
        getUsecase().queryScenesWithState()
    }

    override fun clearSceneList() {
        getUsecase().clearSceneList()
    }

    /**
     * Both consumers wrap a BehaviorSubject, which replays its latest value to each new
     * subscriber. The list consumer carries a whole List<SourceScene>, while the state consumer
     * carries one SourceScene at a time.
     */
    override fun registerDataSources() {
        // SourceScene Subjects
        dependencyContainer.register(DependencyTag.scenesListChangedEventConsumer.tagName,
            SceneListChangedEventConsumer(BehaviorSubject.create<List<SourceScene>>())
        )
        dependencyContainer.register(DependencyTag.scenesStateChangedEventConsumer.tagName,
            SceneStatesChangedEventConsumer(BehaviorSubject.create<SourceScene>())
        )
        // EventDispatcherInterface is not registered by this module, so another module must put it
        // in the container before this runs.
        val edi = dependencyContainer.dependencies.firstOrNull { it is EventDispatcherInterface } as EventDispatcherInterface
        // Resolves the consumers registered just above by the same tags. The tag passed to
        // register and the one passed to resolve must match, or the cast fails.
        val listConsumer = dependencyContainer
            .resolve(DependencyTag.scenesListChangedEventConsumer.tagName) as SceneListChangedEventConsumer
        val stateConsumer = dependencyContainer
            .resolve(DependencyTag.scenesStateChangedEventConsumer.tagName) as SceneStatesChangedEventConsumer
        // The SdkInteractor is resolved by tag, but this module never registers it, so it must
        // already be in the container.
        val interactor = dependencyContainer.resolve(DependencyTag.sdkInteractor.tagName) as SdkInteractor
        dependencyContainer.registerDependency(ISourceScenesImpl(
            edi, listConsumer, stateConsumer, interactor
        ))
        // Fetches the scene source back by its interface type and wraps it in the data source used
        // by registerRepository.
        val issi = dependencyContainer.dependencies.firstOrNull { it is ISourceScenesInterface } as ISourceScenesInterface
        dependencyContainer.registerDependency(ScenesDataSourceImpl(issi))
    }

    override fun registerRepository() {
        // This lookup is by concrete class rather than interface, so a different data source type
        // would also need this lookup changed.
        val scenesDataSourceImpl = dependencyContainer.dependencies.firstOrNull { it is ScenesDataSourceImpl } as ScenesDataSourceImpl
        dependencyContainer.registerDependency(ScenesRepositoryImpl(scenesDataSourceImpl))
    }

    override fun registerUsecase() {
        // SceneUpdateUsecaseImpl
        val repositoryForUpdate = dependencyContainer.dependencies.firstOrNull { it is ScenesRepositoryInterface } as ScenesRepositoryInterface
        // The update and draft use cases each look up the repository on their own, but they
        // receive the same first match.
        dependencyContainer.registerDependency(SceneUpdateUsecaseImpl(repositoryForUpdate))

        // SceneDraftUsecaseImpl
        val repositoryForDraft = dependencyContainer.dependencies.firstOrNull { it is ScenesRepositoryInterface } as ScenesRepositoryInterface
        dependencyContainer.registerDependency(SceneDraftUsecaseImpl(repositoryForDraft))

        // ScenesUsecaseImpl
        val duci = dependencyContainer.dependencies.firstOrNull { it is DeviceUseCaseInterface } as DeviceUseCaseInterface
        val lsuci = dependencyContainer.dependencies.firstOrNull { it is LightStripsUseCaseInterface } as LightStripsUseCaseInterface
        val repositoryForUsecase = dependencyContainer.dependencies.firstOrNull { it is ScenesRepositoryInterface } as ScenesRepositoryInterface
        val edi = dependencyContainer.dependencies.firstOrNull { it is EventDispatcherInterface } as EventDispatcherInterface
        // The device and light strip use cases come from other modules and must be registered
        // before this method runs.
        dependencyContainer.registerDependency(ScenesUsecaseImpl(duci, lsuci, repositoryForUsecase, edi))
    }

    private fun registerRootDependencies() {
        // The scenes module registers no root dependencies
    }

    /**
     * Left empty because construction already happens in registerUsecase.
     */
    override fun initializeUsecase() {}

    // Use cases are resolved from the container; assigned values are ignored
    override fun setSceneDraftUsecase(value: SceneDraftUsecaseInterface) {}

    override fun setSceneUpdatedUsecase(value: SceneUpdateUsecaseInterface) {}
}
