/*
 * Sends custom metrics to the Copilot analytics reporter and passes every other metric on to the
 * base class's upload queue.
 */
package com.mitenia.aylasdk.copilot;

import android.text.TextUtils;

import com.mitenia.aylasdk.AylaLog;
import com.mitenia.aylasdk.metrics.AylaCustomMetric;
import com.mitenia.aylasdk.metrics.AylaMetric;
import com.mitenia.aylasdk.metrics.AylaMetricsManager;
import com.cyvotia.analytics.CustomAnalyticsEvent;
import com.cyvotia.core.Copilot;

public class AylaCopilotMetricsManager extends AylaMetricsManager {
    private static String LOG_TAG = AylaCopilotMetricsManager.class.getSimpleName();

    @Override
    public void addMessageToUploadsQueue(AylaMetric metric) {
        if (metric == null) {
            return;
        }

        // Custom metrics never reach the base queue. They are logged as a CustomAnalyticsEvent
        // only when metrics are enabled, CopilotManager is initialized, the event name is
        // non-empty and a properties map exists; otherwise they are dropped. Any exception is
        // logged, not thrown.
        if (metric instanceof AylaCustomMetric) {
            try {
                if (isEnabled() &&
                        CopilotManager.sharedInstance().isInitialized(null)) {
                    AylaCustomMetric customMetric = (AylaCustomMetric) metric;

                    // Copilot SDK Analytics for custom events
                    if (!TextUtils.isEmpty(customMetric.getEventName()) &&
                            customMetric.getPropertiesMap() != null) {
                        Copilot.getInstance().Report.logEvent(
                                new CustomAnalyticsEvent(customMetric.getEventName(),
                                customMetric.getPropertiesMap()));
                    }
                } else {
                    AylaLog.e(LOG_TAG, "Failed to add custom event, Check configuration.");
                }
            } catch (Exception e) {
                AylaLog.e(LOG_TAG, "Exception caught while sending custom event: " + e.getMessage());
            }
            return;
        }

        // Proceed normal way
        super.addMessageToUploadsQueue(metric);
    }
}
