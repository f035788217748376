/*
 * Data for one notification rule on screen; the four var fields start null and are set only after
 * matching, so readers must handle null.
 */
package com.mitenia.usecaselib_android.features.notifications.models

/**
 * A notification rule as the screens show it. The device, action and property it stands for are
 * filled in when it is matched against the app's notification actions.
 */
data class NotificationUIData(
    val notification_id: String,
    val name: String,
    val isEnabled: Boolean,
    val description: String,
    val expression: String
) {
    var deviceId: String? = null
    var actionName: String? = null
    var expressionValue: Any? = null
    var propName: String? = null
}
