/*
 * Declared in lifecycle order, so ordinal and compareTo follow the sequence from none to
 * onDestroy.
 */
package com.mitenia.usecaselib_android.common.appmodule

/**
 * The application's lifecycle steps as the app reports them; none is the state before the first.
 */
enum class AppLifecycleEvent {
    none,
    onCreate,
    onStart,
    onResume,
    onPause,
    onStop,
    onDestroy
}
