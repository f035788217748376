/*
 * Models one group or scene as the cloud's JSON describes it, with field names mapped by
 * @SerializedName, plus a listener list that is never serialized. updateFrom merges a freshly
 * parsed copy into an existing instance, carries over that copy's listeners, and then fires
 * notifyChanged. notifyError sends failures to the same listeners.
 */
package com.mitenia.aylasdk.gss.model;

import com.google.gson.annotations.SerializedName;
import com.mitenia.aylasdk.change.Change;
import com.mitenia.aylasdk.change.ListChange;
import com.mitenia.aylasdk.error.AylaError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A collection in the group/scene service: a group (type GROUP) or a scene (type SCENE) with its
 * devices and their property states, child collections, custom attributes (string to string) and
 * schedules.
 */
public class AylaCollection implements ListChange.Identifiable {
    public static final String TYPE_GROUP = "GROUP";
    public static final String TYPE_SCENE = "SCENE";

    @SerializedName("collection_uuid")
    public String collectionUuid;
    public String name;
    public String type;
    /** Name of the list (the manager's type) the collection belongs to. */
    @SerializedName("list_name")
    public String listName;
    /**
     * These defaults hold whenever the JSON leaves a key out, because Gson builds the object
     * through the no-argument constructor. A parsed collection therefore reads as active, with no
     * attributes, devices or children, unless the cloud says otherwise.
     */
    public boolean active = true;
    public Map<String, String> custom_attributes = new HashMap<>();
    public AylaCollectionDevice[] devices = new AylaCollectionDevice[0];
    @SerializedName("child_collections")
    public AylaCollection[] childCollections = new AylaCollection[0];
    /** The schedule sent when a scene is created or its schedule is updated. */
    public AylaCollectionSchedule schedule;
    /** The schedules the cloud holds for the collection. */
    public AylaCollectionSchedule[] schedules;
    @SerializedName("count_down_timer")
    public AylaCollectionCountDownTimer countDownTimer;

    /**
     * Marked transient so Gson neither writes nor reads the listeners; it stays null until
     * listeners() first creates the list.
     */
    private transient List<CollectionChangeListeners> _listeners;

    /** Told about changes of one collection, made through its manager or pushed by the cloud. */
    public interface CollectionChangeListeners {
        void collectionChanged(AylaCollection collection, Change change);

        void collectionError(AylaCollection collection, AylaError error);
    }

    public AylaCollection() {
    }

    @Override
    public String getIdentifier() {
        // ListChange identifies collections by their UUID.
        return collectionUuid;
    }

    /**
     * Creates the list lazily under the object lock, so two threads cannot each create a list.
     * CopyOnWriteArrayList lets the notify loops keep iterating while a callback adds or removes
     * listeners.
     */
    private synchronized List<CollectionChangeListeners> listeners() {
        if (_listeners == null) {
            _listeners = new CopyOnWriteArrayList<>();
        }
        return _listeners;
    }

    /** Adds a listener once; adding the same listener again has no effect. */
    public void addListener(CollectionChangeListeners listener) {
        if (listener != null && !listeners().contains(listener)) {
            listeners().add(listener);
        }
    }

    public void removeListener(CollectionChangeListeners listener) {
        listeners().remove(listener);
    }

    /**
     * Copies the state of a freshly fetched copy of this collection into it and tells the
     * listeners with the given change (none when change is null).
     */
    public void updateFrom(AylaCollection other, Change change) {
        // Fields are copied by reference, so afterwards this object shares its arrays and
        // attribute map with other; collectionUuid is not copied.
        name = other.name;
        type = other.type;
        listName = other.listName;
        active = other.active;
        custom_attributes = other.custom_attributes;
        devices = other.devices;
        childCollections = other.childCollections;
        schedule = other.schedule;
        schedules = other.schedules;
        countDownTimer = other.countDownTimer;
        // Listeners registered on the fresh copy are added here too; addListener skips any that
        // are already present.
        if (other._listeners != null) {
            for (CollectionChangeListeners l : other._listeners) {
                addListener(l);
            }
        }
        // A null change updates quietly: the fields are replaced, but no listener is told.
        if (change != null) {
            notifyChanged(change);
        }
    }

    public void notifyChanged(Change change) {
        // Listeners are called on the calling thread, in the order they were added.
        for (CollectionChangeListeners l : listeners()) {
            l.collectionChanged(this, change);
        }
    }

    public void notifyError(AylaError error) {
        for (CollectionChangeListeners l : listeners()) {
            l.collectionError(this, error);
        }
    }

    @Override
    public String toString() {
        return "AylaCollection{" + type + " " + collectionUuid + " '" + name + "'}";
    }
}
