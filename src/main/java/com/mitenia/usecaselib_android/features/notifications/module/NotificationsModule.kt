/*
 * Wires the notification and rules-and-actions features into a shared dependency container in
 * three layers: data sources, then repositories, then use cases. Each layer is found again in the
 * container by interface type before the next layer is built over it, so the three register steps
 * must run in the order registerDependencies uses. The container must already hold an
 * EventDispatcherInterface, a DeviceUseCaseInterface and an SdkInteractor under its tag. The
 * getters and fetchInitialData look use cases up by type, so they work only after registration.
 */
package com.mitenia.usecaselib_android.features.notifications.module

import com.mitenia.aylasdk.AylaAction
import com.mitenia.aylasdk.AylaRule
import com.mitenia.aylasdk.ams.dest.AylaDestination
import com.mitenia.usecaselib_android.common.DependencyContainer
import com.mitenia.usecaselib_android.common.DependencyTag
import com.mitenia.usecaselib_android.features.device.domain.usecase.DeviceUseCaseInterface
import com.mitenia.usecaselib_android.features.notifications.consumers.DestinationListChangedEventConsumer
import com.mitenia.usecaselib_android.features.notifications.data.repository.NotificationRepositoryImpl
import com.mitenia.usecaselib_android.features.notifications.data.repository.NotificationRepositoryInterface
import com.mitenia.usecaselib_android.features.notifications.data.source.NotificationDataSource
import com.mitenia.usecaselib_android.features.notifications.data.source.NotificationDataSourceInterface
import com.mitenia.usecaselib_android.features.notifications.domain.usecase.NotificationUsecaseImpl
import com.mitenia.usecaselib_android.features.notifications.domain.usecase.NotificationUsecaseInterface
import com.mitenia.usecaselib_android.features.rulesAndActions.consumers.ActionsListChangedEventConsumer
import com.mitenia.usecaselib_android.features.rulesAndActions.consumers.RulesListChangedEventConsumer
import com.mitenia.usecaselib_android.features.rulesAndActions.data.repository.RulesRepositoryImpl
import com.mitenia.usecaselib_android.features.rulesAndActions.data.repository.RulesRepositoryInterface
import com.mitenia.usecaselib_android.features.rulesAndActions.data.source.RulesDataSourceImpl
import com.mitenia.usecaselib_android.features.rulesAndActions.data.source.RulesDataSourceInterface
import com.mitenia.usecaselib_android.features.rulesAndActions.domain.usecase.RulesUsecaseImpl
import com.mitenia.usecaselib_android.features.rulesAndActions.domain.usecase.RulesUsecaseInterface
import com.mitenia.usecaselib_android.wrapper.actors.eventdispacher.EventDispatcherInterface
import com.mitenia.usecaselib_android.wrapper.sdk.SdkInteractor

import io.reactivex.rxjava3.subjects.BehaviorSubject

