/*
 * Mutable holder of a device's name, id and selection flag.
 */
package com.mitenia.hybridft.presentation.notifications.model

data class NotificationDetailData(var deviceName: String, var deviceId: String,
                                  var isSelected: Boolean)
