/*
 * Event consumer for changes to a single group collection. When that collection is a home, it is
 * converted and published for HomesDataSourceImpl to merge into its list.
 */
package com.mitenia.usecaselib_android.features.homes.consumers

import com.mitenia.usecaselib_android.common.BackGroundProcessor
import com.mitenia.usecaselib_android.features.homes.HomesConstants
import com.mitenia.usecaselib_android.features.homes.HomesUtility
import com.mitenia.usecaselib_android.features.homes.model.Home
import com.mitenia.usecaselib_android.wrapper.actors.eventconsumer.EventConsumer
import com.mitenia.usecaselib_android.wrapper.actors.model.GroupSourceEvent
import com.mitenia.usecaselib_android.wrapper.actors.model.SourceEvent
import io.reactivex.rxjava3.subjects.BehaviorSubject

/**
 * Publishes one home whenever its collection changed. The index is not known here and is left 0;
 * the repository keeps the home's place in the list.
 */
class HomeStateChangedEventConsumer(var publisher: BehaviorSubject<Home>) :
    EventConsumer(HomesConstants.homeEventMethod, SourceEvent.Event.homeStateChange.eventName) {

    private val eventChangeBackGroundProcessor = BackGroundProcessor()

    override fun handle(sourceEvent: SourceEvent) {
        // Anything but a GroupSourceEvent carrying a group is ignored.
        val collection = (sourceEvent as? GroupSourceEvent)?.group ?: return
        // The home check runs before scheduling, so plain groups never reach the background
        // processor.
        if (!HomesUtility.isHome(collection)) return
        eventChangeBackGroundProcessor.startScheduledTask {
            publisher.onNext(HomesUtility.toHome(collection, 0))
        }
    }
}
