/*
 * Turns a camera state-changed event from a device source into a CameraDeviceState and pushes it
 * to a BehaviorSubject. The EventConsumer base is built with the camera device event method and
 * the camera-state-changed event name, and handle receives each SourceEvent. A state is built only
 * for a device-sourced event whose device has an OEM model in supportedOEMModels and is an
 * AylaCameraDevice. Other device events are dropped without output, while any non-device source
 * errors the subject.
 */
package com.mitenia.usecaselib_android.wrapper.camera.consumers

import com.mitenia.aylasdk.AylaCameraDevice
import com.mitenia.aylasdk.AylaLog
import com.mitenia.usecaselib_android.features.common.FeaturesUtils
import com.mitenia.usecaselib_android.features.common.OTAStatus
import com.mitenia.usecaselib_android.features.common.TAG
import com.mitenia.usecaselib_android.features.video.domain.model.CameraDeviceProperties
import com.mitenia.usecaselib_android.features.video.domain.model.CameraDeviceState
import com.mitenia.usecaselib_android.wrapper.actors.eventconsumer.EventConsumer
import com.mitenia.usecaselib_android.wrapper.actors.model.DeviceSourceEvent
import com.mitenia.usecaselib_android.wrapper.actors.model.SourceEvent
import com.mitenia.usecaselib_android.wrapper.camera.CameraDeviceConstants
import com.mitenia.usecaselib_android.wrapper.camera.models.CameraCapabilities
import com.mitenia.usecaselib_android.wrapper.lightstrips.EventNameConstants
import io.reactivex.rxjava3.subjects.BehaviorSubject

/**
 * publisher is a var, so the subject that receives states can be swapped; as a BehaviorSubject it
 * replays the latest emitted state to each new subscriber.
 */
class CameraDeviceStatesChangedEventConsumer(
    var publisher: BehaviorSubject<CameraDeviceState>,
    val supportedOEMModels: List<String>
) : EventConsumer(
    CameraDeviceConstants.cameraDeviceEventMethod,
    EventNameConstants.cameraStateChangedEventName,
) {
    override fun handle(sourceEvent: SourceEvent) {
        if (sourceEvent.sourceType == SourceEvent.SourceType.device) {
            (sourceEvent as? DeviceSourceEvent)?.device?.let { device ->
                if (supportedOEMModels.contains(device.oemModel)) {
                    // A device with a supported OEM model that is not an AylaCameraDevice produces
                    // nothing and logs nothing.
                    if (device is AylaCameraDevice) {
                        AylaLog.d(
                            TAG,
                            "cameraDeviceStatesChangedEventConsumer connectionstatus ${device.getConnectionStatus()}"
                        )
                        // Only the presence of a grant is checked, not its content; it feeds
                        // isReceivedShareDevice.
                        val hasGrant: Boolean = device.grant != null
                        // Each CameraDeviceProperties entry becomes a capability flag that is true
                        // only when a lookup by the entry's name returns non-null, so a null
                        // cameraCapability makes every flag false.
                        val cameraDeviceState = CameraDeviceState(
                            fwVersion = device.swVersion,
                            id = device.dsn ?: "",
                            name = device.productName ?: "",
                            deviceState = null,
                            isOn = false,
                            isOnline = device.isOnline,
                            isReceivedShareDevice = hasGrant,
                            isLANActive = device.isLanEnabled,
                            capabilities = CameraCapabilities(
                                CameraDeviceProperties.entries.associateWith { property ->
                                    device.cameraCapability?.getCapability(property.name) != null
                                }
                            )
                        )
                        // A negative compareVersions result marks an update as required; zero or
                        // positive marks it not required.
                        cameraDeviceState.otaStatus =
                            if (FeaturesUtils.compareVersions(
                                    cameraDeviceState.fwVersion,
                                    FeaturesUtils.deviceOTAVersionToCompare
                                ) < 0
                            ) {
                                OTAStatus.OTA_UPDATE_REQUIRED
                            } else {
                                OTAStatus.OTA_UPDATE_NOT_REQUIRED
                            }
                        // A null property list is logged and emits nothing, so the stream stays open.
                        // Properties with a null value, or with a name matching no
                        // CameraDeviceProperties entry, are skipped. The state is emitted once,
                        // after all properties are applied.
                        device.properties?.let { properties ->
                            for (property in properties) {
                                if (property.value != null) {
                                    // The local copy is smart-cast to non-null after the check
                                    // above, which setProperty needs.
                                    val value = property.value
                                    // Linear search by enum name, so the property name must match
                                    // an entry name exactly, case included.
                                    CameraDeviceProperties.entries.find { entry ->
                                        entry.name == property.name
                                    }?.let {
                                        cameraDeviceState.setProperty(it, value)
                                    }
                                }
                            }
                            publisher.onNext(cameraDeviceState)
                        } ?: AylaLog.d(TAG, "cameraDeviceStatesChangedEventConsumer invalidResponse: no properties")
                    }
                }
            }
        } else {
            // In RxJava, onError terminates the subject, so no later onNext from this consumer
            // reaches subscribers.
            publisher.onError(Throwable("invalidResponse"))
        }
    }
}
