/*
 * Manages one session's message destinations at the Message cloud service. Every call goes through
 * send, which looks up the weakly held session manager, serializes the body with MiteNia's Gson
 * and queues the request. Once the session manager has been collected, every call fails with a
 * PreconditionError. Batch create and delete send one request per item, join them with a TaskGroup
 * and report once, after every item has answered. deleteOrphanedDestinations chains three steps:
 * it fetches the rule actions, then the destinations, then deletes the destinations that no action
 * refers to.
 */
package com.mitenia.aylasdk;

import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.mitenia.aylasdk.ams.dest.AylaDestination;
import com.mitenia.aylasdk.error.AylaError;
import com.mitenia.aylasdk.error.ErrorListener;
import com.mitenia.aylasdk.error.PreconditionError;
import com.mitenia.aylasdk.util.ServiceUrls;
import com.mitenia.aylasdk.util.TaskGroup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The session's message service: the destinations (push tokens, e-mail addresses, phone
 * numbers) that rule actions deliver their messages to.
 */
public class AylaMessageService {
    /**
     * A weak reference does not keep the session manager reachable, so send and
     * deleteOrphanedDestinations must handle it being gone.
     */
    private final WeakReference<AylaSessionManager> _sessionManagerRef;

    public AylaMessageService(AylaSessionManager sessionManager) {
        _sessionManagerRef = new WeakReference<>(sessionManager);
    }

    private <T> AylaAPIRequest<T> send(int method, String path, Object body, Class<T> clazz,
                                       Response.Listener<T> listener, ErrorListener errorListener) {
        AylaSessionManager sessionManager = _sessionManagerRef.get();
        // The error is reported synchronously and null is returned, so callers can receive a null
        // request.
        if (sessionManager == null) {
            errorListener.onErrorResponse(new PreconditionError("Session manager is null"));
            return null;
        }
        MiteNia sdk = MiteNia.sharedInstance();
        AylaAPIRequest<T> request = new AylaAPIRequest<>(method,
                sdk.getServiceUrl(ServiceUrls.CloudService.Message, path),
                body == null ? null : sdk.getGson().toJson(body), null, clazz, sessionManager,
                listener, errorListener);
        sdk.sendUserServiceRequest(request);
        return request;
    }

    /** Fetches the destinations of the given types ("push", "email", "sms"); null for all. */
    public AylaAPIRequest fetchDestinationsWithTypes(String[] types,
                                                     Response.Listener<AylaDestination[]> successListener,
                                                     ErrorListener errorListener) {
        // Example: types {"push", "email"} gives "api/v1/destinations.json?type=push,email". An
        // empty array is treated like null and fetches all types. The type names are joined as
        // given, without URL encoding.
        String path = "api/v1/destinations.json";
        if (types != null && types.length > 0) {
            path += "?type=" + TextUtils.join(",", types);
        }
        // A null response becomes an empty array, so the listener always gets an array.
        return send(Request.Method.GET, path, null, AylaDestination[].class,
                d -> successListener.onResponse(d == null ? new AylaDestination[0] : d),
                errorListener);
    }

    /**
     * Creates the destinations; the listener gets them as created (with their UUIDs), in the
     * given order. Fails with the first error when any creation fails.
     */
    public AylaAPIRequest createDestinations(List<? extends AylaDestination> destinations,
                                             Response.Listener<List<AylaDestination>> successListener,
                                             ErrorListener errorListener) {
        if (destinations == null || destinations.isEmpty()) {
            errorListener.onErrorResponse(new PreconditionError("No destinations to create"));
            return null;
        }
        // Results are stored by input index, so the listed order matches the input order whatever
        // order the responses arrive in.
        AylaDestination[] created = new AylaDestination[destinations.size()];
        // The list is synchronized in case error callbacks run on different threads.
        List<AylaError> errors = Collections.synchronizedList(new ArrayList<>());
        TaskGroup group = new TaskGroup();
        AylaAPIRequest first = null;
        for (int i = 0; i < destinations.size(); i++) {
            final int index = i;
            // enter comes before send, so the count is raised before any callback can call leave.
            // If send fails at once because the session is gone, its error callback still calls
            // leave, so the count stays balanced.
            group.enter();
            AylaAPIRequest r = send(Request.Method.POST, "api/v1/destinations.json",
                    destinations.get(i), AylaDestination.class, d -> {
                        created[index] = d;
                        group.leave();
                    }, e -> {
                        errors.add(e);
                        group.leave();
                    });
            // Only the first item's request is returned; it stays null when every send failed
            // synchronously.
            if (first == null) {
                first = r;
            }
        }
        // notify runs once every entered item has left. Example: with three creates where the
        // second fails, the error listener gets that single error after all three have answered.
        // The first error to arrive wins, not the first by input order.
        group.notify(() -> {
            if (errors.isEmpty()) {
                // The result is copied into an ArrayList because Arrays.asList is fixed-size, so
                // the caller gets a list it can change.
                successListener.onResponse(new ArrayList<>(Arrays.asList(created)));
            } else {
                errorListener.onErrorResponse(errors.get(0));
            }
        });
        return first;
    }

