/*
 * A mutable holder for one notification action: its property, value, target devices, model maps
 * and texts. The text fields default to empty rather than null.
 */
package com.mitenia.usecaselib_android.features.notifications.models

class NotificationActionData {
    var oemModelpropNameMap: Map<String, String>? = null
    var actionName: String? = null
    var propName: String? = null
    var actionValue: Any? = null
    var deviceIds: List<String>? = null
    var deviceIdOemModelMap: Map<String, String>? = null
    var title: String = ""
    var message: String = ""
    var expression: String = ""
    var description: String = ""
}
