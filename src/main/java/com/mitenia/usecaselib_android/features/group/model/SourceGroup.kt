/*
 * Immutable group as built from the SDK's collection or from a scene. The repository reads it and
 * converts it into GroupWithState for the screens. The scene constructor turns each typed
 * attribute into its toString form, gives both dsn lists the associated devices, and leaves
 * schedules null and the countdown empty. power is derived from propertiesMap, not stored.
 */
package com.mitenia.usecaselib_android.features.group.model

import com.mitenia.aylasdk.gss.model.AylaCollectionProperty
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceWithState
import com.mitenia.usecaselib_android.wrapper.automation.models.Schedule

/**
 * A group as the SDK's collection gives it: uuid, member collections and devices (dsn), string
 * custom attributes, the parsed control properties, schedules and countdown.
 */
data class SourceGroup(
    val name: String,
    val groupId: String,
    val groupIcon: String,
    val memberGroupIdList: List<String>,
    val mentorDeviceDsnList: List<String>,
    val memberDevicesDsnList: List<String>,
    val memberDevices: List<DeviceWithState>,
    val customAttributes: Map<String, String>,
    val groupType: String,
    val deviceType: String,
    val propertiesMap: HashMap<String, Any>,
    val deviceWithState: DeviceWithState?,
    val schedules: List<Schedule<*>>?,
    val countDownTriggerTime: Long,
    val countDownActions: List<AylaCollectionProperty<*>>
) {
    /** A group from a scene's fields (StateScene): member groups and devices, typed attributes. */
    constructor(
        name: String,
        id: String,
        icon: String,
        associatedGroups: List<String>?,
        associatedDevices: List<String>,
        associatedRoutines: List<String>,
        associatedScenes: List<String>,
        customAttributes: Map<String, Any>?,
        groupType: String,
        deviceType: String,
        groupProperties: HashMap<String, Any>,
        deviceWithState: DeviceWithState?
    ) : this(
        name, id, icon, associatedGroups.orEmpty(), associatedDevices, associatedDevices, emptyList(),
        customAttributes.orEmpty().mapValues { it.value.toString() }, groupType, deviceType,
        groupProperties, deviceWithState, null, 0L, emptyList()
    )

    /** Power is on when the stored control properties say so (any value but 0). */
    val power: Boolean
        get() = propertiesMap["power"]?.let { it != 0 && it != 0.0 && it != false } ?: false

    /**
     * associatedDevices comes from mentorDeviceDsnList, isActive is always true and homeId is
     * null. propertiesMap is handed over as the same map, not a copy. For power, a stored 1 gives
     * true; 0, 0.0 or a missing entry gives false; any other value, such as the string "0", gives
     * true.
     */
    @Suppress("UNCHECKED_CAST")
    fun toGroupWithState(): GroupWithState = GroupWithState(
        id = groupId,
        name = name,
        icon = groupIcon,
        associatedGroups = memberGroupIdList,
        associatedDevices = mentorDeviceDsnList,
        isActive = true,
        isBeingEdited = false,
        homeId = null,
        customAttributes = customAttributes,
        groupType = groupType,
        deviceType = deviceType,
        power = power,
        groupProperties = propertiesMap,
        deviceWithState = deviceWithState,
        schedules = schedules,
        countDownTimer = countDownTriggerTime,
        timerProperties = countDownActions.map { it as AylaCollectionProperty<Any> }
    )
}
