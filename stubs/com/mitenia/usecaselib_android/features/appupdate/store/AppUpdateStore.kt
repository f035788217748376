// Stand-in for the app store's in-app update service (Google Play), which is not reachable here.
// It answers "no update" to every check, unless a test's own call to setAvailableUpdate(info)
// says an update is offered.
package com.mitenia.usecaselib_android.features.appupdate.store

import com.google.android.play.core.appupdate.AppUpdateInfo

object AppUpdateStore {
    private var availableUpdate: AppUpdateInfo? = null

    /** Test hook: the store offers this update from now on (null: no update again). */
    @Synchronized
    fun setAvailableUpdate(info: AppUpdateInfo?) {
        availableUpdate = info
    }

    /** Answers with the offered update's info, or null when the store has none. */
    fun checkForUpdate(onResult: (AppUpdateInfo?) -> Unit) {
        // onResult runs at once on the calling thread, whereas Play's AppUpdateManager answers
        // later through a Task and gives an AppUpdateInfo even when no update is available.
        onResult(synchronized(this) { availableUpdate })
    }
}
