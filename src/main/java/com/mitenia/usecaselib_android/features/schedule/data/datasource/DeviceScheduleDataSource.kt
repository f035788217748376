/*
 * Turns the SDK's callback-based schedule calls into RxJava Singles and exposes them as
 * Observables that emit Loading and then one Success or Error. Every lookup fetches the device's
 * schedule list afresh and finds a schedule by key or name. Writes fill an AylaSchedule from a
 * DeviceScheduleWithState, save it, and then attach or replace its actions. Successful create,
 * edit, enable, disable and delete calls record an optimistic update in a shared subject.
 * fetchSchedules overlays these updates on the fetched list until resetOptimisticScheduleUpdate
 * clears them.
 */
package com.mitenia.usecaselib_android.features.schedule.data.datasource

import com.mitenia.aylasdk.AylaAPIRequest
import com.mitenia.aylasdk.AylaDevice
import com.mitenia.aylasdk.AylaSchedule
import com.mitenia.aylasdk.AylaScheduleAction
import com.mitenia.aylasdk.MiteNia
import com.mitenia.aylasdk.error.ErrorListener
import com.mitenia.usecaselib_android.common.ValidationsUtility
import com.mitenia.usecaselib_android.common.dependencies.UsecaseLibraryModule
import com.mitenia.usecaselib_android.features.common.NetworkResponse
import com.mitenia.usecaselib_android.features.schedule.domain.model.DeviceScheduleWithState
import com.mitenia.usecaselib_android.features.schedule.domain.model.OptimisticDeviceSchedule
import com.mitenia.usecaselib_android.features.schedule.domain.model.OptimisticUpdateType
import com.mitenia.usecaselib_android.features.schedule.enums.ScheduleConstants
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.subjects.BehaviorSubject
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Device schedules through the SDK's AylaDevice and AylaSchedule. A device has at most
 * MAX_SCHEDULES schedules, named sched1...; the last name (sched20) is its timer. Failures
 * arrive as NetworkResponse.Error carrying a ValidationResult with the message.
 */
class DeviceScheduleDataSource {

    /**
     * takeWhile reads this flag at every tick of the fetchSchedules interval. Once a tick finds it
     * false, that fetch stream completes for good, and setting it true later does not restart it.
     */
    private var recursionFetch = false
    /**
     * The subject is created with an empty list, so its value is never null and value!! in
     * optimistic holds. It never completes, so combineLatest in fetchSchedules keeps emitting
     * after the fetch stream ends.
     */
    private val optimisticUpdates = BehaviorSubject.createDefault(emptyList<OptimisticDeviceSchedule>())
    /**
     * As a getter, it builds a fresh SimpleDateFormat on each use, so no instance of that
     * non-thread-safe class is shared.
     */
    private val dateFormat get() = SimpleDateFormat("yyyy-MM-dd", Locale.US)

    /**
     * Returns null when the session, its device manager or a device with that DSN is missing.
     */
    private fun device(deviceId: String): AylaDevice? =
        MiteNia.sharedInstance().getSessionManager(UsecaseLibraryModule.sessionName)?.deviceManager?.deviceWithDSN(deviceId)

    /**
     * The possibly null message goes both into a failed ValidationResult and onto the Error
     * itself.
     */
    private fun <T> error(message: String?): NetworkResponse<T> =
        NetworkResponse.Error(ValidationsUtility.Companion.ValidationResult(false, message), message)

    /** Runs one SDK request; emits Loading, then Success or Error, and completes. */
    private fun <T : Any> request(block: (onSuccess: (T) -> Unit, onError: ErrorListener) -> Unit): Observable<NetworkResponse<T>> =
        Single.create<NetworkResponse<T>> { emitter ->
            try {
                // Both outcomes go through onSuccess, so SDK errors arrive as
                // NetworkResponse.Error rather than as Rx errors; exceptions thrown by block,
                // caught below, arrive the same way.
                block({ emitter.onSuccess(NetworkResponse.Success(it)) }, ErrorListener { emitter.onSuccess(error(it.message)) })
            } catch (e: Exception) {
                emitter.onSuccess(error(e.message))
            }
        }.toObservable().startWithItem(NetworkResponse.Loading())

