/*
 * Runs one fetch cycle at a time. fetchDevices sends the list request, and devicesFetched merges
 * the reply into the DSN-keyed map and starts fetchAllProperties. That method's completion
 * callback clears the busy flag, reports init and list changes and re-arms the poll timer. A
 * failed list request ends in fetchFailed, which also re-arms the timer. The state, the device map
 * and the busy flag are changed under the manager's lock, while listener calls are posted to the
 * main-thread handler outside it. Batch datapoints go to the device service and share calls to the
 * user service, each as a single request.
 */
package com.mitenia.aylasdk;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.Response;
import com.mitenia.aylasdk.change.ListChange;
import com.mitenia.aylasdk.error.AylaError;
import com.mitenia.aylasdk.error.ErrorListener;
import com.mitenia.aylasdk.error.PreconditionError;
import com.mitenia.aylasdk.util.ServiceUrls;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the session's device list in step with the cloud. fetchDevices() loads the devices and
 * their properties (uninitialized -> fetchingDeviceList -> fetchingDeviceProperties -> ready);
 * afterwards the list and the properties are polled every
 * AylaSystemSettings.devicePollIntervalMs, and every difference reaches the listeners: list
 * changes here, field and property changes through each device's DeviceChangeListeners. All
 * callbacks run on the main thread.
 */
public class AylaDeviceManager {
    private static final String LOG_TAG = "AylaDeviceManager";

    /**
     * No method here moves out of shutDown, and paused is entered only from ready. From error a
     * later poll starts the first load again through fetchingDeviceList.
     */
    public enum DeviceManagerState {
        uninitialized,
        fetchingDeviceList,
        fetchingDeviceProperties,
        ready,
        error,
        paused,
        shutDown
    }

    /**
     * Every method is called through the main-thread handler, never directly from the thread that
     * detected the event.
     */
    public interface DeviceManagerListener {
        void deviceManagerInitComplete(Map<String, AylaError> deviceFailures);

        void deviceManagerInitFailure(AylaError error, DeviceManagerState failureState);

        void deviceListChanged(ListChange change);

        void deviceManagerError(AylaError error);

        void deviceManagerStateChanged(DeviceManagerState oldState, DeviceManagerState newState);
    }

    private final AylaSessionManager _sessionManager;
    /**
     * Keyed by DSN and rebuilt in response order on each successful list fetch, so iteration order
     * follows the cloud's list.
     */
    private final Map<String, AylaDevice> _devices = new LinkedHashMap<>();
    /**
     * A copy-on-write list, so listeners may add or remove themselves while a notification loop is
     * iterating.
     */
    private final List<DeviceManagerListener> _listeners = new CopyOnWriteArrayList<>();
    private final Handler _handler = new Handler(Looper.getMainLooper());
    /**
     * One shared Runnable instance, so removeCallbacks can cancel whichever poll is pending.
     */
    private final Runnable _pollRunnable = this::poll;
    private DeviceManagerState _state = DeviceManagerState.uninitialized;
    /**
     * Set once, when the first list and property load both finish; it decides between init
     * callbacks and later error/change callbacks.
     */
    private boolean _initComplete;
    /**
     * True from the start of fetchDevices until the list request fails or every property request
     * has ended; it keeps fetches from overlapping.
     */
    private boolean _fetching;

    public AylaDeviceManager(AylaSessionManager sessionManager) {
        _sessionManager = sessionManager;
    }

    public AylaSessionManager getSessionManager() {
        return _sessionManager;
    }

    public synchronized DeviceManagerState getState() {
        return _state;
    }

    /**
     * Changes the state under the lock but posts notifications outside it; setting the current
     * state again notifies nobody.
     */
    private void setState(DeviceManagerState newState) {
        DeviceManagerState oldState;
        synchronized (this) {
            oldState = _state;
            if (oldState == newState) {
                return;
            }
            _state = newState;
        }
        for (DeviceManagerListener l : _listeners) {
            // oldState and newState are captured per call, so a posted callback reports this
            // transition even if the state moves again before it runs.
            _handler.post(() -> l.deviceManagerStateChanged(oldState, newState));
        }
    }

    public void addListener(DeviceManagerListener listener) {
        // Null and already-registered listeners are ignored, so a listener is never called twice
        // for one event.
        if (listener != null && !_listeners.contains(listener)) {
            _listeners.add(listener);
        }
    }

    public void removeListener(DeviceManagerListener listener) {
        _listeners.remove(listener);
    }

