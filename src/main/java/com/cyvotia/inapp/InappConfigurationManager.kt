/*
 * Fetches the in-app configuration on one background daemon thread and hands any non-null result
 * to a callback. A generation counter ties each fetch to the session it started in. clear bumps
 * the counter, and a fetch that finishes after the bump is dropped instead of delivered.
 */
package com.cyvotia.inapp

import com.cyvotia.inapp.network.mappers.InAppConfiguration
import com.cyvotia.inapp.utils.InappLog
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

interface InappConfigurationManager {
    /** Fetches the configuration and hands it to the listener. */
    fun start()

    /** Forgets the session: a fetch still running is not delivered. */
    fun clear()
}

class InappConfigurationManagerImpl(
    private val serverHandler: IamServerHandler,
    private val appVersion: String,
    private val onConfigurationRetrieved: (InAppConfiguration) -> Unit
) : InappConfigurationManager {

    private val executor = Executors.newSingleThreadExecutor { Thread(it, "inapp-configuration").apply { isDaemon = true } }
    private val generation = AtomicInteger()

    override fun start() {
        val startedIn = generation.get()
        executor.submit {
            val configuration = serverHandler.fetchConfiguration(appVersion)
            when {
                configuration == null -> InappLog.w(InappLog.Source.Manager, "No in-app configuration")
                // E.g. start reads generation 3 and clear makes it 4 mid-fetch, so the result is
                // logged and discarded.
                generation.get() != startedIn -> InappLog.log("Configuration dropped, session ended")
                else -> onConfigurationRetrieved(configuration)
            }
        }
    }

    override fun clear() {
        generation.incrementAndGet()
    }
}
