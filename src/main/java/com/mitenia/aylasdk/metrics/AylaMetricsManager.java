/*
 * Queues metrics in memory and sends them in groups of ten. addMessageToUploadsQueue adds one
 * metric, and on the tenth it moves the whole queue into a batch. upload then posts that batch as
 * {"metrics": [...]} through the shared MiteNia instance. setEnabled(false) clears the queue and
 * turns later adds into no-ops. The queue is guarded by its own lock, and the upload runs outside
 * that lock.
 */
package com.mitenia.aylasdk.metrics;

import com.android.volley.Request;
import com.mitenia.aylasdk.AylaAPIRequest;
import com.mitenia.aylasdk.AylaLog;
import com.mitenia.aylasdk.MiteNia;
import com.mitenia.aylasdk.util.ServiceUrls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Collects metrics and uploads them to the metrics service (POST api/v1/metrics.json) in batches
 * of UPLOAD_BATCH_SIZE. A batch that fails to upload is dropped.
 */
public class AylaMetricsManager {
    private static final String LOG_TAG = "AylaMetricsManager";
    private static final int UPLOAD_BATCH_SIZE = 10;

    private final List<AylaMetric> _queue = new ArrayList<>();
    /**
     * Volatile so that the unlocked check in addMessageToUploadsQueue sees a recent value.
     */
    private volatile boolean _enabled = true;

    public boolean isEnabled() {
        return _enabled;
    }

    /** Turns metrics collection on or off; turning it off discards any queued metrics. */
    public void setEnabled(boolean enabled) {
        synchronized (_queue) {
            _enabled = enabled;
            if (!enabled) {
                _queue.clear();
            }
        }
    }

    public void addMessageToUploadsQueue(AylaMetric metric) {
        // Checked first without the lock to skip work cheaply, then again under the lock, so a
        // metric cannot slip in after setEnabled(false) has cleared the queue.
        if (metric == null || !_enabled) {
            return;
        }
        List<AylaMetric> batch = null;
        synchronized (_queue) {
            if (!_enabled) {
                return;
            }
            _queue.add(metric);
            // The batch is copied and the queue cleared in one locked step, so each metric lands
            // in exactly one batch. For example, with nine queued, the tenth add yields a batch of
            // ten and an empty queue.
            if (_queue.size() >= UPLOAD_BATCH_SIZE) {
                batch = new ArrayList<>(_queue);
                _queue.clear();
            }
        }
        if (batch != null) {
            // Sent outside the lock, so building and sending the request does not block other
            // threads that are adding metrics.
            upload(batch);
        }
    }

    private void upload(List<AylaMetric> batch) {
        MiteNia mitenia = MiteNia.sharedInstance();
        // Without a MiteNia instance the batch is dropped.
        if (mitenia == null) {
            return;
        }
        Map<String, Object> body = new HashMap<>();
        body.put("metrics", batch);
        try {
            AylaAPIRequest<AylaAPIRequest.EmptyResponse> request = new AylaAPIRequest<>(
                    Request.Method.POST,
                    mitenia.getServiceUrl(ServiceUrls.CloudService.Metrics, "api/v1/metrics.json"),
                    mitenia.getGson().toJson(body), null, AylaAPIRequest.EmptyResponse.class, null,
                    response -> AylaLog.d(LOG_TAG, "Uploaded " + batch.size() + " metrics"),
                    error -> AylaLog.e(LOG_TAG, "Metrics upload failed: " + error.getMessage()));
            mitenia.sendUserServiceRequest(request);
        } catch (IllegalStateException e) {
            AylaLog.e(LOG_TAG, "Metrics not uploaded: " + e.getMessage());
        }
    }

    /** Records a sign-in metric. */
    public void createLoginMetricMessageWithMetricType(AylaLoginMetric.MetricType metricType,
                                                       AylaMetric.Result result,
                                                       long requestTotalTime, String methodName,
                                                       String authProviderName, String error) {
        addMessageToUploadsQueue(new AylaLoginMetric(metricType, result, requestTotalTime,
                methodName, authProviderName, error));
    }
}
