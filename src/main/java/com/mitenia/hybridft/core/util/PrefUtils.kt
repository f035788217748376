/*
 * Opens the app's private SharedPreferences through init and exposes them through a property only
 * this object can set.
 */
package com.mitenia.hybridft.core.util

import android.content.Context
import android.content.SharedPreferences
import com.mitenia.aylasdk.AylaLog

private const val TAG = "PrefUtils"

/**
 * The app's own key-value preferences, opened once at start by HybridFTApplication.
 */
object PrefUtils {
    private const val PREFERENCES_NAME = "hybridft_preferences"

    /**
     * Reading this before init throws, because it is lateinit.
     */
    lateinit var preferences: SharedPreferences
        private set

    /**
     * Uses the application context, so no Activity is kept.
     */
    fun init(context: Context) {
        preferences = context.applicationContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
        AylaLog.d(TAG, "preferences opened: $PREFERENCES_NAME")
    }
}