    /**
     * An unknown device fails the Single rather than producing an empty list.
     */
    private fun schedules(deviceId: String): Single<List<AylaSchedule>> = Single.create { emitter ->
        val device = device(deviceId) ?: return@create emitter.onError(IllegalStateException("Unknown device $deviceId"))
        device.fetchSchedules({ emitter.onSuccess(it.toList()) }, { emitter.onError(it) })
    }

    /**
     * Accepts either the key as text or the name. The first schedule matching either one wins, and
     * no match fails the Single.
     */
    private fun findSchedule(deviceId: String, scheduleId: String): Single<AylaSchedule> = schedules(deviceId).map { list ->
        list.firstOrNull { it.key?.toString() == scheduleId || it.name == scheduleId }
            ?: throw IllegalStateException("Schedule $scheduleId not found")
    }

    /**
     * onErrorReturn turns any failure along the chain into NetworkResponse.Error, so subscribers
     * see Loading, then one Success or Error, then completion.
     */
    private fun <T : Any> chain(single: Single<T>): Observable<NetworkResponse<T>> =
        single.map<NetworkResponse<T>> { NetworkResponse.Success(it) }.onErrorReturn { error(it.message) }
            .toObservable().startWithItem(NetworkResponse.Loading())

    /**
     * Copies the state onto the SDK object in place. Most fields the state leaves empty keep their
     * current values on the schedule; daysOfWeek is cleared instead.
     */
    private fun fill(schedule: AylaSchedule, state: DeviceScheduleWithState) {
        schedule.displayName = state.displayName ?: state.name
        schedule.isActive = state.isActive
        schedule.direction = "to_device"
        // A blank or null time leaves startTimeEachDay alone. A time with one colon gets seconds
        // added, so 07:30 becomes 07:30:00, while 07:30:00 stays as it is.
        state.time?.takeIf { it.isNotBlank() }?.let { schedule.startTimeEachDay = if (it.count { c -> c == ':' } == 1) "$it:00" else it }
        // Days are sent sorted, so {5, 1, 3} becomes [1, 3, 5], and a null set clears them.
        schedule.daysOfWeek = state.scheduleDays?.sorted()?.toIntArray()
        // The state's date wins, then the schedule's existing date, then today's date.
        schedule.startDate = state.startDate?.let { dateFormat.format(it) } ?: schedule.startDate ?: dateFormat.format(java.util.Date())
    }

    /**
     * A missing key gives an empty id, and a start date that fails to parse gives null.
     */
    fun toScheduleWithState(schedule: AylaSchedule): DeviceScheduleWithState = DeviceScheduleWithState(
        displayName = schedule.displayName,
        name = schedule.name ?: "",
        id = schedule.key?.toString() ?: "",
        time = schedule.startTimeEachDay,
        isActive = schedule.isActive,
        scheduleDays = schedule.daysOfWeek?.toSet(),
        startDate = schedule.startDate?.let { runCatching { dateFormat.parse(it) }.getOrNull() },
        isDeviceSchedule = true
    )

    /**
     * With replace set, the schedule's current actions are fetched and then all deleted before the
     * given actions are created. Single.concat runs each call after the previous one, so a failure
     * stops the rest and fails the Single; any deletes already made stay done. The result is the
     * schedule itself.
     */
    private fun Single<AylaSchedule>.withActions(vararg actions: AylaScheduleAction, replace: Boolean): Single<AylaSchedule> =
        flatMap { schedule ->
            val existing: Single<List<AylaScheduleAction>> = if (replace) Single.create { e ->
                schedule.fetchActions({ e.onSuccess(it.toList()) }, { e.onError(it) })
            } else Single.just(emptyList())
            existing.flatMap { old ->
                val deletes = old.map { a -> Single.create<Any> { e -> schedule.deleteAction(a, { e.onSuccess(it ?: Unit) }, { e.onError(it) }) } }
                val creates = actions.map { a -> Single.create<Any> { e -> schedule.createAction(a, { e.onSuccess(it ?: Unit) }, { e.onError(it) }) } }
                Single.concat(deletes + creates).toList().map { schedule }
            }
        }

