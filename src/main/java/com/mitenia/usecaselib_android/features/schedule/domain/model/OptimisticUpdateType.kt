/*
 * Three constants, ordered create, edit, delete; each ordinal follows that declaration order.
 */
package com.mitenia.usecaselib_android.features.schedule.domain.model

/** The kind of local change shown before the cloud confirms it. */
enum class OptimisticUpdateType {
    CREATE, EDIT, DELETE
}
