/*
 * Holds one device property as parsed from the device service and converts its raw value into the
 * type its base type names. Gson fills the plain fields. The transient fields, the owning device
 * and the time of the last store, are set by the SDK and are never serialized. All datapoint
 * writes go through sendDatapoint, which posts to the property's datapoints path and, on success,
 * passes the stored value to the owner's propertyValueChanged before calling the caller's
 * listener. updateFrom and updateValue let the device merge fresher copies and stored values, each
 * reporting whether the typed value changed.
 */
package com.mitenia.aylasdk;

import com.android.volley.Request;
import com.android.volley.Response;
import com.mitenia.aylasdk.error.ErrorListener;
import com.mitenia.aylasdk.error.PreconditionError;
import com.mitenia.aylasdk.util.ServiceUrls;
import com.mitenia.aylasdk.util.URLHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * A property of a device (power, brightness, color_x, ...) as the device service describes it
 * ({"property": {"name", "base_type", "value", "direction", ...}}). Sending a datapoint stores a
 * new value at the cloud; on success the property takes the value and the owning device tells its
 * listeners.
 */
public class AylaProperty<T> {
    /**
     * These are the base type strings that typedValue switches on.
     */
    public static final String BASE_TYPE_INTEGER = "integer";
    public static final String BASE_TYPE_BOOLEAN = "boolean";
    public static final String BASE_TYPE_DECIMAL = "decimal";
    public static final String BASE_TYPE_STRING = "string";

    private String name;
    private String baseType;
    /**
     * Kept as parsed (JSON numbers are Doubles); getValue converts it on every read.
     */
    private Object value;
    private String displayName;
    private String direction;
    private boolean readOnly;
    private String dataUpdatedAt;
    private Long key;

    /**
     * Transient, so Gson skips it. It must be set through setOwner before any datapoint call,
     * because datapointsPath reads the owner's DSN.
     */
    private transient AylaDevice _owner;
    /** System.nanoTime() when a value the app sent was last stored at the cloud; 0 before. */
    private transient long _storedAt;

    public String getName() {
        return name;
    }

