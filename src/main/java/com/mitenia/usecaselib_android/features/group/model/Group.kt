/*
 * Holds a group's fields in mutable form and converts them into the SourceGroup that the
 * repository and data source accept. Drafts and screen groups reach the data source by calling
 * toGroup and then toSourceGroup.
 */
package com.mitenia.usecaselib_android.features.group.model

import com.mitenia.aylasdk.gss.model.AylaCollectionProperty
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceWithState
import com.mitenia.usecaselib_android.wrapper.automation.models.Schedule

/**
 * A group's stored fields: members, custom attributes, control properties, schedules and countdown.
 */
open class Group(
    var id: String,
    var name: String,
    var icon: String,
    var associatedGroups: List<String> = emptyList(),
    var associatedDevices: List<String> = emptyList(),
    var isActive: Boolean = true,
    var homeId: String? = null,
    var customAttributes: Map<String, Any?>? = null,
    var groupType: String = GroupType.homogeneous.name,
    var deviceType: String? = null,
    var groupProperties: HashMap<String, Any> = HashMap(),
    var deviceWithState: DeviceWithState? = null,
    var schedules: List<Schedule<*>?>? = null,
    var countDownTimer: Long = 0,
    var timerProperties: List<AylaCollectionProperty<Any>>? = null
) {
    /** The custom attributes as the cloud keeps them (strings), with icon, type and properties. */
    fun toSourceGroup(): SourceGroup {
        // The custom attributes are rebuilt as strings, e.g. {a=1, b=null} becomes {a="1"},
        // because null values are skipped.
        val attributes = HashMap<String, String>()
        customAttributes?.forEach { (k, v) -> if (v != null) attributes[k] = v.toString() }
        // These are written after the custom attributes, so custom "groupIcon" or "groupType"
        // entries are overwritten.
        attributes["groupIcon"] = icon
        attributes["groupType"] = groupType
        // A null or empty deviceType writes nothing, which leaves any custom "deviceType" entry in
        // place.
        deviceType?.takeIf { it.isNotEmpty() }?.let { attributes["deviceType"] = it }
        // Both dsn lists get associatedDevices and memberDevices stays empty. Null schedules stay
        // null, but null entries inside the list are dropped. A null deviceType becomes "".
        return SourceGroup(
            name = name,
            groupId = id,
            groupIcon = icon,
            memberGroupIdList = associatedGroups,
            mentorDeviceDsnList = associatedDevices,
            memberDevicesDsnList = associatedDevices,
            memberDevices = emptyList(),
            customAttributes = attributes,
            groupType = groupType,
            deviceType = deviceType ?: "",
            propertiesMap = groupProperties,
            deviceWithState = deviceWithState,
            schedules = schedules?.filterNotNull(),
            countDownTriggerTime = countDownTimer,
            countDownActions = timerProperties?.map {
                // Generic arguments are erased at runtime, so this cast checks no elements.
                @Suppress("UNCHECKED_CAST")
                it as AylaCollectionProperty<Any?>
            } ?: emptyList()
        )
    }
}
