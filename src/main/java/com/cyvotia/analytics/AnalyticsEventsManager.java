/*
 * Holds one eagerly created instance. Its dispatcher forwards each event synchronously, on the
 * caller's thread, to the single listener set on it. Events dispatched while no listener is set
 * are dropped.
 */
package com.cyvotia.analytics;

import com.cyvotia.inapp.EventsLogListener;

/**
 * Process-wide hub through which every reported event passes on to the in-app messages, whose
 * triggers listen for events.
 */
public final class AnalyticsEventsManager {

    private static final AnalyticsEventsManager INSTANCE = new AnalyticsEventsManager();

    private final AnalyticsEventsDispatcher analyticsEventsDispatcher = new AnalyticsEventsDispatcher();

    private AnalyticsEventsManager() {
    }

    public static AnalyticsEventsManager getInstance() {
        return INSTANCE;
    }

    public AnalyticsEventsDispatcher getAnalyticsEventsDispatcher() {
        return analyticsEventsDispatcher;
    }

    public static final class AnalyticsEventsDispatcher {
        /**
         * Volatile so that a listener set on one thread is seen by dispatches running on other
         * threads.
         */
        private volatile EventsLogListener eventsLogListener;

        /**
         * One listener at a time; null detaches it.
         */
        public void setEventsLogListener(EventsLogListener listener) {
            eventsLogListener = listener;
        }

        public void dispatch(AbstractAnalyticsEvent event) {
            // Read once into a local so that a concurrent detach between the null check and the
            // call can't cause a NullPointerException.
            EventsLogListener listener = eventsLogListener;
            if (listener != null) {
                listener.onEventLogged(event);
            }
        }
    }
}
