/*
 * Maps each kind of favorite to its text. fromValue("devices") gives Device, but "Device" gives
 * null because the stored text is "Devices".
 */
package com.mitenia.usecaselib_android.features.favorites.model

/** The kinds of favorites; value is the section title and the suffix of the datum key. */
enum class FavoriteType(val value: String) {
    None("None"),
    Device("Devices"),
    Group("Groups"),
    Room("Rooms"),
    Routine("Routines");

    fun stringValue(): String = value

    companion object {
        /** The type whose value is the given text, ignoring case; null for any other text. */
        fun fromValue(value: String?): FavoriteType? = values().firstOrNull { it.value.equals(value, true) }
    }
}
