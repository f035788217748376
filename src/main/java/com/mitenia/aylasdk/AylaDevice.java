/*
 * Models one device and its properties as Gson reads them from the device service. It also sends
 * the device's own calls (properties, name, reset, unregister, time zone, data, schedules) through
 * MiteNia's device queue. The device manager feeds fresher copies through updateFrom and fetched
 * properties through mergeProperties, and each difference is posted to the listeners on the main
 * looper. setDeviceManager must run before any call, because it creates the data helper and
 * checkSession refuses calls without a session. The property list is guarded by the device's
 * monitor, while listeners live in a copy-on-write list.
 */
package com.mitenia.aylasdk;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.Response;
import com.mitenia.aylasdk.change.Change;
import com.mitenia.aylasdk.change.FieldChange;
import com.mitenia.aylasdk.change.ListChange;
import com.mitenia.aylasdk.change.PropertyChange;
import com.mitenia.aylasdk.error.AylaError;
import com.mitenia.aylasdk.error.ErrorListener;
import com.mitenia.aylasdk.error.PreconditionError;
import com.mitenia.aylasdk.util.ServiceUrls;
import com.mitenia.aylasdk.util.URLHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A device of the signed-in user as the device service describes it ({"device": {"dsn",
 * "product_name", "oem_model", "connection_status", ...}}), with its properties. The device
 * manager keeps devices up to date from the cloud; every change to a field or property reaches the
 * DeviceChangeListeners on the main thread.
 */
public class AylaDevice implements ListChange.Identifiable {
    private static final String LOG_TAG = "AylaDevice";

    /**
     * deviceChanged and deviceError are delivered by posting to a Handler on the main looper, one
     * post per listener.
     */
    public interface DeviceChangeListener {
        void deviceChanged(AylaDevice device, Change change);

        void deviceError(AylaDevice device, AylaError error);

        void deviceLanStateChanged(AylaDevice device, boolean lanModeEnabled, AylaError error);
    }

    public enum ConnectionStatus {
        Online("Online"),
        Offline("Offline");

        private final String _stringValue;

        ConnectionStatus(String stringValue) {
            _stringValue = stringValue;
        }

        public String getStringValue() {
            return _stringValue;
        }
    }

    /** Roles a user can hold on a device shared with them. */
    public enum Grant {
        Administrator,
        Operator,
        Viewer
    }

    /** How a device is registered to a user account. */
    public enum RegistrationType {
        SameLan,
        ButtonPush,
        APMode,
        Display,
        DSN,
        Node,
        None
    }

    /**
     * Fields filled by Gson from the "device" object; dsn is the device's identity and updateFrom
     * never replaces it.
     */
    private String productName;
    private String model;
    private String dsn;
    private String oemModel;
    private String swVersion;
    private String mac;
    private String lanIp;
    private ConnectionStatus connectionStatus;
    private String ssid;
    private Long key;
    private String deviceType;
    private boolean lanEnabled;
    private String lat;
    private String lng;
    private AylaGrant grant;

    /**
     * These fields are transient, so Gson neither reads nor writes them; ensureTransients covers
     * devices Gson built without running initializers.
     */
    private transient List<AylaProperty> _properties = new ArrayList<>();
    /**
     * Copy-on-write, so the notify loops can iterate while other threads add or remove listeners,
     * without taking a lock.
     */
    private transient List<DeviceChangeListener> _listeners = new CopyOnWriteArrayList<>();
    private transient AylaDeviceManager _deviceManager;
    /**
     * Stays null until setDeviceManager runs; checkSession keeps the datum methods from reaching
     * it before then.
     */
    private transient AylaDatumRequests _data;

    public String getProductName() { return productName; }
    /** The name the user gave the device (its product name). */
    public String getDeviceName() { return productName; }
    public String getModel() { return model; }
    public String getDsn() { return dsn; }
    public String getOemModel() { return oemModel; }
    public String getSwVersion() { return swVersion; }
    public String getMac() { return mac; }
    public String getLanIp() { return lanIp; }
    public ConnectionStatus getConnectionStatus() { return connectionStatus; }
    public String getSsid() { return ssid; }
    public Long getKey() { return key; }
    public String getDeviceType() { return deviceType; }
    public boolean isLanEnabled() { return lanEnabled; }
    public String getLat() { return lat; }
    public String getLng() { return lng; }

