/*
 * Wraps a routines data source behind the repository interface. Most calls convert draft or state
 * models with toModel and pass the data source's Observable or Completable straight back. The only
 * state is routineSubject, which holds the latest routine list. queryRoutines runs the data source
 * query on the io scheduler and pushes each list into it, clearRoutineList pushes an empty list,
 * and getRoutines lets callers watch it. queryRoutineList returns the query itself and leaves the
 * subject alone.
 */
package com.mitenia.usecaselib_android.features.routines.repository

import com.mitenia.usecaselib_android.common.ValidationsUtility
import com.mitenia.usecaselib_android.features.automation.models.AutomationDeviceWithActions
import com.mitenia.usecaselib_android.features.routines.datasource.RoutinesDataSourceInterface
import com.mitenia.usecaselib_android.features.routines.models.Action
import com.mitenia.usecaselib_android.features.routines.models.Routine
import com.mitenia.usecaselib_android.features.routines.models.RoutineDraftWithState
import com.mitenia.usecaselib_android.features.routines.models.RoutineWithState
import com.mitenia.usecaselib_android.wrapper.automation.models.Schedule
import com.mitenia.usecaselib_android.wrapper.routines.models.SourceRoutine
import com.mitenia.usecaselib_android.wrapper.sdk.SdkInteractor

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject

