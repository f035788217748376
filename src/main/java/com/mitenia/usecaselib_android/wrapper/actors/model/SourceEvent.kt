/*
 * Holds a fixed source type plus an event, a Change and a JSON payload, and all three can change
 * after construction. The primary constructor leaves changeType null. The secondary one delegates
 * to it and then sets changeType. setEvent and setChangeType let a later step replace either
 * value, while readers see both only through the read-only event and changeType properties.
 * Consumers are matched by Event.eventName.
 */
package com.mitenia.usecaselib_android.wrapper.actors.model

import com.mitenia.aylasdk.change.Change
import org.json.JSONObject

/**
 * Something the SDK reported, on its way through the event dispatcher to the consumers that
 * subscribed to its event's name. data carries a changed collection as JSON, when there is one.
 */
open class SourceEvent(event: Event?, val sourceType: SourceType) {

    enum class SourceType {
        device, deviceManager, group, groupManager, scene, routine, routineManager, rule, action, destination
    }

    enum class Event {
        deviceChange, deviceStateChange, deviceError, deviceLanStateChange, deviceMetaDataChange, historyChange,
        lightListChange, lightStateChange, lightstripListChange, lightstripStateChange,
        lockListChange, lockStateChange, thermostatListChange, thermostatStateChange,
        cameraListChange, cameraStateChange, hubListChange, hubStateChange,
        groupListChange, groupStateChange, homeListChange, homeStateChange,
        sceneListChange, sceneStateChange, routineListChange, routineStateChange,
        ruleListChange, actionListChange, destinationListChange;

        /**
         * The name consumers subscribe with: "lightstripStateChange" is "lightstripStateChangedEvent".
         */
        val eventName: String
            get() = name.removeSuffix("Change") + "ChangedEvent"
    }

    private var eventValue: Event? = event
    private var changeTypeValue: Change? = null

    val event: Event?
        get() = eventValue
    val changeType: Change?
        get() = changeTypeValue
    /**
     * Starts as an empty JSONObject rather than null, so readers can query it without a null
     * check.
     */
    var data: JSONObject = JSONObject()

    /**
     * Takes a non-null event, unlike the primary constructor.
     */
    constructor(changeType: Change?, event: Event, sourceType: SourceType) : this(event, sourceType) {
        changeTypeValue = changeType
    }

    fun setEvent(event: Event?) {
        eventValue = event
    }

    fun setChangeType(changeType: Change?) {
        changeTypeValue = changeType
    }
}
