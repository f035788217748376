/*
 * Models routines in three forms: the stored Routine, the screen's RoutineWithState and the
 * editing RoutineDraftWithState. It converts among them and to and from SourceRoutine. Routine
 * keeps schedule outside its constructor, so every conversion into a Routine sets it after
 * construction.
 */
package com.mitenia.usecaselib_android.features.routines.models

import com.mitenia.usecaselib_android.features.automation.models.AutomationDeviceWithActions
import com.mitenia.usecaselib_android.wrapper.automation.models.Schedule
import com.mitenia.usecaselib_android.wrapper.automation.models.SourceAutomationDeviceWithActions
import com.mitenia.usecaselib_android.wrapper.routines.models.SourceRoutine

/** A routine: a scheduled scene that sets actions on devices. */
data class Routine(
    val routineId: String,
    val name: String,
    val icon: String,
    val isActive: Boolean = true,
    val deviceList: List<AutomationDeviceWithActions> = emptyList(),
    val customAttributes: Map<String, String>? = null
) {
    /**
     * This field is outside the primary constructor, so equals, hashCode, toString and copy ignore
     * it, and a copy starts with null.
     */
    var schedule: Schedule<*>? = null

    /**
     * These two properties are aliases of routineId and deviceList under the names the other
     * routine forms use.
     */
    val id: String get() = routineId
    val deviceWithActions: List<AutomationDeviceWithActions> get() = deviceList

    /**
     * Each device becomes a SourceAutomationDeviceWithActions that holds only its id and
     * actionProperties.
     */
    fun toSourceRoutine(): SourceRoutine = SourceRoutine(
        id = routineId,
        name = name,
        deviceWithActions = deviceList.map { SourceAutomationDeviceWithActions(it.id, it.actionProperties) },
        isActive = isActive,
        iconName = icon,
        customAttribute = customAttributes,
        schedule = schedule
    )

    fun toRoutineWithState(): RoutineWithState =
        RoutineWithState(routineId, name, icon, deviceList, isActive, schedule, customAttributes)

    companion object {
        // The result of toRoutine is copied to add the custom attributes. Because copy drops
        // schedule, the schedule is set on the copy afterwards.
        fun fromSourceRoutine(sourceRoutine: SourceRoutine): Routine =
            sourceRoutine.toRoutine().copy(customAttributes = sourceRoutine.customAttribute).also {
                it.schedule = sourceRoutine.schedule
            }
    }
}

/** A routine for the screens. */
data class RoutineWithState(
    val id: String,
    var name: String,
    val icon: String,
    var deviceWithActions: List<AutomationDeviceWithActions>,
    val isActive: Boolean = true,
    var schedule: Schedule<*>? = null,
    val customAttributes: Map<String, String>? = null
) {
    /** Marked while the user picks favorites on the manage-favorites screen. */
    var isFavorite: Boolean = false

    /**
     * isFavorite is not carried into the Routine.
     */
    fun toModel(): Routine = Routine(id, name, icon, isActive, deviceWithActions, customAttributes).also {
        it.schedule = schedule
    }
}

/**
 * A routine being created or edited: isRoutineWithScheduling when it runs on its schedule,
 * isCreatedState once it exists in the cloud, index its place in the list.
 */
data class RoutineDraftWithState(
    val id: String,
    val name: String,
    val icon: String,
    val deviceWithActions: List<AutomationDeviceWithActions>,
    val schedule: Schedule<*>?,
    val isRoutineWithScheduling: Boolean = true,
    val isCreatedState: Boolean = false,
    val index: Int = 0,
    val isActive: Boolean = true
) {
    /**
     * The Routine gets no custom attributes, and the draft's scheduling flag, created flag and
     * index are dropped.
     */
    fun toModel(): Routine = Routine(id, name, icon, isActive, deviceWithActions).also {
        it.schedule = schedule
    }
}
