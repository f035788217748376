/*
 * Wraps a set of field names as a Field change; toString prints them, e.g.
 * FieldChange[connectionStatus].
 */
package com.mitenia.aylasdk.change;

import java.util.Collections;
import java.util.Set;

/**
 * Names the fields of an object (e.g. a device's "connectionStatus" or "productName") whose
 * values changed.
 */
public class FieldChange extends Change {
    private final Set<String> _changedFieldNames;

    public FieldChange(Set<String> changedFieldNames) {
        super(ChangeType.Field);
        // A null set becomes an immutable empty set, so getChangedFieldNames never returns null.
        _changedFieldNames = changedFieldNames == null ? Collections.emptySet() : changedFieldNames;
    }

    public Set<String> getChangedFieldNames() {
        return _changedFieldNames;
    }

    @Override
    public String toString() {
        return "FieldChange" + _changedFieldNames;
    }
}
