package com.mitenia.usecaselib_android.wrapper.actors.eventdispacher

/**
 * The library's shared dispatcher, with a registry of its own.
 */
class EventDispatcherImpl : EventDispatcher(EventDispatcherRegistry())
