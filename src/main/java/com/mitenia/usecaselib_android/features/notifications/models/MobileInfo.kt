package com.mitenia.usecaselib_android.features.notifications.models

/**
 * This phone as a notification receiver: its push token.
 */
data class MobileInfo(val pushToken: String)