    /** The devices, in the order the cloud lists them (a new list on each call). */
    public synchronized List<AylaDevice> getDevices() {
        return new ArrayList<>(_devices.values());
    }

    public synchronized AylaDevice deviceWithDSN(String dsn) {
        // A null DSN gives null rather than a lookup.
        return dsn == null ? null : _devices.get(dsn);
    }

    private String url(String path) {
        // The path is relative to the device cloud service, e.g. "apiv1/devices.json".
        return MiteNia.sharedInstance().getServiceUrl(ServiceUrls.CloudService.Device, path);
    }

    /**
     * Loads the device list and every device's properties from the cloud, then keeps polling. On
     * the first complete load listeners get deviceManagerInitComplete (with the devices whose
     * properties failed); on every load with added or removed devices (all of them on the first)
     * deviceListChanged.
     */
    public void fetchDevices() {
        synchronized (this) {
            // A call during a running fetch, such as onResume while a poll is in flight, returns
            // and does nothing; after shutDown no fetch starts.
            if (_fetching || _state == DeviceManagerState.shutDown) {
                return;
            }
            _fetching = true;
        }
        // The pending poll is cancelled so the timer cannot start a second cycle; schedulePoll
        // re-arms it when this cycle ends.
        _handler.removeCallbacks(_pollRunnable);
        // After the first load, refreshes leave the state at ready, so listeners see no fetching
        // states during polling.
        if (!_initComplete) {
            setState(DeviceManagerState.fetchingDeviceList);
        }
        AylaAPIRequest<AylaDevice.Wrapper[]> request = new AylaAPIRequest<>(Request.Method.GET,
                url("apiv1/devices.json"), null, AylaDevice.Wrapper[].class, _sessionManager,
                this::devicesFetched, this::fetchFailed);
        MiteNia.sharedInstance().sendDeviceServiceRequest(request);
    }

    /**
     * Called only for a failed list request. _fetching is cleared first so the next poll can start
     * a fetch.
     */
    private void fetchFailed(AylaError error) {
        synchronized (this) {
            _fetching = false;
        }
        if (_state == DeviceManagerState.shutDown) {
            return;
        }
        if (!_initComplete) {
            // The init failure names the state reached before the failure, captured before the
            // state becomes error.
            DeviceManagerState failedState = _state;
            setState(DeviceManagerState.error);
            for (DeviceManagerListener l : _listeners) {
                _handler.post(() -> l.deviceManagerInitFailure(error, failedState));
            }
        } else {
            for (DeviceManagerListener l : _listeners) {
                _handler.post(() -> l.deviceManagerError(error));
            }
        }
        // Polling goes on after a failure, so a failed first load is retried one interval later;
        // with an interval of 0 or less it is not retried.
        schedulePoll();
    }

    /**
     * Existing device objects are kept and updated in place, so listeners attached to them stay
     * attached. For example, old {A, B} and response [B, C] give B updated, C added, A removed and
     * map {B, C}.
     */
    private void devicesFetched(AylaDevice.Wrapper[] wrappers) {
        if (_state == DeviceManagerState.shutDown) {
            return;
        }
        List<AylaDevice> added = new ArrayList<>();
        Set<String> removed = new HashSet<>();
        Map<AylaDevice, Set<String>> fieldChanges = new HashMap<>();
        synchronized (this) {
            Map<String, AylaDevice> fresh = new LinkedHashMap<>();
            if (wrappers != null) {
                for (AylaDevice.Wrapper w : wrappers) {
                    AylaDevice device = w == null ? null : w.toDevice();
                    // Entries without a device or DSN are skipped, so a known DSN that is missing
                    // from the usable entries ends up in removed.
                    if (device == null || device.getDsn() == null) continue;
                    AylaDevice existing = _devices.get(device.getDsn());
                    if (existing != null) {
                        Set<String> changed = existing.updateFrom(device);
                        if (!changed.isEmpty()) fieldChanges.put(existing, changed);
                        fresh.put(existing.getDsn(), existing);
                    } else {
                        // Only newly seen devices are bound to this manager; kept ones already
                        // are.
                        device.setDeviceManager(this);
                        fresh.put(device.getDsn(), device);
                        added.add(device);
                    }
                }
            }
            // Removals are computed against the old map before it is replaced.
            for (String dsn : _devices.keySet()) {
                if (!fresh.containsKey(dsn)) removed.add(dsn);
            }
            // The map is replaced under the lock, so getDevices sees either the whole old list or
            // the whole new one.
            _devices.clear();
            _devices.putAll(fresh);
        }
        // Field changes are sent outside the lock and before properties are fetched, so they reach
        // device listeners ahead of the list change.
        for (Map.Entry<AylaDevice, Set<String>> e : fieldChanges.entrySet()) {
            e.getKey().notifyDeviceChanged(new com.mitenia.aylasdk.change.FieldChange(e.getValue()));
        }
        if (!_initComplete) {
            setState(DeviceManagerState.fetchingDeviceProperties);
        }
        // Properties of every device in the new map are fetched, new ones included. Init
        // completion and the list change wait until all of them end, and _fetching stays true
        // meanwhile.
        fetchAllProperties(failures -> {
            synchronized (this) {
                _fetching = false;
            }
            if (_state == DeviceManagerState.shutDown) {
                return;
            }
            // On the first load every device is in added, because the map started empty;
            // deviceManagerInitComplete is posted before that deviceListChanged.
            if (!_initComplete) {
                _initComplete = true;
                setState(DeviceManagerState.ready);
                for (DeviceManagerListener l : _listeners) {
                    _handler.post(() -> l.deviceManagerInitComplete(failures));
                }
            }
            // Nothing is sent when the list only had field changes or no changes.
            if (!added.isEmpty() || !removed.isEmpty()) {
                ListChange change = new ListChange(added, removed);
                for (DeviceManagerListener l : _listeners) {
                    _handler.post(() -> l.deviceListChanged(change));
                }
            }
            schedulePoll();
        });
    }

