/*
 * Holds the homes list for the feature. It registers both consumers with the dispatcher and copies
 * every list from the list consumer into homeList. Single-home changes from the state consumer are
 * merged into the latest list. queryHomes starts a cloud fetch whose result returns through these
 * consumers.
 */
package com.mitenia.usecaselib_android.features.homes.datasource

import com.mitenia.aylasdk.MiteNia
import com.mitenia.usecaselib_android.common.dependencies.UsecaseLibraryModule
import com.mitenia.usecaselib_android.features.homes.consumers.HomeListChangedEventConsumer
import com.mitenia.usecaselib_android.features.homes.consumers.HomeStateChangedEventConsumer
import com.mitenia.usecaselib_android.features.homes.model.Home
import com.mitenia.usecaselib_android.wrapper.actors.eventdispacher.EventDispatcherInterface
import com.mitenia.usecaselib_android.wrapper.sdk.SdkInteractor
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject

/**
 * Registers the home consumers with the event dispatcher and keeps the latest home list. A
 * changed home replaces the home with its id, keeping its place.
 */
class HomesDataSourceImpl(
    eventDispatcher: EventDispatcherInterface,
    homeListChangedConsumer: HomeListChangedEventConsumer,
    homeStateChangedConsumer: HomeStateChangedEventConsumer,
    private val sdkInteractor: SdkInteractor
) : HomesDataSourceInterface {

    private val homeList = BehaviorSubject.create<List<Home>>()

    override val homes: Observable<List<Home>> = homeList.hide()

    init {
        eventDispatcher.register(homeListChangedConsumer)
        eventDispatcher.register(homeStateChangedConsumer)
        // The publishers are BehaviorSubjects, so their latest value is delivered even if it was
        // published before these subscriptions. Errors are dropped.
        homeListChangedConsumer.publisher.subscribe({ homeList.onNext(it) }, {})
        homeStateChangedConsumer.publisher.subscribe({ home ->
            val current = homeList.value ?: return@subscribe
            // A change that arrives before any list, or for a home not in the list, is dropped.
            // Example: with A at index 0 and B at index 1, B arriving with index 0 is stored as B
            // with index 1.
            if (current.any { it.id == home.id }) {
                homeList.onNext(current.map { if (it.id == home.id) home.copy(index = it.index) else it })
            }
        }, {})
    }

    /**
     * True when the interactor reports a count above zero.
     */
    override fun isHomeReady(): Observable<Boolean> = sdkInteractor.isHomeReady().map { it > 0 }

    override fun queryHomes() {
        // Without a shared SDK instance or session, nothing is fetched. On success groupList is
        // called, and a failure is ignored.
        MiteNia.sharedInstance()?.getSessionManager(UsecaseLibraryModule.sessionName)?.groupManager
            ?.fetchAllGroups({ sdkInteractor.groupList() }, { })
    }

    override fun clearHomes() {
        homeList.onNext(emptyList())
    }
}
