/*
 * A callback that receives each logged analytics event; the event may be null.
 */
package com.cyvotia.inapp

import com.cyvotia.analytics.AbstractAnalyticsEvent

/**
 * Hears every analytics event that the app reports.
 */
interface EventsLogListener {
    fun onEventLogged(event: AbstractAnalyticsEvent?)
}
