/*
 * Models an action by uuid and name, linked to destinations and rules by id lists.
 */
package com.mitenia.usecaselib_android.features.rulesAndActions.models

import com.mitenia.usecaselib_android.features.notifications.models.NotificationDestination

data class RuleAction(
    val uuid: String,
    val name: String,
    val destinationIds: List<String>,
    val ruleIds: List<String>
){
    /**
     * Declared in the body, so equals, hashCode and toString ignore it, and copy resets it to
     * empty.
     */
    var destinationList: List<NotificationDestination> = listOf()

}
