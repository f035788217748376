/*
 * Holds a rules-service action as Gson reads it, plus a Builder that fills in the name, the type,
 * known destination UUIDs and rule ids. Destinations that have no UUID are kept apart in
 * newDestinations so they can be created before the action itself. The list getters replace a null
 * field with an empty list, so callers can always add to what they return.
 */
package com.mitenia.aylasdk;

import com.mitenia.aylasdk.ams.dest.AylaDestination;

import java.util.ArrayList;
import java.util.List;

/**
 * What the rules service does when a rule fires: for AMS_PUSH, AMS_EMAIL and AMS_SMS it sends a
 * message to the action's destinations through the message service.
 */
public class AylaAction {
    public enum ActionType {
        AMS_PUSH,
        AMS_EMAIL,
        AMS_SMS,
        URL
    }

    private String uuid;
    private String name;
    private ActionType type;
    /**
     * Ids of destinations the message service already holds; the builder adds each UUID at most
     * once.
     */
    private List<String> destinationIds = new ArrayList<>();
    private List<String> ruleIds = new ArrayList<>();
    private String createdAt;
    private String updatedAt;

    /** Destinations given to the builder that the message service does not hold yet. */
    transient List<AylaDestination> newDestinations = new ArrayList<>();

    public AylaAction() {
    }

    public String getUuid() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public ActionType getType() {
        return type;
    }

    public List<String> getDestinationIds() {
        // A response carrying null for the list leaves the field null; replacing it here lets the
        // builder add to it.
        if (destinationIds == null) {
            destinationIds = new ArrayList<>();
        }
        return destinationIds;
    }

    public List<String> getRuleIds() {
        if (ruleIds == null) {
            ruleIds = new ArrayList<>();
        }
        return ruleIds;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    @Override
    public String toString() {
        return "AylaAction{" + uuid + " '" + name + "' " + type + " destinations=" + destinationIds
                + " rules=" + ruleIds + "}";
    }

    /**
     * Builds an action; AylaRulesService.createAction (or AylaRule.Builder.create) then creates it
     * at the rules service, first creating any destination that has no UUID yet.
     */
    public static class Builder {
        private final AylaRulesService _rulesService;
        private final AylaMessageService _messageService;
        private final AylaAction _action = new AylaAction();

        public Builder(AylaRulesService rulesService, AylaMessageService messageService) {
            _rulesService = rulesService;
            _messageService = messageService;
        }

        public Builder setName(String name) {
            _action.name = name;
            return this;
        }

        public Builder setType(ActionType type) {
            _action.type = type;
            return this;
        }

        public Builder addDestinations(List<? extends AylaDestination> destinations) {
            if (destinations != null) {
                // Null entries are skipped. A destination with a UUID becomes an id unless that id
                // is already listed. One without a UUID goes to newDestinations as is, so passing
                // the same new destination twice queues it twice.
                for (AylaDestination d : destinations) {
                    if (d == null) {
                        continue;
                    }
                    if (d.getUuid() != null) {
                        if (!_action.getDestinationIds().contains(d.getUuid())) {
                            _action.getDestinationIds().add(d.getUuid());
                        }
                    } else {
                        _action.newDestinations.add(d);
                    }
                }
            }
            return this;
        }

        public Builder addRuleId(String ruleId) {
            // Null rule ids and ids already listed are ignored.
            if (ruleId != null && !_action.getRuleIds().contains(ruleId)) {
                _action.getRuleIds().add(ruleId);
            }
            return this;
        }

        /**
         * Returns the builder's own action rather than a copy, so setter calls made after build
         * still change it.
         */
        public AylaAction build() {
            return _action;
        }
    }
}
