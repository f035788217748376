/*
 * Wraps a group collection as a group SourceEvent. Callers either pass eventMethod directly, or
 * use a secondary constructor that builds it from the group type, a dot and the event constant.
 */
package com.mitenia.usecaselib_android.wrapper.actors.model

import com.mitenia.aylasdk.change.Change
import com.mitenia.aylasdk.gss.model.AylaCollection
import com.mitenia.usecaselib_android.wrapper.lightstrips.ResponseTypeConstants

class GroupSourceEvent(event: Event?, group: AylaCollection, eventMethod: String?) :
    SourceEvent(event, SourceType.group) {

    var group: AylaCollection? = group

    var eventMethod: String? = eventMethod


    /**
     * A null group type puts the text "null" before the dot. The event is set again even though
     * the superclass already received it.
     */
    constructor(changeType: Change?, event: Event, group: AylaCollection) :  this(
        event,
        group,
        group.type?.toString() + "." + ResponseTypeConstants.event
    ){
        super.setChangeType(changeType)
        super.setEvent(event)
    }

    constructor(group: AylaCollection, event: Event) : this(
        event,
        group,
        group.type?.toString() + "." + ResponseTypeConstants.event
    ){
        super.setEvent(event)
    }

}
