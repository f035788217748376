/*
 * Wraps a list of SDK collections, the collection concerned and the caller as a SourceEvent tagged
 * with the groupManager source type.
 */
package com.mitenia.usecaselib_android.features.group.model

import com.mitenia.aylasdk.gss.model.AylaCollection
import com.mitenia.usecaselib_android.wrapper.actors.model.SourceEvent

/**
 * The session's device groups (collections that are no home); caller is the group manager.
 */
class GroupListSourceEvent(
    val group: AylaCollection?,
    val caller: Any?,
    event: Event,
    val collectionList: List<AylaCollection>
) : SourceEvent(event, SourceType.groupManager) {
    /**
     * Another name for collectionList.
     */
    val groupList: List<AylaCollection> get() = collectionList
}
