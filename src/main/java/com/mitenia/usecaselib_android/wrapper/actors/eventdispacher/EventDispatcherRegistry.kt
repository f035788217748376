/*
 * Holds the consumers in a CopyOnWriteArrayList, so registering during a dispatch leaves the
 * running iteration on its old snapshot.
 */
package com.mitenia.usecaselib_android.wrapper.actors.eventdispacher

import com.mitenia.usecaselib_android.wrapper.actors.eventconsumer.EventConsumer
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The registered consumers, in registration order; one consumer is held once.
 */
class EventDispatcherRegistry {
    private val consumers = CopyOnWriteArrayList<EventConsumer>()

    fun register(consumer: EventConsumer) {
        // addIfAbsent compares with equals, which for EventConsumer is identity unless a subclass
        // overrides it.
        consumers.addIfAbsent(consumer)
    }

    /**
     * Returns a new filtered list, in which each consumer appears at most once since it has a
     * single eventName.
     */
    fun consumersFor(eventNames: Collection<String>): List<EventConsumer> =
        consumers.filter { it.eventName in eventNames }
}