    /**
     * The role the signed-in user holds through the grant of a device another user shared with
     * them (an admin role is Administrator, a write share Operator, else Viewer), or null.
     */
    public Grant getGrant() {
        if (grant == null) {
            return null;
        }
        // A role containing "admin" in any case wins whatever the operation. Otherwise operation
        // "write" gives Operator, and any other operation, or none, gives Viewer. For example, a
        // null role with "write" is Operator.
        if (grant.getRole() != null && grant.getRole().toLowerCase().contains("admin")) {
            return Grant.Administrator;
        }
        return "write".equals(grant.getOperation()) ? Grant.Operator : Grant.Viewer;
    }

    @Override
    public String getIdentifier() {
        // The DSN is the identity this device reports through ListChange.Identifiable.
        return dsn;
    }

    public boolean isOnline() {
        return connectionStatus == ConnectionStatus.Online;
    }

    /** True for gateways (hubs), whose nodes appear as separate devices. */
    public boolean isGateway() {
        // The match ignores case, so "gateway" also counts; a null type is not a gateway.
        return "Gateway".equalsIgnoreCase(deviceType);
    }

    public AylaDeviceManager getDeviceManager() {
        return _deviceManager;
    }

    public AylaSessionManager getSessionManager() {
        // Returns null until setDeviceManager runs, which checkSession treats as having no
        // session.
        return _deviceManager == null ? null : _deviceManager.getSessionManager();
    }

    void setDeviceManager(AylaDeviceManager deviceManager) {
        // ensureTransients runs first because devices built by Gson may arrive here with null
        // lists.
        ensureTransients();
        _deviceManager = deviceManager;
        // The data path is built from the DSN as it is now, so dsn must already be set.
        _data = new AylaDatumRequests(ServiceUrls.CloudService.Device,
                "apiv1/dsns/" + dsn + "/data", deviceManager.getSessionManager());
    }

    // Gson creates devices without running field initializers when a constructor is missing.
    private void ensureTransients() {
        if (_properties == null) _properties = new ArrayList<>();
        if (_listeners == null) _listeners = new CopyOnWriteArrayList<>();
    }

    public void addListener(DeviceChangeListener listener) {
        ensureTransients();
        // A listener already registered is not added again, so it receives each change once.
        if (listener != null && !_listeners.contains(listener)) {
            _listeners.add(listener);
        }
    }

    public void removeListener(DeviceChangeListener listener) {
        ensureTransients();
        _listeners.remove(listener);
    }

    /** A copy of the device's current properties. */
    public synchronized List<AylaProperty> getProperties() {
        ensureTransients();
        // Returns a copy, so callers may iterate or keep it while merges change the device's own
        // list.
        return new ArrayList<>(_properties);
    }

    /** The named property (its value typed as Object: see AylaProperty.getValue), or null. */
    @SuppressWarnings("unchecked")
    public synchronized AylaProperty<Object> getProperty(String propertyName) {
        // Reentrant with the lock mergeProperties holds when it calls this; names are compared
        // with Objects.equals and the first match wins.
        ensureTransients();
        for (AylaProperty p : _properties) {
            if (Objects.equals(p.getName(), propertyName)) {
                return p;
            }
        }
        return null;
    }

    private final Handler mainHandler() {
        // Creates a new Handler on each call, always bound to the main looper.
        return new Handler(Looper.getMainLooper());
    }

    void notifyDeviceChanged(Change change) {
        ensureTransients();
        Handler handler = mainHandler();
        // Each listener gets its own post. A listener added after the loop misses this change, and
        // one removed after it still receives it.
        for (DeviceChangeListener l : _listeners) {
            handler.post(() -> l.deviceChanged(this, change));
        }
    }

    void notifyDeviceError(AylaError error) {
        ensureTransients();
        Handler handler = mainHandler();
        for (DeviceChangeListener l : _listeners) {
            handler.post(() -> l.deviceError(this, error));
        }
    }

