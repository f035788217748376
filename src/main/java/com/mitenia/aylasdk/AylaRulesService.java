/*
 * Wraps the cloud rules service's REST calls for rules and actions, and chains them with the
 * message service's destination calls. Each rules request goes through send, which resolves the
 * URL, serializes the body with Gson and queues the request under a session manager that is held
 * only weakly. When that manager is gone or a required UUID is empty, the error listener is called
 * at once and null is returned. Multi-step operations nest listeners, so each step starts in the
 * previous step's success callback. Fan-out steps pair TaskGroup enter and leave calls around each
 * request and collect failures in a synchronized list, which the notify block turns into one
 * result.
 */
package com.mitenia.aylasdk;

import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.mitenia.aylasdk.ams.dest.AylaDestination;
import com.mitenia.aylasdk.ams.dest.AylaPushDestination;
import com.mitenia.aylasdk.error.AylaError;
import com.mitenia.aylasdk.error.ErrorListener;
import com.mitenia.aylasdk.error.PreconditionError;
import com.mitenia.aylasdk.util.ServiceUrls;
import com.mitenia.aylasdk.util.TaskGroup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The session's rules service: rules (conditions on device datapoints or connection) and the
 * actions they run, which send messages to destinations of the message service.
 */
public class AylaRulesService {
    private static final String LOG_TAG = "AylaRulesService";
    /**
     * Provider name given to each push destination this class creates for a token.
     */
    private static final String PUSH_PROVIDER = "fcm";

    /**
     * Held weakly so the service does not keep the session alive; every call reads it again and
     * reports a PreconditionError once it has been cleared.
     */
    private final WeakReference<AylaSessionManager> _sessionManagerRef;

    /** The outcome of a change made by several requests; the errors of the failed ones. */
    public static class BatchResponse {
        /**
         * One entry per failed request, in the order the failures arrived; an empty list means
         * every request succeeded.
         */
        private final List<AylaError> _errors;

        BatchResponse(List<AylaError> errors) {
            _errors = errors;
        }

        public List<AylaError> getBatchRequestErrors() {
            return _errors;
        }
    }

    public AylaRulesService(AylaSessionManager sessionManager) {
        _sessionManagerRef = new WeakReference<>(sessionManager);
    }

    /**
     * Builds and queues one request to the rules service: path is resolved against the Rules
     * service URL, a non-null body is sent as Gson JSON and a null body sends none. Returns the
     * queued request, or null after reporting the missing session manager synchronously to
     * errorListener.
     */
    private <T> AylaAPIRequest<T> send(int method, String path, Object body, Class<T> clazz,
                                       Response.Listener<T> listener, ErrorListener errorListener) {
        AylaSessionManager sessionManager = _sessionManagerRef.get();
        if (sessionManager == null) {
            errorListener.onErrorResponse(new PreconditionError("Session manager is null"));
            return null;
        }
        MiteNia sdk = MiteNia.sharedInstance();
        AylaAPIRequest<T> request = new AylaAPIRequest<>(method,
                sdk.getServiceUrl(ServiceUrls.CloudService.Rules, path),
                body == null ? null : sdk.getGson().toJson(body), null, clazz, sessionManager,
                listener, errorListener);
        sdk.sendUserServiceRequest(request);
        return request;
    }

    /**
     * Reports "<what> is required" for a null or empty id and returns true, so callers can return
     * null in one line; returns false otherwise without calling the listener.
     */
    private static boolean missing(String id, String what, ErrorListener errorListener) {
        if (TextUtils.isEmpty(id)) {
            errorListener.onErrorResponse(new PreconditionError(what + " is required"));
            return true;
        }
        return false;
    }

    // ------------------------------------------------------------------------------------------
    // Rules

