/*
 * Mutable holder of a notification action's name, display label and status string.
 */
package com.mitenia.hybridft.presentation.notifications.model

data class NotificationSettingData(var actionName: String, var displayName: String, var enableStatus: String)
