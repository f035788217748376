/*
 * Connects the notification feature to the SDK message service for push destinations. Fetched
 * lists are not returned to the caller: getAllDestinations dispatches them as a
 * DestinationListSourceEvent through the interactor's event dispatcher. The consumer registered at
 * construction republishes them, and destinationListChanged and queryDestinations read from its
 * publisher. Creation maps feature models to push destinations, calls the message service on the
 * io scheduler and hands results to CreateDestinationsSuccessConsumer. With a null SdkInteractor,
 * getAllDestinations does nothing and createDestinations returns an Observable that never emits.
 */
package com.mitenia.usecaselib_android.features.notifications.data.source

import com.mitenia.aylasdk.AylaLog
import com.mitenia.aylasdk.MiteNia
import com.mitenia.aylasdk.ams.dest.AylaDestination
import com.mitenia.aylasdk.ams.dest.AylaPushDestination
import com.mitenia.usecaselib_android.common.dependencies.UsecaseLibraryModule
import com.mitenia.usecaselib_android.features.common.TAG
import com.mitenia.usecaselib_android.features.notifications.consumers.DestinationListChangedEventConsumer
import com.mitenia.usecaselib_android.features.notifications.models.NotificationDestination
import com.mitenia.usecaselib_android.wrapper.actors.eventdispacher.EventDispatcherInterface
import com.mitenia.usecaselib_android.wrapper.actors.model.DestinationListSourceEvent
import com.mitenia.usecaselib_android.wrapper.actors.model.SourceEvent
import com.mitenia.usecaselib_android.wrapper.sdk.SdkInteractor
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

class NotificationDataSource(
    private val eventDispatcher: EventDispatcherInterface,
    private val destinationListChangedEventConsumer: DestinationListChangedEventConsumer,
    sdkInteractor: SdkInteractor?
) : NotificationDataSourceInterface {

    /**
     * May be null; getAllDestinations and createDestinations check it before any SDK call.
     */
    private var sdkInteractor = sdkInteractor

    init {
        // Registering during construction, before any fetch can run, lets the consumer receive the
        // destination-list events that getAllDestinations dispatches.
        eventDispatcher.register(destinationListChangedEventConsumer)
    }

    override var isHomeReady: Observable<Boolean>
        get() = TODO("Not yet implemented")
        set(value) {}
    override var stateSignal: Observable<SdkInteractor.SignalingEvent>
        get() = TODO("Not yet implemented")
        set(value) {}

    // Always served from the event consumer; assigned values are ignored.
    override var destinationListChanged: Observable<List<AylaDestination>>
        get() = destinationListChangedEventConsumer.publisher.distinctUntilChanged()
        set(value) {}

    override fun getAllDestinations() {
        // The explicit cast is needed because Kotlin cannot smart-cast a mutable property after a
        // null check.
        if (sdkInteractor != null) getAllDestinations(sdkInteractor as SdkInteractor)
    }

    /**
     * Nothing is fetched here. Emissions appear only after getAllDestinations dispatches a list,
     * and each distinct list is handed to QueryDestinationsConsumer with this emitter.
     */
    override fun queryDestinations(): Observable<List<NotificationDestination>> =
        Observable.create { emitter ->
            AylaLog.e(TAG, "Notifications_imp Notification Data source queryDestinations")
            destinationListChanged.distinctUntilChanged().subscribe(
                QueryDestinationsConsumer(emitter)
            )
        }

    override fun createDestinations(notificationDestinations: List<NotificationDestination>): Observable<List<NotificationDestination>> {
        // The mapping runs at call time, while the SDK request waits until the returned Observable
        // is subscribed.
        val createList = notificationDestinations.map {
            AylaPushDestination(
                it.provider, it.deliverTo, it.title, it.body, ""
            )
        }
        // If sdkInteractor is null the chain short-circuits to null, so the emitter never emits or
        // terminates.
        return Observable.create { emitter ->
            sdkInteractor?.let { createDestinations(it, createList) }
                ?.observeOn(Schedulers.io())
                ?.subscribeOn(Schedulers.io())
                ?.subscribe(
                    CreateDestinationsSuccessConsumer(emitter),
                    { throwable ->
                        emitter.onError(throwable)
                        // The error is forwarded to the emitter first and then logged with an
                        // empty message when localizedMessage is null.
                        AylaLog.e(
                            TAG,
                            "NotificationDataSource: createDestinations: Error => ${throwable.localizedMessage ?: ""}"
                        )
                    }
                )
        }
    }

    /**
     * Only destinations of type "push" are requested. The returned array becomes a list inside a
     * destinationListChange event, which reaches the consumer registered in init. On failure the
     * error is only logged, so subscribers see no new emission.
     */
    fun getAllDestinations(interactor: SdkInteractor) {
        MiteNia.sharedInstance().getSessionManager(UsecaseLibraryModule.sessionName)
            .messageService.fetchDestinationsWithTypes(
                arrayOf("push"), {
                    // This uses the interactor's dispatcher, so the result reaches this class's
                    // consumer only if that dispatcher is the one it was registered with.
                    interactor.eventDispatcher.handleSourceEvent(
                        DestinationListSourceEvent(
                            SourceEvent.Event.destinationListChange, it.asList()
                        )
                    )
                }, {
                    AylaLog.e(
                        interactor.TAG,
                        "NotificationDataSource: getAllDestinations: Notification Data source error in get dest, error => ${it?.localizedMessage ?: ""}"
                    )
                }
            )
    }

    fun createDestinations(
        interactor: SdkInteractor,
        destinations: List<AylaDestination>
    ): Observable<List<AylaDestination>> {
        // The inner return leaves the function directly with the Observable built inside let.
        return MiteNia.sharedInstance()
            .getSessionManager(UsecaseLibraryModule.sessionName).messageService.let { msgService ->
                return Observable.create { emitter ->
                    msgService.createDestinations(destinations, { aylaDestinations ->
                        AylaLog.d(
                            interactor.TAG,
                            "Notifications_imp SDKInteractor createDestinations created dest  :" + aylaDestinations.size
                        )
                        // The created list is emitted once, and onComplete is never called on
                        // success.
                        emitter.onNext(aylaDestinations)
                    }, { error ->
                        AylaLog.e(
                            interactor.TAG,
                            "Notifications_imp SDKInteractor createDestinations error  :" + error.message
                        )
                        // The message-service error terminates the stream for the subscriber in
                        // createDestinations.
                        emitter.onError(error)
                    })
                }
            }
    }

    /**
     * Orphaned "push" destinations are deleted, but the outcome is only logged, so callers get no
     * result or error.
     */
    fun deleteOrphanedDestinations(interactor: SdkInteractor) {
        MiteNia.sharedInstance()
            .getSessionManager(UsecaseLibraryModule.sessionName).messageService.let { msgService ->
                msgService.deleteOrphanedDestinations(
                    arrayOf("push"), { response ->
                        AylaLog.d(
                            interactor.TAG,
                            "Notifications_imp SDKInteractor deleteOrphanedDestinations deleted"
                        )
                    }, { error ->
                        AylaLog.e(
                            interactor.TAG,
                            "Notifications_imp SDKInteractor deleteOrphanedDestinations error  :" + error.message
                        )
                    })
            }
    }
}
