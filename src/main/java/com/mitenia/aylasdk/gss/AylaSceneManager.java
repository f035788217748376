/*
 * Exposes one session's scenes by passing every call on to the collection manager base, which is
 * fixed at construction to the SCENE type. The public methods only shape arguments. Overloads
 * taking an AylaCollection read its collectionUuid (null for a null scene) and call the UUID form.
 * Single-field changes go to updateCollection as a one-entry map. Device and child-collection
 * changes go to sendResources, where the HTTP method and an optional "remove" action choose
 * between adding, updating states and removing. Attribute changes go to sendAttributes in the same
 * way, and each method returns whatever request the base call returns.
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
 * The session's scenes (collections of type SCENE): routines, scenes and attributed scenes. A
 * scene holds property states per device; triggering it sets the devices to those states, and
 * its schedule triggers it at set times while the scene is active.
 */
public class AylaSceneManager extends AylaCollectionManagerImp {

    /**
     * Passes TYPE_SCENE to the collection manager base, and every inherited call below works with
     * that type.
     */
    public AylaSceneManager(AylaSessionManager sessionManager) {
        super(sessionManager, AylaCollection.TYPE_SCENE);
    }

    /** The scenes fetched so far. */
    public List<AylaCollection> getScenes() {
        return getCachedCollections();
    }

    /**
     * fetchAllScenes and fetchScenes hand the same listeners to the same fetchCollections call, so
     * they behave identically.
     */
    public AylaAPIRequest fetchAllScenes(Response.Listener<AylaCollection[]> successListener,
                                         ErrorListener errorListener) {
        return fetchCollections(successListener, errorListener);
    }

    public AylaAPIRequest fetchScenes(Response.Listener<AylaCollection[]> successListener,
                                      ErrorListener errorListener) {
        return fetchCollections(successListener, errorListener);
    }

    /** Fetches one collection by UUID; it joins the scene list only when it is a scene. */
    public AylaAPIRequest fetchScene(String sceneUuid, Response.Listener<AylaCollection> successListener,
                                     ErrorListener errorListener) {
        return fetchCollection(sceneUuid, successListener, errorListener);
    }

    public AylaAPIRequest createScene(String name, AylaCollectionDevice[] devices,
                                      AylaCollection[] childCollections,
                                      Map<String, ?> customAttributes,
                                      Response.Listener<AylaCollection> successListener,
                                      ErrorListener errorListener) {
        // Creating without a schedule passes a null schedule to the full overload below.
        return createScene(name, devices, childCollections, customAttributes, null,
                successListener, errorListener);
    }

    public AylaAPIRequest createScene(String name, AylaCollectionDevice[] devices,
                                      AylaCollection[] childCollections,
                                      Map<String, ?> customAttributes,
                                      AylaCollectionSchedule schedule,
                                      Response.Listener<AylaCollection> successListener,
                                      ErrorListener errorListener) {
        // All arguments, including a null schedule, reach createCollection unchanged; nothing is
        // checked here.
        return createCollection(name, devices, childCollections, customAttributes, schedule,
                successListener, errorListener);
    }

    public AylaAPIRequest deleteScene(String sceneUuid,
                                      Response.Listener<AylaAPIRequest.EmptyResponse> successListener,
                                      ErrorListener errorListener) {
        // Delete and trigger answer with an EmptyResponse, while the update calls hand back the
        // updated AylaCollection.
        return deleteCollection(sceneUuid, successListener, errorListener);
    }

    /** Sets the scene's devices to the states the scene holds for them. */
    public AylaAPIRequest triggerScene(String sceneUuid,
                                       Response.Listener<AylaAPIRequest.EmptyResponse> successListener,
                                       ErrorListener errorListener) {
        return triggerCollection(sceneUuid, successListener, errorListener);
    }

    /** Turns the scene's schedule on or off. */
    public AylaAPIRequest enableTriggerScene(String sceneUuid, boolean enable,
                                             Response.Listener<AylaCollection> successListener,
                                             ErrorListener errorListener) {
        // The map carries the single key "active"; for example, enable false sends active=false
        // and no other field.
        Map<String, Object> fields = new HashMap<>();
        fields.put("active", enable);
        return updateCollection(sceneUuid, fields, successListener, errorListener);
    }

    public AylaAPIRequest enableTriggerScene(AylaCollection scene, boolean enable,
                                             Response.Listener<AylaCollection> successListener,
                                             ErrorListener errorListener) {
        // A null scene becomes a null UUID that is passed on; this overload adds no check of its
        // own.
        return enableTriggerScene(scene == null ? null : scene.collectionUuid, enable,
                successListener, errorListener);
    }

    public AylaAPIRequest updateSceneName(String sceneUuid, String name,
                                          Response.Listener<AylaCollection> successListener,
                                          ErrorListener errorListener) {
        // This is the same one-field update as enableTriggerScene, using the key "name"; a null
        // name is put in the map as is, since HashMap accepts null values.
        Map<String, Object> fields = new HashMap<>();
        fields.put("name", name);
        return updateCollection(sceneUuid, fields, successListener, errorListener);
    }

    public AylaAPIRequest updateSceneName(AylaCollection scene, String name,
                                          Response.Listener<AylaCollection> successListener,
                                          ErrorListener errorListener) {
        // Resolves the UUID the same way as enableTriggerScene(AylaCollection, ...).
        return updateSceneName(scene == null ? null : scene.collectionUuid, name, successListener,
                errorListener);
    }

