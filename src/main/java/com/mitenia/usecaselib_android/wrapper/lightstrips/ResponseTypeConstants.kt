/*
 * LightstripConstants and SourceRoutinesConstants append event to build their event methods.
 */
package com.mitenia.usecaselib_android.wrapper.lightstrips

/**
 * Suffixes of the event methods: a source event's method is "<type>." followed by event.
 */
object ResponseTypeConstants {
    const val event = "Event"
}
