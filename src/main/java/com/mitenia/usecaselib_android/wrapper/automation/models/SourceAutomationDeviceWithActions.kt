/*
 * Holds one automation device's id and its action properties, and converts them to the feature's
 * AutomationDeviceWithActions by handing both to its constructor.
 */
package com.mitenia.usecaselib_android.wrapper.automation.models

import com.mitenia.usecaselib_android.features.automation.models.AutomationDeviceWithActions
import com.mitenia.usecaselib_android.features.routines.models.ActionProperty

/**
 * A device of a routine or scene (id is its DSN) with the property values the automation sets.
 */
data class SourceAutomationDeviceWithActions(
    private val resourceId: String,
    val actionProperties: List<ActionProperty>
) {
    /**
     * Read-only view of the private resourceId.
     */
    val id: String get() = resourceId

    fun toAutomationDeviceWithActions(): AutomationDeviceWithActions =
        AutomationDeviceWithActions(id, actionProperties)
}
