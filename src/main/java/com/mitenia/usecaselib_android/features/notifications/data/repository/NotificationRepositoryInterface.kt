/*
 * Notification repository contract: home readiness and SDK signals as streams, destination lists
 * to read or fetch again, and creation that reports a boolean.
 */
package com.mitenia.usecaselib_android.features.notifications.data.repository

import com.mitenia.usecaselib_android.features.notifications.models.NotificationDestination
import com.mitenia.usecaselib_android.wrapper.sdk.SdkInteractor
import io.reactivex.rxjava3.core.Observable

interface NotificationRepositoryInterface {
    val isHomeReady: Observable<Boolean>
    val stateSignal: Observable<SdkInteractor.SignalingEvent>
    /** The push destinations, in the app's form; the latest list is replayed. */
    val notificationDestinations: Observable<List<NotificationDestination>>
    /** Reading it fetches every push destination again (the list arrives on the streams). */
    val allDestinations: Unit

    /**
     * Runs the same fetch as reading allDestinations, but as a method call.
     */
    fun queryNotifications()
    /** Creates the destinations (each given one then holds its created aylaDestination); emits true once the message service took them, else false. */
    fun createDestinations(destinations: List<NotificationDestination>): Observable<Boolean>
}
