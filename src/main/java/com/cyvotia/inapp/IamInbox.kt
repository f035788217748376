/*
 * Holds the user's in-app messages and decides which one to offer next. Events are matched against
 * each message's trigger under a lock, and matching messages join an ordered pending set. The
 * earliest pending message is handed to the callback outside the lock. Evicted ids survive
 * repopulation, so a shown message stays gone until clear.
 */
package com.cyvotia.inapp

import com.cyvotia.analytics.AbstractAnalyticsEvent
import com.cyvotia.inapp.utils.InappLog

/**
 * The user's messages. An event that matches a message's trigger makes it pending; pending
 * messages are offered, one per call, whenever the app is ready to show one, until one is shown
 * (evicted).
 */
interface IamInbox {
    fun populateMessages(messages: List<InAppMessage>)
    fun onAnalyticsEvent(event: AbstractAnalyticsEvent)
    fun onReadyToTrigger()
    fun markMessageAsEvicted(message: InAppMessage)
    fun clear()
}

/**
 * Ignores every call, holds no messages and never fires the callback.
 */
class IamInboxInactive : IamInbox {
    override fun populateMessages(messages: List<InAppMessage>) {}
    override fun onAnalyticsEvent(event: AbstractAnalyticsEvent) {}
    override fun onReadyToTrigger() {}
    override fun markMessageAsEvicted(message: InAppMessage) {}
    override fun clear() {}
}

class IamInboxImpl(private val messageTriggeredCallback: (InAppMessage) -> Unit) : IamInbox {

    private val lock = Any()
    private var messages: List<InAppMessage> = emptyList()
    /**
     * Insertion order makes the earliest triggered message the next one offered, and the set keeps
     * a message from being queued twice.
     */
    private val pendingIds = LinkedHashSet<String>()
    private val evictedIds = HashSet<String>()

    override fun populateMessages(messages: List<InAppMessage>) {
        synchronized(lock) {
            // Filtering out evicted ids stops a message that was already shown from returning
            // after a refetch. retainAll then drops pending ids whose message is no longer sent.
            this.messages = messages.filter { it.id !in evictedIds }
            pendingIds.retainAll(this.messages.map { it.id }.toSet())
        }
    }

    override fun onAnalyticsEvent(event: AbstractAnalyticsEvent) {
        val triggered = synchronized(lock) {
            messages.filter { it.trigger.matches(event) }.onEach { pendingIds.add(it.id) }
        }
        if (triggered.isNotEmpty()) {
            InappLog.log("Event ${event.getEventName()} triggered ${triggered.map { it.id }}")
            // Runs outside the lock, so the callback can call back into the inbox, e.g.
            // markMessageAsEvicted, without deadlocking.
            onReadyToTrigger()
        }
    }

    override fun onReadyToTrigger() {
        val next = synchronized(lock) {
            // The head stays pending and is offered again on every call until it is evicted, so a
            // message that couldn't be shown is retried later.
            pendingIds.firstOrNull()?.let { id -> messages.firstOrNull { it.id == id } }
        }
        next?.let(messageTriggeredCallback)
    }

    override fun markMessageAsEvicted(message: InAppMessage) {
        synchronized(lock) {
            evictedIds.add(message.id)
            pendingIds.remove(message.id)
            messages = messages.filter { it.id != message.id }
        }
    }

    override fun clear() {
        synchronized(lock) {
            messages = emptyList()
            pendingIds.clear()
            evictedIds.clear()
        }
    }
}
