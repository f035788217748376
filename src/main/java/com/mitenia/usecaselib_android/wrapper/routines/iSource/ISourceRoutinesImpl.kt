/*
 * Adapts SDK-backed routine operations to ISourceRoutinesInterface and keeps a merged, name-sorted
 * routine list. At construction it registers the two event consumers with the dispatcher and
 * forwards every routine state change into an optimistic-state subject, which local updates also
 * write to. queryRoutines joins the consumer's list stream with that optimistic stream, patches
 * the cached list in routinesListChange, and may start a server delete for a routine left with no
 * devices. The deleteRoutineOnNoDevice flag, toggled around device and schedule edits, gates that
 * auto-delete, and most other methods delegate straight to sdkInteractor.
 */
package com.mitenia.usecaselib_android.wrapper.routines.iSource

import com.mitenia.aylasdk.gss.model.AylaCollection
import com.mitenia.usecaselib_android.features.automation.models.AutomationDeviceWithActions
import com.mitenia.usecaselib_android.features.routines.models.Action
import com.mitenia.usecaselib_android.wrapper.actors.eventdispacher.EventDispatcherInterface
import com.mitenia.usecaselib_android.wrapper.automation.models.Schedule
import com.mitenia.usecaselib_android.wrapper.routines.consumers.RoutinesListChangedEventConsumer
import com.mitenia.usecaselib_android.wrapper.routines.consumers.RoutinesStatesChangedEventConsumer
import com.mitenia.usecaselib_android.wrapper.routines.models.SourceRoutine
import com.mitenia.usecaselib_android.wrapper.sdk.SdkInteractor
import com.mitenia.usecaselib_android.wrapper.sdk.SdkInteractor.SignalingEvent
import com.mitenia.usecaselib_android.wrapper.sdk.SdkInteractor.SignalingEventId
import com.mitenia.usecaselib_android.wrapper.sdk.SdkInteractor.SignalingEventKey
import com.mitenia.usecaselib_android.wrapper.sdk.SdkInteractor.SignalingEventType

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableObserver
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject

/**
 * This is the implementation of the routines interface defined to communicate
 * with routines features like consumers and publishers
 */
