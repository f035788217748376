/*
 * A metric whose type is always "CUSTOM" and whose result is always SUCCESS; the app's event name
 * and properties are stored as given.
 */
package com.mitenia.aylasdk.metrics;

import java.util.Map;

/**
 * An app-defined analytics event: a name and its properties.
 */
public class AylaCustomMetric extends AylaMetric {
    private final String eventName;
    private final Map<String, String> propertiesMap;

    public AylaCustomMetric(String eventName, Map<String, String> propertiesMap) {
        super("CUSTOM", Result.SUCCESS);
        this.eventName = eventName;
        this.propertiesMap = propertiesMap;
    }

    public String getEventName() {
        return eventName;
    }

    public Map<String, String> getPropertiesMap() {
        return propertiesMap;
    }
}
