/*
 * Receives action-list change events, handles each one inside a background task, and pushes the
 * new list of AylaAction into a shared BehaviorSubject. The actions event method and event name
 * are passed to the base EventConsumer in the constructor.
 */
package com.mitenia.usecaselib_android.features.rulesAndActions.consumers

import com.mitenia.aylasdk.AylaAction
import com.mitenia.usecaselib_android.features.rulesAndActions.RulesAndActionConstants
import com.mitenia.usecaselib_android.wrapper.actors.eventconsumer.EventConsumer
import com.mitenia.usecaselib_android.wrapper.actors.model.ActionListSourceEvent
import com.mitenia.usecaselib_android.wrapper.actors.model.SourceEvent
import com.mitenia.usecaselib_android.wrapper.lightstrips.EventNameConstants
import com.mitenia.usecaselib_android.wrapper.sdk.SdkInteractor

import io.reactivex.rxjava3.subjects.BehaviorSubject

class ActionsListChangedEventConsumer: EventConsumer {

    /**
     * Each consumer has its own processor, and handle() does all of its work inside a task started
     * on it.
     */
    private val eventChangeBackGroundProcessor = SdkInteractor.EventChangeBackGroundProcessor()

    var publisher: BehaviorSubject<List<AylaAction>>

    constructor(publisher: BehaviorSubject<List<AylaAction>>) : super(
        RulesAndActionConstants.actionsEventMethod,
        EventNameConstants.actionsListChangedEvenName
    ) {
        this.publisher = publisher
    }

    override fun handle(sourceEvent: SourceEvent) {
        eventChangeBackGroundProcessor.startScheduledTask {

            // Events of other source types are ignored. For action events the code casts with as,
            // which throws if an action-typed event is not an ActionListSourceEvent.
            if (sourceEvent.sourceType == SourceEvent.SourceType.action) {
                val event = sourceEvent as ActionListSourceEvent
                // A null list emits nothing, so subscribers keep the last published list.
                event.actionList?.let { actionList ->
                    publisher.onNext(actionList)
                }
            }
        }
    }
}