class ISourceRoutinesImpl(
    private val eventDispatcher: EventDispatcherInterface,
    private val routinesListChangedEventConsumer: RoutinesListChangedEventConsumer,
    private val routinesStateChangedEventConsumer: RoutinesStatesChangedEventConsumer,
    private val sdkInteractor: SdkInteractor,
    var autoEmptySceneDelete: Boolean
) : ISourceRoutinesInterface {

    // Publishers
    private val routineOptimisticStateEventsPublisher = BehaviorSubject.createDefault(SourceRoutine("", "", emptyList(), false, "", schedule = null))

    /**
     * Carries request signals for stateSignal; deleteRoutine is the only writer here, and as a
     * BehaviorSubject it replays the last signal to each new subscriber.
     */
    private var signalingEventPublisher: BehaviorSubject<SignalingEvent> = BehaviorSubject.create()

    /**
     * Gate for the empty-scene auto-delete in queryRoutines. The schedule and device-editing
     * methods set it to false when called, and only the callbacks passed from
     * addRemoveRoutineDevices and addUpdateRoutineAction set it back to true.
     */
    private var deleteRoutineOnNoDevice: Boolean = true
    /**
     * Cached result of the last queryRoutines run; each run starts from this value and overwrites
     * it, so overlays applied in earlier runs persist.
     */
    val routinesListChange = BehaviorSubject.createDefault(emptyList<SourceRoutine>())
    /**
     * The optimistic subject is declared above this block, so it is initialized before the
     * subscription below can push into it.
     */
    init {
        eventDispatcher.register(routinesStateChangedEventConsumer)
        eventDispatcher.register(routinesListChangedEventConsumer)
        // Server state changes are fed into the optimistic stream, so routineOptimisticState
        // carries both local guesses and confirmed states. Errors are ignored and the disposable
        // is not kept, so the subscription lasts as long as the source.
        routinestateChanged
            .observeOn(Schedulers.io())
            .subscribeOn(Schedulers.io())
            .subscribe(object :Observer<SourceRoutine> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(sourceRoutine: SourceRoutine) {
                    // Optimistically update the routine state
                    setOptimisticRoutineUpdate(sourceRoutine)
                }
                override fun onError(e: Throwable) {}
                override fun onComplete() {}
            })
    }

    // Setters of these properties are no-ops
    override var isHomeReady: Observable<Boolean>
        get() = Observable.just(true)
        set(value) {}

    /**
     * Exposes the subject itself, so subscribers see deleteRoutine signals as they are emitted.
     */
    override var stateSignal: Observable<SignalingEvent>
        get() = signalingEventPublisher
        set(value) {}

    // Mailbox Actor Properties
    override var name: Observable<String>
        get() = Observable.just("") //Not needed for this interface
        set(value) {}

    override var id: Observable<Int>
        get() = Observable.just(1) //Not needed for this interface
        set(value) {}

    /**
     * Completes without emitting any value, unlike the neighbouring properties, which each emit
     * one value.
     */
    override var image: Observable<String>
        get() = Observable.empty()
        set(value) {}

    var associatedGroups: Observable<List<String>>
        get() = Observable.just(emptyList())
        set(value) {}

    var associatedDevices: Observable<List<String>>
        get() = Observable.just(emptyList())
        set(value) {}

    var supportedDeviceType: Observable<List<String>>
        get() = Observable.just(emptyList())
        set(value) {}

    // Common Actor Properties
    override var isRoutinesFeatureAvailable: Observable<Boolean>
        get() = Observable.just(true)
        set(value) {}

    override var routineListChanged: Observable<List<SourceRoutine>>
        get() = routinesListChangedEventConsumer.publisher
        set(value) {}

    override var routinestateChanged: Observable<SourceRoutine>
        get() = routinesStateChangedEventConsumer.publisher
        set(value) {}

    /**
     * The subject's default value lets combineLatest in queryRoutines emit as soon as the first
     * list arrives, and distinctUntilChanged drops repeats that equal the previous routine.
     */
    override val routineOptimisticState: Observable<SourceRoutine>
        get() = routineOptimisticStateEventsPublisher.distinctUntilChanged()

    /**
     * Ignores routineId and emits a single empty list.
     */
    override fun actions(routineId: String): Observable<List<Action>> {
        return Observable.just(emptyList())
    }

    /**
     * This is for creating a new routine
     */
    override fun createRoutine(sourceRoutine: SourceRoutine): Observable<String> {
        // The non-null assertion throws a NullPointerException if sdkInteractor returns null.
        return sdkInteractor.createRoutine(sourceRoutine)!!
    }

    override fun queryRoutines(): Observable<List<SourceRoutine>> {
        // Runs again whenever either stream emits, so an optimistic update alone rebuilds and
        // republishes the list.
        return Observable.combineLatest(
            routineListChanged.distinctUntilChanged(),
            routineOptimisticState,
            { /* Comparing both Stream Lists and returning */
                    // Example: cache ids [a, b], incoming [b, c] gives newRoutines [c] and
                    // deletedRoutineIds [a], leaving [b, c]. Routine b keeps its cached object
                    // rather than the incoming one, so changes to existing routines arrive only
                    // through the optimistic scene.
                    routineList, scene,  ->
                var existingList = listOf<String>()
                // Get mutable & immutable List if list exist
                val mutableSourceRoutineList = routinesListChange.value?.let { sourceRoutineList ->
                    existingList = sourceRoutineList.map { it.id }
                    sourceRoutineList.toMutableList()
                } ?: mutableListOf()

                // Get new ids
                val routineListIds = routineList.map { it.id }

                // new routines
                val newRoutines = routineList.filter { it.id !in existingList }

                // deleted routines
                val deletedRoutineIds = existingList.filter { it !in routineListIds }

                if (newRoutines.isNotEmpty()){
                    mutableSourceRoutineList.addAll(newRoutines)
                }
                if (deletedRoutineIds.isNotEmpty()){
                    mutableSourceRoutineList.removeAll { it.id in deletedRoutineIds }
                }

                // Checking for deleted scenes and updating
                val updatedList = mutableSourceRoutineList.mapNotNull { existingRoutine ->
                    var updatedRoutine: SourceRoutine? = existingRoutine
                    // Only the routine matching the latest optimistic value is replaced in each
                    // run, with the scene's fields rebuilt into a fresh SourceRoutine.
                    if (existingRoutine.id == scene.id) {
                        updatedRoutine = SourceRoutine(
                            scene.id, scene.name, scene.deviceWithActions,
                            scene.isActive, scene.iconName,
                            schedule = scene.schedule)
                        // Both deleteRoutineOnNoDevice and the public autoEmptySceneDelete must be
                        // true to attempt the delete.
                        if (updatedRoutine.deviceWithActions.isEmpty()
                            && (deleteRoutineOnNoDevice && autoEmptySceneDelete)) {
                            // if scene devices are 0, triggering scene delete
                            val id = updatedRoutine.id
                            // fetch the scene and delete it if it has no devices
                            sdkInteractor.fetchScene(id)?.subscribeOn(Schedulers.io())?.subscribe(object : Observer<AylaCollection> {
                                override fun onSubscribe(d: Disposable) {}
                                override fun onNext(automation: AylaCollection) {
                                    if (automation.devices.isNotEmpty()) {
                                        return
                                    }
                                    // Going through deleteRoutine also emits the delete request
                                    // signal on stateSignal.
                                    deleteRoutine(automation.collectionUuid).subscribeOn(Schedulers.io()).subscribe(object : CompletableObserver {
                                        override fun onSubscribe(d: Disposable) {}
                                        override fun onComplete() {}
                                        override fun onError(e: Throwable) {}
                                    })
                                }
                                override fun onError(e: Throwable) {}
                                override fun onComplete() {}
                            })
                            null
                        } else {
                            updatedRoutine
                        }
                    } else updatedRoutine
                }.sortedBy { it.name }

                // Updating publisher value
                routinesListChange.onNext(updatedList)
                // The same list is both cached above and emitted to the subscriber.
                updatedList
            }
        )
    }

    /**
     * The optimistic value is pushed at call time, before the returned Completable is subscribed,
     * and nothing here reverts it if the SDK call errors.
     */
    override fun updateRoutine(sourceRoutine: SourceRoutine): Completable {
        // Updating optimistic state
        setOptimisticRoutineUpdate(sourceRoutine)
        return sdkInteractor.updateRoutine(sourceRoutine) {

        }
    }

    /**
     * The signal is emitted when this method is called, not when the returned Completable is
     * subscribed.
     */
    override fun deleteRoutine(routineId: String): Completable {
        signalingEventPublisher.onNext(
            SignalingEvent(
                SignalingEventId(key = SignalingEventKey.deleteroutine),
                SignalingEventType.request
            )
        )
        return sdkInteractor.deleteRoutine(routineId) {
        }
    }

    override fun setSceneEnable(
        sceneId: String,
        isEnable: Boolean
    ): Completable {

        // Delegates without any optimistic update, so the list changes only when the server's
        // state events arrive.
        return sdkInteractor.setSceneEnable(sceneId, isEnable)
    }

    override fun triggerRoutine(routineId: String): Completable {
        return sdkInteractor.triggerRoutine(routineId)
    }


    override fun editName(routine: SourceRoutine, name: String): Observable<Boolean> {
        return sdkInteractor.editRoutineName(routine, name)
    }

    override fun deleteResources(
        fromScene: SourceRoutine,
        devices: List<AutomationDeviceWithActions>
    ): Observable<Boolean> {
        return sdkInteractor.deleteResources(fromScene, devices) {
        }
    }

    /**
     * Clearing the flag at call time stops queryRoutines from auto-deleting a scene emptied by
     * this removal.
     */
    override fun deleteResourcesFromSchedule(
        sceneID: String,
        deviceId: String
    ): Completable {
        deleteRoutineOnNoDevice = false
        return sdkInteractor.deleteResourcesFromSchedule(sceneID, deviceId) {
        }
    }

    override fun deleteSceneFromSchedule(sceneID: String): Completable {
        deleteRoutineOnNoDevice = false
        return sdkInteractor.deleteSceneFromSchedule(sceneID) {
        }
    }


    /**
     * The flag stays false until sdkInteractor runs the callback that restores it.
     */
    override fun addRemoveRoutineDevices(fromScene: SourceRoutine): Observable<Boolean> {
        deleteRoutineOnNoDevice = false
        return sdkInteractor.addRemoveRoutineDevices(fromScene) {
            deleteRoutineOnNoDevice = true
        }
    }


    /**
     * The optimistic update with the new schedule is made only inside the callback, so it waits on
     * sdkInteractor invoking it.
     */
    override fun updateScheduleForRoutine(routine: SourceRoutine, schedule: Schedule<*>?): Observable<Boolean> {
        return sdkInteractor.updateScheduleForRoutine(routine, schedule) {
            setOptimisticRoutineUpdate(
                sourceRoutine = routine.copy(schedule = schedule)
            )
        }
    }

    override fun addResourcesToScene(
        routine: SourceRoutine,
        devices: List<AutomationDeviceWithActions>
    ): Observable<Boolean> {
        return sdkInteractor.addResourcesToScene(routine, devices) {
        }
    }

    override fun updateStatesOfSceneResources(routine: SourceRoutine): Observable<Boolean> {
        return sdkInteractor.updateStatesOfSceneResources(routine) {
        }
    }

    /**
     * Uses the same sdkInteractor.addRemoveRoutineDevices call and flag handling as
     * addRemoveRoutineDevices.
     */
    override fun addUpdateRoutineAction(sourceRoutine: SourceRoutine): Observable<Boolean> {
        deleteRoutineOnNoDevice = false
        return sdkInteractor.addRemoveRoutineDevices(sourceRoutine) {
            deleteRoutineOnNoDevice = true
        }
    }

    override fun enableTriggerScene(routine: SourceRoutine, enable: Boolean): Observable<Boolean> {
        return sdkInteractor.enableTriggerScene(routine, enable)
    }


    /**
     * Shared entry point for local and server-driven updates; anything combined into queryRoutines
     * reacts to each value that distinctUntilChanged lets through.
     */
    private fun setOptimisticRoutineUpdate(sourceRoutine: SourceRoutine) {
        routineOptimisticStateEventsPublisher.onNext(sourceRoutine)
    }

}
