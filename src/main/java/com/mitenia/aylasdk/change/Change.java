/*
 * Base for change records: each subclass fixes its ChangeType in the constructor, and apply() lets
 * a listener's copy of a list follow the change.
 */
package com.mitenia.aylasdk.change;

import java.util.List;

/**
 * What changed in an SDK object, passed to change listeners: a property value (PropertyChange),
 * fields of an object (FieldChange) or members of a list (ListChange).
 */
public abstract class Change {

    public enum ChangeType {
        Property,
        Field,
        List
    }

    private final ChangeType _type;

    protected Change(ChangeType type) {
        _type = type;
    }

    public ChangeType getType() {
        return _type;
    }

    /**
     * Brings a copy of the changed list up to date with this change. Changes to the objects in the
     * list are already made on the live objects, so only list changes alter the list.
     */
    public <T> List<T> apply(List<T> items) {
        // Returns the same list unchanged; only ListChange overrides this, so property and field
        // changes leave the copy as it is.
        return items;
    }
}
