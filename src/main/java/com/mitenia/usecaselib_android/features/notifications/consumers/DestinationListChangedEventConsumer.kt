/*
 * Turns destination-list-changed events into emissions on a BehaviorSubject, so subscribers
 * receive the latest destination list as soon as they subscribe. Each event is handed to a
 * background processor. Inside it, only events whose sourceType is destination are cast and
 * forwarded, and an event with a null list emits nothing.
 */
package com.mitenia.usecaselib_android.features.notifications.consumers

import com.mitenia.aylasdk.ams.dest.AylaDestination
import com.mitenia.usecaselib_android.features.notifications.NotificationsConstants
import com.mitenia.usecaselib_android.wrapper.actors.eventconsumer.EventConsumer
import com.mitenia.usecaselib_android.wrapper.actors.model.DestinationListSourceEvent
import com.mitenia.usecaselib_android.wrapper.actors.model.SourceEvent
import com.mitenia.usecaselib_android.wrapper.lightstrips.EventNameConstants
import com.mitenia.usecaselib_android.wrapper.sdk.SdkInteractor

import io.reactivex.rxjava3.subjects.BehaviorSubject

class DestinationListChangedEventConsumer(
    var publisher: BehaviorSubject<List<AylaDestination>>
) : EventConsumer(NotificationsConstants.detsinationsEventMethod, EventNameConstants.destinationsListChangedEventName) {

    /**
     * One processor per consumer instance, reused for every handled event.
     */
    private var eventChangeBackGroundProcessor: SdkInteractor.EventChangeBackGroundProcessor = SdkInteractor.EventChangeBackGroundProcessor()

    override fun handle(sourceEvent: SourceEvent) {
        eventChangeBackGroundProcessor.startScheduledTask({
            // This check guards the downcast below, so other source types are ignored instead of
            // failing the cast.
            if (sourceEvent.sourceType == SourceEvent.SourceType.destination) {
                val event: DestinationListSourceEvent = sourceEvent as DestinationListSourceEvent
                event.destionationsList?.let { destinationsList ->
                    publisher.onNext(destinationsList)
                }
            }
        })
    }
}