    /**
     * Fetches the user's rules, optionally only those of a type ("datapoint", "connection") and
     * those whose expression names the device with the given DSN.
     */
    public AylaAPIRequest fetchRules(String type, String dsn,
                                     Response.Listener<AylaRule[]> successListener,
                                     ErrorListener errorListener) {
        // Only non-null filters become query parameters, but an empty string is still sent; e.g.
        // type "" with dsn null gives just a type parameter.
        Map<String, String> params = new HashMap<>();
        if (type != null) {
            params.put("type", type);
        }
        if (dsn != null) {
            params.put("dsn", dsn);
        }
        String path = com.mitenia.aylasdk.util.URLHelper.appendParameters("api/v1/rules.json", params);
        // A null parsed body is replaced by an empty array, so the success listener never receives
        // null.
        return send(Request.Method.GET, path, null, AylaRule[].class,
                rules -> successListener.onResponse(rules == null ? new AylaRule[0] : rules),
                errorListener);
    }

    public AylaAPIRequest fetchRule(String ruleUuid, Response.Listener<AylaRule> successListener,
                                    ErrorListener errorListener) {
        if (missing(ruleUuid, "Rule UUID", errorListener)) {
            return null;
        }
        return send(Request.Method.GET, "api/v1/rules/" + ruleUuid + ".json", null,
                AylaRule.class, successListener, errorListener);
    }

    public AylaAPIRequest createRule(AylaRule rule, Response.Listener<AylaRule> successListener,
                                     ErrorListener errorListener) {
        if (rule == null) {
            errorListener.onErrorResponse(new PreconditionError("Rule is null"));
            return null;
        }
        return send(Request.Method.POST, "api/v1/rules.json", rule, AylaRule.class,
                successListener, errorListener);
    }

    public AylaAPIRequest enableRule(String ruleUuid, Response.Listener<AylaRule> successListener,
                                     ErrorListener errorListener) {
        if (missing(ruleUuid, "Rule UUID", errorListener)) {
            return null;
        }
        return send(Request.Method.PUT, "api/v1/rules/" + ruleUuid + "/enable.json", null,
                AylaRule.class, successListener, errorListener);
    }

    public AylaAPIRequest disableRule(String ruleUuid, Response.Listener<AylaRule> successListener,
                                      ErrorListener errorListener) {
        if (missing(ruleUuid, "Rule UUID", errorListener)) {
            return null;
        }
        return send(Request.Method.PUT, "api/v1/rules/" + ruleUuid + "/disable.json", null,
                AylaRule.class, successListener, errorListener);
    }

    public AylaAPIRequest deleteRule(String ruleUuid,
                                     Response.Listener<AylaAPIRequest.EmptyResponse> successListener,
                                     ErrorListener errorListener) {
        if (missing(ruleUuid, "Rule UUID", errorListener)) {
            return null;
        }
        return send(Request.Method.DELETE, "api/v1/rules/" + ruleUuid + ".json", null,
                AylaAPIRequest.EmptyResponse.class, successListener, errorListener);
    }

