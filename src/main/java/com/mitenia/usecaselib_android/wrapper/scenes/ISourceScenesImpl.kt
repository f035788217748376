/*
 * Keeps a scene list and pushes scene changes through an SDK interactor, adding optimistic updates
 * and auto-correcting one scene attribute. At construction it registers two event consumers with
 * the dispatcher. It then watches per-scene state changes and mirrors the session-ready state.
 * Reads come from the consumers' publishers; writes go to `sdkInteractor`. Most writes first
 * publish an optimistic copy of the scene on `sceneListOptimisticEventsPublisher`, so observers
 * see the edit before the SDK confirms it. The shared `groupUpdateStatus` flag turns off the
 * automatic `subDevices` repair while device or attribute edits are in flight. `fetchAllScenes`
 * turns it back on.
 */
package com.mitenia.usecaselib_android.wrapper.scenes

import android.util.Log

import com.mitenia.aylasdk.AylaLog
import com.mitenia.aylasdk.error.AylaError
import com.mitenia.aylasdk.gss.model.AylaCollection
import com.mitenia.usecaselib_android.features.routines.module.SceneListSourceEvent
import com.mitenia.usecaselib_android.features.scenes.domain.models.Action
import com.mitenia.usecaselib_android.features.scenes.models.Scene
import com.mitenia.usecaselib_android.features.schedule.domain.model.OptimisticUpdateType
import com.mitenia.usecaselib_android.features.schedule.enums.ScheduleConstants
import com.mitenia.usecaselib_android.wrapper.actors.eventdispacher.EventDispatcherInterface
import com.mitenia.usecaselib_android.wrapper.actors.model.SourceEvent
import com.mitenia.usecaselib_android.wrapper.lightstrips.SceneActionPropertyString
import com.mitenia.usecaselib_android.wrapper.scenes.consumers.SceneListChangedEventConsumer
import com.mitenia.usecaselib_android.wrapper.scenes.consumers.SceneStatesChangedEventConsumer
import com.mitenia.usecaselib_android.wrapper.scenes.models.SourceScene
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
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject

