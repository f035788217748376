/*
 * Turns a device-manager list event into the hubs to publish. Devices whose OEM model is not in
 * supportedOEMModels are dropped, and each kept device becomes a Hub paired with a HubState built
 * from the same fields. Wattage, transformer version and sub-device maps are then read from the
 * device properties through HubsUtility and copied onto the HubState so both objects agree. The
 * resulting list, possibly empty, replaces the previous value in publisher. Events from other
 * sources, or without a device list, publish nothing.
 */
package com.mitenia.usecaselib_android.wrapper.hubs.consumers

import com.mitenia.aylasdk.AylaDevice
import com.mitenia.usecaselib_android.features.hubs.common.HubsUtility
import com.mitenia.usecaselib_android.features.hubs.models.Hub
import com.mitenia.usecaselib_android.features.hubs.models.HubState
import com.mitenia.usecaselib_android.wrapper.actors.eventconsumer.EventConsumer
import com.mitenia.usecaselib_android.wrapper.actors.model.DeviceListSourceEvent
import com.mitenia.usecaselib_android.wrapper.actors.model.SourceEvent
import io.reactivex.rxjava3.subjects.BehaviorSubject

/**
 * Because publisher is a BehaviorSubject, a late subscriber still receives the most recent hub
 * list.
 */
class HubListChangedEventConsumer(val publisher: BehaviorSubject<List<Hub>>, private val supportedOEMModels: List<String>) :
    EventConsumer("Hubs.Event", "hubListChangedEvent") {
    override fun handle(sourceEvent: SourceEvent) {
        if (sourceEvent.sourceType == SourceEvent.SourceType.deviceManager) {
            (sourceEvent as? DeviceListSourceEvent)?.deviceList?.mapNotNull { device ->
                if (!supportedOEMModels.contains(device.oemModel)) return@mapNotNull null
                // Missing string fields become empty strings, and the connection status comes only
                // from isOnline, so isOnline=false gives the Offline string value.
                val hubState = HubState(
                    device.dsn ?: "",
                    device.productName ?: "",
                    device.oemModel ?: "",
                    device.swVersion ?: "",
                    device.ssid ?: "",
                    device.lanIp ?: "",
                    if (device.isOnline) AylaDevice.ConnectionStatus.Online.stringValue else AylaDevice.ConnectionStatus.Offline.stringValue,
                )
                // The Hub starts with zero wattage and empty maps, and the apply block below
                // replaces these with values read from the properties.
                Hub(
                    device.dsn ?: "",
                    device.productName ?: "",
                    device.model ?: "",
                    device.oemModel ?: "",
                    device.swVersion ?: "",
                    device.ssid ?: "",
                    device.lanIp ?: "",
                    if (device.isOnline) AylaDevice.ConnectionStatus.Online.stringValue else AylaDevice.ConnectionStatus.Offline.stringValue,
                    maxWattage = 0,
                    currentWattage = 0,
                    subDevices = mutableMapOf(),
                    subDeviceStates = mutableMapOf(),
                    hubState = hubState
                ).apply {
                    this.maxWattage = HubsUtility.getMaxWattage(device.properties)
                    this.currentWattage = HubsUtility.getCurrentWattage(device.properties)
                    // Overrides the device.swVersion passed to the constructor, while hubState
                    // keeps device.swVersion because it is not copied below.
                    this.swVersion = HubsUtility.getTransformerVersion(device.properties)
                    // The sub-device maps are derived with this.hubState as context, so they must
                    // be built after hubState exists.
                    this.subDevices =
                        HubsUtility.getSubDevices(this.hubState, device.properties).toMutableMap()
                    this.subDeviceStates =
                        HubsUtility.getSubDeviceStates(this.hubState, device.properties)
                            .toMutableMap()

                    this.hubState.maxWattage = maxWattage
                    this.hubState.currentWattage = currentWattage
                    // The Hub and its HubState share the same map instances, so a later change
                    // made through one is visible through the other.
                    this.hubState.subDeviceStates = this.subDeviceStates
                    this.hubState.subDevices = this.subDevices

                    if (!supportedOEMModels.contains(device.oemModel)) return
                    //Net state
                    when (device.grant) {
                        AylaDevice.Grant.Administrator -> {
                        }

                        AylaDevice.Grant.Operator -> {
                        }

                        AylaDevice.Grant.Viewer -> {
                        }

                        null -> {
                        }
                    }
                }
            }?.let {
                // Emits even when no device matched, so subscribers then see an empty list in
                // place of earlier hubs.
                publisher.onNext(it)
            }
        }
    }
}
