/*
 * Holds string keys for the routines feature: action tags, icon names, a sunrise/sunset marker, a
 * soft-delete key and the module id. It also defines two enums that map dependency tags and a tag
 * version to the strings they carry.
 */
package com.mitenia.hybridft.presentation.routines

object RoutineConstants {
    val LONG_CLICK = "longclick"
    val TRIGGER = "trigger"
    val SET_ACTION_TAG = "setAction"
    /**
     * The icon names are vars, so any code can reassign them at runtime. The tags above are
     * read-only vals.
     */
    var icon_routine_wake_up = "routine_wake_up"
    var icon_routine_bed_time = "routine_bed_time"
    var icon_routine_star_time = "routine_star_time"
    var icon_routine_home_time = "routine_home_time"
    var icon_routine_office_time = "routine_office_time"
    var icon_routine_cloud_time = "routine_cloud_time"
    var icon_routine_favorite = "routine_favorite"
    var icon_routine_coffee_time = "routine_coffee_time"

    var icon_routine_morning = "routine_morning"
    var icon_routine_leave_home = "routine_leave_home"
    var icon_routine_entering_home = "routine_entering_home"
    var icon_routine_movie_time = "routine_movie_time"
    var icon_routine_lunch_time = "routine_lunch_time"
    var icon_routine_arrive = "routine_arrive"
    var icon_routine_night = "routine_night"
    var icon_routine_afternoon = "routine_afternoon"
    var icon_routine_evening = "routine_evening"

    var SUNRISE_SUNSET = "sunrise_sunset"
    var SOFT_DELETED = "softDeleted"

    /**
     * As a const val, this is a compile-time constant, so it can be used in annotations and when
     * branches.
     */
    const val MODULE_ID = "routines"

    /**
     * Each constant's tagname is exactly its own lowercase name. For example, schedule_time
     * carries "schedule_time".
     */
    enum class DependencyTag(val tagname: String) {
        router("router"),
        presenter("presenter"),
        listing("listing"),
        template_list("template_list"),
        custom_routine_creation("custom_routine_creation"),
        schedule_time("schedule_time"),
        schedule_day("schedule_day"),
        device_list("device_list"),
        selected_device_list("selected_device_list"),
        details("details"),
        schedule_time_details("schedule_time_details"),
        schedule_day_details("schedule_day_details"),
        add_devices("add_devices"),
        success("success")
    }

    /**
     * Only one version string is defined, and it is used as the tag version.
     */
    enum class DependencyTagVersion(val tagversion: String) {
        HFT_1_0("hft-1.0")
    }
}