    /**
     * Takes the fields of a fresher copy of this device from the cloud; returns the names of the
     * fields that changed.
     */
    Set<String> updateFrom(AylaDevice other) {
        Set<String> changed = new HashSet<>();
        // Differences are found before any field is overwritten. For example, other being Offline
        // while this device is Online yields {"connectionStatus"}. The model, oemModel, mac, key,
        // deviceType, lat and lng fields are copied but never reported.
        if (!Objects.equals(productName, other.productName)) changed.add("productName");
        if (!Objects.equals(connectionStatus, other.connectionStatus)) changed.add("connectionStatus");
        if (!Objects.equals(lanIp, other.lanIp)) changed.add("lanIp");
        if (!Objects.equals(swVersion, other.swVersion)) changed.add("swVersion");
        if (!Objects.equals(ssid, other.ssid)) changed.add("ssid");
        if (lanEnabled != other.lanEnabled) changed.add("lanEnabled");
        // grant counts as changed only when it appears or disappears; a different grant that is
        // present on both sides is copied without being reported.
        if (!Objects.equals(grant == null, other.grant == null)) changed.add("grant");
        productName = other.productName;
        model = other.model;
        oemModel = other.oemModel;
        swVersion = other.swVersion;
        mac = other.mac;
        lanIp = other.lanIp;
        connectionStatus = other.connectionStatus;
        ssid = other.ssid;
        key = other.key;
        deviceType = other.deviceType;
        lanEnabled = other.lanEnabled;
        lat = other.lat;
        lng = other.lng;
        grant = other.grant;
        return changed;
    }

    /**
     * Merges properties fetched from the cloud into the device's set: known ones take the new
     * fields, new ones are added. Each new or changed value is reported to the listeners as a
     * PropertyChange. Returns the properties the device now holds.
     */
    protected AylaProperty[] mergeProperties(AylaProperty[] properties) {
        List<Change> changes = new ArrayList<>();
        // Changes are collected while holding the lock and posted after it is released, so
        // notification never happens inside the synchronized section.
        synchronized (this) {
            ensureTransients();
            if (properties != null) {
                for (AylaProperty incoming : properties) {
                    // Null entries are skipped, including those fetchProperties passes through for
                    // envelopes with no property.
                    if (incoming == null) continue;
                    AylaProperty existing = getProperty(incoming.getName());
                    if (existing == null) {
                        // A newly seen property is bound to this device before joining the list,
                        // and its first value is reported as a change of "value".
                        incoming.setOwner(this);
                        _properties.add(incoming);
                        changes.add(new PropertyChange<>(incoming.getName(),
                                Collections.singleton("value"), incoming.getValue()));
                    } else if (existing.updateFrom(incoming)) {
                        changes.add(new PropertyChange<>(existing.getName(),
                                Collections.singleton("value"), existing.getValue()));
                    }
                }
            }
        }
        for (Change change : changes) {
            notifyDeviceChanged(change);
        }
        // Returns every property the device now holds, not just those passed in, read again under
        // the lock.
        return getProperties().toArray(new AylaProperty[0]);
    }

    /** Called by a property after the cloud stored a new value for it. */
    void propertyValueChanged(AylaProperty property, Object value, String updatedAt) {
        // Listeners are told only when updateValue returns true for the new value and timestamp.
        if (property.updateValue(value, updatedAt)) {
            notifyDeviceChanged(new PropertyChange<>(property.getName(),
                    Collections.singleton("value"), property.getValue()));
        }
    }

    private String url(String path) {
        return MiteNia.sharedInstance().getServiceUrl(ServiceUrls.CloudService.Device, path);
    }

    /**
     * Fails synchronously: the error listener runs before this returns, and the calling method
     * then returns null instead of a request.
     */
    private boolean checkSession(ErrorListener errorListener) {
        if (getSessionManager() == null) {
            errorListener.onErrorResponse(new PreconditionError("Device has no session"));
            return false;
        }
        return true;
    }

