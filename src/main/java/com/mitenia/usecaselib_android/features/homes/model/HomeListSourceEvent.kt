package com.mitenia.usecaselib_android.features.homes.model

import com.mitenia.aylasdk.gss.model.AylaCollection
import com.mitenia.usecaselib_android.wrapper.actors.model.SourceEvent

/**
 * The session's homes (group collections with a home address); caller is the group manager.
 */
class HomeListSourceEvent(
    val group: AylaCollection?,
    val caller: Any? = null,
    event: Event,
    val collectionList: List<AylaCollection>
) : SourceEvent(event, SourceType.groupManager)
