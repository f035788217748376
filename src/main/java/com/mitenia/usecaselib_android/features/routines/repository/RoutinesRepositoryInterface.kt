/*
 * Declares the reactive contract for reading and changing routines. Queries return RxJava
 * Observables, writes that report only completion return Completables, and name validation is
 * synchronous. Several getter functions are mirrored by Kotlin properties whose getters only
 * delegate to them, so Kotlin callers can use property syntax while Java callers see distinct
 * method names. The routines property adds one conversion step, turning each emitted Routine list
 * into RoutineWithState values.
 */
package com.mitenia.usecaselib_android.features.routines.repository

import com.mitenia.usecaselib_android.common.ValidationsUtility
import com.mitenia.usecaselib_android.features.automation.models.AutomationDeviceWithActions
import com.mitenia.usecaselib_android.features.routines.models.Action
import com.mitenia.usecaselib_android.features.routines.models.Routine
import com.mitenia.usecaselib_android.features.routines.models.RoutineDraftWithState
import com.mitenia.usecaselib_android.features.routines.models.RoutineWithState
import com.mitenia.usecaselib_android.wrapper.automation.models.Schedule
import com.mitenia.usecaselib_android.wrapper.routines.models.SourceRoutine
import com.mitenia.usecaselib_android.wrapper.sdk.SdkInteractor

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable

interface RoutinesRepositoryInterface {
    fun getName(): Observable<String>
    fun queryRoutineList(): Observable<List<Routine>>
    fun getRoutines(): Observable<List<Routine>>
    fun routineWithActionsforRoutine(routineId: String): Observable<List<AutomationDeviceWithActions>>
    fun editName(routine: RoutineWithState, name: String): Observable<Boolean>
    fun setSceneEnable(sceneId: String, isEnable: Boolean): Completable
    fun deleteRoutine(routineId: String): Completable
    fun addUpdateRoutineAction(sourceRoutine: SourceRoutine): Observable<Boolean>
    fun setIconforRoutine(routineId: String, icon: String): Completable
    fun removeIconforRoutine(routineId: String): Completable
    fun removeSceneFromScene(sceneID: String): Completable
    fun createRoutine(routineWithState: RoutineDraftWithState): Observable<String>
    fun updateRoutine(routineWithState: RoutineDraftWithState): Completable
    fun removeActionforRoutine(routineId: String): Completable
    fun removeActionFromScene(sceneID: String, deviceId: String): Completable
    fun getStateSignal(): Observable<SdkInteractor.SignalingEvent>
    fun getImage(): Observable<String>
    fun isHomeReady(): Observable<Boolean>
    /**
     * The schedule is nullable here, unlike the use-case counterpart which requires a non-null
     * Schedule, so implementations must handle a null schedule.
     */
    fun updateScheduleForRoutine(routine: RoutineWithState, schedule: Schedule<*>?): Observable<Boolean>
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

    fun enableTriggerScene(
        routine: RoutineWithState,
        enable: Boolean
    ): Observable<Boolean>

    fun validateRoutineName(
        name: String
    ): ValidationsUtility.ValidationConstants
    fun actionsForRoutine(routineId: String): Observable<List<Action>>
    fun clearRoutineList()
    fun addActionforRoutine(routineId: String, action: Action): Completable
    fun editActionforRoutine(routineId: String, action: Action): Completable
    fun triggerRoutine(routineId: String): Completable

    @Suppress("INAPPLICABLE_JVM_NAME")
    val stateSignal: Observable<SdkInteractor.SignalingEvent>
        @JvmName("stateSignalValue") get() = getStateSignal()

    @Suppress("INAPPLICABLE_JVM_NAME")
    val name: Observable<String>
        @JvmName("nameValue") get() = getName()

    /**
     * For a Boolean property whose name starts with is, Kotlin keeps isHomeReady() as the getter
     * name, which again collides with the function, hence isHomeReadyValue.
     */
    @Suppress("INAPPLICABLE_JVM_NAME")
    val isHomeReady: Observable<Boolean>
        @JvmName("isHomeReadyValue") get() = isHomeReady()

    @Suppress("INAPPLICABLE_JVM_NAME")
    val isRoutinesFeatureAvailable: Observable<Boolean>
        @JvmName("isRoutinesFeatureAvailableValue") get() = isRoutinesFeatureAvailable()

    /** The routines as RoutineWithState. */
    val routines: Observable<List<RoutineWithState>>
        /**
         * Each read of this property builds a new Observable from getRoutines(). Every emitted
         * list is mapped element by element, so an empty list emits an empty list and the order is
         * kept.
         */
        @Suppress("INAPPLICABLE_JVM_NAME") @JvmName("routinesWithState") get() = getRoutines().map { list -> list.map { it.toRoutineWithState() } }
}