class NotificationsModule(private val dependencyContainer: DependencyContainer):
    NotificationsModuleInterface {
    override fun getNotificationsUsecase(): NotificationUsecaseInterface {
        // firstOrNull gives null when nothing matches, and the cast to a non-null type then throws
        // instead of returning null. If several entries match, the earliest registered one wins.
        return dependencyContainer.dependencies.firstOrNull { item ->
            item is NotificationUsecaseInterface
        } as NotificationUsecaseInterface
    }

    /**
     * Each step reads what the step before it registered, so reordering these calls makes the type
     * lookups fail.
     */
    override fun registerDependencies() {
        registerDataSources()
        registerRepository()
        registerUsecase()
    }

    override fun registerDataSources() {


        // Each list-change consumer wraps a fresh BehaviorSubject, which replays its latest list
        // to late subscribers.
        dependencyContainer.register(
            DependencyTag.destinationListChangedEventConsumer.getTagName(),
            DestinationListChangedEventConsumer(BehaviorSubject.create<List<AylaDestination>>())
        )

        // Resolving by tag right after registering hands the data source the object the container
        // keeps under that tag, not a separate copy.
        val destinationListChangedEventConsumer =   dependencyContainer.resolve(
            DependencyTag.destinationListChangedEventConsumer.getTagName()
        ) as DestinationListChangedEventConsumer

        // The dispatcher is not created here, so it must be registered before this runs or the
        // cast throws.
        val eventDispatcher = dependencyContainer.dependencies.firstOrNull { item ->
            item is EventDispatcherInterface
        } as EventDispatcherInterface

        // The same SdkInteractor and dispatcher are passed to both data sources built below.
        val sdkInteractor =   dependencyContainer.resolve(DependencyTag.sdkInteractor.getTagName()) as SdkInteractor




        val nds = NotificationDataSource(eventDispatcher, destinationListChangedEventConsumer,sdkInteractor)


        dependencyContainer.register(
            DependencyTag.rulesListChangedEventConsumer.getTagName(),
            RulesListChangedEventConsumer(BehaviorSubject.create<List<AylaRule>>())
        )
        val rulesListChangedEventConsumer = dependencyContainer.resolve(
            DependencyTag.rulesListChangedEventConsumer.getTagName()
        ) as RulesListChangedEventConsumer

        dependencyContainer.register(
            DependencyTag.actionsListChangedEventConsumer.getTagName(),
            ActionsListChangedEventConsumer(BehaviorSubject.create<List<AylaAction>>())
        )
        val actionsListChangedEventConsumer = dependencyContainer.resolve(
            DependencyTag.actionsListChangedEventConsumer.getTagName()
        ) as ActionsListChangedEventConsumer

        // The rules data source gets both the rules consumer and the actions consumer, each
        // registered under its own tag just above.
        val rdsi = RulesDataSourceImpl(eventDispatcher,rulesListChangedEventConsumer,actionsListChangedEventConsumer,sdkInteractor)


        // Data sources are registered only after both are built, so later layers find them by
        // interface rather than by tag.
        dependencyContainer.registerDependency(rdsi)

        dependencyContainer.registerDependency(nds)
    }

    override fun registerRepository() {
        // Requires registerDataSources to have run; otherwise nothing matches and the cast throws.
        val dss = dependencyContainer.dependencies.firstOrNull {item ->
            item is NotificationDataSourceInterface
        } as NotificationDataSourceInterface
        val ndri = NotificationRepositoryImpl(dss)
        dependencyContainer.registerDependency(ndri)

        val rds = dependencyContainer.dependencies.firstOrNull{item ->
            item is RulesDataSourceInterface
        } as RulesDataSourceInterface

        val rule = RulesRepositoryImpl(rds)
        dependencyContainer.registerDependency(rule)
    }

    override fun registerUsecase() {
        val repositoryInterface = dependencyContainer.dependencies.firstOrNull{item ->
            item is RulesRepositoryInterface
        } as RulesRepositoryInterface

        // The rules use case is registered before the notifications use case is built, because the
        // lookup below needs a RulesUsecaseInterface to already be present.
        val rui = RulesUsecaseImpl(repositoryInterface)
        dependencyContainer.registerDependency(rui)

        val repo = dependencyContainer.dependencies.firstOrNull{item ->
            item is NotificationRepositoryInterface
        } as NotificationRepositoryInterface

        val ruleUseCase = dependencyContainer.dependencies.firstOrNull{item ->
            item is RulesUsecaseInterface
        } as RulesUsecaseInterface

        // The device use case comes from outside this module and must be registered before
        // registerUsecase runs.
        val deviceUseCaseInterface = dependencyContainer.dependencies.firstOrNull{item ->
            item is DeviceUseCaseInterface
        } as DeviceUseCaseInterface

        val nuci = NotificationUsecaseImpl(repo,ruleUseCase,deviceUseCaseInterface)

        dependencyContainer.registerDependency(nuci)


    }

    override fun initializeUsecase() {

    }

    override fun fetchInitialData() {
        // Triggers the first notifications fetch through the use case found by type, so it throws
        // if called before registerUsecase.
        getNotificationsUsecase().fetchNotifications()
    }

    override fun getRulesAndActionsUsecase(): RulesUsecaseInterface {

        // Uses the same lookup as getNotificationsUsecase, returning the first
        // RulesUsecaseInterface in the container.
        return dependencyContainer.dependencies.firstOrNull {item ->
            item is RulesUsecaseInterface
        } as RulesUsecaseInterface
    }
}
