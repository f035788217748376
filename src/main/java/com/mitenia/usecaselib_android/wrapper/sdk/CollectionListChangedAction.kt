/*
 * Reacts to a change in the SDK collection list by reloading the interactor's scene list, group
 * list or both. With no added items, both lists are reloaded. When the first added item is a
 * String, it is used as an id to fetch the collection through the session's scene manager, and the
 * fetched type picks the list. Otherwise the first item is read directly as an AylaCollection.
 * Only the first added item decides the refresh.
 */
package com.mitenia.usecaselib_android.wrapper.sdk

import android.util.Log
import com.android.volley.Response
import com.mitenia.aylasdk.AylaLog
import com.mitenia.aylasdk.MiteNia
import com.mitenia.aylasdk.AylaSessionManager
import com.mitenia.aylasdk.change.ListChange
import com.mitenia.aylasdk.gss.model.AylaCollection
import com.mitenia.usecaselib_android.common.dependencies.UsecaseLibraryModule
import com.mitenia.usecaselib_android.features.common.getTAG

class CollectionListChangedAction(
        private val change: ListChange?,
        private val interactor: SdkInteractor
) : () -> Unit{
    override fun invoke() {
        // A null change does nothing.
        change?.let { listChange ->
            val addedItems = listChange.addedItems
            if (addedItems == null || addedItems.isEmpty()) {
                // Cannot determine added collection - just pull the scenes and groups to re-populate our lists
                interactor.groupList()
                interactor.sceneList()
            } else {
                // addedItems is non-empty here, so only the String test decides the branch.
                if (addedItems.isNotEmpty() && listChange.addedItems.first() is String) {
                    // The session is looked up by the library's session name; if it or its
                    // sceneManager is null, nothing is fetched or refreshed.
                    val sdkSessionManager: AylaSessionManager? =
                            MiteNia.sharedInstance().getSessionManager(UsecaseLibraryModule.sessionName)
                    sdkSessionManager?.sceneManager?.fetchScene("${listChange.addedItems.first()}",
                            Response.Listener<AylaCollection> { collection ->
                                Log.d(getTAG(interactor), "collectionListChanged: type : ${collection.type}")
                                // The refresh runs later, in the fetch callback; a type other than
                                // SCENE or GROUP reloads nothing, and a fetch error is only
                                // logged.
                                if (collection.type == "SCENE") {
                                    interactor.sceneList()
                                } else if (collection.type == "GROUP") {
                                    interactor.groupList()
                                }
                            }, { error ->
                        AylaLog.e(
                                getTAG(interactor),
                                "collectionListChanged: error ${error?.message}"
                        )
                    })
                } else {
                    // Pull just the type of collection we need to add
                    val aylaCollection: AylaCollection = listChange.addedItems.first() as AylaCollection
                    // The cast above throws ClassCastException if the first item is neither a
                    // String nor an AylaCollection.
                    if (aylaCollection.type == "SCENE") {
                        interactor.sceneList()
                    } else if ((listChange.addedItems.first() as AylaCollection).type == "GROUP") {
                        interactor.groupList()
                    }
                }
            }
        }
    }
}
