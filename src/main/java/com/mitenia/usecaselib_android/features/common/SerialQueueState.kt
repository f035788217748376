/*
 * Only two states, declared in the order a write passes through them.
 */
package com.mitenia.usecaselib_android.features.common

/**
 * A queued property write is INQUEUE until it is sent, then INPROGRESS until the device reports.
 */
enum class SerialQueueState {
    INQUEUE,
    INPROGRESS
}