    private interface PropertiesDone {
        void done(Map<String, AylaError> failures);
    }

    /** Fetches the managed properties (all, without a DeviceDetailProvider) of every device. */
    private void fetchAllProperties(PropertiesDone done) {
        // The device list is copied once, so changes to the map during the requests don't alter
        // the counter.
        List<AylaDevice> devices = getDevices();
        // Synchronized because each device's error callback writes to it independently.
        Map<String, AylaError> failures = Collections.synchronizedMap(new HashMap<>());
        // With no devices, done runs at once with no failures, so the first load can complete
        // without property requests.
        if (devices.isEmpty()) {
            done.done(failures);
            return;
        }
        // An array is used as a counter the lambdas can change; each completion decrements it
        // under its own lock. Example: 3 devices, 2 successes and 1 failure give one done call,
        // made by whichever callback ends last, with that DSN's error in failures.
        int[] remaining = {devices.size()};
        AylaSystemSettings.DeviceDetailProvider provider =
                MiteNia.sharedInstance().getSystemSettings().deviceDetailProvider;
        for (AylaDevice device : devices) {
            String[] names = provider == null ? null : provider.getManagedPropertyNames(device);
            // An empty array is treated like no provider, so such a device fetches all its
            // properties rather than none.
            if (names != null && names.length == 0) {
                names = null;
            }
            Runnable finish = () -> {
                boolean last;
                synchronized (remaining) {
                    last = --remaining[0] == 0;
                }
                if (last) {
                    done.done(failures);
                }
            };
            // Success and failure both count toward completion; a failure also records the error
            // under the device's DSN.
            device.fetchProperties(names, props -> finish.run(), error -> {
                failures.put(device.getDsn(), error);
                finish.run();
            });
        }
    }

    private void schedulePoll() {
        // Removing first keeps at most one poll pending.
        _handler.removeCallbacks(_pollRunnable);
        if (_state == DeviceManagerState.paused || _state == DeviceManagerState.shutDown) {
            return;
        }
        int interval = MiteNia.sharedInstance().getSystemSettings().devicePollIntervalMs;
        // An interval of 0 or less turns polling off. With 10000, the next fetch starts 10 s after
        // this cycle ended.
        if (interval > 0) {
            _handler.postDelayed(_pollRunnable, interval);
        }
    }

    private void poll() {
        // The state is checked again when the poll runs, so a pause or shutdown set after
        // scheduling stops it.
        if (_state != DeviceManagerState.paused && _state != DeviceManagerState.shutDown) {
            fetchDevices();
        }
    }

    /** Drops a device unregistered from the account and tells listeners. */
    void removeDevice(AylaDevice device) {
        synchronized (this) {
            // An unknown DSN, or a device already removed, produces no notification, so a device
            // is reported removed once.
            if (_devices.remove(device.getDsn()) == null) {
                return;
            }
        }
        ListChange change = new ListChange(null, Collections.singleton(device.getDsn()));
        for (DeviceManagerListener l : _listeners) {
            _handler.post(() -> l.deviceListChanged(change));
        }
    }

