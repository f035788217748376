package com.mitenia.hybridft.core.ftconfig.ftconfigparser

// This file shows part of the FTConfigParser class: several nested data holders for parsed
// configuration pieces (locations, menus, permissions, notification actions and properties).
// Members used here but declared in other parts of the class:
//   class ActionOemModel
//   class BrightnessPropertyKey
//   class Extras
//   class Instruction
//   class Tab
class FTConfigParser {
    companion object {
        /**
         * Being a private val set to null, this stays null for the life of the class.
         */
        private val name: String? = null
    }

    data class Location(
        val presenter: String,
        val router: String,
        val ui1: List<String>,
        val usecase: String,
    )

    data class Main(
        val name: String,
        val tabs: List<Tab>,
        val tag: String,
    )

    data class Menu(
        val extras: Extras,
        val items: List<String>,
        val name: String,
    )

    data class MenuItem(
        val id: String,
        val title: String,
        val icon: String,
    )

    /**
     * targetValue is typed Any, so equality between two actions depends on its runtime type. An
     * Int 1 and a Long 1 make otherwise identical actions unequal.
     */
    data class NotificationAction(
        val name: String,
        val title: String,
        val message: String,
        val targetValue: Any,
        val comparator: String,
        val oemModels: List<ActionOemModel>
    )

    data class OfflineHelpScreen(
        val image: String,
        val instructions: List<Instruction>,
    )

    data class Permission(
        val title: String,
        val info: String,
    )

    data class PermissionScreen(
        val title: String,
        val heading: String,
        val subheading: String,
        val permissions: List<Permission>,
    )

    /**
     * Renaming this underscore-spelled property also renames the copy parameter callers pass by
     * name.
     */
    data class Properties(
        val brightness_property_key: BrightnessPropertyKey,
    )
}