    /**
     * A non-empty name is used as given; otherwise the first free name from sched1 to sched19 is
     * chosen, so the timer name sched20 is never picked here. For example, with sched1, sched2 and
     * sched4 taken, sched3 is used, and with all nineteen taken the Single fails. The action is
     * then added without replacing any others.
     */
    private fun saveNew(deviceId: String, name: String?, state: DeviceScheduleWithState, action: AylaScheduleAction): Single<AylaSchedule> =
        schedules(deviceId).flatMap { list ->
            val used = list.mapNotNull { it.name }.toSet()
            val scheduleName = name?.takeIf { it.isNotEmpty() }
                ?: (1 until MAX_SCHEDULES).map { "sched$it" }.firstOrNull { it !in used }
                ?: throw IllegalStateException("No schedule left on this device")
            val schedule = AylaSchedule().apply { this.name = scheduleName }
            fill(schedule, state)
            Single.create<AylaSchedule> { e ->
                device(deviceId)!!.createSchedule(schedule, { e.onSuccess(it) }, { e.onError(it) })
            }
        }.withActions(action, replace = false)

    private fun update(deviceId: String, schedule: AylaSchedule): Single<AylaSchedule> = Single.create { e ->
        val device = device(deviceId) ?: return@create e.onError(IllegalStateException("Unknown device $deviceId"))
        device.updateSchedule(schedule, { e.onSuccess(it) }, { e.onError(it) })
    }

    /**
     * Drops any earlier entry with the same id and then appends the new one; entries with an empty
     * id are never dropped. For example, [EDIT a] followed by DELETE a leaves [DELETE a].
     */
    private fun optimistic(type: OptimisticUpdateType, state: DeviceScheduleWithState) {
        optimisticUpdates.onNext(optimisticUpdates.value!!.filter { it.scheduleWithState.id != state.id || state.id.isEmpty() } +
            OptimisticDeviceSchedule(type, state))
    }

    /**
     * CREATE is recorded only after both the schedule and its action were saved. saveNew picks a
     * free sched name here.
     */
    fun create(name: String, deviceId: String, schedule: DeviceScheduleWithState, action: AylaScheduleAction): Observable<NetworkResponse<AylaSchedule>> =
        chain(saveNew(deviceId, null, schedule, action).doOnSuccess { optimistic(OptimisticUpdateType.CREATE, toScheduleWithState(it)) })

    /**
     * Fills and saves the schedule, replaces all its actions with the given one, and then records
     * EDIT.
     */
    fun editSchedule(scheduleId: String, deviceId: String, scheduleWithState: DeviceScheduleWithState, action: AylaScheduleAction): Observable<NetworkResponse<AylaSchedule>> =
        chain(findSchedule(deviceId, scheduleId).flatMap { fill(it, scheduleWithState); update(deviceId, it) }
            .withActions(action, replace = true)
            .doOnSuccess { optimistic(OptimisticUpdateType.EDIT, toScheduleWithState(it)) })

    /**
     * Appends the action and leaves the existing actions in place.
     */
    fun addAction(scheduleId: String, deviceId: String, action: AylaScheduleAction): Observable<NetworkResponse<AylaAPIRequest.EmptyResponse>> =
        chain(findSchedule(deviceId, scheduleId).withActions(action, replace = false).map { AylaAPIRequest.EmptyResponse() })

