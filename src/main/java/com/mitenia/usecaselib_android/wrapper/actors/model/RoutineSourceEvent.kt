/*
 * Wraps a routine collection as a routine SourceEvent, with eventMethod built from the routine
 * type, a dot and the event constant.
 */
package com.mitenia.usecaselib_android.wrapper.actors.model

import com.mitenia.aylasdk.change.Change
import com.mitenia.aylasdk.gss.model.AylaCollection
import com.mitenia.usecaselib_android.wrapper.lightstrips.ResponseTypeConstants

class RoutineSourceEvent : SourceEvent {

    var routine: AylaCollection
    var eventMethod: String?


    constructor(changeType: Change?, event: Event, routine: AylaCollection) : super(changeType, event, SourceType.routine){
        this.routine = routine
        eventMethod = routine.type?.toString() + "." + ResponseTypeConstants.event
    }

    /**
     * Unlike the first constructor, this one passes no change type to the superclass. A null
     * routine type gives "null." in eventMethod.
     */
    constructor(routine: AylaCollection, event: Event) : super(event, SourceType.routine){
        this.routine = routine
        eventMethod = routine.type?.toString() + "." + ResponseTypeConstants.event
    }

}
