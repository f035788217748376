/*
 * Polls for the user's messages on one daemon scheduler thread and passes each successful result
 * to a listener. start schedules a repeating fetch that begins at once, and stop cancels it.
 * forceFetch queues one extra fetch on the same thread, so it never overlaps a scheduled fetch.
 */
package com.cyvotia.inapp

import android.app.Application
import com.cyvotia.inapp.utils.InappLog
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

/**
 * Polls the service for the user's messages.
 */
interface InappFetcher {
    fun start()
    fun stop()
    fun setPollingInterval(intervalMillis: Long)
    fun forceFetch()
}

/**
 * Ignores every call and never fetches.
 */
class InappFetcherInactive : InappFetcher {
    override fun start() {}
    override fun stop() {}
    override fun setPollingInterval(intervalMillis: Long) {}
    override fun forceFetch() {}
}

class InappFetcherImpl(
    private val application: Application,
    private val iamServerHandler: IamServerHandler,
    private val iamFetchListener: (List<InAppMessage>) -> Unit
) : InappFetcher {

    private val executor = Executors.newSingleThreadScheduledExecutor { Thread(it, "inapp-fetcher").apply { isDaemon = true } }
    private var pollingIntervalMillis = 60_000L
    private var polling: ScheduledFuture<*>? = null

    @Synchronized
    override fun start() {
        // The guard makes repeated starts harmless, so at most one schedule exists at a time.
        if (polling == null) {
            polling = executor.scheduleWithFixedDelay({ fetch() }, 0, pollingIntervalMillis, TimeUnit.MILLISECONDS)
        }
    }

    @Synchronized
    override fun stop() {
        // false lets a fetch already in progress finish, and that fetch may still reach the
        // listener.
        polling?.cancel(false)
        polling = null
    }

    /** Takes effect at the next start. */
    @Synchronized
    override fun setPollingInterval(intervalMillis: Long) {
        pollingIntervalMillis = intervalMillis
    }

    override fun forceFetch() {
        executor.execute { fetch() }
    }

    private fun fetch() {
        // A failed fetch returns null and leaves the listener uncalled.
        iamServerHandler.fetchMessages()?.let {
            InappLog.log("Fetched ${it.size} in-app messages for ${application.packageName}")
            iamFetchListener(it)
        }
    }
}
