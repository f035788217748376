/*
 * Declares what routine screens call: repository-style operations for querying, creating, editing,
 * scheduling and triggering routines, plus selection state for building a routine draft. Device
 * choices flow through paired getters and setters and a BehaviorSubject of selected devices.
 * Filter methods compare a selection of DeviceWithState against the current routine to work out
 * which devices to add, keep or remove. Some methods reuse repository names with different
 * parameters or return types, such as createRoutine returning Unit and validateRoutineName
 * returning a nullable FormValidationResult. As in the repository, a few getters are also exposed
 * as properties with renamed JVM getters.
 */
package com.mitenia.usecaselib_android.features.routines.usecase

import androidx.datastore.preferences.protobuf.Empty

import com.mitenia.aylasdk.AylaAPIRequest
import com.mitenia.usecaselib_android.features.automation.models.AutomationDeviceWithActions
import com.mitenia.usecaselib_android.features.common.FormValidationResult
import com.mitenia.usecaselib_android.features.common.NetworkResponse
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceWithState
import com.mitenia.usecaselib_android.features.routines.models.Action
import com.mitenia.usecaselib_android.features.routines.models.AttributedRoutineWithState
import com.mitenia.usecaselib_android.features.routines.models.RoutineDraftWithState
import com.mitenia.usecaselib_android.features.routines.models.RoutineWithState
import com.mitenia.usecaselib_android.wrapper.automation.models.Schedule
import com.mitenia.usecaselib_android.wrapper.routines.ScheduleWithState
import com.mitenia.usecaselib_android.wrapper.routines.models.SourceRoutine
import com.mitenia.usecaselib_android.wrapper.sdk.SdkInteractor

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject

interface RoutineUseCaseInterface {
    fun getName(): Observable<String>
    fun routineWithActionsforRoutine(routineId: String): Observable<List<AutomationDeviceWithActions>>
    fun editName(routine: RoutineWithState, name: String): Observable<Boolean>
    fun setSceneEnable(sceneId: String, isEnable: Boolean): Completable
    fun deleteRoutine(routineId: String): Completable
    fun addUpdateRoutineAction(
        sourceRoutine: SourceRoutine
    ): Observable<Boolean>
    fun createRoutine(routineWithState: RoutineDraftWithState): Observable<String>
    fun updateRoutine(routineWithState: RoutineDraftWithState): Completable
    fun removeActionforRoutine(routineId: String): Completable
    fun getStateSignal(): Observable<SdkInteractor.SignalingEvent>
    fun isHomeReady(): Observable<Boolean>
    /**
     * Unlike the repository method, the schedule here is non-null, so a caller cannot pass null
     * through this interface to clear a schedule.
     */
    fun updateScheduleForRoutine(routine: RoutineWithState, schedule: Schedule<*>): Observable<Boolean>
    fun queryRoutines()
    fun isRoutinesFeatureAvailable(): Observable<Boolean>
    fun addRemoveRoutineDevices(fromScene: RoutineDraftWithState): Observable<Boolean>
    fun updateStatesOfSceneResources(routine: RoutineWithState): Observable<Boolean>
    fun deleteResources(
        fromScene: RoutineDraftWithState,
        devices: List<AutomationDeviceWithActions>
    ): Observable<Boolean>
    fun addResourcesToScene(
        routine: RoutineWithState,
        devices: List<AutomationDeviceWithActions>
    ): Observable<Boolean>
    /**
     * The returned Observable itself is nullable, so callers must check for null before
     * subscribing.
     */
    fun enableTriggerScene(
        routine: RoutineWithState,
        enable: Boolean
    ): Observable<Boolean>?
    fun isCustomRoutine(): Boolean
    /**
     * Shares its name with the no-argument version above; only the parameter list separates this
     * Unit-returning call from the Boolean-returning one.
     */
    fun isCustomRoutine(value: Boolean)
    /**
     * Both the device-removal set and the selected-device set below accept and return null, so
     * readers must handle an unset selection. LinkedHashSet keeps insertion order and drops
     * duplicates by equality.
     */
    fun setDevicesToRemove(value: LinkedHashSet<AutomationDeviceWithActions>?)
    fun getDevicesToRemove(): LinkedHashSet<AutomationDeviceWithActions>?
    fun filterDevicesToRemove(
        selectedItems: LinkedHashSet<DeviceWithState>,
        currentRoutine: RoutineWithState?
    ): LinkedHashSet<AutomationDeviceWithActions>
    fun filterSelectedDevices(
        selectedItems: LinkedHashSet<DeviceWithState>,
        currentRoutine: RoutineWithState?
        ): LinkedHashSet<DeviceWithState>
    fun getSelectedDevices(): LinkedHashSet<DeviceWithState>?
    fun setSelectedDevices(value: LinkedHashSet<DeviceWithState>?)
    /**
     * A BehaviorSubject replays its latest set to each new subscriber, so a screen that subscribes
     * late still sees the current selection.
     */
    fun getSelectedDeviceWithstate(): BehaviorSubject<LinkedHashSet<DeviceWithState>>
    fun setSelectedDeviceWithstate(selectedDeviceWithstate: BehaviorSubject<LinkedHashSet<DeviceWithState>>)
    /**
     * Both the input list of device actions and the result may be null.
     */
    fun filterDevicesToUpdate(
        deviceWithActions: List<AutomationDeviceWithActions>?,
        deviceWithStateList: List<DeviceWithState>
    ): List<AutomationDeviceWithActions>?