    /**
     * Deletes the rule, then its actions that no other rule uses; an action still used by
     * another rule only loses this rule's UUID.
     */
    public AylaAPIRequest deleteRuleAndAssociatedActions(AylaRule rule,
                                                         Response.Listener<AylaAPIRequest.EmptyResponse> successListener,
                                                         ErrorListener errorListener) {
        // Short-circuiting splits the two cases: a null rule skips missing and is reported by the
        // inner check, while a rule with an empty UUID is reported by missing alone, so each case
        // yields exactly one error.
        if (rule == null || missing(rule.getUuid(), "Rule UUID", errorListener)) {
            if (rule == null) {
                errorListener.onErrorResponse(new PreconditionError("Rule is null"));
            }
            return null;
        }
        // The steps run strictly in sequence: the rule is deleted first, then all actions are
        // fetched, so the rule stays deleted even if a later action step fails.
        return deleteRule(rule.getUuid(), deleted -> fetchActions(actions -> {
            List<AylaAction> toDelete = new ArrayList<>();
            List<AylaAction> toUpdate = new ArrayList<>();
            List<String> ruleActionIds = new ArrayList<>();
            // Copied into a list so contains can test each fetched action's UUID against the
            // rule's action ids.
            Collections.addAll(ruleActionIds, rule.getActionIds());
            for (AylaAction action : actions) {
                if (!ruleActionIds.contains(action.getUuid())) {
                    continue;
                }
                // Removes the rule's UUID from the fetched action in place, and that edited object
                // is what updateAction then sends. Example: rule R with action A whose rule ids
                // are [R, S] leaves [S], so A is updated; if they were [R] the list becomes empty
                // and A is deleted.
                action.getRuleIds().remove(rule.getUuid());
                if (action.getRuleIds().isEmpty()) {
                    toDelete.add(action);
                } else {
                    toUpdate.add(action);
                }
            }
            // Each request enters the group before it starts and leaves in both its success and
            // failure listeners, so enters and leaves stay paired whatever the outcome.
            TaskGroup group = new TaskGroup();
            // A synchronized list, so adds from the failure listeners are serialized whatever
            // thread they run on.
            List<AylaError> errors = Collections.synchronizedList(new ArrayList<>());
            for (AylaAction action : toDelete) {
                group.enter();
                deleteAction(action.getUuid(), r -> group.leave(), e -> {
                    errors.add(e);
                    group.leave();
                });
            }
            for (AylaAction action : toUpdate) {
                group.enter();
                updateAction(action, r -> group.leave(), e -> {
                    errors.add(e);
                    group.leave();
                });
            }
            // Reports the first failure to arrive, if any; otherwise success with the rule
            // delete's own response.
            group.notify(() -> {
                if (errors.isEmpty()) {
                    successListener.onResponse(deleted);
                } else {
                    errorListener.onErrorResponse(errors.get(0));
                }
            });
        }, errorListener), errorListener);
    }

    // ------------------------------------------------------------------------------------------
    // Actions

    public AylaAPIRequest fetchActions(Response.Listener<AylaAction[]> successListener,
                                       ErrorListener errorListener) {
        // Fetches every action of the user; a null body becomes an empty array, which the batch
        // callers iterate without a null check.
        return send(Request.Method.GET, "api/v1/actions.json", null, AylaAction[].class,
                actions -> successListener.onResponse(actions == null ? new AylaAction[0] : actions),
                errorListener);
    }

    /**
     * Creates the action; destinations given to its builder without a UUID are created at the
     * message service first.
     */
    public AylaAPIRequest createAction(AylaAction action, Response.Listener<AylaAction> successListener,
                                       ErrorListener errorListener) {
        if (action == null) {
            errorListener.onErrorResponse(new PreconditionError("Action is null"));
            return null;
        }
        AylaSessionManager sessionManager = _sessionManagerRef.get();
        // Destinations still to create are made at the message service first; without a session
        // manager this step is skipped and send reports the missing manager instead.
        if (action.newDestinations != null && !action.newDestinations.isEmpty()
                && sessionManager != null) {
            // A copy, so the list handed to the message service is not the one the callback
            // clears.
            List<AylaDestination> pending = new ArrayList<>(action.newDestinations);
            // The request returned here is the destination request; the action POST is queued
            // later from its callback.
            return sessionManager.getMessageService().createDestinations(pending, created -> {
                // Clearing before the recursive call ends the recursion: the second pass finds no
                // new destinations and posts the action, now carrying the created UUIDs.
                action.newDestinations.clear();
                for (AylaDestination d : created) {
                    action.getDestinationIds().add(d.getUuid());
                }
                createAction(action, successListener, errorListener);
            }, errorListener);
        }
        return send(Request.Method.POST, "api/v1/actions.json", action, AylaAction.class,
                successListener, errorListener);
    }

    public AylaAPIRequest updateAction(AylaAction action, Response.Listener<AylaAction> successListener,
                                       ErrorListener errorListener) {
        // Same split as in deleteRuleAndAssociatedActions: one error for a null action, one for an
        // empty UUID.
        if (action == null || missing(action.getUuid(), "Action UUID", errorListener)) {
            if (action == null) {
                errorListener.onErrorResponse(new PreconditionError("Action is null"));
            }
            return null;
        }
        return send(Request.Method.PUT, "api/v1/actions/" + action.getUuid() + ".json", action,
                AylaAction.class, successListener, errorListener);
    }

