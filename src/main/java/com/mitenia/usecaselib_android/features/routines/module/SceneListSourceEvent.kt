package com.mitenia.usecaselib_android.features.routines.module

import com.mitenia.aylasdk.gss.model.AylaCollection
import com.mitenia.usecaselib_android.wrapper.actors.model.SourceEvent

/** The scene manager's plain scenes (not routines); context is the scene manager. */
class SceneListSourceEvent(
    val group: AylaCollection?,
    val caller: Any?,
    event: Event,
    val collectionList: List<AylaCollection>
) : SourceEvent(event, SourceType.scene)
