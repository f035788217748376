/*
 * Mutable draft used by the create, edit and schedule flows. Besides a Group's fields it carries
 * an editing flag and a version. Its member lists may be null, while its deviceType is never null.
 * It reaches the data source through toGroup.
 */
package com.mitenia.usecaselib_android.features.group.model

import com.mitenia.aylasdk.gss.model.AylaCollectionProperty
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceWithState
import com.mitenia.usecaselib_android.wrapper.automation.models.Schedule

/**
 * A group being created, edited or triggered. The second constructor takes the names the setup
 * and schedule screens use (items, active, wellFormed, groupDeviceType or type).
 */
open class GroupDraftWithState(
    var id: String,
    var name: String,
    var icon: String,
    var associatedGroups: List<String>? = null,
    var associatedDevices: List<String>? = null,
    var isActive: Boolean = true,
    var isBeingEdited: Boolean = false,
    var version: Int = 0,
    var homeId: String? = null,
    var customAttributes: Map<String, Any?>? = null,
    var groupType: String = GroupType.homogeneous.name,
    var deviceType: String = "",
    var deviceWithState: DeviceWithState? = null,
    var groupProperties: HashMap<String, Any> = HashMap(),
    var schedules: List<Schedule<*>?> = emptyList(),
    var countDownTimer: Long = 0,
    var timerProperties: List<AylaCollectionProperty<Any>>? = null
) {
    /**
     * Maps the screen names onto the fields: items becomes associatedGroups, active becomes
     * isActive and wellFormed becomes isBeingEdited, and homeId is null. deviceType takes
     * groupDeviceType unless that is empty, so groupDeviceType "" with type "X" gives "X".
     */
    constructor(
        id: String,
        name: String,
        icon: String,
        items: List<String>?,
        associatedDevices: List<String>?,
        active: Boolean,
        wellFormed: Boolean,
        version: Int,
        customAttributes: Map<String, Any?>? = null,
        groupType: String = GroupType.homogeneous.name,
        groupDeviceType: String = "",
        type: String = "",
        groupProperties: HashMap<String, Any> = HashMap(),
        deviceWithState: DeviceWithState? = null,
        schedules: List<Schedule<*>?> = emptyList(),
        countDownTimer: Long = 0,
        timerProperties: List<AylaCollectionProperty<Any>>? = null
    ) : this(
        id, name, icon, items, associatedDevices, active, wellFormed, version, null,
        customAttributes, groupType, groupDeviceType.ifEmpty { type }, deviceWithState,
        groupProperties, schedules, countDownTimer, timerProperties
    )

    /**
     * Null lists become empty, and isBeingEdited and version are dropped. groupProperties is the
     * same map instance, so edits through the Group also show in the draft. A "" deviceType stays
     * "" and is then skipped by toSourceGroup.
     */
    fun toGroup(): Group = Group(
        id, name, icon, associatedGroups.orEmpty(), associatedDevices.orEmpty(), isActive, homeId,
        customAttributes, groupType, deviceType, groupProperties, deviceWithState, schedules,
        countDownTimer, timerProperties
    )
}