    /** Updates several actions; the response lists the errors of the updates that failed. */
    public AylaAPIRequest updateActions(AylaAction[] actions,
                                        Response.Listener<BatchResponse> successListener,
                                        ErrorListener errorListener) {
        // A null or empty array is rejected outright, so callers with nothing to update must
        // answer success themselves, as addDestinationToPushActions does.
        if (actions == null || actions.length == 0) {
            errorListener.onErrorResponse(new PreconditionError("No actions to update"));
            return null;
        }
        TaskGroup group = new TaskGroup();
        List<AylaError> errors = Collections.synchronizedList(new ArrayList<>());
        // Holds the first request actually queued; updates rejected up front return null and are
        // skipped, so this stays null only when none was sent.
        AylaAPIRequest first = null;
        for (AylaAction action : actions) {
            group.enter();
            AylaAPIRequest r = updateAction(action, a -> group.leave(), e -> {
                errors.add(e);
                group.leave();
            });
            if (first == null) {
                first = r;
            }
        }
        group.notify(() -> {
            // Only a total failure goes to errorListener: e.g. 3 actions with 1 failure give
            // success with a one-error BatchResponse, while 3 failures report the first error.
            if (errors.size() == actions.length) {
                errorListener.onErrorResponse(errors.get(0));
            } else {
                // A copy, so the response's list is separate from the synchronized one the
                // listeners filled.
                successListener.onResponse(new BatchResponse(new ArrayList<>(errors)));
            }
        });
        return first;
    }

    public AylaAPIRequest deleteAction(String actionUuid,
                                       Response.Listener<AylaAPIRequest.EmptyResponse> successListener,
                                       ErrorListener errorListener) {
        if (missing(actionUuid, "Action UUID", errorListener)) {
            return null;
        }
        return send(Request.Method.DELETE, "api/v1/actions/" + actionUuid + ".json", null,
                AylaAPIRequest.EmptyResponse.class, successListener, errorListener);
    }

    /** Deletes the actions that no rule uses. */
    public AylaAPIRequest deleteOrphanedActions(Response.Listener<AylaAPIRequest.EmptyResponse> successListener,
                                                ErrorListener errorListener) {
        // Orphans are judged by each fetched action's own rule ids; an action with an empty list
        // is deleted.
        return fetchActions(actions -> {
            TaskGroup group = new TaskGroup();
            List<AylaError> errors = Collections.synchronizedList(new ArrayList<>());
            for (AylaAction action : actions) {
                if (action.getRuleIds().isEmpty()) {
                    group.enter();
                    deleteAction(action.getUuid(), r -> group.leave(), e -> {
                        errors.add(e);
                        group.leave();
                    });
                }
            }
            // Succeeds with a fresh EmptyResponse only when every delete succeeded; otherwise the
            // first failure is reported.
            group.notify(() -> {
                if (errors.isEmpty()) {
                    successListener.onResponse(new AylaAPIRequest.EmptyResponse());
                } else {
                    errorListener.onErrorResponse(errors.get(0));
                }
            });
        }, errorListener);
    }

    // ------------------------------------------------------------------------------------------
    // Push token

