/*
 * Declares the dispatcher's two calls; in EventDispatcher, an event reaches only consumers
 * registered before it.
 */
package com.mitenia.usecaselib_android.wrapper.actors.eventdispacher

import com.mitenia.usecaselib_android.wrapper.actors.eventconsumer.EventConsumer
import com.mitenia.usecaselib_android.wrapper.actors.model.SourceEvent

interface EventDispatcherInterface {
    fun register(consumer: EventConsumer)
    fun handleSourceEvent(sourceEvent: SourceEvent)
}
