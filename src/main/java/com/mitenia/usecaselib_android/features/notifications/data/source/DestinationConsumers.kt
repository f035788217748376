/*
 * Converts message-service destinations to NotificationDestination. Missing text fields become
 * empty strings, while metaData and the source object are carried over unchanged. The consumers
 * push converted lists into an ObservableEmitter, one for queries and one for creation.
 */
package com.mitenia.usecaselib_android.features.notifications.data.source

import com.mitenia.aylasdk.ams.dest.AylaDestination
import com.mitenia.usecaselib_android.features.notifications.models.NotificationDestination
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.functions.Consumer

/** The app's form of a message-service destination. */
fun AylaDestination.toNotificationDestination(): NotificationDestination = NotificationDestination(
    uuid ?: "", provider ?: "", type ?: "", deliverTo ?: "", title ?: "", body ?: "",
    createdBy ?: "", createdAt ?: "", updatedAt ?: "", metaData, oemId ?: "", this
)

/** Passes every destination list on to the query's subscriber, in the app's form. */
class QueryDestinationsConsumer(
    private val emitter: ObservableEmitter<List<NotificationDestination>>
) : Consumer<List<AylaDestination>> {
    override fun accept(destinations: List<AylaDestination>) {
        // Each call emits one list and never completes the emitter, so the stream can carry many
        // lists.
        emitter.onNext(destinations.map { it.toNotificationDestination() })
    }
}

/** Hands the created destinations to the caller, in the app's form. */
class CreateDestinationsSuccessConsumer(
    private val emitter: ObservableEmitter<List<NotificationDestination>>
) : Consumer<List<AylaDestination>> {
    override fun accept(destinations: List<AylaDestination>) {
        // Emits without completing. The mapping keeps the order and size of the given list, one
        // converted entry per destination.
        emitter.onNext(destinations.map { it.toNotificationDestination() })
    }
}