    public AylaAPIRequest updateScheduleForScene(AylaCollection scene, AylaCollectionSchedule schedule,
                                                 Response.Listener<AylaCollection> successListener,
                                                 ErrorListener errorListener) {
        // The schedule goes to updateSchedule rather than updateCollection, and only this
        // AylaCollection form exists.
        return updateSchedule(scene == null ? null : scene.collectionUuid, schedule,
                successListener, errorListener);
    }

    /** Adds devices with their states; states of a device already in the scene are merged. */
    public AylaAPIRequest addDevicesToScene(String sceneUuid, AylaCollectionDevice[] devices,
                                            Response.Listener<AylaCollection> successListener,
                                            ErrorListener errorListener) {
        // A POST with a null action is the add request; child collections are sent as null here,
        // unlike in addResourcesToScene.
        return sendResources(Request.Method.POST, sceneUuid, null, devices, null, successListener,
                errorListener);
    }

    public AylaAPIRequest addResourcesToScene(AylaCollection scene, AylaCollectionDevice[] devices,
                                              AylaCollection[] childCollections,
                                              Response.Listener<AylaCollection> successListener,
                                              ErrorListener errorListener) {
        // Sends the same add request as addDevicesToScene, but also carries child collections.
        return sendResources(Request.Method.POST, scene == null ? null : scene.collectionUuid, null,
                devices, childCollections, successListener, errorListener);
    }

    /**
     * Updates the states of the scene's devices: devices sent with overwrite_states get exactly
     * the states sent, the others have the sent states merged into theirs.
     */
    public AylaAPIRequest updateStatesOfSceneResources(String sceneUuid, AylaCollectionDevice[] devices,
                                                       AylaCollection[] childCollections,
                                                       Response.Listener<AylaCollection> successListener,
                                                       ErrorListener errorListener) {
        // A PUT with no action is what separates this state update from the add calls, which use
        // POST.
        return sendResources(Request.Method.PUT, sceneUuid, null, devices, childCollections,
                successListener, errorListener);
    }

    public AylaAPIRequest updateStatesOfSceneResources(AylaCollection scene, AylaCollectionDevice[] devices,
                                                       AylaCollection[] childCollections,
                                                       Response.Listener<AylaCollection> successListener,
                                                       ErrorListener errorListener) {
        return updateStatesOfSceneResources(scene == null ? null : scene.collectionUuid, devices,
                childCollections, successListener, errorListener);
    }

    /** Removes the listed states of the listed devices (a device listed without states entirely). */
    public AylaAPIRequest deleteResourcesFromScene(String sceneUuid, AylaCollectionDevice[] devices,
                                                   AylaCollection[] childCollections,
                                                   Response.Listener<AylaCollection> successListener,
                                                   ErrorListener errorListener) {
        // A POST plus the "remove" action turns the add request into a removal; devices are sent
        // as given, states included.
        return sendResources(Request.Method.POST, sceneUuid, "remove", devices, childCollections,
                successListener, errorListener);
    }

    /**
     * Removes the listed devices with all their states. With notifyListeners false the change
     * is made quietly (the cached scene keeps its listeners uninformed), as when devices are
     * taken out only to be added back at once.
     */
    public AylaAPIRequest removeDevicesFromScene(String sceneUuid, AylaCollectionDevice[] devices,
                                                 boolean notifyListeners,
                                                 Response.Listener<AylaCollection> successListener,
                                                 ErrorListener errorListener) {
        // Each device is rebuilt with only its dsn, so no states are sent and the whole device is
        // removed; for example, {dsn: X, states: [power=1]} goes out as {dsn: X}. The caller's
        // array is left unchanged, a null entry becomes a device with a null dsn, and a null array
        // stays null.
        AylaCollectionDevice[] whole = null;
        if (devices != null) {
            whole = new AylaCollectionDevice[devices.length];
            for (int i = 0; i < devices.length; i++) {
                whole[i] = new AylaCollectionDevice();
                whole[i].dsn = devices[i] == null ? null : devices[i].dsn;
            }
        }
        // This sendResources overload also takes notifyListeners; child collections are never
        // removed by this call.
        return sendResources(Request.Method.POST, sceneUuid, "remove", whole, null,
                notifyListeners, successListener, errorListener);
    }

    public AylaAPIRequest addAttributesToScene(String sceneUuid, Map<String, ?> attributes,
                                               Response.Listener<AylaCollection> successListener,
                                               ErrorListener errorListener) {
        // The three attribute calls differ only in HTTP method and the boolean: POST with false
        // adds, PUT with false updates, and POST with true deletes.
        return sendAttributes(Request.Method.POST, sceneUuid, false, attributes, successListener,
                errorListener);
    }

    public AylaAPIRequest updateAttributesForScene(String sceneUuid, Map<String, ?> attributes,
                                                   Response.Listener<AylaCollection> successListener,
                                                   ErrorListener errorListener) {
        return sendAttributes(Request.Method.PUT, sceneUuid, false, attributes, successListener,
                errorListener);
    }

    public AylaAPIRequest deleteAttributesFromScene(String sceneUuid, Map<String, ?> attributes,
                                                    Response.Listener<AylaCollection> successListener,
                                                    ErrorListener errorListener) {
        return sendAttributes(Request.Method.POST, sceneUuid, true, attributes, successListener,
                errorListener);
    }
}
