/*
 * Turns a lightstrip state-changed event into a LightstripState and pushes it onto a
 * BehaviorSubject. For a device event that carries a device, it builds the state from device
 * fields and sets the firmware flag. For supported OEM models that have properties, it also sets
 * the OTA status, applies each matching property, adjusts IC counts and then emits. A device event
 * with no device emits a blank placeholder state, and any other source type ends the subject with
 * an error.
 */
package com.mitenia.usecaselib_android.wrapper.lightstrips.consumer

import com.mitenia.aylasdk.AylaLog
import com.mitenia.usecaselib_android.features.common.FeaturesUtils
import com.mitenia.usecaselib_android.features.common.OTAStatus
import com.mitenia.usecaselib_android.features.common.getTAG
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightstripProperties
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightstripState
import com.mitenia.usecaselib_android.wrapper.actors.eventconsumer.EventConsumer
import com.mitenia.usecaselib_android.wrapper.actors.model.DeviceSourceEvent
import com.mitenia.usecaselib_android.wrapper.actors.model.SourceEvent
import com.mitenia.usecaselib_android.wrapper.lightstrips.EventNameConstants
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripConstants
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripMode
import io.reactivex.rxjava3.subjects.BehaviorSubject

/**
 * Registered under the lightstrip event method and the state-changed event name given to
 * EventConsumer; publisher and supportedOEMModels are vars, so the target subject and the model
 * filter can be replaced after construction.
 */
class LightstripStatesChangedEventConsumer(
    var publisher: BehaviorSubject<LightstripState>,
    var supportedOEMModels: List<String>
):
    EventConsumer(LightstripConstants.lightstripEventMethod, EventNameConstants.lightstripStateChangedEventName){
    override fun handle(sourceEvent: SourceEvent) {
        if(sourceEvent.sourceType == SourceEvent.SourceType.device){
            // A device-typed event that is not a DeviceSourceEvent becomes null here and falls
            // through to the placeholder branch below.
            val deviceSourceEvent = sourceEvent as? DeviceSourceEvent
            val device = deviceSourceEvent?.device
            if(device != null) {
                AylaLog.d(getTAG(this),"LightstripStatesChangedEventConsumer connectionstatus ${device.connectionStatus}")
                // Built from device fields by position, with a null dsn or productName becoming an
                // empty string; the version-2.2 flag and the OTA status are filled in after
                // construction.
                var lightStripData = LightstripState(
                    device.swVersion,
                    device.dsn ?: "",
                    device.productName ?: "",
                    null,
                    false,
                    device.isOnline,
                    -1,
                    false,
                    LightstripMode.none,
                    device.grant != null,
                    device.isLanEnabled,
                    "false"
                )
                // Computed for every device, including those whose OEM model is unsupported,
                // although their states are never published.
                lightStripData.isVersion2_2andAbove = FeaturesUtils.checkFirmwareVersion2_2AndAbove(lightStripData.fwVersion)
                // A device whose oemModel is not in supportedOEMModels emits nothing, so
                // subscribers keep whatever value the BehaviorSubject last held.
                if(this.supportedOEMModels.contains(device.oemModel)) {
                    if (device.isOnline) {
                    }
                    // A negative result from compareVersions(fwVersion, reference) marks an update
                    // as required; zero or a positive result marks it as not required.
                    lightStripData.otaStatus =
                        if (FeaturesUtils.compareVersions(
                                lightStripData.fwVersion,
                                FeaturesUtils.deviceOTAVersionToCompare
                            ) < 0
                        ) {
                            OTAStatus.OTA_UPDATE_REQUIRED
                        } else {
                            OTAStatus.OTA_UPDATE_NOT_REQUIRED
                        }
                    val properties = device.properties
                    if(properties!=null) {
                        // Properties with a null value (other than an empty effect slot, which
                        // takes its bundled effect), or whose name matches no
                        // LightstripProperties entry, are skipped.
                        for (property in properties) {
                            if (property.value != null || LightstripProperties.isEffectSlot(property.name)) {
                                val propertyValue = property.value
                                // Matches on the enum constant name, so a property name must equal
                                // a LightstripProperties constant exactly; if two properties share
                                // a name, the later one is applied after the earlier one.
                                LightstripProperties.values().find {
                                    it.name == property.name
                                }?.let {
                                    lightStripData.setProperty(it, propertyValue)
                                }
                            }
                        }
                        // Runs only after every property has been applied, so the IC-count
                        // adjustments see the complete state before it is emitted.
                        lightStripData.setMaxAndMinICCount()
                        lightStripData.keepDeviceOfflineIfICCountIsEdited()
                        publisher.onNext(lightStripData)
                    }else{
                        // A device with no property list is logged and publishes nothing rather than
                        // a partial state, so the stream stays open.
                        AylaLog.d(getTAG(this),"LightstripStatesChangedEventConsumer invalidResponse: no properties")
                    }
                }
            }else{
                // Placeholder emitted when no device is attached: empty identifiers, offline, no
                // grant and LAN disabled, so subscribers still receive a value.
                val lightStripData = LightstripState(
                    "",
                    "",
                    "",
                    null,
                    false,
                    false,
                    -1,
                    false,
                    LightstripMode.none,
                    false,
                    false,
                    "false"
                )
                publisher.onNext(lightStripData)
            }

        }else{
            // onError terminates the BehaviorSubject, so any later onNext from this consumer is
            // ignored.
            publisher.onError(Throwable("invalidResponse"))
        }
    }
}