    fun fetchActions(scheduleId: String, deviceId: String): Observable<NetworkResponse<List<AylaScheduleAction>>> =
        chain(findSchedule(deviceId, scheduleId).flatMap { schedule ->
            Single.create<List<AylaScheduleAction>> { e -> schedule.fetchActions({ e.onSuccess(it.toList()) }, { e.onError(it) }) }
        })

    /**
     * An action without a key replaces every action on the schedule. An action with a key is
     * updated in place, and the schedule is emitted.
     */
    fun editAction(scheduleId: String, deviceId: String, action: AylaScheduleAction): Observable<NetworkResponse<AylaSchedule>> =
        chain(findSchedule(deviceId, scheduleId).flatMap { schedule ->
            if (action.key == null) Single.just(schedule).withActions(action, replace = true)
            else Single.create<AylaSchedule> { e -> schedule.updateAction(action, { e.onSuccess(schedule) }, { e.onError(it) }) }
        })

    fun removeAction(scheduleId: String, deviceId: String, action: AylaScheduleAction): Observable<NetworkResponse<AylaAPIRequest.EmptyResponse>> =
        chain(findSchedule(deviceId, scheduleId).flatMap { schedule ->
            Single.create<AylaAPIRequest.EmptyResponse> { e -> schedule.deleteAction(action, { e.onSuccess(it ?: AylaAPIRequest.EmptyResponse()) }, { e.onError(it) }) }
        })

    /** The device's schedules other than its timer. */
    fun getAvailableSchedules(deviceId: String): Observable<NetworkResponse<List<AylaSchedule>>> =
        chain(schedules(deviceId).map { list -> list.filter { it.name != ScheduleConstants.SCHEDULE20 } })

    /** The schedules of every device of the session. */
    fun queryDeviceSchedules(): Observable<NetworkResponse<List<AylaSchedule>>> {
        // With no session the device list is empty, so the result is a Success with an empty list.
        val devices = MiteNia.sharedInstance().getSessionManager(UsecaseLibraryModule.sessionName)?.deviceManager?.devices.orEmpty()
        // Devices are fetched one after another, and a device whose fetch fails adds nothing
        // instead of failing the whole query.
        return chain(Single.concat(devices.map { schedules(it.dsn).onErrorReturnItem(emptyList()) }).toList().map { it.flatten() })
    }

    /**
     * The device's schedules (timer left out) with the optimistic updates applied; while
     * recursion is on, fetched again every five seconds.
     */
    fun fetchSchedules(deviceId: String): Observable<List<DeviceScheduleWithState>> {
        // With no initial delay, the interval emits tick 0 at once, and takeWhile always lets that
        // tick through, so one fetch happens even with recursion off. The period is counted in
        // milliseconds. concatMapSingle waits for each fetch to finish, and a failed fetch errors
        // this stream.
        val fetched = Observable.interval(0, ScheduleConstants.FIVE_SECOND, TimeUnit.MILLISECONDS)
            .takeWhile { it == 0L || recursionFetch }
            .concatMapSingle { schedules(deviceId) }
            .map { list -> list.filter { it.name != ScheduleConstants.SCHEDULE20 }.map(::toScheduleWithState) }
        // Emits once both sources have a value. Because the subject always has one, the first
        // emission comes after the first fetch, and later emissions come on every fetch or
        // optimistic change, each reapplying all updates to the latest list.
        return Observable.combineLatest(fetched, optimisticUpdates) { list, updates ->
            var result = list
            // Updates apply in order: fetched [a, b] with [DELETE a, CREATE c] gives [b, c]. A
            // CREATE whose id was already fetched is ignored.
            updates.forEach { update ->
                val state = update.scheduleWithState
                result = when (update.updateType) {
                    OptimisticUpdateType.DELETE -> result.filter { it.id != state.id }
                    OptimisticUpdateType.EDIT -> result.map { if (it.id == state.id) state else it }
                    OptimisticUpdateType.CREATE -> if (result.any { it.id == state.id }) result else result + state
                }
            }
            result
        }
    }

    fun recursionScheduleFetch(status: Boolean) {
        recursionFetch = status
    }

