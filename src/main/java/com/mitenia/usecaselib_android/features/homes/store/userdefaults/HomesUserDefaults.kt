/*
 * Stores one optional string, the selected home id, under a fixed key in a private preferences
 * file, mirrored in a field.
 */
package com.mitenia.usecaselib_android.features.homes.store.userdefaults

import android.content.Context
import com.mitenia.usecaselib_android.common.dependencies.UsecaseLibraryModule

/**
 * Keeps the selected home in the app's shared preferences; without an application context it is
 * kept in memory only.
 */
class HomesUserDefaults : HomesUserDefaultsInterface {

    private var memoryValue: String? = null

    private fun preferences() =
        UsecaseLibraryModule.appContext?.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    /**
     * Preferences take priority; the field answers only when they give null, as when there is no
     * context.
     */
    override var selectedHomeId: String?
        get() = preferences()?.getString(KEY_SELECTED_HOME_ID, null) ?: memoryValue
        set(value) {
            memoryValue = value
            // Writing null removes the key, so the getter then falls back to the field, which is
            // also null.
            preferences()?.edit()?.putString(KEY_SELECTED_HOME_ID, value)?.apply()
        }

    companion object {
        const val PREFERENCES_NAME = "usecaselib_homes"
        const val KEY_SELECTED_HOME_ID = "selected_home_id"
    }
}
