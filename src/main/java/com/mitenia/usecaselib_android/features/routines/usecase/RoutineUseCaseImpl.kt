/*
 * Provides the routine use case on top of a routines repository: most calls pass straight through,
 * while the stream getters filter routines by schedule, device, home, hub and group. Creation is
 * guarded by a schedule-conflict check that compares days, time or sunrise/sunset and action keys
 * against the current routines. A set of mutable draft fields (action devices from an existing
 * routine, newly selected devices and devices to remove) is filled by setActionsDevices and the
 * filter methods, merged by getSelectedDraftActionDevices and reset by clearRoutineDraftData. The
 * init block subscribes on the io scheduler to removed device IDs and removed scene IDs and prunes
 * schedules through the repository. It also watches routines together with attributed scenes and
 * rewrites a group routine whenever its actions stop matching the group's subDevices list.
 */
package com.mitenia.usecaselib_android.features.routines.usecase

import android.util.Log
import androidx.datastore.preferences.protobuf.Empty
import com.mitenia.aylasdk.AylaAPIRequest
import com.mitenia.aylasdk.AylaLog
import com.mitenia.usecaselib_android.common.ValidationsUtility
import com.mitenia.usecaselib_android.features.attributedscenes.model.AttributedSceneWithState
import com.mitenia.usecaselib_android.features.automation.models.AutomationDeviceWithActions
import com.mitenia.usecaselib_android.features.common.DateUtil
import com.mitenia.usecaselib_android.features.common.FormValidationResult
import com.mitenia.usecaselib_android.features.common.NetworkResponse
import com.mitenia.usecaselib_android.features.common.TAG
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceWithState
import com.mitenia.usecaselib_android.features.device.domain.usecase.DeviceUseCaseInterface
import com.mitenia.usecaselib_android.features.groupattribute.DefaultValues
import com.mitenia.usecaselib_android.features.homes.usecase.HomesUseCaseInterface
import com.mitenia.usecaselib_android.features.hubs.usecase.HubsUseCaseInterface
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightStripWithState
import com.mitenia.usecaselib_android.features.routines.models.Action
import com.mitenia.usecaselib_android.features.routines.models.ActionProperty
import com.mitenia.usecaselib_android.features.routines.models.AttributedRoutineWithState
import com.mitenia.usecaselib_android.features.routines.models.RoutineDraftWithState
import com.mitenia.usecaselib_android.features.routines.models.RoutineWithState
import com.mitenia.usecaselib_android.features.routines.repository.RoutinesRepositoryInterface
import com.mitenia.usecaselib_android.features.scenes.domain.usecase.SceneUpdateUsecaseInterface
import com.mitenia.usecaselib_android.wrapper.automation.models.Day
import com.mitenia.usecaselib_android.wrapper.automation.models.Schedule
import com.mitenia.usecaselib_android.wrapper.automation.models.SourceAutomationDeviceWithActions
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripActionProperty
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripActionPropertyMode
import com.mitenia.usecaselib_android.wrapper.lightstrips.RoutineActionPropertyString
import com.mitenia.usecaselib_android.wrapper.routines.ScheduleWithState
import com.mitenia.usecaselib_android.wrapper.routines.models.SourceRoutine
import com.mitenia.usecaselib_android.wrapper.sdk.SdkInteractor
import com.google.gson.Gson
import com.mitenia.usecaselib_android.features.common.toMap
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableObserver
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import org.json.JSONObject

/**
 * Built from the routines repository plus the device, home, hub and scene-update use cases; the
 * hub and scene-update use cases are only read inside init, where removal events and group syncing
 * start as soon as an instance exists.
 */
