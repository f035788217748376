/*
 * Holds one schedule as the screens show it, with the on/off flag and the label kept in mutable
 * fields. The timer constructor fills in the rest: name becomes dShName unless that is empty, id
 * is empty, isDeviceSchedule is true and properties is empty. For example, dShName "" with name
 * "Timer" gives the name "Timer", and dShName "T1" gives "T1". equals, hashCode and copy cover
 * every primary constructor field, including the mutable isActive and displayName.
 */
package com.mitenia.usecaselib_android.features.schedule.domain.model

import com.mitenia.usecaselib_android.wrapper.automation.models.GroupActionProperties
import java.util.Date

/**
 * A device (or group) schedule for the screens: time is "HH:mm:ss" or a sunrise/sunset text,
 * scheduleDays the raw day values (1 = Sunday). isActive and displayName are plain JVM fields,
 * read by the data binding through isActive() and getDisplayName().
 */
data class DeviceScheduleWithState(
    @JvmField var displayName: String?,
    val name: String,
    val id: String = "",
    val time: String?,
    @JvmField var isActive: Boolean,
    val scheduleDays: Set<Int>?,
    val startDate: Date?,
    val isDeviceSchedule: Boolean = true,
    val properties: List<GroupActionProperties> = emptyList()
) {
    /** The timer screen's form: dShName is the schedule's name on the device. */
    constructor(
        displayName: String?,
        name: String,
        dShName: String,
        time: String?,
        isActive: Boolean,
        weekDays: Set<Int>?,
        startDate: Date?
    ) : this(displayName, dShName.ifEmpty { name }, "", time, isActive, weekDays, startDate, true, emptyList())

    fun isActive(): Boolean = isActive
    /**
     * Changes this instance in place, so every holder of it sees the new state; use copy() to get
     * a separate instance.
     */
    fun setActive(active: Boolean) {
        isActive = active
    }
    fun getDisplayName(): String? = displayName
}
