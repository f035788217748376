/*
 * The base of all metrics: type and result kept as strings, plus the creation time.
 */
package com.mitenia.aylasdk.metrics;

/**
 * One usage or diagnostics record uploaded to the metrics service.
 */
public class AylaMetric {
    public enum Result {
        SUCCESS,
        FAILURE
    }

    private final String metricType;
    private final String result;
    /**
     * Set when the object is built, in milliseconds since the epoch, not when it is uploaded.
     */
    private final long timestamp = System.currentTimeMillis();

    protected AylaMetric(String metricType, Result result) {
        this.metricType = metricType;
        // Stored as the enum name, for example "FAILURE", or null when no result is given.
        this.result = result == null ? null : result.name();
    }
}