class RoutineUseCaseImpl(private val routinesRepositoryInterface: RoutinesRepositoryInterface,
                         private val deviceUseCaseInterface: DeviceUseCaseInterface,
                         private val homesUsecase: HomesUseCaseInterface,
                         private val hubsUsecase: HubsUseCaseInterface,
                         private val attributedScenesUpdateUsecase : SceneUpdateUsecaseInterface
                         ) : RoutineUseCaseInterface {

    /**
     * Flag written and read only through the two isCustomRoutine overloads; nothing else in this
     * class branches on it.
     */
    var customeRoutine: Boolean = false

    /**
     * Receives the disposable of whichever removal subscription started most recently, from either
     * removeSceneFromAllAssociatedSchedule or removeDeviceFromAllAssociatedSchedule, so each call
     * overwrites the previous one.
     */
    var removeDeviceFromAllSchedulesDisposable : Disposable ?= null

    override fun getStateSignal(): Observable<SdkInteractor.SignalingEvent>
        = routinesRepositoryInterface.stateSignal

    override fun getName(): Observable<String>
        = routinesRepositoryInterface.name

    override fun isHomeReady(): Observable<Boolean>
        = routinesRepositoryInterface.isHomeReady

    override fun isRoutinesFeatureAvailable(): Observable<Boolean>
        = routinesRepositoryInterface.isRoutinesFeatureAvailable

    /**
     * metaData is read from schedule, so the draft-key clause can only be true when schedule is
     * non-null, where the first clause already holds; in effect a routine passes exactly when its
     * schedule is not null. distinctUntilChanged drops lists equal to the previous one.
     */
    override fun getRoutinesWithState(): Observable<List<RoutineWithState>>
        = routinesRepositoryInterface.routines.map{routineList ->
            routineList.filter { routine ->
                    val metaData = routine.schedule?.metaData as? HashMap<*, *>
                    routine.schedule != null
                            || (metaData?.get("groupID") == null &&  metaData?.get("routineMetaDraftKey") == "routineMetaDraftKey")
                }
        }.distinctUntilChanged()

    /**
     * Re-evaluates whenever the routines or the device list emits, and keeps each routine that has
     * at least one action device whose id equals a known device id, in the original order.
     * Example: a routine with resources [a, b] and devices [b, c] is kept once, at b, because
     * continue@routineLoop moves on to the next routine after the first match.
     */
    override fun getRoutinesWithDevices(): Observable<List<RoutineWithState>>
        = Observable.combineLatest(routinesWithState, deviceUseCaseInterface.getAllDevices().distinctUntilChanged())
        { routineList: List<RoutineWithState>, deviceList: List<DeviceWithState> ->

            val routineHasResourceState: MutableList<RoutineWithState> = mutableListOf()

            routineLoop@ for (routine in routineList) {
                //skip routines without resources
                if (routine.deviceWithActions.isNullOrEmpty()) continue

                //iterate over all resources to check if they exist already in the home
                for (resource in routine.deviceWithActions!!) {
                    //no devices in the home, nothing can match
                    if (deviceList.isEmpty()) break

                    //keep the routine once one of its resources is a known device
                    for (deviceState in deviceList) {
                        if (deviceState.id == resource.id) {
                            routineHasResourceState.add(routine)
                            continue@routineLoop
                        }
                    }
                }
            }

            routineHasResourceState as List<RoutineWithState>
        }.distinctUntilChanged()
    override fun setRoutinesWithDevices(value: Observable<List<RoutineWithState>>) {}

    /**
     * Devices picked for the draft; every change passes this same set instance to
     * selectedDeviceWithstate.onNext, so subscribers hold a reference that later changes here also
     * mutate.
     */
    private var selectedRoutineDevices: LinkedHashSet<DeviceWithState> = LinkedHashSet()
    /**
     * Action devices taken from the routine being edited; they form the baseline that
     * filterSelectedDraftDevices, filterDraftDevicesToRemove and getSelectedDraftActionDevices
     * compare against.
     */
    private var selectedActionsDevices: LinkedHashSet<AutomationDeviceWithActions> = LinkedHashSet()
    /**
     * Nullable because setSelectedDevices accepts null; clearRoutineDraftData uses !! on it, so it
     * must be non-null by then.
     */
    private var selectedDevices: LinkedHashSet<DeviceWithState>? = LinkedHashSet()
    /**
     * Starts with an empty set so a new subscriber gets a value at once.
     */
    private var selectedDeviceWithstateSubject: BehaviorSubject<LinkedHashSet<DeviceWithState>> = BehaviorSubject.createDefault(
        LinkedHashSet())
    override fun getSelectedDeviceWithstate(): BehaviorSubject<LinkedHashSet<DeviceWithState>> = selectedDeviceWithstateSubject
    /**
     * Swaps the whole subject, so anyone subscribed to the previous subject no longer receives
     * updates pushed here.
     */
    override fun setSelectedDeviceWithstate(selectedDeviceWithstate: BehaviorSubject<LinkedHashSet<DeviceWithState>>) {
        selectedDeviceWithstateSubject = selectedDeviceWithstate
    }
    /**
     * Baseline action devices that are no longer selected, computed by filterDraftDevicesToRemove
     * and subtracted in getSelectedDraftActionDevices.
     */
    private var devicesToRemove: LinkedHashSet<AutomationDeviceWithActions>? = LinkedHashSet()
    /**
     * Set through currentHub(); getQueryAssociatedHubRoutinesWithHome splits it on ':' and reads
     * index 1, so once a routine device matches it, it must contain a colon.
     */
    private var currentHub: String =""
    override fun getCurrentHub(): String {
        return currentHub
    }

    /**
     * getQueryAssociatedGroupRoutinesWithHome reads this field when it is called, so
     * currentGroupHubs must run before that stream is built for the new value to be used.
     */
    private var currentGroupHub : Observable<String> = Observable.just("")

    /**
     * Feeds the group-sync stream in init; it starts with an empty list, so no routine is compared
     * with a group until scenes are pushed here.
     */
    var attributedSceneWithState: BehaviorSubject<List<AttributedSceneWithState>> = BehaviorSubject.createDefault(emptyList())

    /**
     * Three subscriptions start here on the io scheduler and their disposables are not kept, so
     * they last as long as their sources emit.
     */
    init {
        hubsUsecase.removeAssociatedDeviceId.subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(object : Observer<String> {
            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(deviceId: String) {
                // An empty device id is ignored; any other id starts a one-shot prune of draft
                // schedules that use that device.
                if(deviceId.isNotEmpty()){
                    removeDeviceFromAllAssociatedSchedule(deviceId)
                }
            }

            override fun onError(e: Throwable) {
            }

            override fun onComplete() {
            }
        })

        attributedScenesUpdateUsecase.getRemovedSceneId().subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
            .subscribe(object : Observer<String> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(collectionId: String) {
                    // An empty id is ignored; any other id removes every routine whose groupID
                    // metadata equals it.
                    if(collectionId.isNotEmpty()){
                        removeSceneFromAllAssociatedSchedule(collectionId)
                    }
                }

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                }
            })

        // For every routine/group pair where the routine's groupID is not a draft and equals the
        // group id, builds the group's subDevices list and the routine's own "deviceId:key" list,
        // then calls updateRoutineWithGroup when they disagree.
        Observable.combineLatest(
            routinesWithState.distinctUntilChanged(), attributedSceneWithState.distinctUntilChanged()
        ) { routines: List<RoutineWithState>, groups: List<AttributedSceneWithState> ->
            for (itRoutine in routines) {
                for (itGroup in groups) {
                    // toString on a missing groupID gives the text "null", so routines without
                    // that metadata never contain "draft:" and only match a group whose id is that
                    // text.
                    if(!itRoutine.schedule?.metaData?.get("groupID").toString().contains("draft:")
                        && itRoutine.schedule?.metaData?.get("groupID").toString() == itGroup.id){
                        var subDevices = arrayListOf<String>()
                        // A value that trims to a single comma counts as no subDevices; otherwise
                        // it is split on commas, e.g. "d1:1,d1:2" gives ["d1:1", "d1:2"]. A
                        // missing attribute becomes the one-element list ["null"].
                        if(itGroup.customAttributes?.get("subDevices").toString().trim() != ","){
                            subDevices =  (itGroup.customAttributes?.get("subDevices").toString().split(",")).toMutableList() as ArrayList<String>
                        }

                        // Each action property is turned into JSON by Gson, its "key" read,
                        // "_conf" stripped and the part after the first colon kept (the whole key
                        // if there is no colon), prefixed by the device id. Example: device d1
                        // with key "x:2_conf" gives "d1:2"; key "power" gives "d1:power".
                        val routineDeviceCustomActionProperty : ArrayList<String> =  arrayListOf()

                        if(itRoutine.deviceWithActions != null){
                            for (itDevice in (itRoutine.deviceWithActions)!!){
                                // actionProperties is dereferenced with !!, so a device whose list
                                // is null throws here and ends this stream.
                                for (itActionProperty in itDevice?.actionProperties!!){
                                    val actionPropertyObject = Gson().toJson(itActionProperty)
                                    val actionPropertyJSONObject = JSONObject(actionPropertyObject)
                                    val map: Map<String, Any?> =
                                        actionPropertyJSONObject.toMap()
                                    var actionPropertyKey = map["key"].toString()
                                    actionPropertyKey = actionPropertyKey.removeSuffix("_conf")
                                    routineDeviceCustomActionProperty.add(itDevice.id +":"+ (actionPropertyKey.split(":").getOrElse(1) { actionPropertyKey }))
                                }
                            }
                        }

                        // A null deviceWithActions never satisfies size == 0, so such routines are
                        // only updated through the second branch, which needs both lists
                        // non-empty. The lists are compared sorted but not deduplicated, so
                        // ["d1:1", "d1:2"] against ["d1:1"] differs and triggers a rewrite, as
                        // does a repeated entry.
                        if((itRoutine.deviceWithActions)?.size == 0 && subDevices.size != 0){
                            updateRoutineWithGroup(itGroup, itRoutine)
                        } else if( !( subDevices.size == 0 || routineDeviceCustomActionProperty.size == 0)){
                            if(subDevices.sorted() != routineDeviceCustomActionProperty.sorted()){
                                updateRoutineWithGroup(itGroup, itRoutine)
                            }}
                    }
                }
            }
        }.subscribeOn(Schedulers.io()).distinctUntilChanged().subscribe()
    }

    /**
     * Keeps each routine whose id appears among the ids of the current home's associatedGroups,
     * skipping one already added; when the home value is null the list is empty.
     */
    override fun getRoutinesWithHome(): Observable<List<RoutineWithState>>
        = Observable.combineLatest(
            routinesWithState.distinctUntilChanged(),
            homesUsecase.currentHomePublisher.distinctUntilChanged(), homesUsecase.homesWithState.distinctUntilChanged(),
        ) { routines, home, homes ->
            var routinesWithHome = arrayListOf<RoutineWithState>()
            for (itRoutine in routines){
                if (routinesWithHome.contains(itRoutine)){
                    continue
                }
                if((home.value?.associatedGroups?.map { it.id} ?: emptyList()).contains(itRoutine.id)){
                    routinesWithHome.add(itRoutine)
                }
            }
            return@combineLatest routinesWithHome.toList()
        }.distinctUntilChanged()
        

    /**
     * Builds a new stream that emits current once per subscriber and never completes; streams
     * created earlier keep the previous value.
     */
    override fun currentGroupHubs(current: String) {
        currentGroupHub = Observable.create {
            it.onNext(current)
        }
    }

    /**
     * Keeps a routine that is one of the current home's associated groups, whose metadata text
     * contains "groupID=draft" and that has an action tied to currentHub. Example: currentHub
     * "hub1:3" and a routine device "hub1" with an action key "light:3" match, since "hub1" is a
     * substring of currentHub and the key contains "3". currentHub is read on each evaluation, not
     * captured.
     */
    override fun getQueryAssociatedHubRoutinesWithHome(): Observable<List<RoutineWithState>>
        = Observable.combineLatest(
            routinesWithState,
            homesUsecase.currentHome
        ) { routines, home ->
            var result = arrayListOf<RoutineWithState>()
            for (itRoutine in routines){

                val isSchedule = itRoutine.schedule?.metaData.toString().contains("groupID=draft")

                for (itGroup in home.value?.associatedGroups ?: emptyList()){
                    if (itRoutine.id == itGroup.id){
                        var isHubMatched = false
                        // deviceWithActions is taken with !!, and every action property is cast to
                        // RoutineActionPropertyString, so other property types throw a
                        // ClassCastException inside the stream.
                        for (itRoutineDevice in itRoutine.deviceWithActions!!){
                            if(currentHub.contains(itRoutineDevice.id)){
                                for(itActionProperty in itRoutineDevice.actionProperties) {
                                    if((itActionProperty as RoutineActionPropertyString).key.contains((currentHub.split(":")[1]))) isHubMatched = true
                                }
                            }
                        }
                        // A routine matching more than one associated group with the same id is
                        // added once per match.
                        if(isSchedule && isHubMatched){
                            result.add(itRoutine)
                        }
                    }
                }
            }
            return@combineLatest result.toList()
        }.distinctUntilChanged()
        

    /**
     * The metadata is cast to a non-null HashMap, so a routine without a schedule or with another
     * map type throws and ends the stream. Draft groupIDs are skipped; the rest are kept when
     * groupID equals the emitted hub.
     */
    override fun getQueryAssociatedGroupRoutinesWithHome(): Observable<List<RoutineWithState>>
        = Observable.combineLatest(
            routinesWithState, homesUsecase.currentHome, currentGroupHub
        ) { routines, home , hub ->
            val result = arrayListOf<RoutineWithState>()
            for (itRoutine in routines){
                if((itRoutine.schedule?.metaData as HashMap<String,String>)["groupID"].toString().contains("draft")){
                    continue
                } else if((itRoutine.schedule?.metaData as HashMap<String,String>)["groupID"].toString() == hub){
                    result.add(itRoutine)
                }

            }

            return@combineLatest result.toList()
        }.distinctUntilChanged()
        

    /**
     * Rebuilds a routine's actions so they cover the group's subDevices. Entries already in the
     * routine keep their action; every remaining entry becomes a new LightstripActionPropertyMode
     * using the value of the routine's first action or DefaultValues.defaultRoutineJson. Example:
     * subDevices "d1:1,d1:2" with one action on d1 whose key is "1_conf" keeps that action and
     * adds a mode for "2".
     */
    fun updateRoutineWithGroup(itGroup: AttributedSceneWithState, itRoutine: RoutineWithState) {

        val actions = arrayListOf<SourceAutomationDeviceWithActions>()
        val subDevice = (itGroup.customAttributes?.get("subDevices").toString().split(",")).toMutableSet()

        val subdevicesRoutineMap: HashMap<String, ArrayList<ActionProperty>> = HashMap()

        for (itDevice in (itRoutine.deviceWithActions)){
            val routindeviceWithActions=  arrayListOf<ActionProperty?>()
            for (itActionProperty in itDevice?.actionProperties!!){
                val actionPropertyObject = Gson().toJson(itActionProperty)
                val actionPropertyJSONObject = JSONObject(actionPropertyObject)
                val map: Map<String, Any?> =
                    actionPropertyJSONObject.toMap()
                var actionPropertyKey = map["key"].toString()
                actionPropertyKey = actionPropertyKey.removeSuffix("_conf")
                // Here the whole key minus "_conf" is used, not the part after a colon as in the
                // init comparison; a match is removed from subDevice so only unmatched entries
                // reach the second loop.
                if(subDevice.contains((itDevice.id +":"+ actionPropertyKey))){
                    routindeviceWithActions.add(itActionProperty)
                    subDevice.remove((itDevice.id +":"+ actionPropertyKey))

                }
            }
            if (routindeviceWithActions.size > 0){
                // Only devices that kept at least one action get an entry at this point; the rest
                // may still get one from the leftover entries below.
                subdevicesRoutineMap[itDevice.id] = routindeviceWithActions as ArrayList<ActionProperty>
            }

        }

        for (itProperty in  subDevice){
            val attributeDeviceID = itProperty.split(":")[0]
            // The template is the first action of the routine's first device when that exists,
            // otherwise the default JSON; every new mode below borrows its "value" field.
            var lightAction = DefaultValues.defaultRoutineJson

            if(itRoutine.deviceWithActions!=null && (itRoutine.deviceWithActions).size > 0){
                val actionProperty = (itRoutine.deviceWithActions)?.get(0)?.actionProperties
                // actionProperty is taken with !!, so a first device whose action list is null
                // throws here.
                if(actionProperty!!.size > 0){
                    lightAction = Gson().toJson(actionProperty[0])
                }
            }
            val lightJSONObject = JSONObject(lightAction)
            val lightMap: Map<String, Any?> =
                lightJSONObject.toMap()

            Log.d(this.TAG, "updateRoutineWithGroup: actions :: $lightMap")

            // For a device that already kept actions, the new mode is placed first and the kept
            // actions follow. An entry without a colon adds no mode, so the map entry ends up
            // holding the same kept actions.
            if(subdevicesRoutineMap[attributeDeviceID] != null){
                val deviceWithActions = subdevicesRoutineMap[attributeDeviceID]
                val actionArray: ArrayList<ActionProperty?> = arrayListOf()
                val splitdeviceID = itProperty.split(":")
                if(splitdeviceID.size > 1){
                    // A missing "value" becomes the text "null" in this branch, while the else
                    // branch falls back to the whole template JSON string.
                    val lightstripActionModel = LightstripActionPropertyMode(splitdeviceID[1], lightMap["value"].toString())
                    actionArray.add(lightstripActionModel)
                }

                if (deviceWithActions != null) {
                    actionArray.addAll(deviceWithActions.toList())
                }

                subdevicesRoutineMap[attributeDeviceID] = actionArray as ArrayList<ActionProperty>

            } else{

                val actionArray: ArrayList<ActionProperty?> = arrayListOf()
                val splitdeviceID = itProperty.split(":")
                // A leftover entry without a colon on a device with no kept actions adds nothing,
                // so that device is left out of the rebuilt routine.
                if(splitdeviceID.size > 1){
                    val lightstripActionModel = LightstripActionPropertyMode(splitdeviceID[1], lightMap["value"]?.toString() ?: lightAction)
                    actionArray.add(lightstripActionModel)
                    subdevicesRoutineMap[attributeDeviceID] = actionArray as ArrayList<ActionProperty>
                }

            }
        }

        // subdevicesRoutineMap is a HashMap, so the order of the rebuilt device list follows
        // hashing, not the routine's original order.
        for ((key, value) in subdevicesRoutineMap){
            val localactions = SourceAutomationDeviceWithActions(
                resourceId = key,
                actionProperties = value)
            actions.add(localactions)
        }

        // The rewrite keeps id, name, icon and schedule but always sends isActive = true.
        addUpdateRoutineAction(SourceRoutine(
            id =  itRoutine.id,
            name = itRoutine.name,
            deviceWithActions = actions,
            isActive = true,
            iconName = itRoutine.icon,
            schedule = itRoutine.schedule
        ))
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(object : Observer<Boolean> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(instance: Boolean) {}
                // Errors are only logged; the routine stays as the repository last reported it.
                override fun onError(e: Throwable) {
                    AylaLog.e("TAG","addUpdateRoutineAction ~~~ onComplete: error :" +e.message)
                }

                override fun onComplete() {
                }
            })
    }

    override fun currentHub(current: String) {
        currentHub = current
    }
    /**
     * Draft selections are cleared before the repository list so the draft fields never refer to
     * routines that are gone.
     */
    override fun clearRoutineList() {
        clearRoutineDraftData()
        routinesRepositoryInterface.clearRoutineList()
    }

    override fun createRoutine(routineWithState: RoutineDraftWithState): Observable<String> {
        return routinesRepositoryInterface.createRoutine(routineWithState);
    }

    override fun updateRoutine(routineWithState: RoutineDraftWithState): Completable {
        return routinesRepositoryInterface.updateRoutine(routineWithState)
    }

    override fun deleteRoutine(routineId: String): Completable{
        return routinesRepositoryInterface.deleteRoutine(routineId);
    }

    override fun routineWithActionsforRoutine(routineId: String): Observable<List<AutomationDeviceWithActions>> {
        return routinesRepositoryInterface.routineWithActionsforRoutine(routineId)
    }

    override fun editName(routine: RoutineWithState, name: String): Observable<Boolean> {
        return routinesRepositoryInterface.editName(routine, name)
    }

    override fun editSchedule(schedule: ScheduleWithState, forId: String): Completable {
        return Completable.complete()
    }

    override fun addActionforRoutine(action: Action, forRoutine: String): Completable {
        return Completable.complete()
    }

    override fun removeActionforRoutine(action: Action, forRoutine: String): Completable {
        return Completable.complete()
    }

    override fun removeActionforRoutine(forRoutine: String): Completable {
        return Completable.complete()
    }

    override fun removeLastActionforRoutine(forRoutine: String): Completable {
        return Completable.complete()
    }

    override fun createRoutine(
        name: String,
        schedule: ScheduleWithState,
        actions: List<AutomationDeviceWithActions>
    ) {

    }

    override fun queryRoutines() {
        routinesRepositoryInterface.queryRoutines()
    }
    /**
     * Runs the conflict check when subscribed; with no conflict it forwards each id emitted by the
     * repository as a Success with an empty body, and repository errors become an Error with a
     * null payload and the exception message. With a conflict it emits an Error carrying the
     * conflicting routine and the message "validationError". The emitter is never completed.
     */
    override fun createRoutineWithHomes(routineWithState: RoutineDraftWithState): Observable<NetworkResponse<AylaAPIRequest.EmptyResponse>> {
        return Observable.create{emitter ->
            val validateDuplicate = routineConflictValidation(routineWithState)

            if(validateDuplicate == null){
                routinesRepositoryInterface
                    .createRoutine(routineWithState).subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io()).subscribe(object : Observer<String>{
                        override fun onSubscribe(d: Disposable) {
                        }

                        override fun onNext(t: String) {
                            emitter.onNext(NetworkResponse.Success(AylaAPIRequest.EmptyResponse()))
                        }

                        override fun onError(e: Throwable) {
                            emitter.onNext(NetworkResponse.Error(null,e.message))
                        }

                        override fun onComplete() {
                        }
                    })
            } else{
                emitter.onNext(NetworkResponse.Error(validateDuplicate, "validationError"))
            }
        }


    }

    /**
     * Blocks on the first routine list, then checks every draft action against each existing
     * routine whose action text contains the draft device id. A conflict needs overlapping days
     * and a shared action key, plus either the same non-empty sunrise/sunset string or, when the
     * draft has none, times matching by hour and minute. Example: an existing routine on Mon and
     * Tue at 07:30 with key "1" conflicts with a draft on Tue at 07:30 using key "1". The last
     * conflict found is returned, or null.
     */
    private fun routineConflictValidation(routineWithState: RoutineDraftWithState): RoutineWithState? {
        var routineConflict: RoutineWithState? = null
        for(itRoutine in routinesWithState.blockingFirst()){
            for(itDiveceWithAction in routineWithState.deviceWithActions!!){
                // The match is a substring test on the list's text form, so an id contained in a
                // longer id also counts.
                if(itRoutine.deviceWithActions.toString().contains(itDiveceWithAction.id)){
                    for(itActionProperty in itDiveceWithAction.actionProperties){
                        //Applied on the same day
                        val daysCompare = itRoutine.schedule?.scheduleDays?.let {
                            daysCompare(
                                routineWithState.schedule?.scheduleDays, it)
                        }

                        daysCompare?.let {
                            daysCompare->
                            //Is same device Conflict
                            val sameDeviceConflict = routineDeviceConflictCheck(itRoutine.deviceWithActions!!, itActionProperty!!)

                            when{
                                routineWithState.schedule?.sunriseSunsetString == itRoutine.schedule?.sunriseSunsetString
                                        && routineWithState.schedule?.sunriseSunsetString != ""
                                            && daysCompare
                                            && sameDeviceConflict -> routineConflict = itRoutine
                                DateUtil.timeCompareHourMinutesBased(itRoutine.schedule?.time, routineWithState.schedule?.time)
                                        &&  routineWithState.schedule?.sunriseSunsetString == ""
                                            && daysCompare
                                            && sameDeviceConflict-> routineConflict = itRoutine
                            }
                        }
                    }
                }
            }
        }
        return routineConflict
    }

    /**
     * Turns the draft action and each existing action into maps through a Gson round trip and
     * returns true when any existing action has the same "key" text, whichever device it sits on.
     */
    private fun routineDeviceConflictCheck(
        routineWithState: List<AutomationDeviceWithActions>,
        actionPropertiesIt: ActionProperty
    ): Boolean {
        val gson = Gson()
        val actionProperteJson = gson.fromJson(Gson().toJson(actionPropertiesIt as LightstripActionProperty), HashMap::class.java)
        var routineConflictBasedOnDevice = false
        for(itDeviceWithActions in routineWithState){
            for(itActionProperties in itDeviceWithActions.actionProperties){
                val actionPropertyJson = gson.fromJson(Gson().toJson(itActionProperties), HashMap::class.java)
                if(actionProperteJson["key"].toString() == actionPropertyJson["key"].toString()){
                    routineConflictBasedOnDevice = true
                } else continue
            }
        }
        return routineConflictBasedOnDevice
    }

    /**
     * Like routineConflictValidation but for an edit: the routine being edited is skipped, no
     * shared action key is required, and times must be equal as values rather than by hour and
     * minute. Any existing routine sharing a device id substring, an overlapping day and the same
     * time or sunrise/sunset string conflicts; the last one found is returned.
     */
    override fun routineUpdateConflictValidation(routineWithState: RoutineWithState): RoutineWithState? {
        var routineConflict: RoutineWithState? = null

        for(itRoutine in routinesWithState.blockingFirst()){
            //skip the routine that is being updated
            if(itRoutine.id == routineWithState.id) continue
            for(itDiveceWithAction in routineWithState.deviceWithActions!!){
                if(itRoutine.deviceWithActions.toString().contains(itDiveceWithAction.id)){
                    for(itActionProperty in itDiveceWithAction.actionProperties){
                        //Applied on the same day
                        val daysCompare = itRoutine.schedule?.scheduleDays?.let {
                            daysCompare(
                                routineWithState.schedule?.scheduleDays, it)
                        }

                        daysCompare?.let {
                                daysCompare->
                            when{
                                routineWithState.schedule?.sunriseSunsetString == itRoutine.schedule?.sunriseSunsetString
                                        && routineWithState.schedule?.sunriseSunsetString != ""
                                        && daysCompare-> routineConflict = itRoutine
                                routineWithState.schedule?.time ==  itRoutine.schedule?.time
                                        &&  routineWithState.schedule?.sunriseSunsetString  == ""
                                        && daysCompare-> routineConflict = itRoutine
                            }
                        }
                    }
                }
            }
        }
        return routineConflict
    }
    /**
     * Returns true as soon as one day of toDays is in fromDays; a null fromDays or an empty toDays
     * gives false. Example: {MON} against {TUE, MON} is true.
     */
    private fun daysCompare(fromDays: Set<Day>?, toDays: Set<Day>) : Boolean{
        var daysCompare = false
        for (itDay in toDays){
            if(fromDays?.contains(itDay) == true){
                daysCompare = true
                break
            }
        }
        return daysCompare
    }



    override fun queryRoutinesWithStateforRoutine(routineId: String): Observable<RoutineWithState> {
        // first throws NoSuchElementException when no routine has the id, which reaches
        // subscribers as an error.
        return routinesWithState.map { routines -> routines.first { it.id == routineId } }
    }

    override fun setSceneEnable(sceneId: String, isEnable: Boolean) : Completable{
        return routinesRepositoryInterface.setSceneEnable(sceneId, isEnable)
    }

    override fun triggerRoutine(routineId: String): Completable {
        return routinesRepositoryInterface.triggerRoutine(routineId)
    }

    override fun deleteResources(
        routineState: RoutineDraftWithState,
        devices: List<AutomationDeviceWithActions>
    ): Observable<Boolean> {
        return routinesRepositoryInterface.deleteResources(routineState, devices)
    }

    override fun addRemoveRoutineDevices(routineState: RoutineDraftWithState): Observable<Boolean> {
        return routinesRepositoryInterface.addRemoveRoutineDevices(routineState)
    }

    override fun updateScheduleForRoutine(
        routine: RoutineWithState,
        schedule: Schedule<*>
    ): Observable<Boolean> {
        return routinesRepositoryInterface.updateScheduleForRoutine(routine, schedule)
    }

    override fun addResourcesToScene(
        routine: RoutineWithState,
        devices: List<AutomationDeviceWithActions>
    ): Observable<Boolean> {
        return routinesRepositoryInterface.addResourcesToScene(routine, devices)
    }

    override fun updateStatesOfSceneResources(routine: RoutineWithState): Observable<Boolean> {
        return routinesRepositoryInterface.updateStatesOfSceneResources(routine)
    }

    override fun enableTriggerScene(
        routine: RoutineWithState,
        enable: Boolean
    ): Observable<Boolean> {
        return routinesRepositoryInterface.enableTriggerScene(routine, enable)
    }

    /**
     * Maps the repository's validation code to a form result; any code not listed returns null.
     */
    override fun validateRoutineName(name: String): FormValidationResult<Empty>? {
        return when (routinesRepositoryInterface.validateRoutineName(name)) {
            ValidationsUtility.ValidationConstants.SUCCESS -> FormValidationResult.Success(true)
            ValidationsUtility.ValidationConstants.FAIL_EMPTY_TEXT -> FormValidationResult.Error(
                false,
                "FAIL_EMPTY_TEXT"
            )
            ValidationsUtility.ValidationConstants.FAIL_FIELD_LENGTH_MAX -> FormValidationResult.Error(
                false,
                "FAIL_FIELD_LENGTH_MAX"
            )
            ValidationsUtility.ValidationConstants.FAIL_FIELD_LENGTH_MIN -> FormValidationResult.Error(
                false,
                "FAIL_FIELD_LENGTH_MIN"
            )
            else -> null
        }
    }

    /**
     * Keeps the actions whose device id is present in deviceWithStateList, in input order; the
     * others become null and are filtered out. A null input returns null.
     */
    override fun filterDevicesToUpdate(
        deviceWithActions: List<AutomationDeviceWithActions>?,
        deviceWithStateList: List<DeviceWithState>
    ): List<AutomationDeviceWithActions>? {
        var notFoundDevices = deviceWithActions?.map { deviceWithAction ->
            var deviceFound = false

            deviceWithStateList.forEach { deviceWithState ->
                if (deviceWithAction.id == deviceWithState.id) {
                    deviceFound = true
                }
            }

            return@map if (deviceFound) deviceWithAction else null
        }

        notFoundDevices = notFoundDevices?.filterNotNull()
        return notFoundDevices
    }
    /**
     * Returns the selected devices that the routine does not already contain, matched by id; with
     * a null routine or no actions every selected device is returned.
     */
    override fun filterSelectedDevices(
        selectedItems: LinkedHashSet<DeviceWithState>,
        currentRoutine: RoutineWithState?
    ): LinkedHashSet<DeviceWithState> {
        val filteredDevices: LinkedHashSet<DeviceWithState> = LinkedHashSet()
        for (itDevice in selectedItems) {
            var isFound: Boolean = false
            currentRoutine?.deviceWithActions?.forEach { item ->
                if (item.id == itDevice.id) {
                    isFound = true
                }
            }
            if (!isFound) {
                filteredDevices.add(itDevice)
            }
        }
        return filteredDevices
    }
    /**
     * Returns the routine's action devices whose id is absent from the selection; a null routine
     * gives an empty set.
     */
    override fun filterDevicesToRemove(selectedItems: LinkedHashSet<DeviceWithState>,
                                       currentRoutine: RoutineWithState?): LinkedHashSet<AutomationDeviceWithActions> {
        val filteredDevices: LinkedHashSet<AutomationDeviceWithActions> = LinkedHashSet()
        currentRoutine?.deviceWithActions?.forEach { deviceWithAction ->
            var isFound: Boolean = false
            for (itDevice in selectedItems) {
                if (deviceWithAction!!.id == itDevice.id) {
                    isFound = true
                }
            }
            if (!isFound) {
                filteredDevices.add(deviceWithAction!!)
            }
        }
        return filteredDevices
    }
    /**
     * New selections are the picked devices not already in the baseline; storing them through
     * setSelectedDevices clears the previously held set first.
     */
    override fun filterSelectedDraftDevices(selectedItems: LinkedHashSet<DeviceWithState>) {
        val deviceIds: Set<String> = selectedActionsDevices.map { it.id }.toSet()
        val filteredDevices = selectedItems.filter { it.id !in deviceIds }
        setSelectedDevices(LinkedHashSet(filteredDevices))
    }
    /**
     * Devices removed in the draft are the baseline action devices that are no longer selected,
     * matched by id.
     */
    override fun filterDraftDevicesToRemove(selectedItems: LinkedHashSet<DeviceWithState>) {
        val filteredDevices: LinkedHashSet<AutomationDeviceWithActions> = LinkedHashSet()
        val deviceIds: Set<String> = selectedItems.map { it.id }.toSet()
        selectedActionsDevices.forEach { deviceWithAction ->
            if (deviceWithAction.id !in deviceIds) {
                filteredDevices.add(deviceWithAction)
            }
        }
        setDevicesToRemove(filteredDevices)
    }

    override fun isCustomRoutine(value: Boolean) {
        customeRoutine = value
    }

    override fun isCustomRoutine(): Boolean {
        return customeRoutine
    }
    /**
     * Refills the same set instance instead of replacing it, so references to
     * selectedActionsDevices stay valid.
     */
    override fun setActionsDevices(actionsDevices : List<AutomationDeviceWithActions>){
        selectedActionsDevices.clear()
        selectedActionsDevices.addAll(actionsDevices)
    }
    /**
     * Replaces the draft selection and publishes it; the emitted object is this same mutable set.
     */
    override fun addDraftDevices(selectedDevices: List<DeviceWithState>) {
        selectedRoutineDevices.clear()
        selectedRoutineDevices.addAll(selectedDevices)
        selectedDeviceWithstate.onNext(selectedRoutineDevices)
    }
    /**
     * Merges the draft into one list, blocking until the device list emits. Baseline devices found
     * in that list and typed LightStripWithState are added as clones; other types are left out.
     * Selected devices not already present by id are appended, then every id in devicesToRemove is
     * filtered out. Example: baseline [A, B], selected [C], remove [B] gives [clone of A, C] when
     * A is a light strip.
     */
    override fun getSelectedDraftActionDevices(): LinkedHashSet<DeviceWithState> {
        var selectedActionDevices: LinkedHashSet<DeviceWithState> = LinkedHashSet()
        val devices = deviceUseCaseInterface.getAllDevices().blockingFirst()
        val devicesMap=devices?.associateBy { it.id }
        selectedActionsDevices.forEach { selectedDevice ->
            (devicesMap?.get(selectedDevice.id))?.let { device ->
                // Only light strips are cloned into the selection
                val lightStripWithState = device as? LightStripWithState
                lightStripWithState?.let { lightStrip ->
                    selectedActionDevices.add(lightStrip.clone())
                }
            }
        }
        selectedDevices?.forEach { selectedDevice ->
            var isFound = false
            selectedActionDevices.forEach { actionDevice ->
                if (actionDevice.id == selectedDevice.id) {
                    isFound = true
                }
            }
            if (!isFound) {
                selectedActionDevices.add(selectedDevice)
            }
        }
        val removedDevice = devicesToRemove?.map { it.id }?.toSet() ?: emptySet()
        val removedSet = selectedActionDevices.filter { it.id !in removedDevice }
        selectedActionDevices.clear()
        selectedActionDevices.addAll(removedSet)
        return selectedActionDevices
    }

    override fun addDraftDevice(selectedDevice: DeviceWithState) {
        selectedRoutineDevices.add(selectedDevice)
        selectedDeviceWithstate.onNext(selectedRoutineDevices)
    }

    /**
     * Removal matches by id, not by equality; when no id matches, remove gets null and the set
     * stays as it was.
     */
    override fun removeDraftDevice(selectedDevice: DeviceWithState) {
        val filterDevice = selectedRoutineDevices.firstOrNull { it.id == selectedDevice.id }
        selectedRoutineDevices.remove(filterDevice)
        selectedDeviceWithstate.onNext(selectedRoutineDevices)
    }
    override fun getSelectedDevices(): LinkedHashSet<DeviceWithState>? {
        return selectedDevices
    }

    /**
     * The old set is cleared before being replaced, so passing the set already held leaves it
     * empty.
     */
    override fun setSelectedDevices(value: LinkedHashSet<DeviceWithState>?) {
        selectedDevices?.clear()
        selectedDevices = value
    }

    override fun getDevicesToRemove(): LinkedHashSet<AutomationDeviceWithActions>? {
        return devicesToRemove
    }

    /**
     * Same clearing as setSelectedDevices: passing the current set empties it.
     */
    override fun setDevicesToRemove(value: LinkedHashSet<AutomationDeviceWithActions>?) {
        devicesToRemove?.clear()
        devicesToRemove = value
    }

    /**
     * Uses !! on devicesToRemove and selectedDevices, so it throws if either was set to null; it
     * then publishes a fresh empty set rather than the cleared selectedRoutineDevices.
     */
    override fun clearRoutineDraftData() {
        selectedActionsDevices.clear()
        selectedRoutineDevices.clear()
        devicesToRemove!!.clear()
        selectedDevices!!.clear()
        selectedDeviceWithstate.onNext(LinkedHashSet())
    }
    override fun addUpdateRoutineAction(sourceRoutine: SourceRoutine): Observable<Boolean> {
        return routinesRepositoryInterface.addUpdateRoutineAction(sourceRoutine)
    }
    override fun propertyObject(property : String): AttributedRoutineWithState {
        // Parses the given JSON text with Gson into an AttributedRoutineWithState.
        return Gson().fromJson<AttributedRoutineWithState>(property, AttributedRoutineWithState::class.java)
    }

    /**
     * Remove a device action or a whole scene from the associated schedules
     * */
    private fun removeActionPropertyInToSchedule(sceneID: String, deviceId: String): Completable {
         return routinesRepositoryInterface.removeActionFromScene(sceneID, deviceId)
    }

    /**
     * Passes the routine id to the repository to drop the whole scene from its schedule.
     */
    private fun removeSceneInToSchedule(sceneID: String): Completable {
        return routinesRepositoryInterface.removeSceneFromScene(sceneID)
    }

    /**
     * Handles only the first routine list: onNext disposes the subscription before looping, so
     * later emissions are ignored. Each routine whose groupID text equals collectionId is removed
     * through removeSceneInToSchedule, and the results are neither awaited nor checked.
     */
    private fun removeSceneFromAllAssociatedSchedule(collectionId :String) {
        routinesWithHome.distinctUntilChanged().subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
            .subscribe(object  : Observer <List<RoutineWithState>> {
                private var subscription: Disposable? = null

                override fun onSubscribe(disposable: Disposable) {
                    removeDeviceFromAllSchedulesDisposable = disposable
                    subscription = disposable
                }

                override fun onNext(routineList: List<RoutineWithState>) {
                    subscription?.let { disposable->
                        if(!disposable.isDisposed){
                            disposable.dispose()
                        }
                    }
                    for (itRoutine in routineList) {
                        val scheduleGroupId = itRoutine.schedule?.metaData?.get("groupID").toString()
                        if(scheduleGroupId == collectionId){
                            removeSceneInToSchedule(itRoutine.id).subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                                .subscribe(object : CompletableObserver{
                                    override fun onSubscribe(d: Disposable) {
                                    }

                                    override fun onError(e: Throwable) {
                                    }

                                    override fun onComplete() {
                                    }
                                })
                        }
                    }
                }

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                }
            })
    }

    /**
     * Also handles only the first list. For each routine whose groupID contains "draft:", every
     * action device whose id equals deviceId before its first colon triggers a removal with the
     * full deviceId. Example: "dev9:2" matches device "dev9" and removes "dev9:2"; a device listed
     * twice in a routine triggers two calls.
     */
    private fun removeDeviceFromAllAssociatedSchedule(deviceId :String) {
        routinesWithHome.distinctUntilChanged().subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
            .subscribe(object  : Observer <List<RoutineWithState>> {
                private var subscription: Disposable? = null

                override fun onSubscribe(disposable: Disposable) {
                    removeDeviceFromAllSchedulesDisposable = disposable
                    subscription = disposable
                }

                override fun onNext(routineList: List<RoutineWithState>) {
                    subscription?.let { disposable->
                        if(!disposable.isDisposed){
                            disposable.dispose()
                        }
                    }

                    for (itRoutine in routineList) {
                        val scheduleGroupId = itRoutine.schedule?.metaData?.get("groupID").toString()
                        if(scheduleGroupId.contains("draft:")){
                            for(itActionProperty in itRoutine.deviceWithActions) {
                                if(itActionProperty.id == (deviceId.split(":")[0])){
                                    removeActionPropertyInToSchedule(itRoutine.id, deviceId).subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                                        .subscribe(object : CompletableObserver{
                                            override fun onSubscribe(d: Disposable) {
                                            }

                                            override fun onError(e: Throwable) {
                                            }

                                            override fun onComplete() {
                                            }
                                        })
                                }
                            }
                        }
                    }
                }

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                }
            })
    }
}
