/*
 * Pairs a scene device's id with its list of actions. actionProperties is a second name for that
 * same list, so a write through either name changes both.
 */
package com.mitenia.usecaselib_android.wrapper.scenes.models

import com.mitenia.usecaselib_android.features.routines.models.ActionProperty

/** A device of a scene (id is its DSN, or hub id for sub-devices) with the properties the scene sets. */
data class SourceSceneDeviceWithActions(
    val id: String,
    var actions: List<ActionProperty>
) {
    var actionProperties: List<ActionProperty>
        get() = actions
        set(value) {
            actions = value
        }
}
