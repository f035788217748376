/*
 * Holds one rule of the rules service and builds new ones. The rules service fills and sends the
 * fields through its JSON requests. Builder gathers the rule's fields and a list of actions, then
 * create() walks the actions in list order. Each action with a UUID is reused. Each action without
 * one is created through the rules service, and the next step starts only in that creation's
 * success callback. Once every action has a UUID, the rule is posted carrying all of them.
 */
package com.mitenia.aylasdk;

import com.android.volley.Response;
import com.mitenia.aylasdk.error.ErrorListener;
import com.mitenia.aylasdk.error.PreconditionError;
import com.mitenia.aylasdk.rules.AylaRuleExpression;

import java.util.ArrayList;
import java.util.List;

/**
 * A rule of the rules service: when its expression becomes true (a datapoint comparison or a
 * connection change of a device), its actions run.
 */
public class AylaRule {
    private String uuid;
    private String name;
    private String description;
    private String expression;
    private boolean enabled;
    /**
     * Starts as an empty array, so a new rule never holds null here. The getter also covers a null
     * set by deserialization.
     */
    private String[] actionIds = new String[0];
    private String createdAt;
    private String updatedAt;

    public AylaRule() {
    }

    public String getUuid() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getExpression() {
        return expression;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public String[] getActionIds() {
        // Returns the stored array itself, not a copy, so writes to it change the rule.
        return actionIds == null ? new String[0] : actionIds;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    @Override
    public String toString() {
        return "AylaRule{" + uuid + " '" + name + "' " + expression + " enabled=" + enabled + "}";
    }

    /**
     * Builds a rule and creates it: the actions without a UUID are created first, then the rule
     * with the UUIDs of all its actions.
     */
    public static class Builder {
        private final AylaRulesService _rulesService;
        /**
         * The single rule the setters fill. createActions later sets its actionIds and passes this
         * same object to createRule.
         */
        private final AylaRule _rule = new AylaRule();
        private final List<AylaAction> _actions = new ArrayList<>();

        public Builder(AylaRulesService rulesService) {
            _rulesService = rulesService;
        }

        public Builder setName(String name) {
            _rule.name = name;
            return this;
        }

        public Builder setDescription(String description) {
            _rule.description = description;
            return this;
        }

        public Builder setExpression(AylaRuleExpression expression) {
            // Only the expression's string form is stored, and a null expression clears it.
            // create() then rejects the rule.
            _rule.expression = expression == null ? null : expression.getExpression();
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            _rule.enabled = enabled;
            return this;
        }

        /**
         * Appends rather than replaces, so repeated calls accumulate actions, duplicates included.
         * A null list is ignored.
         */
        public Builder addActions(List<AylaAction> actions) {
            if (actions != null) {
                _actions.addAll(actions);
            }
            return this;
        }

        public AylaAPIRequest create(Response.Listener<AylaRule> successListener,
                                     ErrorListener errorListener) {
            if (_rulesService == null) {
                errorListener.onErrorResponse(new PreconditionError("Rules service is null"));
                return null;
            }
            // Name and expression are required; description may stay null. Failures are reported
            // synchronously and create() returns null.
            if (_rule.name == null || _rule.expression == null) {
                errorListener.onErrorResponse(new PreconditionError("Rule needs a name and an expression"));
                return null;
            }
            return createActions(0, new ArrayList<>(), successListener, errorListener);
        }

        private AylaAPIRequest createActions(int index, List<String> actionIds,
                                             Response.Listener<AylaRule> successListener,
                                             ErrorListener errorListener) {
            // All actions handled, so actionIds now holds one UUID per action, in builder order.
            // This replaces whatever the rule held before.
            if (index >= _actions.size()) {
                _rule.actionIds = actionIds.toArray(new String[0]);
                return _rulesService.createRule(_rule, successListener, errorListener);
            }
            AylaAction action = _actions.get(index);
            if (action.getUuid() != null) {
                actionIds.add(action.getUuid());
                // An existing action adds no request; recursion moves straight to the next index.
                return createActions(index + 1, actionIds, successListener, errorListener);
            }
            // Only this first creation's request is returned to the caller. If any creation fails,
            // the chain stops: actions created so far stay at the cloud and the rule is never
            // posted.
            return _rulesService.createAction(action, created -> {
                actionIds.add(created.getUuid());
                // Worked case: actions [A(no UUID), B(uuid b)] give create(A), then in its
                // callback b is added, then createRule with [a, b].
                createActions(index + 1, actionIds, successListener, errorListener);
            }, errorListener);
        }
    }
}
