/*
 * Records additions and removals for a list and replays them onto a caller's list with apply().
 * Removals match items by the identifier from the Identifiable interface, and collection() picks
 * the first added AylaCollection.
 */
package com.mitenia.aylasdk.change;

import com.mitenia.aylasdk.gss.model.AylaCollection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Members added to and removed from a list (devices, groups, scenes): the added objects (or their
 * identifiers) and the identifiers of the removed ones.
 */
public class ListChange extends Change {
    private final List<Object> _addedItems;
    private final Set<String> _removedIdentifiers;

    public ListChange(List<?> addedItems, Set<String> removedIdentifiers) {
        super(ChangeType.List);
        // Added items are copied into a new list, while the removed set is kept as passed; null
        // for either becomes empty.
        _addedItems = addedItems == null ? new ArrayList<>() : new ArrayList<>(addedItems);
        _removedIdentifiers = removedIdentifiers == null ? Collections.emptySet() : removedIdentifiers;
    }

    public List<Object> getAddedItems() {
        return _addedItems;
    }

    public Set<String> getRemovedIdentifiers() {
        return _removedIdentifiers;
    }

    /**
     * Adds the added objects that the list lacks (identifiers given as plain strings are not
     * objects and are skipped) and drops the items whose identifier was removed.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T> List<T> apply(List<T> items) {
        // Edits the passed list in place and returns it. Additions run before removals, so an
        // object that is both added and removed ends up absent. Example: items [A], added [B,
        // "C"], removed {A's id} gives [B].
        if (items == null) {
            return null;
        }
        for (Object added : _addedItems) {
            // contains() uses equals(), so an equal object already present is not added twice.
            if (!(added instanceof String) && !items.contains(added)) {
                items.add((T) added);
            }
        }
        // Items that do not implement Identifiable are never removed.
        items.removeIf(item -> item instanceof Identifiable
                && _removedIdentifiers.contains(((Identifiable) item).getIdentifier()));
        return items;
    }

    /** The first added collection (for group and scene list changes), or null. */
    public AylaCollection collection() {
        for (Object item : _addedItems) {
            if (item instanceof AylaCollection) {
                return (AylaCollection) item;
            }
        }
        return null;
    }

    /** Objects that a ListChange can name by identifier (a device's DSN, a collection's UUID). */
    public interface Identifiable {
        String getIdentifier();
    }

    @Override
    public String toString() {
        return "ListChange{added=" + _addedItems.size() + ", removed=" + _removedIdentifiers + "}";
    }
}