    public AylaAPIRequest updateDestination(AylaDestination destination,
                                            Response.Listener<AylaDestination> successListener,
                                            ErrorListener errorListener) {
        // The UUID is needed to build the destination's path.
        if (destination == null || TextUtils.isEmpty(destination.getUuid())) {
            errorListener.onErrorResponse(new PreconditionError("Destination UUID is required"));
            return null;
        }
        // The whole destination object is serialized as the body.
        return send(Request.Method.PUT, "api/v1/destinations/" + destination.getUuid() + ".json",
                destination, AylaDestination.class, successListener, errorListener);
    }

    public AylaAPIRequest deleteDestinations(List<String> destinationUuids,
                                             Response.Listener<AylaAPIRequest.EmptyResponse> successListener,
                                             ErrorListener errorListener) {
        // An empty list is rejected instead of reporting success with no requests sent.
        if (destinationUuids == null || destinationUuids.isEmpty()) {
            errorListener.onErrorResponse(new PreconditionError("No destinations to delete"));
            return null;
        }
        List<AylaError> errors = Collections.synchronizedList(new ArrayList<>());
        TaskGroup group = new TaskGroup();
        AylaAPIRequest first = null;
        for (String uuid : destinationUuids) {
            group.enter();
            // One DELETE per UUID; the UUID is placed into the path as given.
            AylaAPIRequest r = send(Request.Method.DELETE, "api/v1/destinations/" + uuid + ".json",
                    null, AylaAPIRequest.EmptyResponse.class, d -> group.leave(), e -> {
                        errors.add(e);
                        group.leave();
                    });
            if (first == null) {
                first = r;
            }
        }
        group.notify(() -> {
            if (errors.isEmpty()) {
                successListener.onResponse(new AylaAPIRequest.EmptyResponse());
            } else {
                errorListener.onErrorResponse(errors.get(0));
            }
        });
        return first;
    }

    /**
     * Deletes the destinations of the given types (all types when null) that no action of the
     * rules service delivers to.
     */
    public AylaAPIRequest deleteOrphanedDestinations(String[] types,
                                                     Response.Listener<AylaAPIRequest.EmptyResponse> successListener,
                                                     ErrorListener errorListener) {
        AylaSessionManager sessionManager = _sessionManagerRef.get();
        if (sessionManager == null) {
            errorListener.onErrorResponse(new PreconditionError("Session manager is null"));
            return null;
        }
        // Only the actions request is returned; the later fetch and delete requests run inside its
        // callbacks, and their failures go to the same errorListener.
        return sessionManager.getRulesService().fetchActions(actions -> {
            // Collects the destination IDs of every action across all rules.
            Set<String> used = new HashSet<>();
            for (AylaAction action : actions) {
                used.addAll(action.getDestinationIds());
            }
            fetchDestinationsWithTypes(types, destinations -> {
                List<String> orphans = new ArrayList<>();
                for (AylaDestination d : destinations) {
                    // Example: actions refer to {a, b} and the fetched destinations are {a, c};
                    // orphans becomes [c].
                    if (!used.contains(d.getUuid())) {
                        orphans.add(d.getUuid());
                    }
                }
                // When there are no orphans, success is reported without sending any delete
                // request.
                if (orphans.isEmpty()) {
                    successListener.onResponse(new AylaAPIRequest.EmptyResponse());
                } else {
                    deleteDestinations(orphans, successListener, errorListener);
                }
            }, errorListener);
        }, errorListener);
    }
}
