/*
 * Subclasses implement handle. The dispatcher routes by eventName alone, so eventType plays no
 * part in which events arrive.
 */
package com.mitenia.usecaselib_android.wrapper.actors.eventconsumer

import com.mitenia.usecaselib_android.wrapper.actors.model.SourceEvent

/**
 * Receives the source events whose name (SourceEvent.Event.eventName) equals eventName;
 * eventType names the group of events it belongs to.
 */
abstract class EventConsumer(val eventType: String, val eventName: String) {
    abstract fun handle(sourceEvent: SourceEvent)
}
