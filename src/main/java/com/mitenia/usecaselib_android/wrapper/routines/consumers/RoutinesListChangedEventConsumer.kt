/*
 * Registers for routine list events under the scene event method, and hands each event to a
 * background task instead of processing it on the caller's thread.
 */
package com.mitenia.usecaselib_android.wrapper.routines.consumers

import com.mitenia.usecaselib_android.common.BackGroundProcessor
import com.mitenia.usecaselib_android.wrapper.actors.eventconsumer.EventConsumer
import com.mitenia.usecaselib_android.wrapper.actors.model.SourceEvent
import com.mitenia.usecaselib_android.wrapper.routines.SourceRoutinesConstants
import com.mitenia.usecaselib_android.wrapper.routines.models.SourceRoutine
import io.reactivex.rxjava3.subjects.BehaviorSubject

/**
 * Consumes the routine list (routine scenes of the scene manager); HandleRoutinesListChanged
 * maps it on the background processor and publishes the sorted SourceRoutine list.
 */
class RoutinesListChangedEventConsumer(var publisher: BehaviorSubject<List<SourceRoutine>>) :
    EventConsumer(SourceRoutinesConstants.routineEventMethod, SourceEvent.Event.routineListChange.eventName) {

    /**
     * Created with the consumer and shared by all of its events.
     */
    private val eventChangeBackGroundProcessor = BackGroundProcessor()

    override fun handle(sourceEvent: SourceEvent) {
        // Passes this consumer along so the task can reach publisher. handle returns before the
        // list is mapped.
        eventChangeBackGroundProcessor.startScheduledTask(HandleRoutinesListChanged(sourceEvent, this))
    }
}
