/*
 * Runs as a WorkManager Worker: it opens the preference helper on the application context, pauses
 * the SDK, sets the pause flag and always reports success.
 */
package com.mitenia.usecaselib_android.common.appmodule

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.mitenia.aylasdk.AylaLog
import com.mitenia.aylasdk.MiteNia
import com.mitenia.usecaselib_android.features.common.PreferenseUtils

/**
 * Queued when the app goes to the background: pauses the SDK's sessions and records the pause in
 * "app_pause", so the next onResume resumes them.
 */
class ApplicationPauseWorker(context: Context, params: WorkerParameters) : Worker(context, params) {
    override fun doWork(): Result {
        AylaLog.e("ApplicationPauseWorker", "pausing the SDK session")
        PreferenseUtils(applicationContext)
        // With a null shared instance nothing is paused, yet the flag is still set and the work
        // still succeeds.
        MiteNia.sharedInstance()?.onPause()
        PreferenseUtils.putBoolean("app_pause", true)
        return Result.success()
    }
}
