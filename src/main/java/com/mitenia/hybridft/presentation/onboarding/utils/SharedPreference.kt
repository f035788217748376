package com.mitenia.hybridft.presentation.onboarding.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * Keeps the Wi-Fi passwords that the user chose to save during device setup, one per SSID, in a
 * private preferences file. An empty saved value counts as no password.
 */
class SharedPreference(context: Context) {

    private val prefs: SharedPreferences =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    fun saveSSIDPassword(ssid: String?, password: String) {
        prefs.edit().putString(KEY_PREFIX + ssid, password).apply()
    }

    fun getSSIDPassword(ssid: String?): String? =
        prefs.getString(KEY_PREFIX + ssid, null)?.takeIf { it.isNotEmpty() }

    companion object {
        private const val PREFS_NAME = "wifi_setup_passwords"
        private const val KEY_PREFIX = "ssid_password_"
    }
}
