/*
 * Declares one stored setting: saving the interface mode and reading it back with a fallback the
 * caller supplies.
 */
package com.mitenia.usecaselib_android.features.settings.usecase

/**
 * App settings kept on the phone: the user interface mode ("on", "off" or "system" dark mode).
 */
interface SettingsUseCaseInterface {
    fun saveCurrentUserInterfaceMode(mode: String)
    fun getCurrentUserInterfaceMode(defaultValue: String): String
}