    fun filterSelectedDraftDevices(selectedItems: LinkedHashSet<DeviceWithState>)
    fun filterDraftDevicesToRemove(selectedItems: LinkedHashSet<DeviceWithState>)
    fun getSelectedDraftActionDevices(): LinkedHashSet<DeviceWithState>

    fun addDraftDevice(selectedDevice: DeviceWithState)
    fun addDraftDevices(selectedDevices: List<DeviceWithState>)

    fun removeDraftDevice(selectedDevice: DeviceWithState)

    /**
     * Parameter order is action then routineId, the reverse of the repository's
     * addActionforRoutine, so argument positions cannot be copied across.
     */
    fun addActionforRoutine(action: Action, routineId: String): Completable

    fun clearRoutineDraftData()

    fun getRoutinesWithDevices(): Observable<List<RoutineWithState>>
    fun setRoutinesWithDevices(routinesWithDevices: Observable<List<RoutineWithState>>)
    fun getRoutinesWithState(): Observable<List<RoutineWithState>>
    /**
     * Unlike createRoutine, which emits a String, this wraps the outcome in a NetworkResponse
     * whose payload type carries no data.
     */
    fun createRoutineWithHomes(routineWithState: RoutineDraftWithState): Observable<NetworkResponse<AylaAPIRequest.EmptyResponse>>

    fun getQueryAssociatedGroupRoutinesWithHome(): Observable<List<RoutineWithState>>

    fun getRoutinesWithHome(): Observable<List<RoutineWithState>>

    fun currentHub(current: String)

    fun getCurrentHub(): String

    fun propertyObject(property: String): AttributedRoutineWithState

    fun routineUpdateConflictValidation(routineWithState: RoutineWithState): RoutineWithState?

    fun queryRoutinesWithStateforRoutine(routineId: String): Observable<RoutineWithState>

    fun getQueryAssociatedHubRoutinesWithHome(): Observable<List<RoutineWithState>>

    fun currentGroupHubs(current: String)

    fun clearRoutineList()


    /**
     * Overloads the one-argument removeActionforRoutine declared above; this form also takes the
     * Action, and as with addActionforRoutine the Action comes first.
     */
    fun removeActionforRoutine(action: Action, routineId: String): Completable

    fun removeLastActionforRoutine(routineId: String): Completable

    /**
     * This createRoutine overload returns Unit, so unlike the draft-based version it gives callers
     * no id and no completion signal.
     */
    fun createRoutine(
        name: String,
        schedule: ScheduleWithState,
        actions: List<AutomationDeviceWithActions>
    )
    fun editSchedule(schedule: ScheduleWithState, forId: String): Completable
    fun setActionsDevices(actionsDevices: List<AutomationDeviceWithActions>)
    fun validateRoutineName(
        name: String
    ): FormValidationResult<Empty>?

    fun triggerRoutine(routineId: String): Completable

    @Suppress("INAPPLICABLE_JVM_NAME")
    val routinesWithState: Observable<List<RoutineWithState>>
        @JvmName("routinesWithStateValue") get() = getRoutinesWithState()

    @Suppress("INAPPLICABLE_JVM_NAME")
    val routinesWithHome: Observable<List<RoutineWithState>>
        @JvmName("routinesWithHomeValue") get() = getRoutinesWithHome()

    @Suppress("INAPPLICABLE_JVM_NAME")
    val selectedDeviceWithstate: BehaviorSubject<LinkedHashSet<DeviceWithState>>
        @JvmName("selectedDeviceWithstateValue") get() = getSelectedDeviceWithstate()
}
