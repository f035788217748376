/*
 * Forwards each repository call, with its arguments in the same order, to the one
 * DeviceScheduleDataSource given at construction, and returns that source's Observable or Unit as
 * it is. Nothing is cached, mapped, retried or moved to another scheduler here. So when work
 * starts, which thread it runs on and how failures surface are all decided by the data source.
 * Because the bodies are expressions, each return type is inferred from the data source method,
 * and it must still be a subtype of what DeviceScheduleRepositoryInterface declares.
 */
package com.mitenia.usecaselib_android.features.schedule.data.repositories

import com.mitenia.aylasdk.AylaScheduleAction
import com.mitenia.usecaselib_android.features.schedule.data.datasource.DeviceScheduleDataSource
import com.mitenia.usecaselib_android.features.schedule.domain.model.DeviceScheduleWithState

/** Passes every schedule request to the data source. */
class DeviceScheduleRepository(private val dataSource: DeviceScheduleDataSource) : DeviceScheduleRepositoryInterface {
    /**
     * create and createTimer take the same four arguments but reach different data source methods,
     * so swapping the two would still compile.
     */
    override fun create(name: String, deviceId: String, schedule: DeviceScheduleWithState, action: AylaScheduleAction) =
        dataSource.create(name, deviceId, schedule, action)
    override fun editSchedule(scheduleId: String, deviceId: String, scheduleWithState: DeviceScheduleWithState, action: AylaScheduleAction) =
        dataSource.editSchedule(scheduleId, deviceId, scheduleWithState, action)
    override fun addAction(scheduleId: String, deviceId: String, action: AylaScheduleAction) =
        dataSource.addAction(scheduleId, deviceId, action)
    override fun fetchActions(scheduleId: String, deviceId: String) = dataSource.fetchActions(scheduleId, deviceId)
    override fun editAction(scheduleId: String, deviceId: String, action: AylaScheduleAction) =
        dataSource.editAction(scheduleId, deviceId, action)
    override fun removeAction(scheduleId: String, deviceId: String, action: AylaScheduleAction) =
        dataSource.removeAction(scheduleId, deviceId, action)
    override fun getAvailableSchedules(deviceId: String) = dataSource.getAvailableSchedules(deviceId)
    override fun queryDeviceSchedules() = dataSource.queryDeviceSchedules()
    override fun fetchSchedules(deviceId: String) = dataSource.fetchSchedules(deviceId)
    /**
     * Returns Unit: the flag is only handed on, and whatever it changes happens inside the data
     * source.
     */
    override fun recursionScheduleFetch(status: Boolean) = dataSource.recursionScheduleFetch(status)
    override fun delete(scheduleId: String, deviceId: String) = dataSource.delete(scheduleId, deviceId)
    override fun fetchAvailableSchedulesCount(deviceId: String) = dataSource.fetchAvailableSchedulesCount(deviceId)
    override fun enable(schedule: DeviceScheduleWithState, deviceId: String) = dataSource.enable(schedule, deviceId)
    override fun disable(schedule: DeviceScheduleWithState, deviceId: String) = dataSource.disable(schedule, deviceId)
    override fun fetchTimer(deviceId: String) = dataSource.fetchTimer(deviceId)
    override fun createTimer(name: String, deviceId: String, schedule: DeviceScheduleWithState, action: AylaScheduleAction) =
        dataSource.createTimer(name, deviceId, schedule, action)
    /**
     * Takes no schedule or device id, so the reset is not limited to one schedule here.
     */
    override fun resetOptimisticScheduleUpdate() = dataSource.resetOptimisticScheduleUpdate()
}
