/*
 * Models one in-app message and its trigger. A trigger matches an event by name, ignoring case,
 * and then needs every property condition to hold on the event's parameters.
 */
package com.cyvotia.inapp

import com.cyvotia.analytics.AbstractAnalyticsEvent

/**
 * One message of the user's inbox: shown when its trigger fires.
 */
class InAppMessage(
    val id: String,
    val model: IamPresentationModel,
    val trigger: EventTrigger,
    val ignoreTouchpointPolicy: Boolean = false
) {
    override fun toString(): String = "InAppMessage(id=$id, trigger=${trigger.eventName})"
}

/**
 * Fires on an analytics event of the given name whose parameters satisfy every property trigger.
 */
class EventTrigger(
    val eventName: String,
    val propertyTriggers: List<PropertyTrigger> = emptyList()
) {
    fun matches(event: AbstractAnalyticsEvent): Boolean {
        if (!event.getEventName().equals(eventName, ignoreCase = true)) return false
        // Null parameters become an empty map; with no property triggers, all() is true and the
        // name alone decides.
        val params: Map<String, String?> = event.getEventParams() ?: emptyMap()
        return propertyTriggers.all { it.match(params) }
    }
}
