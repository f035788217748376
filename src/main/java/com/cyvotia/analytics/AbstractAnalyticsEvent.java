/*
 * Base type of the events handed to AnalyticsEventsDispatcher.dispatch; subclasses supply the name
 * and parameters.
 */
package com.cyvotia.analytics;

import java.util.Map;

/**
 * One analytics event: a name and its string parameters.
 */
public abstract class AbstractAnalyticsEvent {

    public abstract String getEventName();

    public abstract Map<String, String> getEventParams();
}