    /**
     * Fetches the device's properties (the given names, or all when names is null) and merges
     * them in.
     */
    public AylaAPIRequest fetchProperties(String[] names,
                                          Response.Listener<AylaProperty[]> listener,
                                          ErrorListener errorListener) {
        if (!checkSession(errorListener)) {
            return null;
        }
        String url = url("apiv1/dsns/" + dsn + "/properties.json");
        // An empty names array is treated like null and fetches every property; for example
        // {"power","mode"} adds a names parameter with the value power,mode.
        if (names != null && names.length > 0) {
            Map<String, String> params = new HashMap<>();
            params.put("names", String.join(",", names));
            url = URLHelper.appendParameters(url, params);
        }
        // Clock reading taken before the request is sent; each known property is asked through
        // storedSince whether the app stored a value after this moment.
        long sentAt = System.nanoTime();
        AylaAPIRequest<AylaProperty.Wrapper[]> request = new AylaAPIRequest<>(Request.Method.GET,
                url, null, AylaProperty.Wrapper[].class, getSessionManager(), wrappers -> {
                    List<AylaProperty> fetched = new ArrayList<>();
                    for (int i = 0; wrappers != null && i < wrappers.length; i++) {
                        // A value the app stored after this fetch was sent is newer than the
                        // fetched one, which is left out.
                        AylaProperty incoming = wrappers[i].property;
                        AylaProperty existing = incoming == null ? null : getProperty(incoming.getName());
                        if (existing == null || !existing.storedSince(sentAt)) {
                            fetched.add(incoming);
                        }
                    }
                    listener.onResponse(mergeProperties(fetched.toArray(new AylaProperty[0])));
                }, error -> {
                    // Failures reach the device listeners as deviceError as well as reaching the
                    // caller.
                    notifyDeviceError(error);
                    errorListener.onErrorResponse(error);
                });
        // Queued here and returned, so the caller can cancel the request.
        MiteNia.sharedInstance().sendDeviceServiceRequest(request);
        return request;
    }

    /** Renames the device at the cloud; listeners get a FieldChange of "productName". */
    public AylaAPIRequest updateProductName(String name,
                                            Response.Listener<AylaAPIRequest.EmptyResponse> listener,
                                            ErrorListener errorListener) {
        if (!checkSession(errorListener)) {
            return null;
        }
        // The body sent is {"device": {"product_name": name}}.
        Map<String, Object> device = new HashMap<>();
        device.put("product_name", name);
        Map<String, Object> body = new HashMap<>();
        body.put("device", device);
        AylaAPIRequest<AylaAPIRequest.EmptyResponse> request = new AylaAPIRequest<>(
                Request.Method.PUT, url("apiv1/dsns/" + dsn + ".json"),
                MiteNia.sharedInstance().getGson().toJson(body), null,
                AylaAPIRequest.EmptyResponse.class, getSessionManager(), response -> {
                    // The local name changes only after the cloud accepts it, and the listener
                    // post is made before the caller's listener runs.
                    productName = name;
                    notifyDeviceChanged(new FieldChange(Collections.singleton("productName")));
                    listener.onResponse(response);
                }, errorListener);
        MiteNia.sharedInstance().sendDeviceServiceRequest(request);
        return request;
    }

    /**
     * Resets the device to its factory settings (it forgets its Wi-Fi and user). With force, the
     * reset is ordered even when the device is offline.
     */
    public AylaAPIRequest factoryResetWithForce(boolean force,
                                                Response.Listener<AylaAPIRequest.EmptyResponse> listener,
                                                ErrorListener errorListener) {
        if (!checkSession(errorListener)) {
            return null;
        }
        Map<String, Object> body = new HashMap<>();
        // The body sent is {"force": true} or {"force": false}.
        body.put("force", force);
        AylaAPIRequest<AylaAPIRequest.EmptyResponse> request = new AylaAPIRequest<>(
                Request.Method.PUT, url("apiv1/dsns/" + dsn + "/reset.json"),
                MiteNia.sharedInstance().getGson().toJson(body), null,
                AylaAPIRequest.EmptyResponse.class, getSessionManager(), listener, errorListener);
        MiteNia.sharedInstance().sendDeviceServiceRequest(request);
        return request;
    }

    /** Removes the device from the user's account; the device manager drops it from its list. */
    public AylaAPIRequest unregister(Response.Listener<AylaAPIRequest.EmptyResponse> listener,
                                     ErrorListener errorListener) {
        if (!checkSession(errorListener)) {
            return null;
        }
        AylaAPIRequest<AylaAPIRequest.EmptyResponse> request = new AylaAPIRequest<>(
                Request.Method.DELETE, url("apiv1/dsns/" + dsn + ".json"), null,
                AylaAPIRequest.EmptyResponse.class, getSessionManager(), response -> {
                    // On success the device manager drops this device before the caller's listener
                    // runs.
                    if (_deviceManager != null) {
                        _deviceManager.removeDevice(this);
                    }
                    listener.onResponse(response);
                }, errorListener);
        MiteNia.sharedInstance().sendDeviceServiceRequest(request);
        return request;
    }

