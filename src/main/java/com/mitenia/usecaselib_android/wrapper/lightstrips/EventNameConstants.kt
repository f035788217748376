/*
 * Gathers the event names that consumers hand to EventConsumer alongside an event method. Each
 * value is read from SourceEvent.Event when the object is first used, so consumers and the
 * dispatcher share one spelling and a rename there needs no edit here.
 */
package com.mitenia.usecaselib_android.wrapper.lightstrips

import com.mitenia.usecaselib_android.wrapper.actors.model.SourceEvent

/**
 * The event names consumers register with; each is the name the dispatcher gives the matching
 * SourceEvent.Event.
 */
object EventNameConstants {
    val lightstripListChangedEventName = SourceEvent.Event.lightstripListChange.eventName
    val lightstripStateChangedEventName = SourceEvent.Event.lightstripStateChange.eventName
    /**
     * DeviceMetadataChangedEventConsumer registers with this name under
     * LightstripConstants.lightstripEventMethod.
     */
    val deviceMetadataChangedEventName = SourceEvent.Event.deviceMetaDataChange.eventName
    val cameraListChangedEventName = SourceEvent.Event.cameraListChange.eventName
    val cameraStateChangedEventName = SourceEvent.Event.cameraStateChange.eventName
    val groupListChangeEventName = SourceEvent.Event.groupListChange.eventName
    val sceneListChangeEventName = SourceEvent.Event.sceneListChange.eventName
    val sceneStateChangeEventName = SourceEvent.Event.sceneStateChange.eventName
    val routineStateChangeEventName = SourceEvent.Event.routineStateChange.eventName
    val rulesListChangedEventName = SourceEvent.Event.ruleListChange.eventName
    val actionsListChangedEvenName = SourceEvent.Event.actionListChange.eventName
    val destinationsListChangedEventName = SourceEvent.Event.destinationListChange.eventName
}
