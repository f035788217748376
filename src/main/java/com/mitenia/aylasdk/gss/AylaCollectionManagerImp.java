/*
 * Builds GSS requests for one collection type, checks their arguments locally, and routes every
 * successful reply through the cache so callers receive the cached object. send resolves paths
 * against the GSS service URL and fails early when the weakly held session manager is gone. The
 * cache merges fetched copies into existing objects by comparing their JSON field by field, and
 * reports additions and removals as ListChange events only once the state is Ready.
 */
package com.mitenia.aylasdk.gss;

import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.mitenia.aylasdk.AylaAPIRequest;
import com.mitenia.aylasdk.AylaLog;
import com.mitenia.aylasdk.AylaSessionManager;
import com.mitenia.aylasdk.MiteNia;
import com.mitenia.aylasdk.change.FieldChange;
import com.mitenia.aylasdk.change.ListChange;
import com.mitenia.aylasdk.error.AylaError;
import com.mitenia.aylasdk.error.ErrorListener;
import com.mitenia.aylasdk.error.PreconditionError;
import com.mitenia.aylasdk.gss.model.AylaCollection;
import com.mitenia.aylasdk.gss.model.AylaCollectionDevice;
import com.mitenia.aylasdk.gss.model.AylaCollectionSchedule;
import com.mitenia.aylasdk.util.ServiceUrls;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The shared part of the group and scene managers: calls to the group/scene service (GSS) for
 * collections of one type, and the cached list of them. The first listener added starts the
 * first fetch; the state goes Uninitialized, Fetching, then Ready (or Error). The cached
 * AylaCollection objects are kept across fetches, so listeners added to them stay; a fetched
 * copy that differs updates the cached object and its listeners get collectionChanged.
 */
public abstract class AylaCollectionManagerImp implements AylaCollectionManager {
    private static final String LOG_TAG = "AylaCollectionManager";
    private static final String COLLECTIONS_PATH = "api/v1/collections";

    public enum CollectionManagerState {
        Uninitialized,
        Fetching,
        Ready,
        Error
    }

    /**
     * Held weakly so the manager does not keep the session alive; once it is collected, initialize
     * does nothing and send reports a PreconditionError.
     */
    private final WeakReference<AylaSessionManager> _sessionManagerRef;
    /**
     * Sent as the type query on list fetches and as type on creation; also the default listName,
     * and the type a collection must have to enter the cache through cache().
     */
    private final String _collectionType;
    /**
     * Copy-on-write, so uncache can remove entries while looping over the list: its iterator works
     * on a snapshot taken when the loop began.
     */
    private final List<AylaCollection> _collections = new CopyOnWriteArrayList<>();
    /**
     * Copy-on-write, so a listener can add or remove listeners from inside a callback without
     * breaking the loop that is notifying.
     */
    private final List<CollectionManagerListeners> _listeners = new CopyOnWriteArrayList<>();
    /**
     * Changes only through setState; Fetching is set before the first request, so further
     * addListener calls do not start a second one.
     */
    private CollectionManagerState _state = CollectionManagerState.Uninitialized;

    protected AylaCollectionManagerImp(AylaSessionManager sessionManager, String collectionType) {
        _sessionManagerRef = new WeakReference<>(sessionManager);
        _collectionType = collectionType;
    }

    protected AylaSessionManager getSessionManager() {
        return _sessionManagerRef.get();
    }

    @Override
    public CollectionManagerState getState() {
        return _state;
    }

    /**
     * A null or repeated listener is not added, but the call still starts the first fetch when
     * Uninitialized; in Error the fetch is not retried, and if the session manager is gone the
     * state stays Uninitialized so a later call tries again.
     */
    @Override
    public void addListener(CollectionManagerListeners listener) {
        if (listener != null && !_listeners.contains(listener)) {
            _listeners.add(listener);
        }
        if (_state == CollectionManagerState.Uninitialized) {
            initialize();
        }
    }

    @Override
    public void removeListener(CollectionManagerListeners listener) {
        _listeners.remove(listener);
    }

    /** The cached collections in the order the service lists them. */
    protected List<AylaCollection> getCachedCollections() {
        // Returns a new list each time, so callers can add or remove without touching the cache;
        // the elements are the cached objects themselves, which later fetches update in place.
        return new ArrayList<>(_collections);
    }

