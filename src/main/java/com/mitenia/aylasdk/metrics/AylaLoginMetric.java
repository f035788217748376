/*
 * A metric for one sign-in attempt, which AylaMetricsManager builds and queues for upload. Its
 * fields have no getters; they leave the object only when Gson serializes the upload batch.
 */
package com.mitenia.aylasdk.metrics;

/**
 * A sign-in attempt: its kind, result and duration, the method that made it, the auth provider
 * used and the error text.
 */
public class AylaLoginMetric extends AylaMetric {
    public enum MetricType {
        LOGIN_SUCCESS,
        LOGIN_FAILURE
    }

    private final long requestTotalTime;
    private final String methodName;
    private final String authProviderName;
    private final String error;

    public AylaLoginMetric(MetricType metricType, Result result, long requestTotalTime,
                           String methodName, String authProviderName, String error) {
        // The enum constant's name becomes the metric type, for example "LOGIN_FAILURE", so
        // metricType must not be null.
        super(metricType.name(), result);
        this.requestTotalTime = requestTotalTime;
        this.methodName = methodName;
        this.authProviderName = authProviderName;
        this.error = error;
    }
}
