/*
 * Holds string constants for rules and actions. The event-method names are built by prefixing
 * RULE. and ACTION. to a shared event name, and two more constants are the offline markers.
 */
package com.mitenia.usecaselib_android.features.rulesAndActions

import com.mitenia.usecaselib_android.wrapper.lightstrips.ResponseTypeConstants

/**
 * Event methods of the rule and action lists, and the names that mark device-offline rules:
 * deviceOffline is the expression createRule turns into a connection rule, propOffline the
 * notification table of such rules.
 */
object RulesAndActionConstants {
    val rulesEventMethod = "RULE." + ResponseTypeConstants.event
    val actionsEventMethod = "ACTION." + ResponseTypeConstants.event
    const val deviceOffline = "offline"
    const val propOffline = "offline_table"
}