    private void setState(CollectionManagerState newState) {
        CollectionManagerState oldState = _state;
        if (oldState == newState) {
            return;
        }
        _state = newState;
        for (CollectionManagerListeners l : _listeners) {
            l.collectionManagerStateChanged(oldState, newState);
        }
    }

    /**
     * The success path runs after replaceCache has filled the cache while the state is still
     * Fetching, so notifyListChange stays silent and the whole list is announced only through
     * collectionManagerInitComplete, here always with an empty failure map.
     */
    private void initialize() {
        if (getSessionManager() == null) {
            return;
        }
        setState(CollectionManagerState.Fetching);
        fetchCollections(collections -> {
            setState(CollectionManagerState.Ready);
            for (CollectionManagerListeners l : _listeners) {
                l.collectionManagerInitComplete(new HashMap<>());
            }
        }, error -> {
            // Failure leaves the state in Error; since fetchCollections raises
            // collectionManagerError only in Ready, listeners get collectionManagerInitFailure
            // alone, with Fetching as the failure state.
            setState(CollectionManagerState.Error);
            for (CollectionManagerListeners l : _listeners) {
                l.collectionManagerInitFailure(error, CollectionManagerState.Fetching);
            }
        });
    }

    // ------------------------------------------------------------------------------------------
    // Requests

    private static String collectionPath(String uuid, String suffix) {
        // Example: uuid "abc" with suffix "devices/remove" gives
        // "api/v1/collections/abc/devices/remove.json"; a null suffix gives
        // "api/v1/collections/abc.json".
        return COLLECTIONS_PATH + "/" + uuid + (suffix == null ? "" : "/" + suffix) + ".json";
    }