    public AylaAPIRequest fetchTimeZone(Response.Listener<AylaTimeZone> listener,
                                        ErrorListener errorListener) {
        if (!checkSession(errorListener)) {
            return null;
        }
        // The time zone is addressed by the device's numeric key rather than its DSN; a null
        // wrapper reaches the listener as null.
        AylaAPIRequest<AylaTimeZone.Wrapper> request = new AylaAPIRequest<>(Request.Method.GET,
                url("apiv1/devices/" + key + "/time_zones.json"), null, AylaTimeZone.Wrapper.class,
                getSessionManager(),
                wrapper -> listener.onResponse(wrapper == null ? null : wrapper.timeZone),
                errorListener);
        MiteNia.sharedInstance().sendDeviceServiceRequest(request);
        return request;
    }

    /** Sets the device's time zone by its id, e.g. "Europe/Berlin". */
    public AylaAPIRequest updateTimeZone(String tzId, Response.Listener<AylaTimeZone> listener,
                                         ErrorListener errorListener) {
        if (!checkSession(errorListener)) {
            return null;
        }
        // The body sent is {"time_zone": {"tz_id": tzId}}.
        Map<String, Object> timeZone = new HashMap<>();
        timeZone.put("tz_id", tzId);
        Map<String, Object> body = new HashMap<>();
        body.put("time_zone", timeZone);
        AylaAPIRequest<AylaTimeZone.Wrapper> request = new AylaAPIRequest<>(Request.Method.PUT,
                url("apiv1/devices/" + key + "/time_zones.json"),
                MiteNia.sharedInstance().getGson().toJson(body), null, AylaTimeZone.Wrapper.class,
                getSessionManager(),
                wrapper -> listener.onResponse(wrapper == null ? null : wrapper.timeZone),
                errorListener);
        MiteNia.sharedInstance().sendDeviceServiceRequest(request);
        return request;
    }

    // Device data (key/value metadata kept for the device at the cloud)

    public AylaAPIRequest createDatum(String key, String value,
                                      Response.Listener<AylaDatum> listener,
                                      ErrorListener errorListener) {
        // Passing checkSession also means _data exists, since setDeviceManager creates it together
        // with the device manager that supplies the session.
        return checkSession(errorListener) ? _data.create(key, value, listener, errorListener) : null;
    }

    public AylaAPIRequest updateDatum(String key, String value,
                                      Response.Listener<AylaDatum> listener,
                                      ErrorListener errorListener) {
        return checkSession(errorListener) ? _data.update(key, value, listener, errorListener) : null;
    }

    public AylaAPIRequest fetchAylaDatum(String key, Response.Listener<AylaDatum> listener,
                                         ErrorListener errorListener) {
        return checkSession(errorListener) ? _data.fetch(key, listener, errorListener) : null;
    }

    /** Fetches all of the device's data. */
    public AylaAPIRequest fetchAylaDatums(Response.Listener<AylaDatum[]> listener,
                                          ErrorListener errorListener) {
        // A null pattern sends no keys parameter, so every datum of the device is returned.
        return checkSession(errorListener) ? _data.fetchAll(null, listener, errorListener) : null;
    }

    /** Fetches the device's data whose keys match the pattern ("%" matches any text). */
    public AylaAPIRequest fetchAylaDatums(String keyPattern, Response.Listener<AylaDatum[]> listener,
                                          ErrorListener errorListener) {
        return checkSession(errorListener) ? _data.fetchAll(keyPattern, listener, errorListener) : null;
    }

    public AylaAPIRequest deleteDatum(String key,
                                      Response.Listener<AylaAPIRequest.EmptyResponse> listener,
                                      ErrorListener errorListener) {
        return checkSession(errorListener) ? _data.delete(key, listener, errorListener) : null;
    }

    @Override
    public String toString() {
        return "AylaDevice{dsn=" + dsn + ", productName=" + productName + ", oemModel=" + oemModel
                + ", status=" + connectionStatus + "}";
    }

    /**
     * The device list element {"device": {...}}; cameras (an oem_model naming a camera, e.g.
     * "camera" or "ring-stickupCamera") become AylaCameraDevices.
     */
    static class Wrapper {
        /**
         * Kept as a raw JsonObject so oem_model can be inspected before choosing which class Gson
         * builds.
         */
        com.google.gson.JsonObject device;

