/*
 * Turns each single-device state event into a full SourceLightState for that light.
 */
package com.mitenia.usecaselib_android.wrapper.lights.consumers

import com.mitenia.usecaselib_android.wrapper.actors.eventconsumer.EventConsumer
import com.mitenia.usecaselib_android.wrapper.actors.model.DeviceSourceEvent
import com.mitenia.usecaselib_android.wrapper.actors.model.SourceEvent
import com.mitenia.usecaselib_android.wrapper.lights.LightEventConstant
import com.mitenia.usecaselib_android.wrapper.lights.model.SourceLightState
import io.reactivex.rxjava3.subjects.Subject

/**
 * Publishes the new state of a light whenever one of its properties changes.
 */
class LightStatesChangedEventConsumer(
    val publisher: Subject<SourceLightState>,
    private val listConsumer: LightListChangedEventConsumer
) : EventConsumer(LightEventConstant.lightEventMethod, SourceEvent.Event.lightStateChange.eventName) {

    override fun handle(sourceEvent: SourceEvent) {
        // Events that are not a DeviceSourceEvent, or that carry no device, are dropped.
        val device = (sourceEvent as? DeviceSourceEvent)?.device ?: return
        // Uses the list consumer's isLight, so states are published for exactly the models the
        // list publishes.
        if (listConsumer.isLight(device.oemModel)) {
            // The whole state is rebuilt from the device, not just the changed property.
            publisher.onNext(LightListChangedEventConsumer.stateOf(device))
        }
    }
}
