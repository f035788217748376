/*
 * GroupUpdateUsecaseImpl's change handler reads it from Constants.supportedGroupTriggerType.
 */
package com.mitenia.usecaselib_android.features.group.usecase

/** automatic: group control changes are sent to the group's devices as they happen; manual: on request. */
enum class GroupTriggerType {
    automatic, manual
}