    /** Stops polling while the app is in the background. */
    public void onPause() {
        _handler.removeCallbacks(_pollRunnable);
        // Only ready moves to paused; a fetch already running still completes and reports, but
        // schedulePoll then no longer re-arms the timer.
        if (_state == DeviceManagerState.ready) {
            setState(DeviceManagerState.paused);
        }
    }

    /** Resumes after onPause: the devices are fetched again at once. */
    public void onResume() {
        if (_state == DeviceManagerState.paused) {
            setState(DeviceManagerState.ready);
        }
        // The fetch runs even when the manager was not paused; fetchDevices ignores it if one is
        // already running.
        if (_state != DeviceManagerState.shutDown) {
            fetchDevices();
        }
    }

    /** Stops the manager for good (the session closed). */
    public void shutDown() {
        _handler.removeCallbacks(_pollRunnable);
        // Callbacks of requests still in flight see shutDown and return without notifying
        // listeners or rescheduling.
        setState(DeviceManagerState.shutDown);
    }

    /**
     * Sends several datapoints in one call (POST apiv1/batch_datapoints.json); the properties that
     * the cloud accepted take their new values.
     */
    public AylaAPIRequest createDatapointBatch(AylaDatapointBatchRequest<?>[] requests,
                                               Response.Listener<AylaDatapointBatchResponse<?>[]> listener,
                                               ErrorListener errorListener) {
        // Precondition failures go to errorListener synchronously, and no request is sent or
        // returned.
        if (requests == null || requests.length == 0) {
            errorListener.onErrorResponse(new PreconditionError("No datapoints to send"));
            return null;
        }
        List<Map<String, Object>> batch = new ArrayList<>();
        for (AylaDatapointBatchRequest<?> r : requests) {
            // One entry without a property or owner fails the whole batch before anything is sent.
            if (r.getProperty() == null || r.getProperty().getOwner() == null) {
                errorListener.onErrorResponse(new PreconditionError("Batch datapoint without property"));
                return null;
            }
            Map<String, Object> datapoint = new HashMap<>();
            datapoint.put("value", r.getValue());
            Map<String, Object> entry = new HashMap<>();
            entry.put("datapoint", datapoint);
            entry.put("dsn", r.getProperty().getOwner().getDsn());
            entry.put("name", r.getProperty().getName());
            batch.add(entry);
        }
        Map<String, Object> body = new HashMap<>();
        // The body has the form {"batch_datapoints": [{"datapoint": {"value": v}, "dsn": ...,
        // "name": ...}, ...]}.
        body.put("batch_datapoints", batch);
        AylaAPIRequest<AylaDatapointBatchResponse<?>[]> request = new AylaAPIRequest<>(
                Request.Method.POST, url("apiv1/batch_datapoints.json"),
                MiteNia.sharedInstance().getGson().toJson(body), null,
                batchResponseClass(), _sessionManager, responses -> {
                    if (responses != null) {
                        // A property is updated only when its device and property are known here,
                        // a datapoint came back and the status is below 300. Local values and
                        // device listeners are updated before the caller's listener gets all
                        // responses, failed ones included.
                        for (AylaDatapointBatchResponse<?> response : responses) {
                            AylaDevice device = deviceWithDSN(response.getDsn());
                            AylaProperty property = device == null ? null
                                    : device.getProperty(response.getPropertyName());
                            if (property != null && response.getDatapoint() != null
                                    && response.getStatus() < 300) {
                                device.propertyValueChanged(property,
                                        response.getDatapoint().getValue(), null);
                            }
                        }
                    }
                    listener.onResponse(responses);
                }, errorListener);
        MiteNia.sharedInstance().sendDeviceServiceRequest(request);
        return request;
    }

    @SuppressWarnings("unchecked")
    private static Class<AylaDatapointBatchResponse<?>[]> batchResponseClass() {
        // A generic array class cannot be written as a literal, so the raw array class is cast
        // through Class<?>.
        return (Class<AylaDatapointBatchResponse<?>[]>) (Class<?>) AylaDatapointBatchResponse[].class;
    }

    // ------------------------------------------------------------------------------------------
    // Added for setup and sharing (device registration, device shares)

    private AylaRegistration _registration;

    /** Registers devices that finished setup to this session's account. */
    public synchronized AylaRegistration getAylaRegistration() {
        // Created on the first call and the same instance returned after that; the lock keeps two
        // callers from creating two.
        if (_registration == null) {
            _registration = new AylaRegistration(this);
        }
        return _registration;
    }

