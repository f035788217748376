/*
 * Immutable record of one property update, typed by its value. toString prints e.g.
 * PropertyChange{power=1, fields=[value]}.
 */
package com.mitenia.aylasdk.change;

import java.util.Collections;
import java.util.Set;

/**
 * A device property changed: its name, which of its fields changed ("value", "dataUpdatedAt",
 * ...) and its new value.
 */
public class PropertyChange<T> extends Change {
    private final String _propertyName;
    private final Set<String> _changedFieldNames;
    /**
     * May be null; the constructor stores whatever value is passed.
     */
    private final T _value;

    public PropertyChange(String propertyName, Set<String> changedFieldNames, T value) {
        super(ChangeType.Property);
        _propertyName = propertyName;
        // Same null handling as FieldChange, so callers can test membership without a null check.
        _changedFieldNames = changedFieldNames == null ? Collections.emptySet() : changedFieldNames;
        _value = value;
    }

    public String getPropertyName() {
        return _propertyName;
    }

    public Set<String> getChangedFieldNames() {
        return _changedFieldNames;
    }

    public T getValue() {
        return _value;
    }

    @Override
    public String toString() {
        return "PropertyChange{" + _propertyName + "=" + _value + ", fields=" + _changedFieldNames + "}";
    }
}
