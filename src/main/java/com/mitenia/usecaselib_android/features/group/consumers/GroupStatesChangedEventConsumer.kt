/*
 * Wraps each single-group state change in a list change event and hands it to a private list
 * consumer, so both paths share one mapping. The private consumer's list output is then split back
 * into single groups on publisher.
 */
package com.mitenia.usecaselib_android.features.group.consumers

import com.mitenia.aylasdk.gss.AylaGroupManager
import com.mitenia.usecaselib_android.features.group.SourceGroupsConstants
import com.mitenia.usecaselib_android.features.group.model.GroupListSourceEvent
import com.mitenia.usecaselib_android.features.group.model.SourceGroup
import com.mitenia.usecaselib_android.wrapper.actors.eventconsumer.EventConsumer
import com.mitenia.usecaselib_android.wrapper.actors.model.GroupSourceEvent
import com.mitenia.usecaselib_android.wrapper.actors.model.SourceEvent
import io.reactivex.rxjava3.subjects.BehaviorSubject

/**
 * Consumes the change of one group's collection and republishes it as a SourceGroup, mapped the
 * same way as the group list.
 */
class GroupStatesChangedEventConsumer(var publisher: BehaviorSubject<SourceGroup>) :
    EventConsumer(SourceGroupsConstants.groupEventMethod, SourceEvent.Event.groupStateChange.eventName) {

    private val mapper = GroupListChangedEventConsumer(BehaviorSubject.create())

    init {
        // Emits each mapped group separately, in list order.
        mapper.publisher.subscribe({ groups -> groups.forEach { publisher.onNext(it) } }, {})
    }

    override fun handle(sourceEvent: SourceEvent) {
        // Events of any other type, or events without a group, are ignored.
        val group = (sourceEvent as? GroupSourceEvent)?.group ?: return
        mapper.handle(
            GroupListSourceEvent(group, AylaGroupManager::class.java, SourceEvent.Event.groupListChange, listOf(group))
        )
    }
}
