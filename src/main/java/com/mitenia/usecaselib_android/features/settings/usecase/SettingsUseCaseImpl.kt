/*
 * Stores the user interface mode as one string under a fixed key in a private preferences file.
 * The file is looked up on every call through UsecaseLibraryModule.appContext, so a context set
 * after construction is still used.
 */
package com.mitenia.usecaselib_android.features.settings.usecase

import android.content.Context
import android.content.SharedPreferences
import com.mitenia.usecaselib_android.common.dependencies.UsecaseLibraryModule

/**
 * Keeps the settings in the app's shared preferences, so they outlive the process. Without an
 * application context nothing is stored and the default is returned.
 */
class SettingsUseCaseImpl : SettingsUseCaseInterface {

    private fun preferences(): SharedPreferences? =
        UsecaseLibraryModule.appContext?.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    override fun saveCurrentUserInterfaceMode(mode: String) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a following get already sees the new mode.
        preferences()?.edit()?.putString(KEY_USER_INTERFACE_MODE, mode)?.apply()
    }

    /**
     * The Elvis operator covers a missing context, where the whole call chain yields null.
     */
    override fun getCurrentUserInterfaceMode(defaultValue: String): String =
        preferences()?.getString(KEY_USER_INTERFACE_MODE, defaultValue) ?: defaultValue

    companion object {
        const val PREFERENCES_NAME = "usecaselib_settings"
        const val KEY_USER_INTERFACE_MODE = "user_interface_mode"
    }
}
