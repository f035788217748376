/*
 * Implements the routine data source by passing calls on to ISourceRoutinesInterface. Routine
 * models going in are converted with toSourceRoutine, and source routines coming back from a query
 * are mapped back with Routine.fromSourceRoutine. Status streams such as the state signal, name,
 * image, home readiness and feature availability are returned from the source unchanged. Name
 * validation is the one operation answered locally, through ValidationsUtility, with no call to
 * the source.
 */
package com.mitenia.usecaselib_android.features.routines.datasource

import com.mitenia.usecaselib_android.common.ValidationsUtility
import com.mitenia.usecaselib_android.features.automation.models.AutomationDeviceWithActions
import com.mitenia.usecaselib_android.features.routines.models.Action
import com.mitenia.usecaselib_android.features.routines.models.Routine
import com.mitenia.usecaselib_android.wrapper.automation.models.Schedule
import com.mitenia.usecaselib_android.wrapper.routines.iSource.ISourceRoutinesInterface
import com.mitenia.usecaselib_android.wrapper.routines.models.SourceRoutine
import com.mitenia.usecaselib_android.wrapper.sdk.SdkInteractor

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject

class RoutineDataSourceImpl(private val iSourceRoutinesInterface: ISourceRoutinesInterface):
    RoutinesDataSourceInterface {
    var routineSubject : BehaviorSubject<List<Routine>> = BehaviorSubject.create<List<Routine>>()
    /**
     * These five getters return the source's own observables directly, so subscribers see the
     * source's emissions and timing with no caching or transformation here.
     */
    override fun getStateSignal(): Observable<SdkInteractor.SignalingEvent> = iSourceRoutinesInterface.stateSignal

    override fun getName(): Observable<String> = iSourceRoutinesInterface.name

    override fun getImage(): Observable<String> = iSourceRoutinesInterface.image

    override fun isHomeReady(): Observable<Boolean> = iSourceRoutinesInterface.isHomeReady

    override fun isRoutinesFeatureAvailable(): Observable<Boolean> = iSourceRoutinesInterface.isRoutinesFeatureAvailable

    /**
     * The source's result, a String, reaches the caller as it is; only the outgoing routine is
     * converted.
     */
    override fun createRoutine(routine: Routine): Observable<String> = iSourceRoutinesInterface.createRoutine(routine.toSourceRoutine())

    override fun updateRoutine(routine: Routine): Completable = iSourceRoutinesInterface.updateRoutine(routine.toSourceRoutine())

    override fun deleteRoutine(routineId: String): Completable = iSourceRoutinesInterface.deleteRoutine(routineId)

    override fun addActionforRoutine(routineId: String, action: Action): Completable {
        TODO("Not yet implemented")
    }

    override fun editActionforRoutine(routineId: String, action: Action): Completable {
        TODO("Not yet implemented")
    }

    /**
     * The whole routine is converted and sent with the new name as a separate argument, so the
     * routine passed in does not need to carry the new name yet.
     */
    override fun editName(routine: Routine, name: String): Observable<Boolean> = iSourceRoutinesInterface.editName(routine.toSourceRoutine(), name)

    override fun removeActionforRoutine(forRoutine: String): Completable {
        return Completable.complete()
    }

    override fun setIconforRoutine(routineId: String, icon: String): Completable {
        TODO("Not yet implemented")
    }

    override fun removeIconforRoutine(routineId: String): Completable {
        TODO("Not yet implemented")
    }

    override fun actionsForRoutine(routineId: String): Observable<List<Action>> {
        TODO("Not yet implemented")
    }

    // Converts the source routines into Routine models
    override fun queryRoutines(): Observable<List<Routine>> = iSourceRoutinesInterface.queryRoutines().map { sourceRoutines ->
        val routines = ArrayList<Routine>()
        // Each emission from the source becomes a fresh list that keeps the source's order; an
        // empty source list gives an empty routine list. For example, a source list of two
        // routines yields a list of two Routine models in the same order.
        sourceRoutines.forEach { routines.add(Routine.fromSourceRoutine(it)) }
        routines
    }

    override fun editRoutine(routineId: String, name: String) {
    }

    /**
     * These two calls take a bare id and pass it through with no conversion.
     */
    override fun setSceneEnable(sceneId: String, isEnable: Boolean): Completable = iSourceRoutinesInterface.setSceneEnable(sceneId, isEnable)

    override fun triggerRoutine(routineId: String): Completable = iSourceRoutinesInterface.triggerRoutine(routineId)

    /**
     * The device list is passed through as given; only the routine is converted.
     */
    override fun deleteResources(routine: Routine, devices: List<AutomationDeviceWithActions>): Observable<Boolean> = iSourceRoutinesInterface.deleteResources(routine.toSourceRoutine(), devices)

    /**
     * Removing a device action from a scene is sent to the source's schedule-based
     * deleteResourcesFromSchedule with the same scene and device ids.
     */
    override fun removeActionFromScene(sceneID: String, deviceId: String): Completable = iSourceRoutinesInterface.deleteResourcesFromSchedule(sceneID, deviceId)

    /**
     * Removing a scene is sent to the source's deleteSceneFromSchedule with the scene id
     * unchanged.
     */
    override fun removeSceneFromScene(sceneID: String): Completable = iSourceRoutinesInterface.deleteSceneFromSchedule(sceneID)

    override fun addRemoveRoutineDevices(routine: Routine): Observable<Boolean> = iSourceRoutinesInterface.addRemoveRoutineDevices(routine.toSourceRoutine())

    /**
     * A null schedule is passed to the source unchanged.
     */
    override fun updateScheduleForRoutine(routine: Routine,
        schedule: Schedule<*>?
    ): Observable<Boolean> = iSourceRoutinesInterface.updateScheduleForRoutine(routine.toSourceRoutine(), schedule)

    override fun addResourcesToScene(routine: Routine,
        devices: List<AutomationDeviceWithActions>
    ): Observable<Boolean> = iSourceRoutinesInterface.addResourcesToScene(routine.toSourceRoutine(), devices)

    override fun updateStatesOfSceneResources(routine: Routine): Observable<Boolean> = iSourceRoutinesInterface.updateStatesOfSceneResources(routine.toSourceRoutine())

    /**
     * This is the only method that takes a SourceRoutine, so the caller supplies the converted
     * form and no toSourceRoutine step happens here.
     */
    override fun addUpdateRoutineAction(sourceRoutine: SourceRoutine): Observable<Boolean> = iSourceRoutinesInterface.addUpdateRoutineAction(sourceRoutine)

    override fun enableTriggerScene(routine: Routine, enable: Boolean): Observable<Boolean> = iSourceRoutinesInterface.enableTriggerScene(routine.toSourceRoutine(), enable)

    /**
     * Runs synchronously and returns a validation constant at once, not a stream.
     */
    override fun validateRoutineName(name: String): ValidationsUtility.ValidationConstants = ValidationsUtility.validateName(name)
}
