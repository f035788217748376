/*
 * Declares the contract shared by the group and scene managers: listeners register to hear about
 * list changes, state transitions, and the outcome of the first fetch and of later refreshes, and
 * can read the current state at any time.
 */
package com.mitenia.aylasdk.gss;

import com.mitenia.aylasdk.change.ListChange;
import com.mitenia.aylasdk.error.AylaError;

import java.util.Map;

/**
 * A manager of one kind of collection (groups or scenes) of a session: it keeps the list fetched
 * from the group/scene service and tells its listeners when the list or its state changes.
 */
public interface AylaCollectionManager {

    interface CollectionManagerListeners {
        /** Collections were added to or removed from the manager's list. */
        void collectionListChanged(ListChange change);

        void collectionManagerStateChanged(AylaCollectionManagerImp.CollectionManagerState oldState,
                                           AylaCollectionManagerImp.CollectionManagerState newState);

        /** The first fetch of the list finished; failures holds errors keyed by collection. */
        void collectionManagerInitComplete(Map<String, AylaError> collectionFailures);

        /**
         * failureState is the state the manager was in when the first fetch failed;
         * AylaCollectionManagerImp passes Fetching.
         */
        void collectionManagerInitFailure(AylaError error,
                                          AylaCollectionManagerImp.CollectionManagerState failureState);

        /** A later refresh of the list failed. */
        void collectionManagerError(AylaError error);
    }

    /**
     * In AylaCollectionManagerImp, adding a listener while the state is Uninitialized also starts
     * the first fetch.
     */
    void addListener(CollectionManagerListeners listener);

    void removeListener(CollectionManagerListeners listener);

    AylaCollectionManagerImp.CollectionManagerState getState();
}
