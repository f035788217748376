/*
 * Holds one routine in the source layer's form and converts it to the feature-layer Routine or
 * Automation. Both conversions map each device through toAutomationDeviceWithActions and set the
 * schedule after construction. isEqual compares every property except customAttribute.
 */
package com.mitenia.usecaselib_android.wrapper.routines.models

import com.mitenia.usecaselib_android.features.automation.models.Automation
import com.mitenia.usecaselib_android.features.automation.models.AutomationType
import com.mitenia.usecaselib_android.features.routines.models.Routine
import com.mitenia.usecaselib_android.wrapper.automation.models.Schedule
import com.mitenia.usecaselib_android.wrapper.automation.models.SourceAutomationDeviceWithActions

/**
 * The generated equals also compares customAttribute, so two routines that differ only there are
 * unequal under == but equal under isEqual.
 */
data class SourceRoutine(
    val id: String,
    val name: String,
    val deviceWithActions: List<SourceAutomationDeviceWithActions>,
    val isActive: Boolean,
    val iconName: String,
    val customAttribute: Map<String, String>? = null,
    val schedule: Schedule<*>? = null,
) {
    fun toRoutine(): Routine {
        return Routine(
            routineId = id,
            name = name,
            icon = iconName,
            isActive = isActive,
            deviceList = deviceWithActions.map { sourceDevice ->
                sourceDevice.toAutomationDeviceWithActions()
            }
        ).also {
            // The schedule is set after construction because the Routine constructor call above
            // does not take it.
            it.schedule = schedule
        }
    }

    /**
     * Only id, name, the devices and the schedule carry over, so isActive, iconName and
     * customAttribute are lost here.
     */
    fun toAutomation(): Automation{
        return Automation(
            id = id,
            automationName = name,
            deviceList = deviceWithActions.map { sourceDevice ->
                sourceDevice.toAutomationDeviceWithActions()
            },
            automationType = AutomationType.routine
        ).also {
            it.schedule = schedule
        }
    }

    fun isEqual(other: Any?): Boolean {
        if (this === other) return true
        // Returns false for null and for any object of another class.
        if (javaClass != other?.javaClass) return false

        other as SourceRoutine
        if (id != other.id) return false
        if (name != other.name) return false
        if (isActive != other.isActive) return false
        if (iconName != other.iconName) return false
        // List equality depends on order, so the same devices listed in another order return
        // false.
        if (deviceWithActions != other.deviceWithActions) return false
        // Two null schedules count as equal.
        if (schedule != other.schedule) return false
        return true
    }
}
