/*
 * Two entries, one per screen the app can open first.
 */
package com.mitenia.usecaselib_android.features.homes.usecase

/**
 * The screen to open after sign-in: the home, or home creation when the user has none yet.
 */
enum class LaunchHomeScreen {
    Home, CreateHome
}
