/*
 * Event consumer for home-list changes that HomesDataSourceImpl registers. It turns each
 * HomeListSourceEvent into a list of Home values on its publisher, whose latest value the data
 * source keeps.
 */
package com.mitenia.usecaselib_android.features.homes.consumers

import com.mitenia.usecaselib_android.common.BackGroundProcessor
import com.mitenia.usecaselib_android.features.homes.HomesConstants
import com.mitenia.usecaselib_android.features.homes.HomesUtility
import com.mitenia.usecaselib_android.features.homes.model.Home
import com.mitenia.usecaselib_android.features.homes.model.HomeListSourceEvent
import com.mitenia.usecaselib_android.wrapper.actors.eventconsumer.EventConsumer
import com.mitenia.usecaselib_android.wrapper.actors.model.SourceEvent
import io.reactivex.rxjava3.subjects.BehaviorSubject

/**
 * Republishes every home-list event as the list of homes, in the order the cloud gave them.
 */
class HomeListChangedEventConsumer(var publisher: BehaviorSubject<List<Home>>) :
    EventConsumer(HomesConstants.homeEventMethod, SourceEvent.Event.homeListChange.eventName) {

    private val eventChangeBackGroundProcessor = BackGroundProcessor()

    override fun handle(sourceEvent: SourceEvent) {
        // Events of any other type are dropped without publishing.
        val event = sourceEvent as? HomeListSourceEvent ?: return
        eventChangeBackGroundProcessor.startScheduledTask {
            // Indexes count only the homes that pass the filter. For example, home A, a plain
            // group and home B give A index 0 and B index 1.
            publisher.onNext(event.collectionList.filter { HomesUtility.isHome(it) }
                .mapIndexed { index, collection -> HomesUtility.toHome(collection, index) })
        }
    }
}
