package com.mitenia.usecaselib_android.wrapper.sdk

import android.util.Log
import com.android.volley.Response
import com.mitenia.aylasdk.AylaDevice
import com.mitenia.aylasdk.AylaDeviceManager
import com.mitenia.aylasdk.AylaLog
import com.mitenia.aylasdk.MiteNia
import com.mitenia.aylasdk.AylaProperty
import com.mitenia.aylasdk.AylaSessionManager
import com.mitenia.aylasdk.error.AylaError
import com.mitenia.aylasdk.gss.AylaCollectionManager
import com.mitenia.aylasdk.gss.model.AylaCollection
import com.mitenia.usecaselib_android.common.dependencies.UsecaseLibraryModule
import com.mitenia.usecaselib_android.features.common.HybridQueue
import com.mitenia.usecaselib_android.features.common.PropertyBaseType
import com.mitenia.usecaselib_android.features.common.PropertyToUpdate
import com.mitenia.usecaselib_android.features.common.SerialQueueState
import com.mitenia.usecaselib_android.features.common.getTAG
import com.mitenia.usecaselib_android.wrapper.lights.model.SourceLightState

/**
 * Serializes property writes per device: each device DSN maps to one HybridQueue, and only the
 * queue head is sent to the device.
 */
class SdkInteractor : AylaDeviceManager.DeviceManagerListener, AylaDevice.DeviceChangeListener,
    AylaSessionManager.SessionManagerListener, AylaCollectionManager.CollectionManagerListeners,
    AylaCollection.CollectionChangeListeners {

    private var sessionManager: AylaSessionManager? = null
    /**
     * Keyed by device DSN. Each queue's nodeMap is keyed by property name and holds at most the
     * entry used for duplicate checks.
     */
    private var propertyToBeUpdatedMap : MutableMap<String, HybridQueue> = mutableMapOf()

    fun addPropertyToUpdate(deviceID: String, propertyName: String,
                            value: Any, echo: Boolean, isCloudOnlyProperty: Boolean = false) {
        AylaLog.e(getTAG(this), "addPropertyToUpdate value $value")
        // If sessionManager is null or the DSN is unknown, the device and property resolve to
        // null, and the base type stays STRING.
        val deviceToBeUpdate = sessionManager?.deviceManager?.deviceWithDSN(deviceID)

        val aylaProperty = deviceToBeUpdate?.getProperty(propertyName);
        var currentBaseType = PropertyBaseType.STRING

        aylaProperty?.let {
            // A base type string with no matching enum value also falls back to STRING.
            currentBaseType = getTypeEnumByString(it.baseType) ?: PropertyBaseType.STRING
        }
        val propertyToUpdate = PropertyToUpdate(
            propertyName, value, currentBaseType, echo, isCloudOnlyProperty
        )

        if (propertyToBeUpdatedMap[deviceID] == null) {
            AylaLog.e(getTAG(this), "addPropertyToUpdate queue is not there for $deviceID")
            val hybridQueue = HybridQueue()
            hybridQueue.addElement(propertyToUpdate)
            propertyToBeUpdatedMap[deviceID] = hybridQueue
        } else { // queue exist
            // check if an element exists for the given property with the same value; if so, don't add it to the queue.
            AylaLog.e(
                getTAG(this),
                "addPropertyToUpdate queue exists size ${propertyToBeUpdatedMap[deviceID]?.size}"
            )

            // This lookup keys on the resolved device's dsn rather than deviceID. When the device
            // isn't found, it yields null and the new value is always enqueued.
            val existingPropertyToUpdateValue =
                propertyToBeUpdatedMap[deviceToBeUpdate?.dsn]?.nodeMap?.get(propertyName)?.element as PropertyToUpdate?

            val isPropertyExistAndSameValue = if (existingPropertyToUpdateValue != null) {
                // The comparison uses the new value's base type, so for example "1" and 1 can
                // compare equal under a numeric type.
                isPropertyValuesAreEqual(
                    value,
                    existingPropertyToUpdateValue.value,
                    currentBaseType
                )
            } else {
                false
            }

            if (!isPropertyExistAndSameValue) {
                AylaLog.e(
                    getTAG(this),
                    "addPropertyToUpdate value not existing in map adding to queue "
                )
                // Enqueued even when the same property already has a different pending value, so
                // both writes stay in order.
                propertyToBeUpdatedMap[deviceID]?.addElement(propertyToUpdate)
            } else {
                AylaLog.e(
                    getTAG(this),
                    "addPropertyToUpdate value already exist in map not adding to queue "
                )
            }

        }

        // after adding to queue, check for queue first value in-queue and update device
        if(propertyToBeUpdatedMap[deviceID]?.first?.queueState == SerialQueueState.INQUEUE &&
            propertyToBeUpdatedMap[deviceID]?.size == 1) {
            // A write is dispatched only when the queue holds exactly one element that is still
            // INQUEUE. With two or more queued, this call only enqueues.
            val hybridQueue = propertyToBeUpdatedMap[deviceID]

            hybridQueue?.let {
                // This reads the head, which may be an older matching element rather than the
                // propertyToUpdate built above.
                val propertyToUpdated =
                    hybridQueue.head?.element as PropertyToUpdate? // it will get first value instead last
                if (propertyToUpdated != null) {

                    (hybridQueue.head?.element as PropertyToUpdate?)?.queueState = SerialQueueState.INPROGRESS

                    // check if the device property already holds the queued value
                    val aylaPropertyWithValue = deviceToBeUpdate?.getProperty(propertyToUpdated.property)

                    // A missing property counts as not equal, so the write is still attempted.
                    val isPropertyValueEqual = aylaPropertyWithValue?.let {
                        isPropertyValuesAreEqual(propertyToUpdated.value,
                            it.value, propertyToUpdated.propertyBaseType)
                    } ?: false

                    if (!isPropertyValueEqual) {
                        updateDeviceProperty(
                            deviceID, propertyToUpdated.value, propertyToUpdated.property,
                            propertyToUpdated.echo, propertyToUpdated.isCloudOnlyProperty
                        )
                    } else {
                        // The device already holds the value, so the element is dropped without a
                        // network call.
                        hybridQueue.removeFirst()
                        if(hybridQueue.size <= 0) {
                           // nodeMap is cleared once the queue empties, so an old entry can't
                           // suppress a later write of the same value.
                           hybridQueue.nodeMap.clear()
                        }
                    }

                }
            }
        }
    }

    fun updateDeviceProperty(deviceId: String?, value: Any, property: String, echo: Boolean, isCloudOnlyProperty: Boolean) {
        AylaLog.d("SdkInteractor", "updateDeviceProperty property : $property echo : $echo")
        // Resolves the session by the library's session name instead of the sessionManager field
        // used in addPropertyToUpdate.
        val sessionName = MiteNia.sharedInstance().getSessionManager(UsecaseLibraryModule.getSessionName())
        val deviceToBeUpdate =  sessionName?.deviceManager?.deviceWithDSN(deviceId)

        val propertyToBeUpdated = deviceToBeUpdate?.getProperty(property)
        // An unknown property only logs, and the queue entry is left as it is.
        if (propertyToBeUpdated != null) {

            // LAN-enabled devices get echo "none" unless an echo was requested
            var extras: Map<String, String>? = null
            var ackOverride: String? = null
            // The non-null assertion holds because propertyToBeUpdated came from this device.
            if (deviceToBeUpdate!!.isLanEnabled && !echo) {
                extras = mapOf("echo" to "none")
                ackOverride = "none"
            }
            // createDatapointCloud takes no ack override, so only the echo extra applies to
            // cloud-only properties.
            if (isCloudOnlyProperty) {
                propertyToBeUpdated.createDatapointCloud(
                    value,
                    extras,
                    Response.Listener { datapoint ->
                        AylaLog.d(
                            "SdkInteractor",
                            "updateDeviceProperty property : $property  value : $value success"
                        )
                    },
                    { error ->
                        AylaLog.d(
                            "SdkInteractor",
                            "updateDeviceProperty property : $property  value : $value Failed : error ${error.message}"
                        )
                        // Only a Timeout clears the device's queue and nodeMap. The next
                        // addPropertyToUpdate then finds size 1 with an INQUEUE head and
                        // dispatches again. Other errors leave the queue unchanged here.
                        if (error.errorType == AylaError.ErrorType.Timeout &&
                            propertyToBeUpdatedMap[deviceId] != null && propertyToBeUpdatedMap[deviceId]!!.size > 0
                        ) {
                            Log.d("SdkInteractor", "updateDeviceProperty TIME OUT error clearing the queue")
                            propertyToBeUpdatedMap[deviceToBeUpdate.dsn]?.clear()
                            propertyToBeUpdatedMap[deviceToBeUpdate.dsn]?.nodeMap?.clear()
                        }
                    })
            } else {
                propertyToBeUpdated.createDatapoint(
                    value,
                    ackOverride,
                    extras,
                    Response.Listener { datapoint ->
                        AylaLog.d(
                            "SdkInteractor",
                            "updateDeviceProperty property : $property  value : $value success"
                        )
                    },
                    { error ->
                        AylaLog.d(
                            "SdkInteractor",
                            "updateDeviceProperty property : $property  value : $value Failed : error ${error.message}"
                        )
                        if (error.errorType == AylaError.ErrorType.Timeout &&
                            propertyToBeUpdatedMap[deviceId] != null && propertyToBeUpdatedMap[deviceId]!!.size > 0
                        ) {
                            Log.d("SdkInteractor", "updateDeviceProperty TIME OUT error clearing the queue")
                            propertyToBeUpdatedMap[deviceToBeUpdate.dsn]?.clear()
                            propertyToBeUpdatedMap[deviceToBeUpdate.dsn]?.nodeMap?.clear()
                        }
                    })
            }
        } else {
            AylaLog.d("SdkInteractor", "updateDeviceProperty no property found with $property")
        }
    }

    /**
     * Writes exactly one kind of state, in this priority: brightness above 0, then color, then
     * power. For example, brightness 0, no color and isOn false sends power 0. An unknown DSN or a
     * missing property sends nothing, and completion is never called.
     */
    fun updateDeviceProperty(sourceLightState: SourceLightState,
                              completion : (SignalingEvent) -> Unit) {
        val sessionName = MiteNia.sharedInstance().getSessionManager(UsecaseLibraryModule.getSessionName())
        val deviceToBeUpdate =  sessionName?.deviceManager?.deviceWithDSN(sourceLightState.id)


        if (deviceToBeUpdate != null) {
            // A null brightness counts as 0.0, so it falls through to the color or power branch.
            if((sourceLightState.brightness ?: 0.0f) > 0.0f){
                val property = deviceToBeUpdate.getProperty("brightness")
                if (property != null) {
                    var extras: Map<String, String>? = null
                    var ackOverride: String? = null
                    // Unlike the queued path, there is no echo flag here. Every LAN-enabled write
                    // suppresses echo.
                    if (deviceToBeUpdate.isLanEnabled) {
                        extras = mapOf("echo" to "none")
                        ackOverride = "none"
                    }

                    val value = sourceLightState.brightness
                    property.createDatapoint(
                        value,
                        ackOverride,
                        extras,
                        Response.Listener { datapoint ->
                            AylaLog.d(
                                "SdkInteractor",
                                "updateDeviceProperty property : $property  value : $value success"
                            )
                            completion.invoke(
                                SignalingEvent(
                                    SignalingEventId(
                                        deviceToBeUpdate.dsn,
                                        SignalingEventKey.brightness
                                    ), SignalingEventType.response)
                            )
                        },
                        { error ->
                            AylaLog.d(
                                "SdkInteractor",
                                "updateDeviceProperty property : $property  value : $value Failed : error ${error.message}"
                            )
                            handleDeviceUpdateError(
                                error,
                                deviceToBeUpdate,
                                SignalingEventKey.brightness,
                                completion
                            )
                        })
                }

            } else if (sourceLightState.color != null) {
                // Color is sent as two independent datapoints. color_y is sent without waiting for
                // color_x, and only when color_x exists.
                val property = deviceToBeUpdate.getProperty("color_x")
                if (property != null) {
                    var extras: Map<String, String>? = null
                    var ackOverride: String? = null
                    if (deviceToBeUpdate.isLanEnabled) {
                        extras = mapOf("echo" to "none")
                        ackOverride = "none"
                    }
                    val value = sourceLightState.color?.colorX
                    property.createDatapoint(
                        value,
                        ackOverride,
                        extras,
                        Response.Listener { datapoint ->
                            AylaLog.d(
                                "SdkInteractor",
                                "updateDeviceProperty property colorX updated : $property  value : $value success"
                            )
                            // Each axis reports success separately, so a full color change can
                            // invoke completion twice with the color key.
                            completion.invoke(
                                SignalingEvent(
                                    SignalingEventId(
                                        deviceToBeUpdate.dsn,
                                        SignalingEventKey.color
                                    ), SignalingEventType.response)
                            )

                        }, { error ->
                            AylaLog.d(
                                "SdkInteractor",
                                "updateDeviceProperty property colorX updated failed: $property  value : $value Failed : error ${error.message}"
                            )
                            handleDeviceUpdateError(
                                error, deviceToBeUpdate,
                                SignalingEventKey.color, completion
                            )
                        })

                    val propertyColorY = deviceToBeUpdate.getProperty("color_y")
                    if (propertyColorY != null) {
                        // extras and ackOverride already carry these values from the color_x
                        // block. Reassigning them here changes nothing.
                        if (deviceToBeUpdate.isLanEnabled) {
                            extras = mapOf("echo" to "none")
                            ackOverride = "none"
                        }
                        val valueY = sourceLightState.color?.colorY
                        propertyColorY.createDatapoint(
                            valueY,
                            ackOverride,
                            extras,
                            Response.Listener { datapoint ->
                                AylaLog.d(
                                    "SdkInteractor",
                                    "updateDeviceProperty property colorY updated : $propertyColorY  value : $valueY success"
                                )
                                completion.invoke(
                                    SignalingEvent(
                                        SignalingEventId(
                                            deviceToBeUpdate.dsn,
                                            SignalingEventKey.color
                                        ), SignalingEventType.response)
                                )
                            },
                            { error ->
                                AylaLog.d(
                                    "SdkInteractor",
                                    "updateDeviceProperty property colorY updated failed: $propertyColorY  value : $valueY Failed : error ${error.message}"
                                )
                                handleDeviceUpdateError(
                                    error, deviceToBeUpdate,
                                    SignalingEventKey.color, completion
                                )
                            })
                    }
                }
            } else {

                val property = deviceToBeUpdate.getProperty("power")
                if (property != null) {
                    var extras: Map<String, String>? = null
                    var ackOverride: String? = null
                    if (deviceToBeUpdate.isLanEnabled) {
                        extras = mapOf("echo" to "none")
                        ackOverride = "none"
                    }
                    // Power is written as 1 or 0 from isOn.
                    val value = if (sourceLightState.isOn) 1 else 0
                    property.createDatapoint(
                        value,
                        ackOverride,
                        extras,
                        Response.Listener { datapoint ->
                            AylaLog.d(
                                "SdkInteractor",
                                "updateDeviceProperty property : $property  value : $value success"
                            )
                            // Power results are signalled under the brightness key, both on
                            // success and on error.
                            completion.invoke(
                                SignalingEvent(
                                    SignalingEventId(
                                        deviceToBeUpdate.dsn,
                                        SignalingEventKey.brightness
                                    ), SignalingEventType.response)
                            )
                        },
                        { error ->
                            AylaLog.d(
                                "SdkInteractor",
                                "updateDeviceProperty property : $property  value : $value Failed : error ${error.message}"
                            )
                            handleDeviceUpdateError(
                                error,
                                deviceToBeUpdate,
                                SignalingEventKey.brightness,
                                completion
                            )
                        })
                }
            }
        }
    }

    /**
     * keyValue is a plain constructor parameter, not a property, so the strings can't be read from
     * the entries. Entries are told apart only by name or ordinal.
     */
    enum class SignalingEventKey(keyValue: String) {
        none("None"),
        updateDeviceState("UpdateDeviceStateKey"),
        createScene("CreateSceneKey"),
        updateScene("UpdateSceneKey"),
        deleteScene("DeleteSceneKey"),
        createAutomation("CreateAutomationKey"),
        updateAutomation("UpdateAutomationKey"),
        deleteAutomation("DeleteAutomationKey"),
        createroutine(""),
        updateroutine(""),
        deleteroutine(""),
        editroutine(""),
        color("color"),
        brightness("brightness"),
        power("power"),
        trigger("trigger"),
        Name("name")
    }

    enum class SignalingEventType {
        none,
        request,
        response,
        error
    }

}
