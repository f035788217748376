/*
 * Implementations receive each event as its name plus a flat string map of parameters.
 */
package com.cyvotia.analytics;

import java.util.Map;

/**
 * A destination of analytics events (an analytics service of the app, or the Copilot service).
 */
public interface EventLogProvider {
    void logEvent(String eventName, Map<String, String> params);
}
