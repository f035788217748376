/*
 * Schedule and timer use case that passes each call straight to the repository given at
 * construction and returns that repository's Observable unchanged. Results, errors and threading
 * therefore all come from the repository. The only state this class keeps is the repository
 * reference.
 */
package com.mitenia.usecaselib_android.features.schedule.domain.usecase

import com.mitenia.aylasdk.AylaAPIRequest
import com.mitenia.aylasdk.AylaSchedule
import com.mitenia.aylasdk.AylaScheduleAction
import com.mitenia.usecaselib_android.features.common.NetworkResponse
import com.mitenia.usecaselib_android.features.schedule.data.repositories.DeviceScheduleRepositoryInterface
import com.mitenia.usecaselib_android.features.schedule.domain.model.DeviceScheduleWithState

import io.reactivex.rxjava3.core.Observable

/**
 * This default implementation for the usecase interface.
 * @property deviceScheduleRepository DeviceScheduleRepositoryInterface.
 */
internal class DeviceSchedulesUsecase (private val deviceScheduleRepository: DeviceScheduleRepositoryInterface) :
    DeviceSchedulesUsecaseInterface {

    override fun isHomeReady(): Observable<Int> {
        TODO("Not yet implemented")
    }

    override var actions: Observable<Array<AylaScheduleAction>>
        get() = TODO("Not yet implemented")
        set(value) {}
    override fun isDeviceSchedulesFeatureAvailable(): Observable<Boolean> {
        TODO("Not yet implemented")
    }

    override fun setHomeReady(value: Observable<Int>) {}
    override fun setDeviceSchedulesFeatureAvailable(value: Observable<Boolean>) {}

    /**
     * The name, device id, schedule with state, and a single action all go to the repository
     * together. The new AylaSchedule arrives wrapped in a NetworkResponse.
     */
    override fun create(
        name: String,
        deviceId: String,
        schedule: DeviceScheduleWithState,
        action: AylaScheduleAction
    ): Observable<NetworkResponse<AylaSchedule>> = deviceScheduleRepository.create(name, deviceId, schedule, action)

    /**
     * Picks the schedule by scheduleId rather than by name, unlike create.
     */
    override fun editSchedule(
        scheduleId: String,
        deviceId: String,
        scheduleWithState: DeviceScheduleWithState,
        action: AylaScheduleAction
    ): Observable<NetworkResponse<AylaSchedule>> = deviceScheduleRepository.editSchedule(scheduleId ,deviceId, scheduleWithState, action)

    /**
     * Adding or removing an action yields only an EmptyResponse. editAction instead yields the
     * updated AylaSchedule.
     */
    override fun addAction(
        scheduleId: String,
        deviceId: String,
        action: AylaScheduleAction
    ): Observable<NetworkResponse<AylaAPIRequest.EmptyResponse>> =
        deviceScheduleRepository.addAction(scheduleId ,deviceId, action)

    override fun fetchActions(
        scheduleId: String,
        deviceId: String
    ): Observable<NetworkResponse<List<AylaScheduleAction>>> =
        deviceScheduleRepository.fetchActions(scheduleId ,deviceId)

    override fun editAction(
        scheduleId: String,
        deviceId: String,
        action: AylaScheduleAction
    ): Observable<NetworkResponse<AylaSchedule>> =
        deviceScheduleRepository.editAction(scheduleId ,deviceId, action)

    override fun removeAction(
        scheduleId: String,
        deviceId: String,
        action: AylaScheduleAction
    ): Observable<NetworkResponse<AylaAPIRequest.EmptyResponse>> =
        deviceScheduleRepository.removeAction(scheduleId ,deviceId, action)

    /**
     * No return type is declared, so it is inferred from the repository. Changing the repository's
     * signature also changes this override's type.
     */
    override fun getAvailableSchedules(deviceId: String) =
        deviceScheduleRepository.getAvailableSchedules(deviceId)

    override fun queryDeviceSchedules() = deviceScheduleRepository.queryDeviceSchedules()
    /**
     * Unlike most calls here, this emits a plain list with no NetworkResponse wrapper. Any failure
     * arrives however the repository's Observable signals it.
     */
    override fun fetchSchedules(deviceId: String): Observable<List<DeviceScheduleWithState>> {
        return deviceScheduleRepository.fetchSchedules(deviceId)
    }

    /**
     * Returns Unit and passes the flag on unchanged. Any effect it has lives in the repository.
     */
    override fun recursionScheduleFetch(status: Boolean) {
        return deviceScheduleRepository.recursionScheduleFetch(status)
    }

    override fun delete(
        scheduleId: String,
        deviceId: String
    ): Observable<NetworkResponse<AylaAPIRequest.EmptyResponse>> {
        return deviceScheduleRepository.delete(scheduleId, deviceId)
    }

    /**
     * The count comes inside a NetworkResponse, so callers must check for failure before reading
     * the number.
     */
    override fun fetchAvailableSchedulesCount(deviceId: String): Observable<NetworkResponse<Int>> {
        return deviceScheduleRepository.fetchAvailableSchedulesCount(deviceId)
    }

    override fun enable(
        schedule: DeviceScheduleWithState,
        deviceId: String
    ): Observable<NetworkResponse<AylaSchedule>> {
        return deviceScheduleRepository.enable(schedule, deviceId)
    }

    /**
     * Disabling yields an EmptyResponse, while enable yields the resulting AylaSchedule.
     */
    override fun disable(
        schedule: DeviceScheduleWithState,
        deviceId: String
    ): Observable<NetworkResponse<AylaAPIRequest.EmptyResponse>> {
        return deviceScheduleRepository.disable(schedule, deviceId)
    }

    /**
     * Emits a single schedule with its state, not a list like fetchSchedules.
     */
    override fun fetchTimer(deviceId: String): Observable<NetworkResponse<DeviceScheduleWithState>> {
        return deviceScheduleRepository.fetchTimer(deviceId)
    }

    override fun createTimer(
        name: String,
        deviceId: String,
        schedule: DeviceScheduleWithState,
        action: AylaScheduleAction
    ): Observable<NetworkResponse<AylaSchedule>> {
        return  deviceScheduleRepository.createTimer(name, deviceId, schedule, action)
    }

    /**
     * Clears optimistic update state held by the repository, because this class stores none of its
     * own.
     */
    override fun resetOptimisticScheduleUpdate() {
        return deviceScheduleRepository.resetOptimisticScheduleUpdate()
    }
}