internal class RoutinesRepositoryImpl(
    private val routinesDataSourceInterface: RoutinesDataSourceInterface
) : RoutinesRepositoryInterface {

    /**
     * Created with no initial value, so a subscriber gets nothing until queryRoutines or
     * clearRoutineList emits; after that each new subscriber gets the last list at once. It is a
     * public var, so getRoutines reads whichever subject is held when it is called; replacing it
     * only affects later callers.
     */
    var routineSubject: BehaviorSubject<List<Routine>> = BehaviorSubject.create()

    override fun getStateSignal(): Observable<SdkInteractor.SignalingEvent> {
        return routinesDataSourceInterface.getStateSignal()
    }

    override fun getName(): Observable<String> {
        return routinesDataSourceInterface.getName()
    }

    override fun getImage(): Observable<String> {
        return routinesDataSourceInterface.getImage()
    }

    override fun isHomeReady(): Observable<Boolean> {
        return routinesDataSourceInterface.isHomeReady()
    }

    override fun isRoutinesFeatureAvailable(): Observable<Boolean> {
        return routinesDataSourceInterface.isRoutinesFeatureAvailable()
    }

    override fun getRoutines(): Observable<List<Routine>> {
        // Consecutive lists that are equal by List equality are dropped for each subscriber, so a
        // repeated query returning an equal list does not re-notify. For example, calling
        // clearRoutineList twice gives a watching subscriber one empty list.
        return routineSubject.distinctUntilChanged()
    }

    override fun clearRoutineList() {
        // Emits an empty list rather than completing the subject, so subscribers stay attached and
        // receive lists again when queryRoutines next pushes.
        routineSubject.onNext(listOf())
    }

    override fun createRoutine(routineWithState: RoutineDraftWithState): Observable<String> {
        // This method does not subscribe to the returned Observable; the caller decides when to
        // subscribe and on which scheduler.
        return routinesDataSourceInterface.createRoutine(routineWithState.toModel())
    }

    override fun updateRoutine(routineWithState: RoutineDraftWithState): Completable {
        return routinesDataSourceInterface.updateRoutine(routineWithState.toModel())
    }

    override fun deleteRoutine(routineId: String): Completable {
        return routinesDataSourceInterface.deleteRoutine(routineId)
    }

    override fun routineWithActionsforRoutine(routineId: String): Observable<List<com.mitenia.usecaselib_android.features.automation.models.AutomationDeviceWithActions>> {
        return Observable.just(listOf())
    }

    override fun addActionforRoutine(routineId: String, action: Action): Completable {
        TODO("Not yet implemented")
    }

    override fun editActionforRoutine(routineId: String, action: Action): Completable {
        TODO("Not yet implemented")
    }

    override fun editName(routine: RoutineWithState, name: String): Observable<Boolean> {
        return routinesDataSourceInterface.editName(routine.toModel(), name)
    }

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

    override fun queryRoutines() {
        // Each call makes a new subscription, and onSubscribe ignores the Disposable, so two calls
        // run two queries whose lists both reach routineSubject in arrival order. Because of
        // observeOn, subscribers of getRoutines receive these lists on an io thread unless they
        // switch threads themselves.
        routinesDataSourceInterface.queryRoutines().subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io()).subscribe(object : Observer<List<Routine>> {
                override fun onSubscribe(d: Disposable) {}

                override fun onNext(routine: List<Routine>) {
                    routineSubject.onNext(routine)
                }

                // The end of one query, by error or completion, is not passed on: routineSubject
                // is shared, so it stays open with its last list for later queries and clears.
                override fun onError(e: Throwable) {}

                override fun onComplete() {}
            })
    }

    override fun queryRoutineList(): Observable<List<Routine>> {
        // Unlike queryRoutines, this applies no schedulers, and its results are not pushed into
        // routineSubject.
        return routinesDataSourceInterface.queryRoutines()
    }

    override fun setSceneEnable(sceneId: String, isEnable: Boolean): Completable {
        return routinesDataSourceInterface.setSceneEnable(sceneId, isEnable)
    }

    override fun triggerRoutine(routineId: String): Completable {
        return routinesDataSourceInterface.triggerRoutine(routineId)
    }

    override fun deleteResources(
        routineState: RoutineDraftWithState,
        devices: List<com.mitenia.usecaselib_android.features.automation.models.AutomationDeviceWithActions>
    ): Observable<Boolean> {
        // Only the draft is converted; the device list is passed on unchanged.
        return routinesDataSourceInterface.deleteResources(routineState.toModel(), devices)
    }

    override fun addRemoveRoutineDevices(routineState: RoutineDraftWithState): Observable<Boolean> {
        return routinesDataSourceInterface.addRemoveRoutineDevices(routineState.toModel())
    }

    override fun updateScheduleForRoutine(
        routine: RoutineWithState,
        schedule: Schedule<*>?
    ): Observable<Boolean> {
        // The schedule is nullable and is passed as is, without conversion.
        return routinesDataSourceInterface.updateScheduleForRoutine(routine.toModel(), schedule)
    }

    override fun addResourcesToScene(
        routine: RoutineWithState,
        devices: List<com.mitenia.usecaselib_android.features.automation.models.AutomationDeviceWithActions>
    ): Observable<Boolean> {
        return routinesDataSourceInterface.addResourcesToScene(routine.toModel(), devices)
    }

    override fun updateStatesOfSceneResources(routine: RoutineWithState): Observable<Boolean> {
        return routinesDataSourceInterface.updateStatesOfSceneResources(routine.toModel())
    }

    override fun enableTriggerScene(routine: RoutineWithState, enable: Boolean): Observable<Boolean> {
        return routinesDataSourceInterface.enableTriggerScene(routine.toModel(), enable)
    }

    override fun removeActionFromScene(sceneID: String, deviceId: String): Completable {
        return routinesDataSourceInterface.removeActionFromScene(sceneID, deviceId)
    }

    override fun removeSceneFromScene(sceneID: String): Completable {
        return routinesDataSourceInterface.removeSceneFromScene(sceneID)
    }

    override fun addUpdateRoutineAction(sourceRoutine: SourceRoutine): Observable<Boolean> {
        return routinesDataSourceInterface.addUpdateRoutineAction(sourceRoutine)
    }

    override fun validateRoutineName(name: String): ValidationsUtility.ValidationConstants {
        // Unlike the other data source calls, this is synchronous and returns the validation
        // result directly instead of a stream.
        return routinesDataSourceInterface.validateRoutineName(name)
    }
}
