/*
 * Keeps publisher holding the latest HubState for a single hub device. It starts with an empty
 * HubState, then builds a fresh state from the device fields on each device source event for a
 * supported OEM model. HubsUtility reads the device properties to fill the sub-device maps,
 * wattage and transformer version. The field names of a FieldChange are stored on the state, so
 * subscribers can see what changed. Events from other sources, or without a device, end the stream
 * with an invalidResponse error.
 */
package com.mitenia.usecaselib_android.wrapper.hubs.consumers

import com.mitenia.aylasdk.AylaDevice
import com.mitenia.aylasdk.change.FieldChange
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceType
import com.mitenia.usecaselib_android.features.hubs.common.HubsUtility
import com.mitenia.usecaselib_android.features.hubs.models.HubState
import com.mitenia.usecaselib_android.features.hubs.models.SubDeviceConfiguration
import com.mitenia.usecaselib_android.wrapper.actors.eventconsumer.EventConsumer
import com.mitenia.usecaselib_android.wrapper.actors.model.DeviceSourceEvent
import com.mitenia.usecaselib_android.wrapper.actors.model.SourceEvent
import io.reactivex.rxjava3.subjects.BehaviorSubject

class HubStateChangedEventConsumer(val publisher: BehaviorSubject<HubState>, private val supportedOEMModels: List<String>) :
    EventConsumer("Hubs.Event", "hubStateChangedEvent") {
    init {
        // Seeds the BehaviorSubject, so subscribers get a value immediately, before any event
        // arrives.
        publisher.onNext(HubState())
    }

    override fun handle(sourceEvent: SourceEvent) {
        if (sourceEvent.sourceType == SourceEvent.SourceType.device) {
            (sourceEvent as? DeviceSourceEvent)?.device.let {
                // A change type other than FieldChange gives null, and changedFieldNames then
                // becomes an empty set.
                val change = sourceEvent.changeType as? FieldChange

                if (it != null) {
                    // An unsupported model returns without emitting, so subscribers keep the
                    // previous state.
                    if (!supportedOEMModels.contains(it.oemModel)) return

                    //Net state
                    when (it.grant) {
                        AylaDevice.Grant.Administrator -> {
                        }

                        AylaDevice.Grant.Operator -> {
                        }

                        AylaDevice.Grant.Viewer -> {
                        }

                        null -> {
                        }
                    }

                    //Hub state and net state
                    val hubState = HubState(
                        it.dsn ?: "",
                        it.productName ?: "",
                        it.oemModel ?: "",
                        it.swVersion ?: "",
                        it.ssid ?: "",
                        it.lanIp ?: "",
                        if (it.isOnline) AylaDevice.ConnectionStatus.Online.stringValue else AylaDevice.ConnectionStatus.Offline.stringValue,
                        maxWattage = 0,
                        currentWattage = 0,
                        subDevices = mutableMapOf(),
                        subDeviceStates = mutableMapOf(),
                        subDeviceConfiguration = SubDeviceConfiguration(
                            "^fix_0*(?:[0-9][0-9]?|100)_table${'$'}", DeviceType.lightstrip
                        ),
                        subDeviceStateConfiguration = SubDeviceConfiguration(
                            "^fix_0*(?:[0-9][0-9]?|100)_conf${'$'}", DeviceType.lightstrip
                        )
                    ).apply {
                        this.changedFieldNames = change?.changedFieldNames ?: setOf()
                        // HubsUtility receives this state together with its lightstrip
                        // configurations. Those patterns accept names like fix_007_table or
                        // fix_100_conf: leading zeros, then a number from 0 to 100. The ${'$'}
                        // writes a literal dollar, which anchors each pattern at the end.
                        this.subDevices =
                            HubsUtility.getSubDevices(this, it.properties).toMutableMap()
                        this.subDeviceStates =
                            HubsUtility.getSubDeviceStates(this, it.properties).toMutableMap()
                        this.maxWattage = HubsUtility.getMaxWattage(it.properties)
                        this.currentWattage = HubsUtility.getCurrentWattage(it.properties)
                        // Replaces the device swVersion set in the constructor with the
                        // transformer version read from the properties.
                        this.swVersion = HubsUtility.getTransformerVersion(it.properties)
                    }
                    this.publisher.onNext(
                        hubState
                    )
                } else {
                    // onError terminates the subject, so any later onNext calls never reach
                    // subscribers.
                    this.publisher.onError(Throwable("invalidResponse"))
                }
            }
        } else {
            // Any non-device event also terminates the stream, not only a missing device.
            this.publisher.onError(Throwable("invalidResponse"))
        }
    }

}
