/*
 * Single place for in-app logging; every line gets one tag so it can be filtered.
 */
package com.cyvotia.inapp.utils

import timber.log.Timber

/**
 * The in-app part's log, written through Timber (seen once Copilot's debug logs are enabled).
 */
object InappLog {
    private const val TAG = "CopilotInApp"

    enum class Source { Manager, Server, Renderer }

    @JvmStatic
    fun log(message: String) {
        Timber.tag(TAG).d(message)
    }

    @JvmStatic
    fun w(source: Source, message: String) {
        // Warnings carry their Source name in brackets before the message.
        Timber.tag(TAG).w("[%s] %s", source.name, message)
    }
}
