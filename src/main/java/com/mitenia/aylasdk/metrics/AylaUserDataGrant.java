/*
 * An immutable yes-or-no consent to metrics, set once at construction.
 */
package com.mitenia.aylasdk.metrics;

/**
 * The user's consent to collecting usage data (metrics) about the app.
 */
public class AylaUserDataGrant {
    private final boolean metricsAllowed;

    public AylaUserDataGrant(boolean metricsAllowed) {
        this.metricsAllowed = metricsAllowed;
    }

    public boolean isMetricsAllowed() {
        return metricsAllowed;
    }
}
