/*
 * Declares the device schedules child module: setup calls plus the schedules use case and the
 * validation use case. Each use case is also exposed as a property whose JVM getter gets its own
 * name, so it does not clash with the matching get function.
 */
package com.mitenia.usecaselib_android.features.schedule

import com.mitenia.usecaselib_android.common.dependencies.ChildModuleInterface
import com.mitenia.usecaselib_android.features.schedule.domain.usecase.DeviceSchedulesUsecaseInterface
import com.mitenia.usecaselib_android.features.schedule.domain.usecase.ScheduleValidationUseCase

interface DeviceSchedulesModuleInterface : ChildModuleInterface {
    fun getUsecase(): DeviceSchedulesUsecaseInterface
    fun getValidationUsecase(): ScheduleValidationUseCase
    fun registerDependencies()
    fun fetchInitialData()

    @Suppress("INAPPLICABLE_JVM_NAME")
    val usecase: DeviceSchedulesUsecaseInterface
        @JvmName("usecaseValue") get() = getUsecase()

    @Suppress("INAPPLICABLE_JVM_NAME")
    val validationUsecase: ScheduleValidationUseCase
        @JvmName("validationUsecaseValue") get() = getValidationUsecase()
}
