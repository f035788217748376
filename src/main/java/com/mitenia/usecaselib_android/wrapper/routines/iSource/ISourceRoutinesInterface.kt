/*
 * Declares what a routine backend must provide: Observable properties for home readiness,
 * signalling, identity and routine lists, plus cloud calls on SourceRoutine values. Callers
 * subscribe to the streams and call the operations. Each operation returns either a Completable,
 * which only ends or fails, or an Observable that emits a result.
 */
package com.mitenia.usecaselib_android.wrapper.routines.iSource

import com.mitenia.usecaselib_android.features.automation.models.AutomationDeviceWithActions
import com.mitenia.usecaselib_android.features.routines.models.Action
import com.mitenia.usecaselib_android.wrapper.automation.models.Schedule
import com.mitenia.usecaselib_android.wrapper.routines.models.SourceRoutine
import com.mitenia.usecaselib_android.wrapper.sdk.SdkInteractor
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable

/**
 * The routine source: routine streams (replaceable as whole Observables) and the cloud
 * operations on routines, which are scenes of type ROUTINE.
 */
interface ISourceRoutinesInterface {
    /**
     * These are var properties, so an implementation or caller can assign a new stream; a
     * subscriber keeps the Observable it subscribed to and sees no later replacement unless it
     * reads the property again.
     */
    var isHomeReady: Observable<Boolean>
    var stateSignal: Observable<SdkInteractor.SignalingEvent>
    var name: Observable<String>
    var id: Observable<Int>
    var image: Observable<String>
    var isRoutinesFeatureAvailable: Observable<Boolean>
    var routineListChanged: Observable<List<SourceRoutine>>
    var routinestateChanged: Observable<SourceRoutine>
    /**
     * This is a val, unlike the streams above, so callers cannot reassign it through this
     * interface.
     */
    val routineOptimisticState: Observable<SourceRoutine>

    fun actions(routineId: String): Observable<List<Action>>

    /**
     * Used to fetch list of routines from Cloud
     */
    fun queryRoutines(): Observable<List<SourceRoutine>>
    /**
     * Emits a String, while updateRoutine and deleteRoutine only signal completion or error.
     */
    fun createRoutine(sourceRoutine: SourceRoutine): Observable<String>
    fun updateRoutine(sourceRoutine: SourceRoutine): Completable
    fun deleteRoutine(routineId: String): Completable
    /**
     * Takes a bare scene id rather than a SourceRoutine, with the same signature as setSceneEnable
     * in ISourceScenesInterface.
     */
    fun setSceneEnable(sceneId: String, isEnable: Boolean): Completable
    fun triggerRoutine(routineId: String): Completable
    fun editName(routine: SourceRoutine, name: String): Observable<Boolean>
    fun deleteResources(fromScene: SourceRoutine, devices: List<AutomationDeviceWithActions>): Observable<Boolean>
    /**
     * Works on ids alone, while deleteResources takes the whole routine and a list of devices.
     */
    fun deleteResourcesFromSchedule(sceneID: String, deviceId: String): Completable
    fun deleteSceneFromSchedule(sceneID: String): Completable
    fun addRemoveRoutineDevices(fromScene: SourceRoutine): Observable<Boolean>
    /**
     * The schedule is nullable, and the star projection accepts a Schedule of any type argument.
     */
    fun updateScheduleForRoutine(routine: SourceRoutine, schedule: Schedule<*>?): Observable<Boolean>
    fun addResourcesToScene(routine: SourceRoutine, devices: List<AutomationDeviceWithActions>): Observable<Boolean>
    fun updateStatesOfSceneResources(routine: SourceRoutine): Observable<Boolean>
    fun addUpdateRoutineAction(sourceRoutine: SourceRoutine): Observable<Boolean>
    fun enableTriggerScene(routine: SourceRoutine, enable: Boolean): Observable<Boolean>
}
