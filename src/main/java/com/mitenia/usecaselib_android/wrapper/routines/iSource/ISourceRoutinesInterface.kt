package com.mitenia.usecaselib_android.wrapper.routines.iSource

import com.mitenia.usecaselib_android.features.automation.models.AutomationDeviceWithActions
import com.mitenia.usecaselib_android.features.routines.models.Action
import com.mitenia.usecaselib_android.wrapper.automation.models.Schedule
import com.mitenia.usecaselib_android.wrapper.routines.models.SourceRoutine
import com.mitenia.usecaselib_android.wrapper.sdk.SdkInteractor
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable

/**
 * Most getters here pair with a setter that takes an Observable rather than a plain value, so
 * callers hand over whole streams.
 */
interface ISourceRoutinesInterface {

    fun getId(): Observable<Int>

    fun setId(id: Observable<Int>)

    fun getName(): Observable<String>

    fun setName(name: Observable<String>)

    /**
     * Unlike the name stream, the image stream is nullable, so callers must handle a null return
     * before subscribing.
     */
    fun getImage(): Observable<String>?

    fun setImage(image: Observable<String>)

    fun getRoutinestateChanged(): Observable<SourceRoutine>

    fun setRoutinestateChanged(
        routinestateChanged: Observable<SourceRoutine>
    )

    fun getRoutineListChanged(): Observable<List<SourceRoutine>>

    fun setRoutineListChanged(
        routineListChanged: Observable<List<SourceRoutine>>
    )
    /**
     * Has no matching setter, unlike the other routine change streams in this interface.
     */
    fun getRoutineOptimisticState(): Observable<SourceRoutine>

    fun getStateSignal(): Observable<SdkInteractor.SignalingEvent>

    fun setStateSignal(stateSignal: Observable<SdkInteractor.SignalingEvent>)

    /**
     * Read through this val but replaced through setRoutinesFeatureAvailable, since the property
     * itself is not a var.
     */
    val isRoutinesFeatureAvailable: Observable<Boolean>

    fun setRoutinesFeatureAvailable(routinesFeatureAvailable: Observable<Boolean>)

    val isHomeReady: Observable<Boolean>

    fun setHomeReady(homeReady: Observable<Boolean>)

    /**
     * Used to fetch list of routines from Cloud
     */
    fun queryRoutines(): Observable<List<SourceRoutine?>?>?

    fun createRoutine(sourceRoutine: SourceRoutine?): Observable<String?>?

    fun setSceneEnable(sceneId: String?, isEnable: Boolean): Completable?

    fun editName(routine: SourceRoutine, name: String?): Observable<Boolean?>?

    fun enableTriggerScene(
        routine: SourceRoutine,
        enable: Boolean
    ): Observable<Boolean?>

    /**
     * The returned Completable is nullable, so callers must null-check it before subscribing.
     */
    fun triggerRoutine(routineId: String): Completable?

    fun updateScheduleForRoutine(
        routine: SourceRoutine,
        schedule: Schedule<*>?
    ): Observable<Boolean?>?

    fun addRemoveRoutineDevices(fromScene: SourceRoutine): Observable<Boolean?>?

    fun updateRoutine(sourceRoutine: SourceRoutine?): Completable

    /**
     * Both the id and the returned Completable are nullable here, while triggerRoutine requires a
     * non-null id.
     */
    fun deleteRoutine(routineId: String?): Completable?

    fun addResourcesToScene(
        routine: SourceRoutine,
        devices: List<AutomationDeviceWithActions>
    ): Observable<Boolean?>?

    fun deleteResources(
        fromScene: SourceRoutine,
        devices: List<AutomationDeviceWithActions>
    ): Observable<Boolean?>

    fun updateStatesOfSceneResources(routine: SourceRoutine): Observable<Boolean?>?

    fun deleteSceneFromSchedule(sceneID: String?): Completable?

    fun deleteResourcesFromSchedule(sceneID: String?, deviceId: String?): Completable?

    fun actions(routineId: String): Observable<MutableList<Action?>?>?

    fun addUpdateRoutineAction(routine: SourceRoutine?): Observable<Boolean?>?

}