    public String getBaseType() {
        return baseType;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getDirection() {
        return direction;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public String getDataUpdatedAt() {
        return dataUpdatedAt;
    }

    public Long getKey() {
        return key;
    }

    public AylaDevice getOwner() {
        return _owner;
    }

    void setOwner(AylaDevice owner) {
        _owner = owner;
    }

    /**
     * The value in the type its base type names: Integer for integer and boolean (0/1), Double for
     * decimal, String for string (JSON numbers arrive as Double and are converted here).
     */
    @SuppressWarnings("unchecked")
    public T getValue() {
        // The cast is unchecked: if T does not match the converted type, the ClassCastException
        // appears where the caller uses the value.
        return (T) typedValue(baseType, value);
    }

    /**
     * Null input or a null or unknown base type returns the raw value unchanged.
     */
    static Object typedValue(String baseType, Object raw) {
        if (raw == null || baseType == null) {
            return raw;
        }
        switch (baseType) {
            case BASE_TYPE_INTEGER:
            case BASE_TYPE_BOOLEAN:
                // Truncates toward zero, e.g. 3.7 becomes 3.
                if (raw instanceof Number) return ((Number) raw).intValue();
                // true becomes 1 and false becomes 0.
                if (raw instanceof Boolean) return ((Boolean) raw) ? 1 : 0;
                if (raw instanceof String) {
                    try {
                        // "42.9" becomes 42. An unparseable string is returned as is, so getValue
                        // can still return a String for an integer property.
                        return (int) Double.parseDouble((String) raw);
                    } catch (NumberFormatException e) {
                        return raw;
                    }
                }
                return raw;
            case BASE_TYPE_DECIMAL:
                // Any Number widens to Double, e.g. Integer 2 becomes 2.0.
                if (raw instanceof Number) return ((Number) raw).doubleValue();
                if (raw instanceof String) {
                    try {
                        return Double.parseDouble((String) raw);
                    } catch (NumberFormatException e) {
                        return raw;
                    }
                }
                return raw;
            case BASE_TYPE_STRING:
                // Non-strings go through String.valueOf, e.g. the Double 5.0 becomes "5.0".
                return raw instanceof String ? raw : String.valueOf(raw);
            default:
                return raw;
        }
    }

    /**
     * Takes name-matched fields of a fresher copy; returns whether the value changed.
     */
    boolean updateFrom(AylaProperty other) {
        // Compares typed values before anything is overwritten. The current value is typed with
        // this property's base type, the new one with the other's. Example: for an integer
        // property, a stored 1.0 and an incoming 1 both become Integer 1, so no change is
        // reported. The name is not copied.
        boolean valueChanged = !equalValues(getValue(), typedValue(other.baseType, other.value));
        baseType = other.baseType;
        value = other.value;
        displayName = other.displayName;
        direction = other.direction;
        readOnly = other.readOnly;
        dataUpdatedAt = other.dataUpdatedAt;
        key = other.key;
        return valueChanged;
    }

    /** Whether a value the app sent was stored after time (a System.nanoTime()). */
    boolean storedSince(long time) {
        // Uses the sign of the difference rather than a direct comparison, so System.nanoTime
        // wraparound does not invert the result. Example: _storedAt 1000 and time 900 give true.
        // Zero means nothing has been stored yet.
        return _storedAt != 0 && _storedAt - time > 0;
    }

    private static boolean equalValues(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    /** Sets the value locally (after a datapoint was stored); returns whether it changed. */
    boolean updateValue(Object newValue, String updatedAt) {
        // The store time is recorded even when the value turns out unchanged.
        _storedAt = System.nanoTime();
        // Typed with this property's base type, so an incoming 1.0 against a stored 1 counts as
        // unchanged for an integer property.
        boolean changed = !equalValues(getValue(), typedValue(baseType, newValue));
        value = newValue;
        // A null timestamp keeps the previous dataUpdatedAt.
        if (updatedAt != null) {
            dataUpdatedAt = updatedAt;
        }
        return changed;
    }

    private String datapointsPath() {
        // The DSN and property name are placed into the path as given.
        return "apiv1/dsns/" + _owner.getDsn() + "/properties/" + name + "/datapoints.json";
    }

    /** Stores a new value with optional metadata. */
    public AylaAPIRequest createDatapoint(Object value, Map<String, String> metadata,
                                          Response.Listener<AylaDatapoint> listener,
                                          ErrorListener errorListener) {
        // Sends exactly as createDatapointCloud does; both pass straight to sendDatapoint.
        return sendDatapoint(value, metadata, listener, errorListener);
    }

    /**
     * Stores a new value. ackOverride "none" asks for no device acknowledgement; with LAN mode off
     * every datapoint goes through the cloud, so the override only travels as metadata.
     */
    public AylaAPIRequest createDatapoint(Object value, String ackOverride, Map<String, String> metadata,
                                          Response.Listener<AylaDatapoint> listener,
                                          ErrorListener errorListener) {
        // Copies the caller's map, so adding "ack" leaves the caller's metadata untouched.
        Map<String, String> meta = metadata == null ? null : new HashMap<>(metadata);
        if (ackOverride != null) {
            if (meta == null) {
                meta = new HashMap<>();
            }
            // Replaces any "ack" key already present in the metadata.
            meta.put("ack", ackOverride);
        }
        return sendDatapoint(value, meta, listener, errorListener);
    }

    /** Stores a new value through the cloud, even for a device reachable on the LAN. */
    public AylaAPIRequest createDatapointCloud(Object value, Map<String, String> metadata,
                                               Response.Listener<AylaDatapoint> listener,
                                               ErrorListener errorListener) {
        return sendDatapoint(value, metadata, listener, errorListener);
    }

    private AylaAPIRequest sendDatapoint(Object newValue, Map<String, String> metadata,
                                         Response.Listener<AylaDatapoint> listener,
                                         ErrorListener errorListener) {
        // Without an owner and session there is no path or authorization, so the call fails before
        // building anything.
        if (_owner == null || _owner.getSessionManager() == null) {
            errorListener.onErrorResponse(new PreconditionError("Property has no device or session"));
            return null;
        }
        Map<String, Object> datapoint = new HashMap<>();
        // The body has the shape {"datapoint": {"value": ..., "metadata": {...}?}}.
        datapoint.put("value", newValue);
        if (metadata != null) {
            datapoint.put("metadata", metadata);
        }
        Map<String, Object> body = new HashMap<>();
        body.put("datapoint", datapoint);
        String url = MiteNia.sharedInstance().getServiceUrl(ServiceUrls.CloudService.Device,
                datapointsPath());
        AylaAPIRequest<AylaDatapoint.Wrapper> request = new AylaAPIRequest<>(Request.Method.POST,
                url, MiteNia.sharedInstance().getGson().toJson(body), null,
                AylaDatapoint.Wrapper.class, _owner.getSessionManager(), wrapper -> {
                    AylaDatapoint dp = wrapper == null ? null : wrapper.datapoint;
                    // Falls back to the value that was sent when the response has no datapoint or
                    // no value.
                    Object stored = dp != null && dp.getValue() != null ? dp.getValue() : newValue;
                    String updatedAt = dp != null && dp.getUpdatedAt() != null
                            ? formatDate(dp.getUpdatedAt()) : null;
                    // The owner is told before the caller's listener, so the listener already sees
                    // the updated property.
                    _owner.propertyValueChanged(this, stored, updatedAt);
                    listener.onResponse(dp);
                }, errorListener);
        MiteNia.sharedInstance().sendDeviceServiceRequest(request);
        return request;
    }

    static String formatDate(Date date) {
        // A new formatter is created on every call because SimpleDateFormat is not thread-safe.
        // The pattern gives UTC with second precision and a literal Z.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    /**
     * Fetches up to count of the property's datapoints, newest first, created between from and
     * till (either may be null for an open bound).
     */
    public AylaAPIRequest fetchDatapoints(int count, Date from, Date till,
                                          Response.Listener<AylaDatapoint[]> listener,
                                          ErrorListener errorListener) {
        if (_owner == null || _owner.getSessionManager() == null) {
            errorListener.onErrorResponse(new PreconditionError("Property has no device or session"));
            return null;
        }
        Map<String, String> params = new HashMap<>();
        // count is sent as the limit without any range check.
        params.put("limit", String.valueOf(count));
        if (from != null) {
            params.put("filter[created_at_since_date]", formatDate(from));
        }
        if (till != null) {
            params.put("filter[created_at_end_date]", formatDate(till));
        }
        String url = URLHelper.appendParameters(MiteNia.sharedInstance().getServiceUrl(
                ServiceUrls.CloudService.Device, datapointsPath()), params);
        AylaAPIRequest<AylaDatapoint.Wrapper[]> request = new AylaAPIRequest<>(Request.Method.GET,
                url, null, AylaDatapoint.Wrapper[].class, _owner.getSessionManager(), wrappers -> {
                    // A null response becomes an empty array.
                    AylaDatapoint[] result = new AylaDatapoint[wrappers == null ? 0 : wrappers.length];
                    for (int i = 0; i < result.length; i++) {
                        // Each wrapper is expected to carry a datapoint; a null one would throw
                        // here.
                        AylaDatapoint dp = wrappers[i].datapoint;
                        // Values are converted as in getValue, e.g. "2.5" on a decimal property
                        // becomes 2.5.
                        dp.setValue(typedValue(baseType, dp.getValue()));
                        result[i] = dp;
                    }
                    listener.onResponse(result);
                }, errorListener);
        MiteNia.sharedInstance().sendDeviceServiceRequest(request);
        return request;
    }

    @Override
    public String toString() {
        return "AylaProperty{" + name + "=" + value + " (" + baseType + ")}";
    }

    /**
     * Matches the {"property": {...}} envelope the device service sends.
     */
    static class Wrapper {
        AylaProperty property;
    }
}