class ISourceScenesImpl(
    eventDispatcher: EventDispatcherInterface,
    sceneListChangedEventConsumer: SceneListChangedEventConsumer,
    sceneStatesChangedEventConsumer: SceneStatesChangedEventConsumer,
    sdkInteractor: SdkInteractor
) : ISourceScenesInterface {

    /**
     * All SDK calls go through this instance.
     */
    private val sdkInteractor: SdkInteractor
    private var queryScenes: Disposable? = null
    /**
     * Holds the subscription to the `addUpdateAction` call started by the returned Completable of
     * `triggerScene`. Each new subscription disposes the previous one before starting, so only the
     * latest action push stays live.
     */
    var addUpdateActionDisposable: Disposable? = null
    var triggerSceneAddUpdateDisposable: Disposable? = null
    /**
     * Tracks the fire-and-forget `propertiesJson` update in `triggerScene`. It is disposed before
     * each new update so that only the newest write is observed.
     */
    private var updateAttributeDisposableInTriggerScene: Disposable? = null
    private var eventDispatcher: EventDispatcherInterface
    private val sceneListChangedEventConsumer: SceneListChangedEventConsumer
    private val sceneStateChangedEventConsumer: SceneStatesChangedEventConsumer
    /**
     * Receives a request event before scene creation or deletion. As a BehaviorSubject it replays
     * the last signal to each new subscriber of `getStateSignal`.
     */
    private var signalingEventPublisher = BehaviorSubject.create<SignalingEvent>()
    /**
     * Pending optimistic edits in arrival order, with at most one entry per scene id.
     * `setOptimisticSceneUpdate` replaces entries and `resetOptimisticSceneUpdate` clears them.
     * Starts empty, so `value` is non-null from the start.
     */
    val sceneListOptimisticEventsPublisher: BehaviorSubject<List<Pair<OptimisticUpdateType, SourceScene>>> =
        BehaviorSubject.createDefault<List<Pair<OptimisticUpdateType, SourceScene>>>(emptyList())
    /**
     * While false, incoming scene state changes do not trigger the `subDevices` repair. It is
     * cleared by `addDevices`, `removeDevices`, `updateAttributes` and `addAttribute`. It is set
     * again by `fetchAllScenes`, whether that succeeds or fails, or by `setGroupUpdateStatus`.
     */
    private var groupUpdateStatus:Boolean = true
    /**
     * Local mirror of the SDK session state, filled by `getAllCollection`. Starts at
     * `initialValue`, so subscribers get a value at once.
     */
    private val isAppSessionReady: BehaviorSubject<ScheduleConstants.SyncState> = BehaviorSubject.createDefault(ScheduleConstants.SyncState.initialValue)

    init {
      this.sdkInteractor = sdkInteractor
      this.eventDispatcher = eventDispatcher
      this.sceneListChangedEventConsumer = sceneListChangedEventConsumer
      this.sceneStateChangedEventConsumer = sceneStatesChangedEventConsumer
        // Registering both consumers lets the dispatcher route scene list and scene state events
        // to their publishers. `getScenes`, `queryScenes` and the subscription below all read from
        // those publishers.
        this@ISourceScenesImpl.eventDispatcher.register(sceneStatesChangedEventConsumer)
        this@ISourceScenesImpl.eventDispatcher.register(sceneListChangedEventConsumer)
        queryScenes?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }

        // `distinctUntilChanged` compares consecutive scenes with equals, so an identical repeat
        // does not start a second attribute update. Each differing state goes to
        // `updateSubDeviceAttribute` on an io thread, unless `groupUpdateStatus` is false.
        sceneStatesChangedEventConsumer.publisher
            .distinctUntilChanged()
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(object : Observer<SourceScene> {
                override fun onSubscribe(d: Disposable) {
                    // Keeps the subscription so it can be disposed later.
                    queryScenes = d
                }

                override fun onNext(t: SourceScene) {
                    if(groupUpdateStatus)
                  updateSubDeviceAttribute(t)
                }

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {

                }
            })
        // Runs after the subscriptions are set up, so the session state starts being mirrored once
        // construction finishes.
        getAllCollection()
    }

    override fun isAppSessionReady(): BehaviorSubject<ScheduleConstants.SyncState> {
        return isAppSessionReady
    }

    /**
     * Copies every SDK session state into `isAppSessionReady`. On error it subscribes again by
     * calling itself, then publishes `errorRetry`. Observers therefore see `errorRetry` after each
     * failure while the new subscription is already running.
     */
    private fun getAllCollection() {
        sdkInteractor.isAppSessionReady()
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(object : io.reactivex.rxjava3.core.Observer<ScheduleConstants.SyncState> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(t: ScheduleConstants.SyncState) {
                    isAppSessionReady.onNext(t)
                }

                override fun onError(e: Throwable) {
                    getAllCollection()
                    isAppSessionReady.onNext(ScheduleConstants.SyncState.errorRetry)
                }

                override fun onComplete() {
                }
            })

    }
    /**
     * Compares the comma-separated `subDevices` attribute with the scene's actual action
     * properties, and writes back only the entries still present. An entry matches when it equals
     * "actionId:key" with the key's `_conf` suffix stripped. Example: `subDevices`
     * "a1:power,a2:color", and only action a1 has property "power_conf". Then connectedDevices
     * becomes {"a1:power"}, which differs from the stored set, so "a1:power" is written. If
     * nothing matches, "," is written instead. Every action property must be a
     * `SceneActionPropertyString` for the cast below.
     */
    fun updateSubDeviceAttribute(sourceSceneData: SourceScene) {
        val connectedDevices = mutableSetOf<String>()

// Get the subDevices from the customAttributes, split them by comma
        val subDevices = sourceSceneData.customAttributes["subDevices"].toString().split(",")
        // Example: "power_conf" becomes "power"; a key without the suffix is left unchanged.
        val stripValues: (device: SceneActionPropertyString) -> String = { device -> device.key.removeSuffix("_conf") }
// Loop through each subDevice
        subDevices.map { subDevice ->
            sourceSceneData.actions.map {
                it.actionProperties?.map { deviceState ->
                    if ("${it.id}:${stripValues(deviceState as SceneActionPropertyString)}" == subDevice) {
                        // Add the matched subDevice to the connectedDevices set
                        connectedDevices.add(subDevice)

                    }
                }

            }

        }
        // Update the customAttributes if necessary
        val sourceSceneMutableCustomData = sourceSceneData.customAttributes.toMutableMap()
        // Skips the update when the matched set already equals the stored entries, when the stored
        // value is exactly "," (the empty marker), or when the attribute is absent. This stops the
        // update from repeating once the attribute is consistent.
        if (connectedDevices != "${sourceSceneMutableCustomData["subDevices"]}".split(",").toMutableSet()
                    && "${sourceSceneMutableCustomData["subDevices"]}" != "," && sourceSceneMutableCustomData["subDevices"] != null
            ) {
            // "," is the value sent when no entry matched. Because it is excluded by the check
            // above, an emptied attribute is not rewritten on later state changes.
            var subDevicess = ",";
            if(connectedDevices.size > 0){
                 subDevicess = connectedDevices.joinToString(",")
                 sourceSceneMutableCustomData["subDevices"] = subDevicess
            }
                sdkInteractor.updateAttribute(sourceSceneData, "subDevices", subDevicess) .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(object : CompletableObserver {
                        override fun onSubscribe(d: Disposable) {
                            Log.d("TAG", "updateSubDeviceAttribute: ~~: onSubscribe")


                        }

                        // On success, publishes an optimistic copy of the scene carrying the new
                        // `subDevices` value. The list then reflects the change before the next
                        // fetch.
                        override fun onComplete() {
                            Log.d("TAG", "updateSubDeviceAttribute: ~~: complete")
                            val sourceScene = sourceSceneData.copy()
                            val sourceSceneCustomData = sourceScene.customAttributes.toMutableMap()
                            sourceSceneCustomData["subDevices"] = subDevicess
                            sourceScene.customAttributes = sourceSceneCustomData.toMap()
                            setOptimisticSceneUpdate(sourceScene, OptimisticUpdateType.EDIT)
                            }

                        override fun onError(e: Throwable) {
                            AylaLog.e(
                                "TAG",
                                "updateSubDeviceAttribute: ~~: onError : " + e.message
                            )
                                        }
                    })

        }

    }

        /**
         * The overrides from here through `getIcon` return constant single-value streams and do
         * not consult the SDK; only `getScenes` reads live data.
         */
        override fun isHomeReady(): Observable<Boolean> {
        return Observable.just(true)
    }

    override fun getName(): Observable<String> {
        return Observable.just("")
    }

    override fun getId(): Observable<Int> {
        return Observable.just(1)
    }

    override fun getAssociatedScenes(): Observable<List<String>> {
        return Observable.just(emptyList<String>())
    }

    override fun getAssociatedDevices(): Observable<List<String>> {
        return Observable.just(emptyList<String>())
    }

    /**
     * Emits whatever the scene list consumer publishes, with no merge of state changes;
     * `queryScenes` does that merge.
     */
    override fun getScenes(): Observable<List<SourceScene>> {
        return sceneListChangedEventConsumer.publisher
    }

    override fun getActions(): Observable<List<Action>> {
        return Observable.just(emptyList<Action>())
    }

    override fun getIcon(): Observable<String> {
        return Observable.just("")
    }

    override fun isScenesFeatureAvailable(): Observable<Boolean> {
        return Observable.just(false)
    }

    override fun getSceneListOptimisticEvent(): Observable<List<Pair<OptimisticUpdateType, SourceScene>>> {
        return sceneListOptimisticEventsPublisher
    }


    fun getAssociatedGroups(): Observable<List<String>> {
        return Observable.just(emptyList<String>())
    }

    override fun updateDevice(deviceIds: List<String>) {

    }

    /**
     * Emits the request signals that `createScene` and `deleteScene` raise.
     */
    override fun getStateSignal(): Observable<SignalingEvent> {
        return signalingEventPublisher
    }

    /**
     * Merges the latest scene list with the most recent single-scene state change. `startWithItem`
     * supplies an empty Optional, so `combineLatest` can emit as soon as the first list arrives,
     * without waiting for a state change. Only the latest changed scene is swapped in. If scene A
     * changes and then scene B, lists emitted after B's change carry B's new state but A as it
     * appears in the list.
     */
    override fun queryScenes(): Observable<List<SourceScene>> {
        val observable = Observable.combineLatest(
            sceneListChangedEventConsumer.publisher.distinctUntilChanged(),
            sceneStateChangedEventConsumer.publisher.distinctUntilChanged()
                .map { com.mitenia.usecaselib_android.wrapper.Optional(it) }
                .startWithItem(com.mitenia.usecaselib_android.wrapper.Optional(null)),
            BiFunction<List<SourceScene>, com.mitenia.usecaselib_android.wrapper.Optional<SourceScene>, List<SourceScene>> { sceneList, updated ->
                // Replace the scene whose state changed with its latest version
                val updatedScene = updated.value
                // With the empty Optional, `updatedScene?.id` is null, so only a scene whose id is
                // null would be replaced.
                sceneList.map { if (it.id == updatedScene?.id) updatedScene else it }
            }
        )
        return observable
    }


    /**
     * Raises the request signal before calling the SDK. The SDK callback is left empty, so no
     * completion signal comes from here.
     */
    override fun createScene(sourceScene: SourceScene) {
        signalingEventPublisher.onNext(
            SignalingEvent(
                SignalingEventId("", SignalingEventKey.createScene),
                SignalingEventType.request
            )
        )
        sdkInteractor.createScene(sourceScene) { }
    }

    /**
     * The optimistic edit is published at call time, even if the returned Completable is never
     * subscribed.
     */
    override fun updateScene(sourceScene: SourceScene): Completable {
        setOptimisticSceneUpdate(sourceScene, OptimisticUpdateType.EDIT)
        return sdkInteractor.updateScene(sourceScene)
    }

    override fun addUpdateAction(toSourceScene: SourceScene): Completable {

               setOptimisticSceneUpdate(toSourceScene,OptimisticUpdateType.EDIT)
               return sdkInteractor.addUpdateAction(toSourceScene)
         }

    override fun triggerScene(sceneId: String): Completable {
        return sdkInteractor.triggerScene(sceneId)
    }

    /**
     * Publishes the optimistic edit at once. When `shouldUpdateAttributes` is true and
     * `properties` holds `propertiesJson`, it also starts that attribute write immediately and
     * discards its result. The action push itself is lazy: it starts only when the returned
     * Completable is subscribed, and it mirrors the SDK's completion or error.
     */
    override fun triggerScene(
        sourceScene: SourceScene,
        properties: HashMap<String, Any>,
        shouldUpdateAttributes: Boolean
    ): Completable{
        setOptimisticSceneUpdate(sourceScene,OptimisticUpdateType.EDIT)


         if(shouldUpdateAttributes) {
            // With no `propertiesJson` entry, no attribute write happens even when
            // `shouldUpdateAttributes` is true.
            properties["propertiesJson"]?.let { propertiesJson ->
                updateAttributeDisposableInTriggerScene?.let { disposable ->
                    if (!disposable.isDisposed) {
                        disposable.dispose()
                    }
                }
                sdkInteractor.updateAttribute(sourceScene, "propertiesJson", propertiesJson)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(object : CompletableObserver {
                        override fun onSubscribe(d: Disposable) {
                            updateAttributeDisposableInTriggerScene = d
                        }

                        override fun onComplete() {

                        }

                        override fun onError(e: Throwable) {

                        }
                    })
            }
        }
        // Each subscription disposes any earlier `addUpdateAction` subscription first. Overlapping
        // triggers therefore leave only the newest push reporting.
        return Completable.create { completable ->
            addUpdateActionDisposable?.let {
                if (!it.isDisposed) {
                    it.dispose()
                }
            }
            sdkInteractor.addUpdateAction(sourceScene)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(object : CompletableObserver {
                    override fun onSubscribe(d: Disposable) {
                        addUpdateActionDisposable = d
                    }

                    override fun onComplete() {
                        completable.onComplete()
                    }

                    override fun onError(e: Throwable) {
                        completable.onError(e)
                    }
                })
        }
    }

    /**
     * Replaces any pending entry for the same scene id and appends the new one. Example:
     * [(EDIT,A),(CREATE,B)] updated with A' gives [(CREATE,B),(EDIT,A')]. Subscribers always
     * receive the whole list, not just the change.
     */
    private fun setOptimisticSceneUpdate (sourceScene: SourceScene, updateAction: OptimisticUpdateType) {
        val scenes = sceneListOptimisticEventsPublisher.value ?: mutableListOf()

        // drop any pending update for the same scene
        val newActionList = scenes.filter { it.second.id != sourceScene.id }.toMutableList()

        // Builds a new `SourceScene` from the caller's fields rather than storing the caller's
        // object.
        val newScene = SourceScene(sourceScene.id, sourceScene.name, sourceScene.homeId, sourceScene.iconName,sourceScene.associatedGroups, sourceScene.associatedDevices, sourceScene.actions, sourceScene.isActive, sourceScene.customAttributes, sourceScene.deviceWithState)

        // append the latest update to the end
        newActionList.add(
            Pair(updateAction, newScene)
        )

        // send new list
        sceneListOptimisticEventsPublisher.onNext(newActionList)
    }

    /**
     * Raises the request signal at call time, then returns the SDK's Completable; the callback
     * passed to it is empty.
     */
    override fun deleteScene(sceneId: String): Completable {
        signalingEventPublisher.onNext(
            SignalingEvent(
                SignalingEventId("", SignalingEventKey.deleteScene),
                SignalingEventType.request
            )
        )

        return sdkInteractor.deleteScene(sceneId) { }
    }

    override fun setSceneEnable(sceneId: String, isEnable: Boolean): Completable {
        return sdkInteractor.setSceneEnable(sceneId, isEnable)
    }

    /**
     * A created scene is recorded as CREATE, so observers can tell it apart from edits.
     */
    override fun createAttributedScene(scene: Scene): Observable<String> {
        setOptimisticSceneUpdate(scene.toSourceScene(),OptimisticUpdateType.CREATE)
        return sdkInteractor.createAttributedScene(scene)
    }

    override fun removeScene(id: String): Completable {
        return sdkInteractor.removeScene(id)
    }

    /**
     * Only the name is sent to the SDK, although the optimistic entry carries every field of the
     * scene passed in.
     */
    override fun editScene(sourceScene: SourceScene): Completable {
        setOptimisticSceneUpdate(sourceScene,OptimisticUpdateType.EDIT)
        return sdkInteractor.editSceneName(sourceScene.id, sourceScene.name)
    }

    override fun updateAttribute(
        sourceScene: SourceScene,
        attributeName: String,
        attributeValue: Any
    ): Completable {
        setOptimisticSceneUpdate(sourceScene,OptimisticUpdateType.EDIT)
        return sdkInteractor.updateAttribute(sourceScene, attributeName, attributeValue)
    }

    /**
     * The optimistic copy has the attribute removed, so observers see it gone at once. The SDK
     * still receives the original scene along with the name and value to remove.
     */
    override fun removeAttribute(
        sourceScene: SourceScene,
        attributeName: String,
        attributeValue: Any
    ): Completable {
        val sourceSceneData = sourceScene.copy()
        val sourceSceneCustomData = sourceSceneData.customAttributes.toMutableMap()
        sourceSceneCustomData.remove(attributeName)
        sourceSceneData.customAttributes = sourceSceneCustomData.toMap()
        setOptimisticSceneUpdate(sourceSceneData,OptimisticUpdateType.EDIT)
        return sdkInteractor.removeAttribute(sourceScene, attributeName, attributeValue)


    }

    /**
     * Clearing the flag stops the state-change subscription from rewriting `subDevices` while the
     * device list is being changed.
     */
    override fun removeDevices(sourceScene: SourceScene): Completable {
        groupUpdateStatus = false
        setOptimisticSceneUpdate(sourceScene,OptimisticUpdateType.EDIT)
        return sdkInteractor.removeDevices(sourceScene)
    }

    override fun addDevices(sourceScene: SourceScene): Completable {
        groupUpdateStatus = false
        setOptimisticSceneUpdate(sourceScene,OptimisticUpdateType.EDIT)
        return sdkInteractor.addDevices(sourceScene)
    }


    override fun updateAttributes(sourceScene: SourceScene, attributes: Map<String, String>): Completable {
        groupUpdateStatus = false
        setOptimisticSceneUpdate(sourceScene,OptimisticUpdateType.EDIT)
        return sdkInteractor.updateAttributes(sourceScene,attributes)
    }

    /**
     * Lazily fetches all scenes on each subscription. On success or failure it sets
     * `groupUpdateStatus` back to true, which re-enables the `subDevices` repair paused by the
     * device and attribute edits.
     */
    override fun fetchAllScenes(): Completable {
        return Completable.create { completable ->
            Log.d("TAG", "fetchAllScenes: init ")
            sdkInteractor.fetchAllScenes().subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(object :
                CompletableObserver {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onComplete() {

                    Log.d("TAG", "fetchAllScenes: init sucess")
                    groupUpdateStatus = true
                    completable.onComplete()
                }

                override fun onError(e: Throwable) {
                    Log.d("TAG", "fetchAllScenes: init fail")
                    groupUpdateStatus = true
                    completable.onError(e)

                }
            })
        }
    }

    override fun setGroupUpdateStatus(groupUpdateStatus: Boolean){
        this.groupUpdateStatus = groupUpdateStatus
    }

    override fun addAttribute(
        sourceScene: SourceScene,
        attributeName: String,
        attributeValue: Any
    ): Completable {
        groupUpdateStatus = false
        setOptimisticSceneUpdate(sourceScene,OptimisticUpdateType.EDIT)
        return sdkInteractor.addAttribute(sourceScene, attributeName, attributeValue)
    }

    /**
     * Writes the attribute into the SDK collection object at call time; an empty String value is
     * skipped. The remote update runs only when the returned Completable is subscribed. On success
     * it optionally refetches scenes and dispatches them as a scene list change before completing.
     * No optimistic entry is published here.
     */
    override fun updateAttribute(
        sourceScene: SourceScene,
        attributeName: String,
        attributeValue: Any,
        fetchScenes: Boolean
    ): Completable {
        val scene = sdkInteractor.getAylaCollectionForScene(sourceScene)

        when (attributeValue) {
            is String -> {
                // An empty string is not written, so the local collection keeps its previous value
                // for that name. The remote update below still sends the collection's attributes.
                if (attributeValue.length > 0)
                    scene.custom_attributes.put(attributeName, attributeValue.toString())
            }

            else -> {
                scene.custom_attributes.put(attributeName, attributeValue.toString())
            }
        }

        return Completable.create { completable ->
            val sceneManager = sdkInteractor.sessionManager.sceneManager
            sceneManager.updateAttributesForScene(scene.collectionUuid,
                scene.custom_attributes, { collection: AylaCollection? ->
                    Log.e("# -- SdkInteractor", "TRIGGER_Scene: Update attributes API success: ${collection?.custom_attributes}")
                    if (fetchScenes) {
                        sceneManager?.fetchScenes(
                            { collections ->
                                val sourceEvent: SourceEvent = SceneListSourceEvent(
                                    null,
                                    sceneManager, SourceEvent.Event.sceneListChange,
                                    collections.toList()
                                )

                                // Dispatching the fetched collections lets the registered list
                                // consumer publish the fresh list before the caller's Completable
                                // completes.
                                eventDispatcher.handleSourceEvent(sourceEvent)
                                completable.onComplete()
                            },
                            { error: AylaError? ->
                                completable.onError(error!!)
                            }
                        )
                    } else {
                        completable.onComplete()
                    }
                }, { error: AylaError? ->
                    completable.onError(error!!)
                })
        }
    }

    /**
     * Empties the pending optimistic list, for example once the real scene list has caught up.
     */
    fun resetOptimisticSceneUpdate() {
        sceneListOptimisticEventsPublisher.onNext(emptyList())
    }

}
