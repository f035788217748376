/*
 * Contract for the message service's push destinations. getAllDestinations starts a fetch whose
 * result arrives later on destinationListChanged, while queryDestinations and createDestinations
 * each return their own stream.
 */
package com.mitenia.usecaselib_android.features.notifications.data.source

import com.mitenia.aylasdk.ams.dest.AylaDestination
import com.mitenia.usecaselib_android.features.notifications.models.NotificationDestination
import com.mitenia.usecaselib_android.wrapper.sdk.SdkInteractor
import io.reactivex.rxjava3.core.Observable

/**
 * The push destinations (phones) that notification rules deliver to, from the message service.
 */
interface NotificationDataSourceInterface {
    /**
     * Readiness of the current home as a stream; being a var, an implementation can replace the
     * Observable itself.
     */
    var isHomeReady: Observable<Boolean>
    /**
     * SDK signaling events exposed as a stream.
     */
    var stateSignal: Observable<SdkInteractor.SignalingEvent>
    /** The latest destination list; replayed to each new subscriber. */
    var destinationListChanged: Observable<List<AylaDestination>>

    /** Fetches the destinations; the list arrives on destinationListChanged. */
    fun getAllDestinations()
    /**
     * Returns destinations in the app's own model on this stream, not through
     * destinationListChanged.
     */
    fun queryDestinations(): Observable<List<NotificationDestination>>
    /**
     * Sends the given destinations to be created and returns a list of destinations on the stream.
     */
    fun createDestinations(notificationDestinations: List<NotificationDestination>): Observable<List<NotificationDestination>>
}
