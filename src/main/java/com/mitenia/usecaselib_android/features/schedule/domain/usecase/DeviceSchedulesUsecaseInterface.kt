/*
 * Declares the schedule use case that screens call. From create onward, every method has the same
 * name and signature as in DeviceScheduleRepositoryInterface, so an implementation can hand each
 * one on. The rest is shared state held as Observables: home readiness as Int values, feature
 * availability as Booleans, and a replaceable actions stream of AylaScheduleAction arrays. The
 * setters swap whole streams, and a reader that already fetched the old Observable keeps it. So a
 * setter reaches only readers that fetch the stream after it runs.
 */
package com.mitenia.usecaselib_android.features.schedule.domain.usecase

import com.mitenia.aylasdk.AylaAPIRequest
import com.mitenia.aylasdk.AylaSchedule
import com.mitenia.aylasdk.AylaScheduleAction
import com.mitenia.usecaselib_android.features.common.NetworkResponse
import com.mitenia.usecaselib_android.features.schedule.domain.model.DeviceScheduleWithState
import io.reactivex.rxjava3.core.Observable

interface DeviceSchedulesUsecaseInterface {
    fun isHomeReady(): Observable<Int>
    /**
     * Declared var, so implementations must supply both a getter and a setter, and any caller can
     * replace the stream.
     */
    var actions: Observable<Array<AylaScheduleAction>>
    fun isDeviceSchedulesFeatureAvailable(): Observable<Boolean>
    fun setHomeReady(value: Observable<Int>)
    fun setDeviceSchedulesFeatureAvailable(value: Observable<Boolean>)
    fun create(name: String, deviceId: String, schedule: DeviceScheduleWithState, action: AylaScheduleAction): Observable<NetworkResponse<AylaSchedule>>
    fun editSchedule(scheduleId: String, deviceId: String, scheduleWithState: DeviceScheduleWithState, action: AylaScheduleAction): Observable<NetworkResponse<AylaSchedule>>
    fun addAction(scheduleId: String, deviceId: String, action: AylaScheduleAction): Observable<NetworkResponse<AylaAPIRequest.EmptyResponse>>
    fun fetchActions(scheduleId: String, deviceId: String): Observable<NetworkResponse<List<AylaScheduleAction>>>
    fun editAction(scheduleId: String, deviceId: String, action: AylaScheduleAction): Observable<NetworkResponse<AylaSchedule>>
    fun removeAction(scheduleId: String, deviceId: String, action: AylaScheduleAction): Observable<NetworkResponse<AylaAPIRequest.EmptyResponse>>
    fun getAvailableSchedules(deviceId: String): Observable<NetworkResponse<List<AylaSchedule>>>
    fun queryDeviceSchedules(): Observable<NetworkResponse<List<AylaSchedule>>>
    fun fetchSchedules(deviceId: String): Observable<List<DeviceScheduleWithState>>
    fun recursionScheduleFetch(status: Boolean)
    fun delete(scheduleId: String, deviceId: String): Observable<NetworkResponse<AylaAPIRequest.EmptyResponse>>
    fun fetchAvailableSchedulesCount(deviceId: String): Observable<NetworkResponse<Int>>
    fun enable(schedule: DeviceScheduleWithState, deviceId: String): Observable<NetworkResponse<AylaSchedule>>
    fun disable(schedule: DeviceScheduleWithState, deviceId: String): Observable<NetworkResponse<AylaAPIRequest.EmptyResponse>>
    fun fetchTimer(deviceId: String): Observable<NetworkResponse<DeviceScheduleWithState>>
    fun createTimer(name: String, deviceId: String, schedule: DeviceScheduleWithState, action: AylaScheduleAction): Observable<NetworkResponse<AylaSchedule>>
    fun resetOptimisticScheduleUpdate()
}