    /**
     * The DELETE update is built from the schedule as it was found before deleting it.
     */
    fun delete(scheduleId: String, deviceId: String): Observable<NetworkResponse<AylaAPIRequest.EmptyResponse>> =
        chain(findSchedule(deviceId, scheduleId).flatMap { schedule ->
            Single.create<AylaAPIRequest.EmptyResponse> { e ->
                device(deviceId)!!.deleteSchedule(schedule, { e.onSuccess(it ?: AylaAPIRequest.EmptyResponse()) }, { e.onError(it) })
            }.doOnSuccess { optimistic(OptimisticUpdateType.DELETE, toScheduleWithState(schedule)) }
        })

    /** How many more schedules the device can take (its timer not counted). */
    fun fetchAvailableSchedulesCount(deviceId: String): Observable<NetworkResponse<Int>> =
        chain(schedules(deviceId).map { list -> (MAX_SCHEDULES - 1 - list.count { it.name != ScheduleConstants.SCHEDULE20 }).coerceAtLeast(0) })

    /**
     * Looks the schedule up by id, or by name when the id is empty. Only isActive changes, and the
     * actions stay.
     */
    fun enable(schedule: DeviceScheduleWithState, deviceId: String): Observable<NetworkResponse<AylaSchedule>> =
        chain(findSchedule(deviceId, schedule.id.ifEmpty { schedule.name }).flatMap { it.isActive = true; update(deviceId, it) }
            .doOnSuccess { optimistic(OptimisticUpdateType.EDIT, toScheduleWithState(it)) })

    /**
     * Works like enable with isActive false. The saved schedule still feeds the EDIT update before
     * becoming an EmptyResponse.
     */
    fun disable(schedule: DeviceScheduleWithState, deviceId: String): Observable<NetworkResponse<AylaAPIRequest.EmptyResponse>> =
        chain(findSchedule(deviceId, schedule.id.ifEmpty { schedule.name }).flatMap { it.isActive = false; update(deviceId, it) }
            .doOnSuccess { optimistic(OptimisticUpdateType.EDIT, toScheduleWithState(it)) }
            .map { AylaAPIRequest.EmptyResponse() })

    /** The device's timer; one at "00:00:00" when the device has none. */
    fun fetchTimer(deviceId: String): Observable<NetworkResponse<DeviceScheduleWithState>> =
        chain(schedules(deviceId).map { list ->
            list.firstOrNull { it.name == ScheduleConstants.SCHEDULE20 }?.let(::toScheduleWithState)
                ?: DeviceScheduleWithState(null, ScheduleConstants.SCHEDULE20, "", ScheduleConstants.TIME_ZERO, false, emptySet(), null)
        })

    /** Creates the timer, or replaces the existing one's time, days and action. */
    fun createTimer(name: String, deviceId: String, schedule: DeviceScheduleWithState, action: AylaScheduleAction): Observable<NetworkResponse<AylaSchedule>> =
        chain(schedules(deviceId).flatMap { list ->
            val timer = list.firstOrNull { it.name == ScheduleConstants.SCHEDULE20 }
            // With no timer yet, one is created under the fixed timer name with its action.
            // Otherwise the existing timer is filled and saved, and its actions are replaced.
            if (timer == null) saveNew(deviceId, ScheduleConstants.SCHEDULE20, schedule, action)
            else { fill(timer, schedule); update(deviceId, timer).withActions(action, replace = true) }
        })

    /**
     * Clears every overlay, so fetchSchedules subscribers get the last fetched list as it is.
     */
    fun resetOptimisticScheduleUpdate() {
        optimisticUpdates.onNext(emptyList())
    }

    companion object {
        /**
         * Regular schedules use sched1 to sched19, and the twentieth name is the timer. With five
         * regular schedules, fetchAvailableSchedulesCount gives 20 - 1 - 5 = 14, and the count
         * never drops below zero.
         */
        const val MAX_SCHEDULES = 20
    }
}
