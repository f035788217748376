/*
 * An event whose name is chosen by the caller and which keeps its own copy of the parameters.
 */
package com.cyvotia.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * An event that the app names itself.
 */
public class CustomAnalyticsEvent extends AbstractAnalyticsEvent {
    private final String eventName;
    private final Map<String, String> params;

    public CustomAnalyticsEvent(String eventName, Map<String, String> params) {
        this.eventName = eventName;
        // Copied so that later changes to the caller's map don't reach the event; a null map
        // becomes an empty one.
        this.params = params == null ? new HashMap<>() : new HashMap<>(params);
    }

    @Override
    public String getEventName() {
        return eventName;
    }

    @Override
    public Map<String, String> getEventParams() {
        return params;
    }
}
