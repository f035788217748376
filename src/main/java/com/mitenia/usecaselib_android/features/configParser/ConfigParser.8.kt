package com.mitenia.usecaselib_android.features.configParser

// Data holder classes for menus, notifications, permissions, properties, and
// routine schedules.
class ConfigParser {

    private lateinit var name: String

    data class Main(val name: String, val tabs: List<Tab>, val tag: String)


    data class PropertyKey(val displayName: String, val states: List<State>)

    data class MenuItem(
        val id: String,
        val title: String,
        val icon: String,
    )

    data class Menu(
        val extras: Extras,
        val items: List<String>,
        val name: String
    )

    data class NotificationAction(
        val name: String,
        val title: String,
        val message: String,
        val targetValue: Any,
        val comparator: String,
        val oemModels: List<ActionOemModel>,
        val description: String? = ""
    )


    data class RoutineSchedule(
        val start_time_each_day: String,
        val days_of_week: List<String>,
        val metadata: Map<String, Any>
    )

    data class Permission(
        val title: String,
        val info: String
    )

    data class PermissionScreen(
        val title: String,
        val heading: String,
        val subheading: String,
        val permissions: List<Permission>
    )

    data class Properties(
        val brightness_property_key: BrightnessPropertyKey
    )

    data class OfflineHelpScreen(
        val image: String,
        val instructions: List<Instruction>
    )
}