        AylaDevice toDevice() {
            if (device == null) {
                return null;
            }
            com.google.gson.JsonElement oem = device.get("oem_model");
            // Case-insensitive test using the root locale; a missing, null or non-primitive
            // oem_model gives a plain AylaDevice. For example, "ring-stickupCamera" lowercases to
            // "ring-stickupcamera", which contains "camera".
            boolean camera = oem != null && oem.isJsonPrimitive()
                    && oem.getAsString().toLowerCase(java.util.Locale.ROOT).contains("camera");
            return MiteNia.sharedInstance().getGson().fromJson(device,
                    camera ? AylaCameraDevice.class : AylaDevice.class);
        }
    }

    // ------------------------------------------------------------------------------------------
    // Added for device schedules and timers

    private <T> AylaAPIRequest<T> sendScheduleRequest(int method, String path, Object body, Class<T> clazz,
                                                      Response.Listener<T> listener, ErrorListener errorListener) {
        // Shared by all schedule calls: it returns null after reporting a missing session,
        // otherwise it queues the request on the device queue, sending no body when body is null.
        if (!checkSession(errorListener)) {
            return null;
        }
        AylaAPIRequest<T> request = new AylaAPIRequest<>(method, url(path),
                body == null ? null : MiteNia.sharedInstance().getGson().toJson(body), null, clazz,
                getSessionManager(), listener, errorListener);
        MiteNia.sharedInstance().sendDeviceServiceRequest(request);
        return request;
    }

    private AylaSchedule own(AylaSchedule.Wrapper wrapper) {
        AylaSchedule schedule = wrapper == null ? null : wrapper.schedule;
        if (schedule != null) {
            // Sets this device on each schedule the cloud returns, so a schedule from any of these
            // calls is tied to its device.
            schedule.setDevice(this);
        }
        return schedule;
    }

    /** The schedules (and timers) kept for the device. */
    public AylaAPIRequest fetchSchedules(Response.Listener<AylaSchedule[]> listener,
                                         ErrorListener errorListener) {
        return sendScheduleRequest(Request.Method.GET, "apiv1/dsns/" + dsn + "/schedules.json", null,
                AylaSchedule.Wrapper[].class, wrappers -> {
                    // A null reply gives an empty array, so the listener never receives null.
                    AylaSchedule[] schedules = new AylaSchedule[wrappers == null ? 0 : wrappers.length];
                    for (int i = 0; i < schedules.length; i++) {
                        schedules[i] = own(wrappers[i]);
                    }
                    listener.onResponse(schedules);
                }, errorListener);
    }

    /** Creates a schedule (its name unique on the device); add its actions to the result. */
    public AylaAPIRequest createSchedule(AylaSchedule schedule, Response.Listener<AylaSchedule> listener,
                                         ErrorListener errorListener) {
        // Checked before the session, so a nameless schedule fails with this error even when there
        // is no session.
        if (schedule == null || schedule.getName() == null) {
            errorListener.onErrorResponse(new PreconditionError("Schedule needs a name"));
            return null;
        }
        // New schedules are posted under the device's DSN, while updates and deletes address the
        // schedule by its own key.
        return sendScheduleRequest(Request.Method.POST, "apiv1/dsns/" + dsn + "/schedules.json",
                new AylaSchedule.Wrapper(schedule), AylaSchedule.Wrapper.class,
                w -> listener.onResponse(own(w)), errorListener);
    }

    /** Saves changes to a schedule fetched from or created on this device (e.g. active). */
    public AylaAPIRequest updateSchedule(AylaSchedule schedule, Response.Listener<AylaSchedule> listener,
                                         ErrorListener errorListener) {
        // A schedule without a key is rejected before any request is built.
        if (schedule == null || schedule.getKey() == null) {
            errorListener.onErrorResponse(new PreconditionError("Schedule has no key"));
            return null;
        }
        return sendScheduleRequest(Request.Method.PUT, "apiv1/schedules/" + schedule.getKey() + ".json",
                new AylaSchedule.Wrapper(schedule), AylaSchedule.Wrapper.class,
                w -> listener.onResponse(own(w)), errorListener);
    }

    public AylaAPIRequest deleteSchedule(AylaSchedule schedule,
                                         Response.Listener<AylaAPIRequest.EmptyResponse> listener,
                                         ErrorListener errorListener) {
        if (schedule == null || schedule.getKey() == null) {
            errorListener.onErrorResponse(new PreconditionError("Schedule has no key"));
            return null;
        }
        return sendScheduleRequest(Request.Method.DELETE, "apiv1/schedules/" + schedule.getKey() + ".json",
                null, AylaAPIRequest.EmptyResponse.class, listener, errorListener);
    }
}
