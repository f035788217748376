/*
 * Turns a device-list event from the device manager into LightStrip models and pushes the whole
 * list to an RxJava BehaviorSubject, which replays the latest list to new subscribers. Only
 * devices whose OEM model is in supportedOEMModels are kept. Each kept device gets an OTA status
 * from a version comparison and a state rebuilt from its "mode" property, and then its properties
 * are applied to that state. Every device-manager event publishes a list, so an event that is not
 * a DeviceListSourceEvent, or that has no device list, publishes an empty one.
 */
package com.mitenia.usecaselib_android.wrapper.lightstrips.consumer

import com.mitenia.aylasdk.AylaLog
import com.mitenia.usecaselib_android.features.common.TAG
import com.mitenia.usecaselib_android.features.common.FeaturesUtils
import com.mitenia.usecaselib_android.features.common.OTAStatus
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceType
import com.mitenia.usecaselib_android.features.hubs.common.FixturePowerSupply
import com.mitenia.usecaselib_android.features.hubs.common.FixtureType
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.DeviceTag
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightStrip
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightstripProperties
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightstripState
import com.mitenia.usecaselib_android.wrapper.actors.eventconsumer.EventConsumer
import com.mitenia.usecaselib_android.wrapper.actors.model.DeviceListSourceEvent
import com.mitenia.usecaselib_android.wrapper.actors.model.SourceEvent
import com.mitenia.usecaselib_android.wrapper.lightstrips.EventNameConstants
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripConstants
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripMode

import io.reactivex.rxjava3.subjects.BehaviorSubject

class LightstripListChangedEventConsumer(
    publisher: BehaviorSubject<List<LightStrip>>,
    supportedOEMModels: List<String>
) : EventConsumer(LightstripConstants.lightstripEventMethod, EventNameConstants.lightstripListChangedEventName) {
    /**
     * These placeholder defaults are replaced by the constructor arguments as soon as init runs.
     */
    var publisher: BehaviorSubject<List<LightStrip>> = BehaviorSubject.createDefault(emptyList())
    var supportedOEMModels: List<String> = listOf()

    init {
        this.publisher = publisher
        this.supportedOEMModels = supportedOEMModels
    }

    /**
     * Events from any other source type are ignored and publish nothing.
     */
    override fun handle(sourceEvent: SourceEvent) {
        // Filled from inside each LightStrip's apply block, one entry per supported device, in
        // device-list order.
        var lightStripList = mutableListOf<LightStrip>()
        if (sourceEvent.sourceType == SourceEvent.SourceType.deviceManager) {
            (sourceEvent as? DeviceListSourceEvent)?.deviceList?.run {
                this.map { device ->
                    if (supportedOEMModels.contains(device.oemModel)) {
                        // The same comparison is run again for otaStatus: a result below zero
                        // gives OTA_UPDATE_REQUIRED, and anything else gives
                        // OTA_UPDATE_NOT_REQUIRED.
                        val otaVersionCheckResponse =
                            FeaturesUtils.compareVersions(
                                device.swVersion,
                                FeaturesUtils.deviceOTAVersionToCompare
                            )
                        // Logged at error level for every supported device, whatever the result.
                        AylaLog.e(
                            this@LightstripListChangedEventConsumer.TAG,
                            "handle otacheck : ${otaVersionCheckResponse}"
                        )
                        // Missing string fields become empty strings, and the initial state holds
                        // only the DSN.
                        LightStrip(
                            device.dsn ?: "",
                            device.productName ?: "",
                            device.oemModel ?: "",
                            device.mac ?: "",
                            device.lanIp ?: "",
                            device.swVersion ?: "",
                            emptyList(),
                            LightstripState(device.dsn ?: ""),
                            otaStatus = if (FeaturesUtils.compareVersions(
                                    device.swVersion,
                                    FeaturesUtils.deviceOTAVersionToCompare
                                ) < 0
                            ) OTAStatus.OTA_UPDATE_REQUIRED else OTAStatus.OTA_UPDATE_NOT_REQUIRED,
                            device.key.toString(),
                            type = DeviceType.none,
                            tag = DeviceTag("", FixtureType.none, FixturePowerSupply.none)
                        ).apply {
                            // A device counts as group-enabled whenever it carries any grant
                            // object.
                            val isGroupEnabled = device.grant != null
                            var lightStripMode: LightstripMode = LightstripMode.none
                            // Only a non-empty string value of the mode property replaces the
                            // state. If that value matches no LightstripMode name, the mode is
                            // none; if there is no such property, the DSN-only state stays.
                            device.properties?.forEach { property ->
                                property?.run {
                                    if (name == "mode") {
                                        val str = value as? String ?: ""
                                        if (str.isNotEmpty()) {
                                            lightStripMode =
                                                LightstripMode.values().find { it.name == str }
                                                    ?: LightstripMode.none
                                            // this@apply names the LightStrip, since inside run
                                            // the implicit receiver is the property.
                                            this@apply.lightstripState = LightstripState(
                                                device.swVersion,
                                                device.dsn ?: "",
                                                device.productName ?: "",
                                                null,
                                                false,
                                                device.isOnline(),
                                                -1,
                                                false,
                                                lightStripMode,
                                                isGroupEnabled,
                                                device.isLanEnabled(),
                                                "false"
                                            )
                                        }

                                    }
                                }

                            }
                            // Set after the mode loop, because that loop may replace
                            // lightstripState with a new object.
                            lightstripState.isVersion2_2andAbove =
                                FeaturesUtils.checkFirmwareVersion2_2AndAbove(device.swVersion)
                            // Properties with null values are skipped, except empty effect slots
                            // (which take their bundled effect). Names that match no
                            // LightstripProperties entry map to none. A failure on one property is
                            // logged and does not stop the rest.
                            device.properties?.forEach {
                                if (it.value != null || LightstripProperties.isEffectSlot(it.name)) {
                                    try {
                                        // The lookup matches the enum name exactly, so the
                                        // property name must equal the name of a
                                        // LightstripProperties constant.
                                        val lightStripProperty =
                                            LightstripProperties.values()
                                                .find { lightstripProperty ->
                                                    lightstripProperty.name == it.name
                                                } ?: LightstripProperties.none
                                        lightstripState.setProperty(
                                            lightStripProperty,
                                            it.value
                                        )
                                    } catch (e: Exception) {
                                        AylaLog.e(
                                            this@LightstripListChangedEventConsumer.TAG,
                                            "Error in setting property for lightstrip ${e.message}"
                                        )
                                    }
                                }
                            }
                            // Computed after the property loop so it sees the device_id of the
                            // final state; a null id is passed as an empty string.
                            lightStripType =
                                FeaturesUtils.getLightStripType(lightstripState.device_id ?: "")
                            // These two calls run after every property has been applied, so they
                            // work on the fully filled state.
                            lightstripState.setMaxAndMinICCount()
                            lightstripState.keepDeviceOfflineIfICCountIsEdited()
                            // A strip is added only here, so a device whose OEM model is
                            // unsupported yields null from map and never reaches the list.
                            lightStripList.add(this)
                        }
                    } else null
                }
            }
            // Replaces the subject's current value, so subscribers receive one whole list per
            // event rather than per-device updates.
            publisher.onNext(lightStripList)
        }
    }
}
