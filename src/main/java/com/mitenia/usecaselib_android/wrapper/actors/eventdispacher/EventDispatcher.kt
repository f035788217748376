/*
 * Routes source events to consumers by name. register only stores the consumer in the registry.
 * handleSourceEvent works out the target names, asks the registry for the matching consumers, and
 * calls them one at a time in registration order. Nothing is stored, so an event reaches only
 * consumers registered before it is handled.
 */
package com.mitenia.usecaselib_android.wrapper.actors.eventdispacher

import com.mitenia.aylasdk.AylaLog
import com.mitenia.usecaselib_android.wrapper.actors.eventconsumer.EventConsumer
import com.mitenia.usecaselib_android.wrapper.actors.model.SourceEvent

/**
 * Hands each source event, on the caller's thread, to every consumer registered for its name. A
 * plain device change goes to the state consumers of every device kind, which each keep the
 * devices of their own models. A consumer that throws is logged and the others still get the
 * event.
 */
open class EventDispatcher(private val registry: EventDispatcherRegistry) : EventDispatcherInterface {

    override fun register(consumer: EventConsumer) {
        registry.register(consumer)
    }

    override fun handleSourceEvent(sourceEvent: SourceEvent) {
        // Events without an Event, such as DeviceManagerErrorEvent, are dropped here without
        // reaching any consumer.
        val event = sourceEvent.event ?: return
        // deviceChange fans out to the seven state events below, so a consumer registered for
        // lockStateChange, for example, also gets every plain device change.
        val names = if (event == SourceEvent.Event.deviceChange) {
            deviceStateEvents.map { it.eventName }
        } else {
            listOf(event.eventName)
        }
        registry.consumersFor(names).forEach { consumer ->
            try {
                consumer.handle(sourceEvent)
            } catch (e: Exception) {
                AylaLog.e("EventDispatcher", "${consumer.eventName} failed on $event: ${e.message}")
            }
        }
    }

    private companion object {
        val deviceStateEvents = listOf(
            SourceEvent.Event.deviceStateChange,
            SourceEvent.Event.lightStateChange,
            SourceEvent.Event.lightstripStateChange,
            SourceEvent.Event.lockStateChange,
            SourceEvent.Event.thermostatStateChange,
            SourceEvent.Event.cameraStateChange,
            SourceEvent.Event.hubStateChange
        )
    }
}
