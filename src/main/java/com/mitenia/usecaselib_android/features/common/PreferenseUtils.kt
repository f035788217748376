/*
 * Wraps one private SharedPreferences file, held in a companion field shared by all instances;
 * constructing an instance only rebinds that field. The companion reads and writes go through
 * prefs(), which builds an instance from the library's app context when needed.
 */
package com.mitenia.usecaselib_android.features.common

import android.content.Context
import android.content.SharedPreferences
import com.mitenia.usecaselib_android.common.dependencies.UsecaseLibraryModule

/**
 * The library's key-value preferences. Creating an instance binds them to the context's
 * application; until then the library's application context is used. Without any context, reads
 * give the default and writes are dropped.
 */
class PreferenseUtils(context: Context) {
    /**
     * Each new instance overwrites the shared handle. It uses the application context, so no
     * Activity is held.
     */
    init {
        preferences = context.applicationContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
    }

    fun putString(key: String, value: String) {
        preferences?.edit()?.putString(key, value)?.apply()
    }

    companion object {
        private const val PREFERENCES_NAME = "usecaselib_preferences"
        private var preferences: SharedPreferences? = null

        /**
         * The instance is created only for its init side effect, which fills preferences.
         */
        private fun prefs(): SharedPreferences? = preferences
            ?: UsecaseLibraryModule.appContext?.let { PreferenseUtils(it); preferences }

        fun getLong(key: String, defaultValue: Long): Long = prefs()?.getLong(key, defaultValue) ?: defaultValue

        /**
         * apply updates memory at once and writes to disk asynchronously, so a value read back
         * right away is already visible.
         */
        fun putLong(key: String, value: Long) {
            prefs()?.edit()?.putLong(key, value)?.apply()
        }

        fun getBoolean(key: String, defaultValue: Boolean): Boolean =
            prefs()?.getBoolean(key, defaultValue) ?: defaultValue

        fun putBoolean(key: String, value: Boolean) {
            prefs()?.edit()?.putBoolean(key, value)?.apply()
        }

        fun remove(key: String) {
            prefs()?.edit()?.remove(key)?.apply()
        }
    }
}
