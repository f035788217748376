/*
 * Wraps a scene collection as a scene SourceEvent, and both constructors set eventMethod to the
 * scene type, a dot and the event constant.
 */
package com.mitenia.usecaselib_android.wrapper.actors.model

import com.mitenia.aylasdk.change.Change
import com.mitenia.aylasdk.gss.model.AylaCollection
import com.mitenia.usecaselib_android.wrapper.lightstrips.ResponseTypeConstants

class SceneSourceEvent : SourceEvent {
    var scene: AylaCollection
    var eventMethod: String?


    constructor(changeType: Change?, event: Event, scene: AylaCollection) : super(changeType, event, SourceType.scene){
        this.scene = scene
        eventMethod = scene.type?.toString() + "." + ResponseTypeConstants.event
    }

    /**
     * Leaves the change type unset, unlike the first constructor, which forwards it to the
     * superclass.
     */
    constructor(scene: AylaCollection, event: Event) : super(event, SourceType.scene){
        this.scene = scene
        eventMethod = scene.type + "." + ResponseTypeConstants.event
    }
}
