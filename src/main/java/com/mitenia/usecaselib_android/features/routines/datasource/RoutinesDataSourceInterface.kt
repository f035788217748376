/*
 * Declares the contract between routine callers and a routine backend. It covers status streams,
 * creating, updating, deleting and triggering routines, changes to scene resources and schedules,
 * and a local name check. Routines are passed as Routine models except in addUpdateRoutineAction,
 * which takes an already converted SourceRoutine. Work that only finishes returns a Completable,
 * and work that yields a value returns an Observable. editRoutine and validateRoutineName return
 * directly.
 */
package com.mitenia.usecaselib_android.features.routines.datasource

import com.mitenia.usecaselib_android.common.ValidationsUtility
import com.mitenia.usecaselib_android.features.automation.models.AutomationDeviceWithActions
import com.mitenia.usecaselib_android.features.routines.models.Action
import com.mitenia.usecaselib_android.features.routines.models.Routine
import com.mitenia.usecaselib_android.wrapper.automation.models.Schedule
import com.mitenia.usecaselib_android.wrapper.routines.models.SourceRoutine
import com.mitenia.usecaselib_android.wrapper.sdk.SdkInteractor

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable

interface RoutinesDataSourceInterface {
    /**
     * Status streams with no arguments, exposed for subscribers rather than queried once.
     */
    fun getStateSignal(): Observable<SdkInteractor.SignalingEvent>
    fun getName(): Observable<String>
    fun getImage(): Observable<String>
    fun isHomeReady(): Observable<Boolean>
    fun isRoutinesFeatureAvailable(): Observable<Boolean>

    /**
     * Creation is the only operation that returns a String stream; every other change gives back a
     * Completable or a Boolean stream.
     */
    fun createRoutine(routine: Routine): Observable<String>
    fun updateRoutine(routine: Routine): Completable
    fun deleteRoutine(routineId: String): Completable
    fun addActionforRoutine(routineId: String, action: Action): Completable
    fun editActionforRoutine(routineId: String, action: Action): Completable
    fun editName(routine: Routine, name: String): Observable<Boolean>
    fun removeActionforRoutine(routineId: String): Completable
    fun setIconforRoutine(routineId: String, icon: String): Completable
    fun removeIconforRoutine(routineId: String): Completable
    fun actionsForRoutine(routineId: String): Observable<List<Action>>
    fun queryRoutines(): Observable<List<Routine>>

    /**
     * Returns nothing and no Rx type, so callers cannot observe when or whether the edit finished.
     */
    fun editRoutine(routineId: String, name: String)

    fun setSceneEnable(sceneId: String, isEnable: Boolean): Completable
    fun triggerRoutine(routineId: String): Completable
    /**
     * Scene operations take either a full Routine or bare scene and device ids, depending on
     * whether the whole routine has to be sent.
     */
    fun deleteResources(fromScene: Routine, devices: List<AutomationDeviceWithActions>): Observable<Boolean>
    fun removeActionFromScene(sceneID: String, deviceId: String): Completable
    fun removeSceneFromScene(sceneID: String): Completable
    fun addRemoveRoutineDevices(fromScene: Routine): Observable<Boolean>
    /**
     * The schedule is nullable and its type argument is left open, so any kind of Schedule, or
     * none, can be passed.
     */
    fun updateScheduleForRoutine(routine: Routine, schedule: Schedule<*>?): Observable<Boolean>
    fun addResourcesToScene(routine: Routine, devices: List<AutomationDeviceWithActions>): Observable<Boolean>
    fun updateStatesOfSceneResources(routine: Routine): Observable<Boolean>
    fun addUpdateRoutineAction(sourceRoutine: SourceRoutine): Observable<Boolean>
    fun enableTriggerScene(routine: Routine, enable: Boolean): Observable<Boolean>

    // Local validation
    fun validateRoutineName(name: String): ValidationsUtility.ValidationConstants
}