    /**
     * Common path for every request: serializes body with the SDK's Gson (null means no body),
     * resolves path against the GSS service URL and queues the request; without a session manager
     * it calls errorListener synchronously and returns null.
     */
    protected <T> AylaAPIRequest<T> send(int method, String path, Object body, Class<T> clazz,
                                         Response.Listener<T> listener,
                                         ErrorListener errorListener) {
        AylaSessionManager sessionManager = getSessionManager();
        if (sessionManager == null) {
            errorListener.onErrorResponse(new PreconditionError("Session manager is null"));
            return null;
        }
        MiteNia sdk = MiteNia.sharedInstance();
        String url = sdk.getServiceUrl(ServiceUrls.CloudService.GSS, path);
        AylaAPIRequest<T> request = new AylaAPIRequest<>(method, url,
                body == null ? null : sdk.getGson().toJson(body), null, clazz, sessionManager,
                listener, errorListener);
        sdk.sendUserServiceRequest(request);
        return request;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike; on true the error is delivered synchronously,
     * before any request exists, and callers return null.
     */
    private static boolean missingId(String uuid, ErrorListener errorListener) {
        if (TextUtils.isEmpty(uuid)) {
            errorListener.onErrorResponse(new PreconditionError("Collection UUID is required"));
            return true;
        }
        return false;
    }

    /** Child collections are sent by their UUIDs only. */
    protected static List<Map<String, String>> childRefs(AylaCollection[] children) {
        // Example: [A with uuid "u1", null, B with a null uuid] gives [{"collection_uuid":"u1"}];
        // a null array gives an empty list, so child_collections is still sent, as [].
        List<Map<String, String>> refs = new ArrayList<>();
        if (children != null) {
            for (AylaCollection child : children) {
                if (child != null && child.collectionUuid != null) {
                    Map<String, String> ref = new HashMap<>();
                    ref.put("collection_uuid", child.collectionUuid);
                    refs.add(ref);
                }
            }
        }
        return refs;
    }

    /**
     * Custom attribute values are strings; other values are sent as their text, lists joined
     * with commas.
     */
    protected static Map<String, String> attributeStrings(Map<String, ?> attributes) {
        // Example: {"rooms": ["a","b"], "floor": 2, "x": null} gives {"rooms":"a,b", "floor":"2",
        // "x":null}. LinkedHashMap keeps the caller's iteration order; list elements go through
        // String.valueOf, so a nested list becomes its toString text.
        Map<String, String> result = new LinkedHashMap<>();
        if (attributes != null) {
            for (Map.Entry<String, ?> e : attributes.entrySet()) {
                Object v = e.getValue();
                if (v instanceof Collection) {
                    List<String> parts = new ArrayList<>();
                    for (Object o : (Collection<?>) v) {
                        parts.add(String.valueOf(o));
                    }
                    result.put(e.getKey(), TextUtils.join(",", parts));
                } else {
                    result.put(e.getKey(), v == null ? null : String.valueOf(v));
                }
            }
        }
        return result;
    }

    /** Fetches every collection of this manager's type and refreshes the cached list. */
    protected AylaAPIRequest fetchCollections(Response.Listener<AylaCollection[]> listener,
                                              ErrorListener errorListener) {
        // Requests COLLECTIONS_PATH + ".json?type=" + the manager's type. A null reply is treated
        // as an empty list, which makes replaceCache drop every cached collection.
        return send(Request.Method.GET, COLLECTIONS_PATH + ".json?type=" + _collectionType, null,
                AylaCollection[].class, fetched -> {
                    listener.onResponse(replaceCache(fetched == null ? new AylaCollection[0] : fetched));
                }, error -> {
                    // Only refreshes after a successful first fetch raise collectionManagerError;
                    // this handler does not change the state, and the caller's errorListener is
                    // called in every case.
                    if (_state == CollectionManagerState.Ready) {
                        for (CollectionManagerListeners l : _listeners) {
                            l.collectionManagerError(error);
                        }
                    }
                    errorListener.onErrorResponse(error);
                });
    }

    protected AylaAPIRequest fetchCollection(String uuid, Response.Listener<AylaCollection> listener,
                                             ErrorListener errorListener) {
        if (missingId(uuid, errorListener)) {
            return null;
        }
        // The caller receives the cached instance when the collection is already known, updated in
        // place, rather than the freshly parsed copy.
        return send(Request.Method.GET, collectionPath(uuid, null), null, AylaCollection.class,
                fetched -> listener.onResponse(cache(fetched)), errorListener);
    }

    protected AylaAPIRequest createCollection(String name, AylaCollectionDevice[] devices,
                                              AylaCollection[] childCollections,
                                              Map<String, ?> customAttributes,
                                              AylaCollectionSchedule schedule,
                                              Response.Listener<AylaCollection> listener,
                                              ErrorListener errorListener) {
        // Only name is checked locally; null devices become an empty array, a null schedule is
        // left out of the body, and type is set to this manager's type.
        if (TextUtils.isEmpty(name)) {
            errorListener.onErrorResponse(new PreconditionError("Name is required"));
            return null;
        }
        Map<String, Object> body = new HashMap<>();
        body.put("name", name);
        body.put("type", _collectionType);
        body.put("devices", devices == null ? new AylaCollectionDevice[0] : devices);
        body.put("child_collections", childRefs(childCollections));
        body.put("custom_attributes", attributeStrings(customAttributes));
        if (schedule != null) {
            body.put("schedule", schedule);
        }
        // The created collection goes through cache, which appends it when its type matches and,
        // in Ready, reports it as an added ListChange.
        return send(Request.Method.POST, COLLECTIONS_PATH + ".json", body, AylaCollection.class,
                created -> listener.onResponse(cache(created)), errorListener);
    }

    /** Changes fields of a collection: any of name, active, devices, child_collections. */
    protected AylaAPIRequest updateCollection(String uuid, Map<String, Object> fields,
                                              Response.Listener<AylaCollection> listener,
                                              ErrorListener errorListener) {
        if (missingId(uuid, errorListener)) {
            return null;
        }
        // fields is sent as the PUT body exactly as given; the reply updates the changed fields of
        // the cached copy and notifies its listeners.
        return send(Request.Method.PUT, collectionPath(uuid, null), fields, AylaCollection.class,
                updated -> listener.onResponse(cache(updated)), errorListener);
    }

    protected AylaAPIRequest deleteCollection(String uuid,
                                              Response.Listener<AylaAPIRequest.EmptyResponse> listener,
                                              ErrorListener errorListener) {
        if (missingId(uuid, errorListener)) {
            return null;
        }
        return send(Request.Method.DELETE, collectionPath(uuid, null), null,
                AylaAPIRequest.EmptyResponse.class, response -> {
                    // The cache entry is dropped only after the server confirms; a failed delete
                    // leaves the cached collection and sends no ListChange.
                    uncache(java.util.Collections.singleton(uuid));
                    listener.onResponse(response);
                }, errorListener);
    }

    protected AylaAPIRequest deleteCollections(List<String> uuids,
                                               Response.Listener<AylaAPIRequest.EmptyResponse> listener,
                                               ErrorListener errorListener) {
        if (uuids == null || uuids.isEmpty()) {
            errorListener.onErrorResponse(new PreconditionError("No collections to delete"));
            return null;
        }
        // Copied into a set before sending, so later edits to the caller's list do not change what
        // is uncached and duplicates collapse, while the body keeps a copy of the list in its
        // original order.
        final Set<String> ids = new HashSet<>(uuids);
        Map<String, Object> body = new HashMap<>();
        body.put("collection_uuids", new ArrayList<>(uuids));
        // Bulk deletion goes through POST to "api/v1/collections/delete.json" rather than DELETE,
        // with the UUIDs in the body.
        return send(Request.Method.POST, COLLECTIONS_PATH + "/delete.json", body,
                AylaAPIRequest.EmptyResponse.class, response -> {
                    uncache(ids);
                    listener.onResponse(response);
                }, errorListener);
    }

    /**
     * Sends devices (with their states) and child collections to a collection. POST adds them
     * (a device already in a group is refused with 422; in a scene its states are merged), PUT
     * updates the states of devices already there, "remove" takes the listed states, or whole
     * devices listed without states, out of the collection.
     */
    protected AylaAPIRequest sendResources(int method, String uuid, String action,
                                           AylaCollectionDevice[] devices,
                                           AylaCollection[] childCollections,
                                           Response.Listener<AylaCollection> listener,
                                           ErrorListener errorListener) {
        return sendResources(method, uuid, action, devices, childCollections, true, listener,
                errorListener);
    }

    /** As above; with notify false the cached collection is updated without telling listeners. */
    protected AylaAPIRequest sendResources(int method, String uuid, String action,
                                           AylaCollectionDevice[] devices,
                                           AylaCollection[] childCollections, boolean notify,
                                           Response.Listener<AylaCollection> listener,
                                           ErrorListener errorListener) {
        if (missingId(uuid, errorListener)) {
            return null;
        }
        Map<String, Object> body = new HashMap<>();
        body.put("devices", devices == null ? new AylaCollectionDevice[0] : devices);
        body.put("child_collections", childRefs(childCollections));
        // Example: action null gives "api/v1/collections/<uuid>/devices.json", action "remove"
        // gives ".../devices/remove.json"; the HTTP method is the caller's choice.
        String suffix = action == null ? "devices" : "devices/" + action;
        // notify only affects a collection already cached, whose updateFrom then gets a null
        // FieldChange; a collection new to the cache is still announced.
        return send(method, collectionPath(uuid, suffix), body, AylaCollection.class,
                updated -> listener.onResponse(cache(updated, notify)), errorListener);
    }

    protected AylaAPIRequest addChildCollections(String uuid, AylaCollection[] childCollections,
                                                 Response.Listener<AylaCollection> listener,
                                                 ErrorListener errorListener) {
        if (missingId(uuid, errorListener)) {
            return null;
        }
        Map<String, Object> body = new HashMap<>();
        body.put("child_collections", childRefs(childCollections));
        return send(Request.Method.POST, collectionPath(uuid, "child_collections"), body,
                AylaCollection.class, updated -> listener.onResponse(cache(updated)), errorListener);
    }

    /**
     * Custom attributes: POST adds keys (refused with 422 when one already exists), PUT sets
     * them, "remove" deletes the named keys.
     */
    protected AylaAPIRequest sendAttributes(int method, String uuid, boolean remove,
                                            Map<String, ?> attributes,
                                            Response.Listener<AylaCollection> listener,
                                            ErrorListener errorListener) {
        if (missingId(uuid, errorListener)) {
            return null;
        }
        // An empty or null attribute map is rejected locally, so no request is made for it.
        if (attributes == null || attributes.isEmpty()) {
            errorListener.onErrorResponse(new PreconditionError("No custom attributes given"));
            return null;
        }
        Map<String, Object> body = new HashMap<>();
        body.put("custom_attributes", attributeStrings(attributes));
        // remove true only changes the path to custom_attributes/remove; the method still comes
        // from the caller.
        String suffix = remove ? "custom_attributes/remove" : "custom_attributes";
        return send(method, collectionPath(uuid, suffix), body, AylaCollection.class,
                updated -> listener.onResponse(cache(updated)), errorListener);
    }

    protected AylaAPIRequest updateSchedule(String uuid, AylaCollectionSchedule schedule,
                                            Response.Listener<AylaCollection> listener,
                                            ErrorListener errorListener) {
        if (missingId(uuid, errorListener)) {
            return null;
        }
        Map<String, Object> body = new HashMap<>();
        body.put("schedule", schedule);
        return send(Request.Method.PUT, collectionPath(uuid, "schedule"), body,
                AylaCollection.class, updated -> listener.onResponse(cache(updated)), errorListener);
    }

    /** Sets every device of the collection to the states the collection holds for it. */
    protected AylaAPIRequest triggerCollection(String uuid,
                                               Response.Listener<AylaAPIRequest.EmptyResponse> listener,
                                               ErrorListener errorListener) {
        if (missingId(uuid, errorListener)) {
            return null;
        }
        return send(Request.Method.POST, collectionPath(uuid, "trigger"), null,
                AylaAPIRequest.EmptyResponse.class, listener, errorListener);
    }

    // ------------------------------------------------------------------------------------------
    // Cache

    private AylaCollection findCached(String uuid) {
        for (AylaCollection c : _collections) {
            // Linear scan returning the first match; a null uuid never matches, so a fetched
            // collection with a null UUID is never treated as cached.
            if (uuid != null && uuid.equals(c.collectionUuid)) {
                return c;
            }
        }
        return null;
    }

    /** Names the fields whose JSON differs between the cached and the fetched copy. */
    private static Set<String> changedFields(AylaCollection a, AylaCollection b) {
        Gson gson = MiteNia.sharedInstance().getGson();
        // Each field is compared through its Gson JSON text, so equal contents in distinct objects
        // count as unchanged. Example: copies that differ only in name and schedule give {"name",
        // "schedules"}; fields not checked here, such as type or listName, never mark a change.
        Set<String> changed = new HashSet<>();
        if (!gson.toJson(a.name).equals(gson.toJson(b.name))) changed.add("name");
        if (a.active != b.active) changed.add("active");
        if (!gson.toJson(a.custom_attributes).equals(gson.toJson(b.custom_attributes))) changed.add("custom_attributes");
        if (!gson.toJson(a.devices).equals(gson.toJson(b.devices))) changed.add("devices");
        if (!gson.toJson(a.childCollections).equals(gson.toJson(b.childCollections))) changed.add("childCollections");
        if (!gson.toJson(a.schedules).equals(gson.toJson(b.schedules))
                || !gson.toJson(a.schedule).equals(gson.toJson(b.schedule))) changed.add("schedules");
        if (!gson.toJson(a.countDownTimer).equals(gson.toJson(b.countDownTimer))) changed.add("countDownTimer");
        return changed;
    }

    /** Puts a fetched collection into the cache and returns the cached object. */
    private AylaCollection cache(AylaCollection fetched) {
        return cache(fetched, true);
    }

    /**
     * Fills in the OEM model of the collection's devices that the cloud left without one, and a
     * scene's schedule (with its metadata as a HashMap) from the schedules the cloud holds.
     */
    private void fillOemModels(AylaCollection c) {
        // For a SCENE only, the first entry of schedules becomes schedule when none is set;
        // schedule and schedules[0] are then the same object, so replacing its metadata with a
        // HashMap copy changes both.
        if ("SCENE".equals(c.type) && c.schedule == null && c.schedules != null && c.schedules.length > 0) {
            c.schedule = c.schedules[0];
            if (c.schedule.metadata != null) c.schedule.metadata = new HashMap<>(c.schedule.metadata);
        }
        AylaSessionManager sm = getSessionManager();
        // Device models can be filled only while the session and its device manager exist; the
        // scene step above runs regardless.
        if (sm == null || sm.getDeviceManager() == null || c.devices == null) {
            return;
        }
        for (AylaCollectionDevice d : c.devices) {
            // Only devices with a dsn but no oemModel are looked up; devices the local device
            // manager does not know keep a null oemModel.
            com.mitenia.aylasdk.AylaDevice device = d.oemModel == null && d.dsn != null
                    ? sm.getDeviceManager().deviceWithDSN(d.dsn) : null;
            if (device != null) {
                d.oemModel = device.getOemModel();
            }
        }
    }

    private AylaCollection cache(AylaCollection fetched, boolean notify) {
        // A null reply gives null to the caller's listener and leaves the cache unchanged.
        if (fetched == null) {
            return null;
        }
        // Filling happens before the comparison, so filled-in values, which the cached copy got
        // the same way, do not count as changes by themselves.
        fillOemModels(fetched);
        if (fetched.listName == null) {
            fetched.listName = _collectionType;
        }
        AylaCollection cached = findCached(fetched.collectionUuid);
        if (cached != null) {
            // The cached object is updated in place and returned, so everyone holding it sees the
            // new values; with no differences there is no update and no FieldChange.
            Set<String> changed = changedFields(cached, fetched);
            if (!changed.isEmpty()) {
                cached.updateFrom(fetched, notify ? new FieldChange(changed) : null);
            }
            return cached;
        }
        // A new collection enters the cache only if its type matches this manager's or is absent;
        // otherwise it is returned to the caller but neither cached nor announced.
        if (_collectionType.equals(fetched.type) || fetched.type == null) {
            _collections.add(fetched);
            notifyListChange(new ListChange(java.util.Collections.singletonList(fetched), null));
        }
        return fetched;
    }

    private AylaCollection[] replaceCache(AylaCollection[] fetched) {
        // Rebuilds the cache in the server's order. Example: cache [A, B] and fetch [B', C] give
        // cache [B updated from B', C], one ListChange with added [C] and removed {A}, and a
        // FieldChange on B if B' differs. Unlike cache(), entries are kept whatever their type.
        List<AylaCollection> result = new ArrayList<>();
        List<AylaCollection> added = new ArrayList<>();
        Set<String> fetchedIds = new HashSet<>();
        for (AylaCollection c : fetched) {
            fillOemModels(c);
            if (c.listName == null) {
                c.listName = _collectionType;
            }
            fetchedIds.add(c.collectionUuid);
            AylaCollection cached = findCached(c.collectionUuid);
            if (cached != null) {
                Set<String> changed = changedFields(cached, c);
                if (!changed.isEmpty()) {
                    // Field updates are announced on the cached object whatever the manager's
                    // state, unlike list changes.
                    cached.updateFrom(c, new FieldChange(changed));
                }
                result.add(cached);
            } else {
                added.add(c);
                result.add(c);
            }
        }
        Set<String> removed = new HashSet<>();
        for (AylaCollection c : _collections) {
            if (!fetchedIds.contains(c.collectionUuid)) {
                removed.add(c.collectionUuid);
            }
        }
        _collections.clear();
        _collections.addAll(result);
        // Nothing is sent when only field values changed; those were reported per object through
        // updateFrom.
        if (!added.isEmpty() || !removed.isEmpty()) {
            notifyListChange(new ListChange(added, removed));
        }
        return result.toArray(new AylaCollection[0]);
    }

    private void uncache(Set<String> uuids) {
        Set<String> removed = new HashSet<>();
        for (AylaCollection c : _collections) {
            // Only UUIDs actually found in the cache are reported, so deleting a collection that
            // was never cached sends no ListChange.
            if (uuids.contains(c.collectionUuid)) {
                _collections.remove(c);
                removed.add(c.collectionUuid);
            }
        }
        if (!removed.isEmpty()) {
            notifyListChange(new ListChange(null, removed));
        }
    }

    private void notifyListChange(ListChange change) {
        // Until the first fetch is done the whole list is reported by collectionManagerInitComplete.
        if (_state != CollectionManagerState.Ready) {
            return;
        }
        AylaLog.d(LOG_TAG, _collectionType + " list changed: " + change);
        for (CollectionManagerListeners l : _listeners) {
            l.collectionListChanged(change);
        }
    }
}
