/*
 * Wraps a single-thread executor so tasks never overlap. Stopping lets queued tasks finish, and
 * later submissions are rejected.
 */
package com.mitenia.usecaselib_android.common

import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService

/**
 * Runs tasks one at a time, in submission order, on its own worker thread.
 */
class BackGroundProcessor {
    private val scheduledExecutor: ScheduledExecutorService =
        Executors.newSingleThreadScheduledExecutor()

    fun startScheduledTask(callback: () -> Unit) {
        scheduledExecutor.execute { callback() }
    }

    fun stopScheduleTask() {
        scheduledExecutor.shutdown()
    }
}
