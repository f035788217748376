/*
 * Declares the two moments at which a device schedule's action can fire.
 */
package com.mitenia.usecaselib_android.features.scenes.domain.models

/** When a device schedule's action fires: at the start or at the end of the schedule. */
enum class WhenRuns {
    atStart, atEnd
}
