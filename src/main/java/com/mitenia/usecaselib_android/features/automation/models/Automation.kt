/*
 * Models a saved routine or scene as a name, a type and the actions to run on each device. The
 * schedule is declared in the class body, so the data class's equals, hashCode, copy and toString
 * ignore it, and copy() leaves it null.
 */
package com.mitenia.usecaselib_android.features.automation.models

import com.mitenia.usecaselib_android.features.routines.models.ActionProperty
import com.mitenia.usecaselib_android.wrapper.automation.models.Schedule

enum class AutomationType {
    routine, scene
}

/** The actions an automation runs on one device (id). */
data class AutomationDeviceWithActions(
    val id: String,
    val actionProperties: List<ActionProperty>
)

/** A routine or scene as an automation: its devices' actions and, for routines, the schedule. */
data class Automation(
    val id: String,
    val automationName: String,
    val deviceList: List<AutomationDeviceWithActions>,
    val automationType: AutomationType
) {
    var schedule: Schedule<*>? = null
}
