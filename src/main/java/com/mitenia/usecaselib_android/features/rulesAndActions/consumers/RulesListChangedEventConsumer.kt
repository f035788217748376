/*
 * Receives rule-list change events, handles each one inside a background task, and pushes the new
 * list of AylaRule into a shared BehaviorSubject. The rules event method and event name are passed
 * to the base EventConsumer in the constructor.
 */
package com.mitenia.usecaselib_android.features.rulesAndActions.consumers

import com.mitenia.aylasdk.AylaRule
import com.mitenia.usecaselib_android.features.rulesAndActions.RulesAndActionConstants
import com.mitenia.usecaselib_android.wrapper.actors.eventconsumer.EventConsumer
import com.mitenia.usecaselib_android.wrapper.actors.model.RulesListSourceEvent
import com.mitenia.usecaselib_android.wrapper.actors.model.SourceEvent
import com.mitenia.usecaselib_android.wrapper.lightstrips.EventNameConstants
import com.mitenia.usecaselib_android.wrapper.sdk.SdkInteractor

import io.reactivex.rxjava3.subjects.BehaviorSubject

class RulesListChangedEventConsumer: EventConsumer {

    private val eventChangeBackGroundProcessor = SdkInteractor.EventChangeBackGroundProcessor()

    var publisher: BehaviorSubject<List<AylaRule>>

    constructor(publisher: BehaviorSubject<List<AylaRule>>) : super(
        RulesAndActionConstants.rulesEventMethod,
        EventNameConstants.rulesListChangedEventName
    ) {
        this.publisher = publisher
    }

    override fun handle(sourceEvent: SourceEvent) {
        eventChangeBackGroundProcessor.startScheduledTask {
            if (sourceEvent.sourceType == SourceEvent.SourceType.rule) {
                // Unlike the actions consumer, this uses as?, so a rule-typed event of another
                // class becomes null and is dropped instead of throwing.
                val event = sourceEvent as? RulesListSourceEvent
                // A null rules list publishes nothing, leaving the BehaviorSubject's last value in
                // place for subscribers.
                event?.rulesList?.let { rulesArray ->
                    publisher.onNext(rulesArray)
                }
            }
        }
    }
}