    private <T> AylaAPIRequest<T> sendShareRequest(int method, String path, Object body, Class<T> clazz,
                                                   Response.Listener<T> listener, ErrorListener errorListener) {
        // Share calls go to the user service rather than the device service, with the body
        // serialized by the SDK's Gson.
        if (_sessionManager == null) {
            errorListener.onErrorResponse(new PreconditionError("Session manager is null"));
            return null;
        }
        MiteNia sdk = MiteNia.sharedInstance();
        AylaAPIRequest<T> request = new AylaAPIRequest<>(method,
                sdk.getServiceUrl(ServiceUrls.CloudService.User, path),
                body == null ? null : sdk.getGson().toJson(body), null, clazz, _sessionManager,
                listener, errorListener);
        sdk.sendUserServiceRequest(request);
        return request;
    }

    private static AylaShare[] unwrapShares(AylaShare.Wrapper[] wrappers) {
        // A null response gives an empty array; otherwise each wrapper's share is copied in order,
        // e.g. 2 wrappers give 2 shares.
        AylaShare[] shares = new AylaShare[wrappers == null ? 0 : wrappers.length];
        for (int i = 0; i < shares.length; i++) {
            shares[i] = wrappers[i].share;
        }
        return shares;
    }

    /**
     * Shares a device (share.resourceId, the DSN) with the user of share.userEmail; the e-mail
     * template, when given, names the invitation mail the cloud sends.
     */
    public AylaAPIRequest createShare(AylaShare share, String emailTemplateId,
                                      Response.Listener<AylaShare> listener, ErrorListener errorListener) {
        // Both the e-mail and the resource id must be set before anything is sent.
        if (share == null || share.getUserEmail() == null || share.getResourceId() == null) {
            errorListener.onErrorResponse(new PreconditionError("Share needs a user e-mail and a resource"));
            return null;
        }
        // The body is {"share": share} plus "email_template_id" only when a template is given.
        Map<String, Object> body = new HashMap<>();
        body.put("share", share);
        if (emailTemplateId != null) {
            body.put("email_template_id", emailTemplateId);
        }
        return sendShareRequest(Request.Method.POST, "api/v1/users/shares.json", body,
                AylaShare.Wrapper.class, w -> listener.onResponse(w == null ? null : w.share), errorListener);
    }

    /** The shares this account owns (devices it shared with others). */
    public AylaAPIRequest fetchShares(Response.Listener<AylaShare[]> listener, ErrorListener errorListener) {
        return sendShareRequest(Request.Method.GET, "api/v1/users/shares.json", null,
                AylaShare.Wrapper[].class, w -> listener.onResponse(unwrapShares(w)), errorListener);
    }

    /** The shares others made with this account. */
    public AylaAPIRequest fetchReceivedShares(Response.Listener<AylaShare[]> listener,
                                              ErrorListener errorListener) {
        return sendShareRequest(Request.Method.GET, "api/v1/users/shares/received.json", null,
                AylaShare.Wrapper[].class, w -> listener.onResponse(unwrapShares(w)), errorListener);
    }

    /** Changes the operation, role or period of an owned share. */
    public AylaAPIRequest updateShare(AylaShare share, Response.Listener<AylaShare> listener,
                                      ErrorListener errorListener) {
        // The id goes into the path, e.g. id 42 gives api/v1/users/shares/42.json.
        if (share == null || share.getId() == null) {
            errorListener.onErrorResponse(new PreconditionError("Share has no id"));
            return null;
        }
        Map<String, Object> body = new HashMap<>();
        body.put("share", share);
        return sendShareRequest(Request.Method.PUT, "api/v1/users/shares/" + share.getId() + ".json", body,
                AylaShare.Wrapper.class, w -> listener.onResponse(w == null ? null : w.share), errorListener);
    }

    /** Ends a share (owned, or received: the device is then no longer shared with this account). */
    public AylaAPIRequest deleteShare(String shareId,
                                      Response.Listener<AylaAPIRequest.EmptyResponse> listener,
                                      ErrorListener errorListener) {
        // A null or empty id is rejected before a request is built.
        if (shareId == null || shareId.isEmpty()) {
            errorListener.onErrorResponse(new PreconditionError("Share id is required"));
            return null;
        }
        return sendShareRequest(Request.Method.DELETE, "api/v1/users/shares/" + shareId + ".json", null,
                AylaAPIRequest.EmptyResponse.class, listener, errorListener);
    }
}
