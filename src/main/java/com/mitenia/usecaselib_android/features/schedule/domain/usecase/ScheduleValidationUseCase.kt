/*
 * Checks a schedule before it is saved and reports only the first problem found. validate tests
 * the time, then the days, then the group actions, so a result names one missing part even when
 * several are missing. scheduleValidation wraps validate in Observable.fromCallable. The check
 * therefore runs at subscription, once per subscriber, and emits a single NetworkResponse.
 */
package com.mitenia.usecaselib_android.features.schedule.domain.usecase

import com.mitenia.usecaselib_android.features.common.NetworkResponse
import com.mitenia.usecaselib_android.features.schedule.domain.model.DeviceScheduleWithState
import io.reactivex.rxjava3.core.Observable

/** The outcome of a schedule check; errorMessage says what is missing. */
data class ScheduleValidationResult(
    val successful: Boolean,
    val errorMessage: String? = null
)

/**
 * Checks a schedule before it is saved: it needs a time, at least one day, and in group control
 * mode at least one action property.
 */
class ScheduleValidationUseCase {

    /**
     * Example: a time of "" with empty days gives TIME_MISSING alone; a time of "08:00:00" with
     * days {2}, group mode on and no properties gives ACTION_MISSING.
     */
    fun validate(schedule: DeviceScheduleWithState, isGroupControlMode: Boolean): ScheduleValidationResult = when {
        // isNullOrBlank treats a time made only of spaces the same as a missing one.
        schedule.time.isNullOrBlank() -> ScheduleValidationResult(false, TIME_MISSING)
        schedule.scheduleDays.isNullOrEmpty() -> ScheduleValidationResult(false, DAYS_MISSING)
        // Outside group control mode, empty properties still pass.
        isGroupControlMode && schedule.properties.isEmpty() -> ScheduleValidationResult(false, ACTION_MISSING)
        else -> ScheduleValidationResult(true)
    }

    /** Emits Success or Error (carrying the ScheduleValidationResult) and completes. */
    fun scheduleValidation(schedule: DeviceScheduleWithState, isGroupControlMode: Boolean): Observable<NetworkResponse<ScheduleValidationResult>> =
        Observable.fromCallable {
            val result = validate(schedule, isGroupControlMode)
            // Error gets the whole result as its data as well as the message, so subscribers can
            // read the result from either branch.
            if (result.successful) NetworkResponse.Success<ScheduleValidationResult>(result)
            else NetworkResponse.Error<ScheduleValidationResult>(result, result.errorMessage)
        }

    companion object {
        const val TIME_MISSING = "Please select a time for the schedule."
        const val DAYS_MISSING = "Please select at least one day for the schedule."
        const val ACTION_MISSING = "Please select an action for the schedule."
    }
}
