/*
 * Listens for history events under the "history" instance and converts each DeviceStateHistory
 * into one HistoryDatabaseUpdate keyed by device DSN and property name.
 */
package com.mitenia.usecaselib_android.wrapper.history.consumers

import com.mitenia.usecaselib_android.features.history.models.Datapoint
import com.mitenia.usecaselib_android.features.history.models.DatapointKey
import com.mitenia.usecaselib_android.features.history.models.HistoryDatabaseUpdate
import com.mitenia.usecaselib_android.wrapper.actors.eventconsumer.EventConsumer
import com.mitenia.usecaselib_android.wrapper.actors.model.DeviceStateHistory
import com.mitenia.usecaselib_android.wrapper.actors.model.SourceEvent
import io.reactivex.rxjava3.subjects.PublishSubject

/** Turns each history event into a HistoryDatabaseUpdate on the publisher. */
class HistoryChangedConsumer(private val publisher: PublishSubject<HistoryDatabaseUpdate>) :
    EventConsumer("history", SourceEvent.Event.historyChange.eventName) {

    override fun handle(sourceEvent: SourceEvent) {
        // Events of any other type are ignored without publishing.
        val history = sourceEvent as? DeviceStateHistory ?: return
        // Each datapoint copies the event's DSN, property name and value type. Its value becomes
        // text, a null value stays null, and an empty list still publishes an update.
        val datapoints = history.datapoints.map {
            Datapoint(history.dsn, history.propertyName, it.value?.toString(), history.valueType, it.createdAt)
        }
        // The date range comes from the event, not from the datapoints.
        val update = HistoryDatabaseUpdate(
            DatapointKey(history.dsn, history.propertyName), datapoints, history.startDate, history.endDate
        )
        // Events arrive from several IO threads; a subject takes one onNext at a time.
        synchronized(publisher) { publisher.onNext(update) }
    }
}
