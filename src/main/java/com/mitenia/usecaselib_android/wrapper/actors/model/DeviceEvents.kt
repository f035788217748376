/*
 * Events about devices. Events for the whole manager carry SourceType.deviceManager and hold the
 * AylaDeviceManager. Events for one device carry SourceType.device or extend DeviceSourceEvent
 * with a change and a device. DeviceManagerErrorEvent passes a null Event, so EventDispatcher
 * drops it at once. DeviceStateHistory carries one property's datapoints along with connection
 * history, the value type and an optional date range.
 */
package com.mitenia.usecaselib_android.wrapper.actors.model

import com.mitenia.aylasdk.AylaDatapoint
import com.mitenia.aylasdk.AylaDatum
import com.mitenia.aylasdk.AylaDevice
import com.mitenia.aylasdk.AylaDeviceManager
import com.mitenia.aylasdk.AylaProperty
import com.mitenia.aylasdk.change.Change
import com.mitenia.aylasdk.error.AylaError
import com.mitenia.usecaselib_android.features.otaupdate.domain.models.ConnectionHistoryData
import java.util.Date

/**
 * The device manager's current device list, sent once per device kind.
 */
class DeviceListSourceEvent(
    val sourceAylaMessage: AylaDeviceManager,
    event: Event,
    val deviceList: List<AylaDevice>
) : SourceEvent(event, SourceType.deviceManager)

/**
 * The device manager as a whole changed; isRefresh marks the pass after a full load.
 */
class DeviceStateEvent(
    val sourceAylaMessage: AylaDeviceManager?,
    event: Event,
    val isRefresh: Boolean = false
) : SourceEvent(event, SourceType.deviceManager)

/**
 * The device manager could not load; handed to the response dispatcher.
 */
class DeviceManagerErrorEvent(
    val sourceAylaError: AylaError?,
    val sourceAylaMessage: AylaDeviceManager?
) : SourceEvent(null, SourceType.deviceManager)

/**
 * A device's properties or fields changed; oldProperties are its properties before the change.
 */
class DeviceStateChangeEvent(
    change: Change?,
    device: AylaDevice?,
    event: Event,
    val oldProperties: List<AylaProperty<*>>? = null
) : DeviceSourceEvent(change, device, event)

/**
 * The event is always Event.deviceError with a null change; error and device may both be null.
 */
class DeviceErrorEvent(val error: AylaError?, device: AylaDevice?) :
    DeviceSourceEvent(null, device, Event.deviceError)

/**
 * Unlike in DeviceErrorEvent, device is non-null here, and the event is always
 * Event.deviceLanStateChange.
 */
class DeviceLANStateChangeEvent(val lanModeEnabled: Boolean, device: AylaDevice) :
    DeviceSourceEvent(null, device, Event.deviceLanStateChange)

/**
 * A device's metadata (datums), fetched for deviceId.
 */
class DeviceMetadataSourceEvent(
    val sourceId: String?,
    val deviceId: String,
    event: Event,
    val metadata: List<AylaDatum>
) : SourceEvent(event, SourceType.device)

/**
 * A fetched span of one property's history (or, for "device_status", the connection history).
 */
class DeviceStateHistory(
    val sourceId: String? = null,
    eventType: Event,
    val aylaDevice: AylaDevice,
    val dsn: String,
    val propertyName: String,
    val datapoints: List<AylaDatapoint>,
    val connectionHistory: List<ConnectionHistoryData>,
    val valueType: String,
    val startDate: Date?,
    val endDate: Date?
) : SourceEvent(eventType, SourceType.device)
