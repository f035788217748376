/*
 * Three small enums for the group screens. The group models store a GroupType by its name, with
 * homogeneous as the default.
 */
package com.mitenia.usecaselib_android.features.group.model

/** homogeneous: every member is of one device type; heterogeneous: mixed types. */
enum class GroupType {
    homogeneous, heterogeneous
}

/** Whether the group screens create a new group or edit an existing one. */
enum class GroupEditType {
    CREATE, EDIT
}

/** The device field the setup list is grouped by. */
enum class GroupedDeviceProperty {
    deviceType, model
}
