/*
 * Turns a device-list event into a list of CameraDevice models and pushes that list to a
 * BehaviorSubject. Only events whose sourceType is deviceManager are handled. From their devices,
 * only AylaCameraDevice instances whose OEM model is in supportedOEMModels are kept. For each kept
 * device it copies identity fields, derives an OTA status by version comparison, builds
 * capabilities and a full CameraDeviceState, then applies each non-null property whose name
 * matches a CameraDeviceProperties entry. The complete list is emitted once per handled event and
 * becomes the subject's current value.
 */
package com.mitenia.usecaselib_android.wrapper.camera.consumers

import com.mitenia.aylasdk.AylaCameraDevice
import com.mitenia.aylasdk.AylaGrant
import com.mitenia.aylasdk.AylaLog
import com.mitenia.aylasdk.AylaProperty
import com.mitenia.usecaselib_android.features.common.TAG
import com.mitenia.usecaselib_android.features.common.FeaturesUtils
import com.mitenia.usecaselib_android.features.common.OTAStatus
import com.mitenia.usecaselib_android.features.video.domain.model.CameraDevice
import com.mitenia.usecaselib_android.features.video.domain.model.CameraDeviceProperties
import com.mitenia.usecaselib_android.features.video.domain.model.CameraDeviceState
import com.mitenia.usecaselib_android.wrapper.actors.eventconsumer.EventConsumer
import com.mitenia.usecaselib_android.wrapper.actors.model.DeviceListSourceEvent
import com.mitenia.usecaselib_android.wrapper.actors.model.SourceEvent
import com.mitenia.usecaselib_android.wrapper.camera.CameraDeviceConstants
import com.mitenia.usecaselib_android.wrapper.camera.models.CameraCapabilities
import com.mitenia.usecaselib_android.wrapper.lightstrips.EventNameConstants

import io.reactivex.rxjava3.subjects.BehaviorSubject

/**
 * Registers under the camera event method and the camera-list-changed event name; publisher is a
 * var, so replacing it sends later emissions to the new subject.
 */
class CameraDeviceListChangedEventConsumer(var publisher: BehaviorSubject<List<CameraDevice>>, val supportedOEMModels: List<String> ): EventConsumer(
    eventType = CameraDeviceConstants.cameraDeviceEventMethod, eventName = EventNameConstants.cameraListChangedEventName) {
    override fun handle(sourceEvent: SourceEvent) {
        // A fresh list on every call means a device missing from the incoming list is absent from
        // the next emission.
        val cameraDevices: MutableList<CameraDevice> = ArrayList<CameraDevice>()
        if (sourceEvent.sourceType == SourceEvent.SourceType.deviceManager) {
            (sourceEvent as? DeviceListSourceEvent)?.deviceList?.forEach { aylaDevice ->
                if (this.supportedOEMModels.contains(
                        aylaDevice.oemModel
                    ) && aylaDevice is AylaCameraDevice
                ) {
                    var swVersion: String = aylaDevice.swVersion
                    var dsn: String = aylaDevice.dsn ?: ""
                    FeaturesUtils.compareVersions(swVersion = swVersion, thanVersion = FeaturesUtils.deviceOTAVersionToCompare)
                    var name: String = aylaDevice.productName ?: ""
                    var oemModel: String = aylaDevice.oemModel ?: ""
                    var mac: String = aylaDevice.mac ?: ""
                    var localDeviceIP: String = aylaDevice.lanIp ?: ""
                    // A comparison result below zero marks OTA_UPDATE_REQUIRED; zero or above,
                    // including an equal version, marks it not required.
                    var updateStatus: OTAStatus = if (FeaturesUtils.compareVersions(swVersion = swVersion, thanVersion = FeaturesUtils.deviceOTAVersionToCompare) < 0) {
                        OTAStatus.OTA_UPDATE_REQUIRED
                    } else {
                        OTAStatus.OTA_UPDATE_NOT_REQUIRED
                    };
                    var deviceKey: String = aylaDevice.key.toString()
                    // Placeholder state holding only the DSN; the full state built below replaces
                    // it on cameraDevice.
                    var cameraDeviceState: CameraDeviceState = CameraDeviceState(aylaDevice.dsn ?: "")
                    // Null dsn, name, model, MAC or LAN IP become empty strings, and
                    // uniqueHardwareId reuses the MAC.
                    var cameraDevice = CameraDevice(dsn, name, model = oemModel, mac, localDeviceIP, swVersion, listOf(), cameraDeviceState, updateStatus, deviceKey, webRtcClient = aylaDevice.webRtcClient, uniqueHardwareId = aylaDevice.mac ?: ""
                    )
                    var deviceGrant: com.mitenia.aylasdk.AylaDevice.Grant? = aylaDevice.grant
                    // A non-null grant sets isReceivedShareDevice on the state built below.
                    var hasDeviceGrant: Boolean = deviceGrant != null

                    // Maps every CameraDeviceProperties entry to true when cameraCapability has a
                    // capability under that entry's name; a null cameraCapability makes every
                    // entry false.
                    var capabilities = CameraDeviceProperties.values().associateWith { cameraDeviceProperty ->
                        aylaDevice.cameraCapability?.getCapability(cameraDeviceProperty.name) != null
                    }
                    var cameraCapabilities: CameraCapabilities = CameraCapabilities(capabilities)


                    aylaDevice.cameraCapability?.capabilities
                    var isDeviceOnline = aylaDevice.isOnline
                    var lanEnabled = aylaDevice.isLanEnabled
                    // State starts with isOn false and deviceState null; also assigns it to
                    // cameraDevice so the property loop below updates this state.
                    var deviceState = CameraDeviceState(fwVersion = swVersion, id = dsn,name= name,deviceState= null,isOn= false,isOnline = isDeviceOnline, isReceivedShareDevice = hasDeviceGrant,isLANActive= lanEnabled, capabilities = cameraCapabilities).also {
                        cameraDevice.cameraDeviceState = it
                    }
                    var deviceProperties: List<AylaProperty<*>>? = aylaDevice.properties
                    // Null-valued properties are skipped; an unknown name makes valueOf throw
                    // IllegalArgumentException, which is logged so only that property is dropped,
                    // not the device.
                    deviceProperties?.forEach { property ->
                        if (property.value != null) {
                            try {
                                val cameraDeviceState = cameraDevice.cameraDeviceState
                                val cameraDeviceProperty = CameraDeviceProperties.valueOf(property.name)
                                val value = property.value
                                cameraDeviceState.setProperty(cameraDeviceProperty, value)
                            } catch (e: Exception) {
                                AylaLog.e(TAG, "Error in setting property for cameraDeviceProperty " + e.message)
                            }
                        }
                    }
                    cameraDevices.add(cameraDevice)
                }
            }
            // Emitted even when no device qualified or the event was not a DeviceListSourceEvent,
            // so subscribers then receive an empty list.
            this.publisher.onNext(cameraDevices)
        }
    }
}