    /**
     * Makes every push action deliver to this phone: finds the push destination for the token
     * (or creates it) and adds it to each AMS_PUSH action that lacks it.
     */
    public AylaAPIRequest addDeviceTokenToPushNotifications(String pushToken,
                                                            Response.Listener<BatchResponse> successListener,
                                                            ErrorListener errorListener) {
        // Both preconditions are checked before any request, each reporting a PreconditionError
        // and returning null.
        AylaSessionManager sessionManager = _sessionManagerRef.get();
        if (sessionManager == null) {
            errorListener.onErrorResponse(new PreconditionError("Session manager is null"));
            return null;
        }
        if (missing(pushToken, "Push token", errorListener)) {
            return null;
        }
        AylaMessageService messageService = sessionManager.getMessageService();
        // Only push-type destinations are fetched; the returned request is this fetch, and later
        // steps are not returned to the caller.
        return messageService.fetchDestinationsWithTypes(new String[]{AylaDestination.TYPE_PUSH},
                destinations -> {
                    AylaDestination existing = null;
                    for (AylaDestination d : destinations) {
                        // Tokens compare case-insensitively and the first match is reused; a
                        // destination whose deliverTo is null never matches, as
                        // equalsIgnoreCase(null) is false.
                        if (pushToken.equalsIgnoreCase(d.getDeliverTo())) {
                            existing = d;
                            break;
                        }
                    }
                    if (existing != null) {
                        addDestinationToPushActions(existing.getUuid(), successListener, errorListener);
                        return;
                    }
                    List<AylaDestination> toCreate = new ArrayList<>();
                    // A single destination is created, so created.get(0) below is the one for this
                    // token.
                    toCreate.add(new AylaPushDestination(PUSH_PROVIDER, pushToken, null, null, null));
                    messageService.createDestinations(toCreate,
                            created -> addDestinationToPushActions(created.get(0).getUuid(),
                                    successListener, errorListener),
                            errorListener);
                }, errorListener);
    }

    private void addDestinationToPushActions(String destinationUuid,
                                             Response.Listener<BatchResponse> successListener,
                                             ErrorListener errorListener) {
        // Adds the destination to each AMS_PUSH action that lacks it, then updates only those
        // actions in one batch.
        fetchActions(actions -> {
            List<AylaAction> toUpdate = new ArrayList<>();
            for (AylaAction action : actions) {
                // The contains check keeps the call repeatable: an action already holding the UUID
                // is left out, so a second run updates nothing.
                if (action.getType() == AylaAction.ActionType.AMS_PUSH
                        && !action.getDestinationIds().contains(destinationUuid)) {
                    action.getDestinationIds().add(destinationUuid);
                    toUpdate.add(action);
                }
            }
            // Answered directly because updateActions rejects an empty array with an error.
            if (toUpdate.isEmpty()) {
                successListener.onResponse(new BatchResponse(new ArrayList<>()));
            } else {
                updateActions(toUpdate.toArray(new AylaAction[0]), successListener, errorListener);
            }
        }, errorListener);
    }

    /** Points the push destinations of the old token at the new token. */
    public AylaAPIRequest updateDeviceTokenToPushNotifications(String oldPushToken, String newPushToken,
                                                               Response.Listener<BatchResponse> successListener,
                                                               ErrorListener errorListener) {
        AylaSessionManager sessionManager = _sessionManagerRef.get();
        if (sessionManager == null) {
            errorListener.onErrorResponse(new PreconditionError("Session manager is null"));
            return null;
        }
        // The old token is checked first; if it is missing the new one is not checked, so only one
        // error is reported.
        if (missing(oldPushToken, "Old push token", errorListener)
                || missing(newPushToken, "New push token", errorListener)) {
            return null;
        }
        AylaMessageService messageService = sessionManager.getMessageService();
        return messageService.fetchDestinationsWithTypes(new String[]{AylaDestination.TYPE_PUSH},
                destinations -> {
                    TaskGroup group = new TaskGroup();
                    List<AylaError> errors = Collections.synchronizedList(new ArrayList<>());
                    for (AylaDestination d : destinations) {
                        // Every destination matching the old token case-insensitively is
                        // repointed, not just the first; the change is made on the fetched object,
                        // which updateDestination then sends.
                        if (oldPushToken.equalsIgnoreCase(d.getDeliverTo())) {
                            d.setDeliverTo(newPushToken);
                            group.enter();
                            messageService.updateDestination(d, r -> group.leave(), e -> {
                                errors.add(e);
                                group.leave();
                            });
                        }
                    }
                    // Unlike updateActions, this always reports success, listing the failed
                    // updates in the BatchResponse even when all of them failed.
                    group.notify(() -> successListener.onResponse(new BatchResponse(new ArrayList<>(errors))));
                }, errorListener);
    }
}
