/*
 * Exposes group operations as thin wrappers over AylaCollectionManagerImp, fixing the collection
 * type to TYPE_GROUP so list fetches, creation and cache membership all apply to groups; each
 * wrapper only picks the HTTP method, path suffix or body fields, while validation, caching and
 * listener notification happen in the base class.
 */
package com.mitenia.aylasdk.gss;

import com.android.volley.Request;
import com.android.volley.Response;
import com.mitenia.aylasdk.AylaAPIRequest;
import com.mitenia.aylasdk.AylaSessionManager;
import com.mitenia.aylasdk.error.ErrorListener;
import com.mitenia.aylasdk.gss.model.AylaCollection;
import com.mitenia.aylasdk.gss.model.AylaCollectionDevice;
import com.mitenia.aylasdk.gss.model.AylaCollectionSchedule;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The session's groups (collections of type GROUP): homes and device groups, with their member
 * devices, child collections and custom attributes.
 */
public class AylaGroupManager extends AylaCollectionManagerImp {

    public AylaGroupManager(AylaSessionManager sessionManager) {
        super(sessionManager, AylaCollection.TYPE_GROUP);
    }

    /** The groups fetched so far. */
    public List<AylaCollection> getGroups() {
        // Returns the base class snapshot; groups created or fetched singly before the first list
        // fetch are already in it.
        return getCachedCollections();
    }

    public AylaAPIRequest fetchAllGroups(Response.Listener<AylaCollection[]> successListener,
                                         ErrorListener errorListener) {
        // Works as a refresh: replaces the cache and, after the first fetch, reports added and
        // removed groups to manager listeners.
        return fetchCollections(successListener, errorListener);
    }

    public AylaAPIRequest fetchGroup(String groupUuid, Response.Listener<AylaCollection> successListener,
                                     ErrorListener errorListener) {
        // Reads one group and merges it into the cache; a null or empty UUID fails locally.
        return fetchCollection(groupUuid, successListener, errorListener);
    }

    public AylaAPIRequest createGroup(String name, AylaCollectionDevice[] devices,
                                      AylaCollection[] childCollections,
                                      Map<String, ?> customAttributes,
                                      Response.Listener<AylaCollection> successListener,
                                      ErrorListener errorListener) {
        // Groups are created without a schedule; it is set separately through
        // updateScheduleForGroup.
        return createCollection(name, devices, childCollections, customAttributes, null,
                successListener, errorListener);
    }

    public AylaAPIRequest updateGroupName(String groupUuid, String name,
                                          Response.Listener<AylaCollection> successListener,
                                          ErrorListener errorListener) {
        // Only name goes into the PUT body; it is not checked locally, so a null or empty name
        // reaches the server.
        Map<String, Object> fields = new HashMap<>();
        fields.put("name", name);
        return updateCollection(groupUuid, fields, successListener, errorListener);
    }

    /** Replaces the group's child collections, devices and custom attributes. */
    public AylaAPIRequest updateGroup(String groupUuid, AylaCollection[] childCollections,
                                      AylaCollectionDevice[] devices, Map<String, ?> customAttributes,
                                      Response.Listener<AylaCollection> successListener,
                                      ErrorListener errorListener) {
        // A null argument is left out of the body, so calling with all three null sends an empty
        // object; an empty array is sent as an empty list.
        Map<String, Object> fields = new HashMap<>();
        if (childCollections != null) {
            fields.put("child_collections", childRefs(childCollections));
        }
        if (devices != null) {
            fields.put("devices", devices);
        }
        if (customAttributes != null) {
            fields.put("custom_attributes", attributeStrings(customAttributes));
        }
        return updateCollection(groupUuid, fields, successListener, errorListener);
    }

    public AylaAPIRequest deleteGroup(String groupUuid,
                                      Response.Listener<AylaAPIRequest.EmptyResponse> successListener,
                                      ErrorListener errorListener) {
        // On success the group leaves the cache and, in Ready, listeners get a removal.
        return deleteCollection(groupUuid, successListener, errorListener);
    }

    public AylaAPIRequest deleteGroups(List<String> groupUuids,
                                       Response.Listener<AylaAPIRequest.EmptyResponse> successListener,
                                       ErrorListener errorListener) {
        // One POST deletes all listed groups; an empty or null list fails locally without a
        // request.
        return deleteCollections(groupUuids, successListener, errorListener);
    }

    /** Adds devices to the group; a device already in it is refused with "Server error: 422". */
    public AylaAPIRequest addDevicesToGroup(String groupUuid, AylaCollectionDevice[] devices,
                                            Response.Listener<AylaCollection> successListener,
                                            ErrorListener errorListener) {
        // POST to the group's devices path; null devices and the null children both go out as
        // empty lists.
        return sendResources(Request.Method.POST, groupUuid, null, devices, null,
                successListener, errorListener);
    }

    public AylaAPIRequest addChildCollectionsToGroup(String groupUuid, AylaCollection[] childCollections,
                                                     Response.Listener<AylaCollection> successListener,
                                                     ErrorListener errorListener) {
        // Posts only child collection UUIDs; children without a UUID are dropped from the body.
        return addChildCollections(groupUuid, childCollections, successListener, errorListener);
    }

    /** Replaces the group's schedule; a null or empty schedule clears it. */
    public AylaAPIRequest updateScheduleForGroup(String groupUuid, AylaCollectionSchedule schedule,
                                                 Response.Listener<AylaCollection> successListener,
                                                 ErrorListener errorListener) {
        // PUT to the group's schedule path; the reply updates the changed fields of the cached
        // group.
        return updateSchedule(groupUuid, schedule, successListener, errorListener);
    }

    /** Adds custom attributes; a key the group already has is refused with "Server error: 422". */
    public AylaAPIRequest addAttributesToGroup(String groupUuid, Map<String, ?> attributes,
                                               Response.Listener<AylaCollection> successListener,
                                               ErrorListener errorListener) {
        // Values are converted to strings before sending, so 3 becomes "3"; an empty or null map
        // fails locally.
        return sendAttributes(Request.Method.POST, groupUuid, false, attributes, successListener,
                errorListener);
    }

    public AylaAPIRequest updateAttributesForGroup(String groupUuid, Map<String, ?> attributes,
                                                   Response.Listener<AylaCollection> successListener,
                                                   ErrorListener errorListener) {
        // PUT sets the given keys on the same path that addAttributesToGroup posts to.
        return sendAttributes(Request.Method.PUT, groupUuid, false, attributes, successListener,
                errorListener);
    }
}
