/*
 * Keeps scene state for editing on top of an ISourceScenesInterface backend, and passes most reads
 * and simple writes straight through to it. The class holds a selected scene and an editable
 * draft, each in a BehaviorSubject. Subscribers set up in init copy each emitted value into
 * selectedSceneData and draftSceneData on an io thread, so those fields are updated shortly after
 * a publish. The draft-based methods expect selectScene and then startEdit to have run: startEdit
 * copies the selection into the draft, and updateAction, updateDevice and updateState replace the
 * draft with edited versions. updateScene saves the draft by diffing its devices against the
 * selection, successful add and remove calls republish the selection with adjusted devices, and
 * endEdit clears the draft.
 */
package com.mitenia.usecaselib_android.features.scenes.data.datasource

import android.util.Log
import com.mitenia.aylasdk.AylaLog
import com.mitenia.usecaselib_android.features.attributedscenes.AttributedSceneUtility
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceType
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceWithState
import com.mitenia.usecaselib_android.features.hubs.common.HubsUtility
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightStripWithState
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightstripEditableProperties
import com.mitenia.usecaselib_android.features.scenes.domain.models.Action
import com.mitenia.usecaselib_android.features.scenes.domain.models.SceneDraftWithState
import com.mitenia.usecaselib_android.features.scenes.models.Scene
import com.mitenia.usecaselib_android.features.scenes.models.data.datasource.ScenesDataSourceInterface
import com.mitenia.usecaselib_android.features.schedule.domain.model.OptimisticUpdateType
import com.mitenia.usecaselib_android.features.schedule.enums.ScheduleConstants
import com.mitenia.usecaselib_android.wrapper.Optional
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripSegment
import com.mitenia.usecaselib_android.wrapper.lightstrips.SceneActionPropertyString
import com.mitenia.usecaselib_android.wrapper.scenes.ISourceScenesInterface
import com.mitenia.usecaselib_android.wrapper.scenes.models.SourceScene
import com.mitenia.usecaselib_android.wrapper.scenes.models.SourceSceneDeviceWithActions
import com.mitenia.usecaselib_android.wrapper.sdk.SdkInteractor
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableObserver
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject
import kotlin.Pair

/**
 * iSourceScenes performs the backend requests made here; this class adds the selected and draft
 * state, the action merging and the device diffing on top.
 */
class ScenesDataSourceImpl(internal val iSourceScenes: ISourceScenesInterface) : ScenesDataSourceInterface {
    /**
     * Several of these fields hold the subscription of the most recent call of one kind. The
     * method that owns such a field disposes a still-running earlier subscription before
     * subscribing again, so a newer call of that kind cancels an older one.
     */
    private var editSceneNameDisposable: Disposable? = null
    private var sceneTriggerDisposable: Disposable? = null
    private var updateAttributeDisposable: Disposable? = null
    private var triggerSceneDisposable: Disposable? = null
    /**
     * The internal fields are visible to other classes of the module; SubDeviceIdAttributeObserver
     * disposes updateAttributeToSceneDisposable and addAttributeInUpdateAttributeToSceneDisposable
     * through them.
     */
    internal var removeAttributeDisposable : Disposable? = null
    internal var updateAttributeForAddDevicesDisposable: Disposable? = null
    internal var addAttributeErrorDisposable : Disposable? = null
    internal var updateAttributeToSceneDisposable : Disposable? = null
    internal var updateAttributeInAddDeviceDisposable : Disposable? = null
    internal var addAttributeInUpdateAttributeToSceneDisposable : Disposable? = null
    internal var updateDeviceRemoveDisposable : Disposable?  = null
    internal var addDevicesToSceneDisposable : Disposable? = null
    internal var addDevicesDisposable : Disposable? = null

    /**
     * Copy of the latest value on selectedScenePublisher, written by the init subscriber on an io
     * thread; null until a first scene is published. A read right after a publish may still see
     * the previous selection.
     */
    private var selectedSceneData: Scene? = null
    /**
     * Copy of the current draft, set from draftScenePublisher and also assigned directly by
     * updateAction; null before startEdit and after endEdit. The draft methods do nothing,
     * complete or error when it is null.
     */
    private var draftSceneData: Scene? = null
    /**
     * A BehaviorSubject replays the current selection to each new subscriber, so observers of
     * getSelectedScene receive it immediately.
     */
    internal val selectedScenePublisher: BehaviorSubject<Scene> = BehaviorSubject.create()
    /**
     * Holds Optional rather than Scene because RxJava subjects reject null items; an Optional with
     * a null value is how endEdit signals that there is no draft.
     */
    private val draftScenePublisher: BehaviorSubject<Optional<Scene>> = BehaviorSubject.create()
    /**
     * A PublishSubject, so only subscribers present when removeScene succeeds receive the removed
     * id; nothing is replayed to later subscribers.
     */
    internal val removeSceneIdSubject : PublishSubject<String> = PublishSubject.create()

    /**
     * Both subscriptions last for the object's lifetime. With observeOn(io), the mirror fields
     * change on a background thread after onNext returns, so a method called right after
     * selectScene or startEdit can still read the old value.
     */
    init {
        selectedScenePublisher.subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
            .subscribe(object : Observer<Scene> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(scene: Scene) {
                    selectedSceneData = scene
                }

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                }
            })

        draftScenePublisher.subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
            .subscribe(object : Observer<Optional<Scene>> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(group: Optional<Scene>) {
                    // group.value is null for the empty Optional from endEdit, which clears the
                    // draft field.
                    draftSceneData = group.value
                }

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                }
            })
    }
    /**
     * The getters from here to isScenesFeatureAvailable forward to iSourceScenes unchanged and
     * keep no state of their own.
     */
    override fun getName(): Observable<String> = iSourceScenes.getName()
    override fun getIcon(): Observable<String> = iSourceScenes.getIcon()

    override fun getActions(): Observable<List<Action>> = iSourceScenes.getActions()

    override fun isHomeReady(): Observable<Boolean> = iSourceScenes.isHomeReady()

    override fun isAppSessionReady(): BehaviorSubject<ScheduleConstants.SyncState> = iSourceScenes.isAppSessionReady()

    override fun getStateSignal(): Observable<SdkInteractor.SignalingEvent> = iSourceScenes.getStateSignal()

    override fun isScenesFeatureAvailable(): Observable<Boolean> = iSourceScenes.isScenesFeatureAvailable()

    /**
     * Typed as Observable, so consumers subscribe without being handed the subject type that can
     * emit.
     */
    fun getSelectedScene(): Observable<Scene> = selectedScenePublisher

    fun getDraftScene(): Observable<Optional<Scene>> = draftScenePublisher

    /**
     * Publishing is how the selection is set from outside; selectedSceneData follows once the init
     * subscriber runs.
     */
    override fun selectScene(scene: Scene) {
        selectedScenePublisher.onNext(scene)
    }

    /**
     * Builds a fresh Scene from the selected scene's fields and publishes it as the draft, so
     * reassigning fields on the draft (as editSceneName and updateAction do) leaves the selected
     * Scene object untouched. With no selection it only logs, and the draft stays as it was.
     */
    override fun startEdit() {
        selectedSceneData?.run {
            val scene = Scene(this.id, this.name, this.homeId, this.iconName, this.associatedGroups, this.associatedDevices, this.isActive, this.actions,this.customAttributes,this.deviceWithState)
            draftScenePublisher.onNext(Optional<Scene>(scene))
        } ?: run {
            AylaLog.e(TAG, "CREATE_GROUP_ISSUE: selectedSceneData is null in startEdit()")
        }
    }

    /**
     * Afterwards draftSceneData becomes null, so updateScene completes at once and removeScene or
     * editSceneName fail until startEdit runs again.
     */
    override fun endEdit() {
        draftScenePublisher.onNext(Optional<Scene>(null))
    }

    /**
     * Maps each backend scene to the domain Scene, one output list for each backend emission.
     */
    override fun getScenes(): Observable<List<Scene>> = iSourceScenes.getScenes().map { scenes ->
        scenes.map { it.toScene() }
    }

    override fun createScene(name: String, icon: String, associatedGroups: List<String>, associatedDevices: List<String>, actions: List<Action>): Completable {
        return Completable.complete()
    }

    override fun createScene(scene: Scene) {
        iSourceScenes.createScene(scene.toSourceScene())
    }

    override fun updateScene(scene: Scene): Completable  = iSourceScenes.updateScene(scene.toSourceScene())
    /**
     * Saves the draft by comparing device sets: the selection's devices come from its
     * associatedDevices, and the draft's are derived from its actions. E.g. selected [A, B] and
     * draft actions on B and C give devicesToBeAdded [C] and devicesToBeRemoved [A], so
     * updateDevices removes A and then adds C. Without a draft it returns a completed Completable
     * and sends nothing.
     */
    override fun updateScene(): Completable = draftSceneData?.let {
        val draftScene = it
        // This return leaves updateScene itself, because let is inline; with no selection there is
        // nothing to diff against, so nothing is sent.
        val selectedScene = selectedSceneData ?: return Completable.complete()

        val devicesInSelectedScene = selectedScene.associatedDevices.toSet()
        val devicesInDraftScene = AttributedSceneUtility.getAssociatedDevices(
            it.actions
        ).toSet()

        val devicesDifferenceInDraftScene = devicesInDraftScene - devicesInSelectedScene
        val devicesDifferenceInSelectedScene = devicesInSelectedScene - devicesInDraftScene

        val devicesToBeAdded = devicesDifferenceInDraftScene.toList()
        val devicesToBeRemoved = devicesDifferenceInSelectedScene.toList()

        // The two scenes differ only in associatedDevices: this one lists the devices to remove
        // and the next lists those to add. Both carry the draft's full actions, name and
        // attributes.
        val isToBeRemovedSourceScene =
            SceneDraftWithState(
                it.id,
                it.name,
                it.homeId,
                it.iconName,
                it.associatedGroups,
                devicesToBeRemoved,
                it.actions,
                customAttributes = it.customAttributes.toMap(),
                deviceWithState = it.deviceWithState
            ).toScene().toSourceScene()

        val isToBeAddedSourceScene =
            SceneDraftWithState(
                it.id,
                it.name,
                it.homeId,
                it.iconName,
                it.associatedGroups,
                devicesToBeAdded,
                it.actions,
                customAttributes = it.customAttributes.toMap(),
                deviceWithState = it.deviceWithState
            ).toScene().toSourceScene()

        // Any removal selects the remove-then-add path, even when the add list is empty. An
        // add-only change calls addDevices. Only when the device sets match does the attribute
        // update receive the whole draft.
        return if (devicesToBeRemoved.isNotEmpty()) updateDevices(
            isToBeRemovedSourceScene,
            isToBeAddedSourceScene
        )
        else if (devicesToBeAdded.isNotEmpty()) addDevices(
            isToBeAddedSourceScene
        )
        else updateSubDeviceIdAttributeForScene(draftScene.toSourceScene())
    } ?: Completable.complete()

    override fun editScene(sceneId: String, name: String): Completable {
        return Completable.complete()
    }

    override fun addAction(sceneId: String, action: Action): Completable {
        return Completable.complete()
    }

    override fun editAction(sceneId: String, action: Action): Completable {
        return Completable.complete()
    }

    override fun removeAction(sceneId: String): Completable {
        return Completable.complete()
    }

    override fun setIcon(sceneId: String, icon: String): Completable {
        return Completable.complete()
    }

    override fun removeIcon(sceneId: String): Completable {
        return Completable.complete()
    }

    /**
     * Sets the draft's actions to properties, then triggers the draft through the backend with
     * propertyJSON under the PROPERTIES_JSON key. The outcome is only logged and nothing is
     * returned to the caller; with no draft it logs and does nothing.
     */
    override fun triggerScene(
        properties: List<SourceSceneDeviceWithActions>,
        propertyJSON: String
    ) {
        draftSceneData?.let {
            // The draft object is changed in place without a publish, so getDraftScene subscribers
            // are not told about the new actions.
            it.actions = properties
            // A trigger still in flight is disposed first, so only the latest trigger's result is
            // observed.
            sceneTriggerDisposable?.let { disposable ->
                if (!disposable.isDisposed) {
                    disposable.dispose()
                }
            }

            iSourceScenes.triggerScene(
                it.toSourceScene(),
                hashMapOf(PROPERTIES_JSON to propertyJSON), true
            )
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(object : CompletableObserver {
                    override fun onSubscribe(d: Disposable) {
                        sceneTriggerDisposable = d
                    }

                    override fun onComplete() {
                        Log.d("TAG", "onComplete: Trigger scene success")
                    }

                    override fun onError(e: Throwable) {
                        AylaLog.e("TAG", "onComplete: Trigger scene failure " + e.message)
                    }

                })
        } ?: AylaLog.e("TAG", "ScenesDataSourceImpl: triggerScene: draftSceneData is null")
    }

    override fun getSceneOptimisticState(): Observable<List<Pair<OptimisticUpdateType, com.mitenia.usecaselib_android.wrapper.scenes.models.SourceScene>>> =
        iSourceScenes.getSceneListOptimisticEvent()
    override fun getRemovedSceneId(): Observable<String> = removeSceneIdSubject

    override fun triggerScene(sceneId: String): Completable = iSourceScenes.triggerScene(sceneId)

    /**
     * distinctUntilChanged sits before the mapping, so consecutive equal backend lists produce a
     * single emission.
     */
    override fun queryScenes(): Observable<List<Scene>> = iSourceScenes.queryScenes().distinctUntilChanged().map { scenes ->
        scenes.map { it.toScene() }
    }
    override fun deleteScene(sceneId: String): Completable = iSourceScenes.deleteScene(sceneId)

    override fun setSceneEnable(sceneId: String, isEnable: Boolean): Completable = iSourceScenes.setSceneEnable(sceneId, isEnable)

    override fun createAttributedScene(scene: Scene): Observable<String> = iSourceScenes.createAttributedScene(scene)

    override fun triggerAttributedScene(shouldUpdateAttributes: Boolean): Completable {

        draftSceneData?.let {
            val devices = it.associatedDevices

            val customAttributes = it.customAttributes
            // subDevices is a comma-joined list of "deviceId:property" entries. A missing or
            // non-String attribute becomes an empty string, which splits into a set holding one
            // empty entry.
            val subDevices = customAttributes["subDevices"] as? String ?: ""
            val subDevicesList = subDevices.split(",").toSet()

            val sceneSDKParameters =
                HashMap<String, HashMap<String, String>>()

            devices.forEach { device ->
                val deviceSpecificSubProperties = subDevicesList.filter { subProperty ->
                    subProperty.startsWith(device)
                }
                val attributesMap = HashMap<String, String>()
                deviceSpecificSubProperties.forEach { subProperty ->
                    when (it.deviceWithState) {
                        is LightStripWithState -> {
                            (it.deviceWithState as LightStripWithState)?.let { state ->
                                val hubStateProperty = HubsUtility.lightStripStateToHubProperty(
                                    LightstripEditableProperties.none,
                                    state, ""
                                )
                                attributesMap.put(
                                    subProperty.replace("_table", "_config", false),
                                    hubStateProperty?.value!!
                                )
                            }
                        }
                    }
                }
                sceneSDKParameters[device] = attributesMap
            }
            return Completable.create { completableEmitter ->
                triggerSceneDisposable?.let { disposable ->
                    if (!disposable.isDisposed) {
                        disposable.dispose()
                    }
                }
            }
        } ?: return Completable.error(Throwable())
    }

    /**
     * Deletes the draft's scene by its id when the returned Completable is subscribed; it errors
     * at once with a plain Throwable if there is no draft.
     */
    override fun removeScene(): Completable {
        return draftSceneData?.let {
            Completable.create { completableEmitter ->
                iSourceScenes.removeScene(it.id).subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io()).subscribe(object : CompletableObserver {
                        override fun onSubscribe(d: Disposable) {}

                        override fun onComplete() {
                            // The id goes out on removeSceneIdSubject before completion, so
                            // getRemovedSceneId observers learn of the removal no later than the
                            // caller does.
                            removeSceneIdSubject.onNext(it.id)
                            completableEmitter.onComplete()
                        }

                        override fun onError(e: Throwable) {
                            completableEmitter.onError(e)
                        }

                    })
            }
        } ?: Completable.error(Throwable())
    }

    /**
     * The draft's name is set as soon as this method is called, even if the returned Completable
     * is never subscribed. The edit request runs on subscription, sends the whole draft, and
     * cancels a still-running earlier rename.
     */
    override fun editSceneName(name: String): Completable {
        return draftSceneData?.let {
            it.name = name
            Completable.create { completeableEmitter ->
                editSceneNameDisposable?.let { disposable ->
                    if (!disposable.isDisposed) {
                        disposable.dispose()
                    }
                }
                iSourceScenes.editScene(it.toSourceScene()).subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io()).subscribe(object : CompletableObserver {
                        override fun onSubscribe(d: Disposable) {
                            editSceneNameDisposable = d
                        }

                        override fun onComplete() {
                            completeableEmitter.onComplete()
                        }

                        override fun onError(e: Throwable) {
                            completeableEmitter.onError(e)
                        }
                    })
            }
        } ?: Completable.error(Throwable())

    }

    /**
     * Replaces the draft's subDevices with deviceIds joined by commas, and sets associatedDevices
     * to the distinct parts before the first colon. E.g. [d1:p1, d1:p2, d2:p1] gives subDevices
     * "d1:p1,d1:p2,d2:p1" and devices [d1, d2]. Other attributes, actions and state carry over,
     * and the result is published as a new draft object.
     */
    override fun updateDevice(deviceIds: List<String>) {

        draftSceneData?.let { scene ->
            val devices =
                deviceIds.map { it -> it.split(":").firstOrNull() ?: "" }.toSet()

            val attributesMap: HashMap<String, Any> = HashMap<String, Any>()

            val draftSceneAttributes = scene.customAttributes
            attributesMap.putAll(draftSceneAttributes)

            // Written after putAll, so the new list overrides the draft's previous subDevices
            // value.
            attributesMap.put("subDevices", deviceIds.joinToString(","))

            val draftScene = SceneDraftWithState(
                scene.id,
                scene.name,
                scene.homeId,
                scene.iconName,
                scene.associatedGroups,
                devices.toList(),
                scene.actions,
                scene.isActive,
                attributesMap,
                scene.deviceWithState
            )
            val scene = Optional(draftScene.toScene())
            draftScenePublisher.onNext(scene)
        } ?: AylaLog.e(TAG,"CREATE_GROUP_ISSUE: Draft scene data is null in updateDevice()")
    }



    /**
     * Merges the edited actions into the draft object in place, then rebuilds subDevices and, for
     * a light strip, customPresets, and publishes a new draft built from the result. With no draft
     * it only logs.
     */
    override fun updateAction(
        actions: List<SourceSceneDeviceWithActions>,
        presetSegments: List<LightstripSegment>) {

        draftSceneData?.let { scene ->
            val flatMappedActions = actions.groupBy {
                it.id
            }.map { entity ->
                return@map entity.value.reduce { acc, it ->
                    val lightSegment =
                        acc.actionProperties.toMutableList()
                    it.actionProperties?.run {
                        lightSegment.addAll(this)
                    }
                    // Each group is reduced pairwise: the later element receives the accumulated
                    // properties ahead of its own and becomes the new accumulator. The result is
                    // the group's last input object, carrying every property in input order. E.g.
                    // d1{p1}, d2{}, d1{p2} merge to d1{p1, p2} and d2{}. For groups of two or
                    // more, the caller's action objects are modified.
                    it.actionProperties = lightSegment
                    it
                }
            }


            // Actions left with no properties are dropped here, but the next line still counts
            // their device ids. In the example above, actions hold only d1 while associatedDevices
            // is [d1, d2].
            scene.actions = flatMappedActions.filter { actions ->
                actions.actionProperties.isNotEmpty()
            }
            scene.associatedDevices = flatMappedActions.map { it.id }.toSet().toList()

            val attributesMap: HashMap<String, Any> = HashMap<String, Any>()

            val draftSceneAttributes = scene.customAttributes
            attributesMap.putAll(draftSceneAttributes)

            // Rebuilt from the merged actions rather than kept from the old draft; getSubDevicesId
            // gives the entry format.
            attributesMap.put("subDevices", getSubDevicesId(scene).joinToString(","))

            // Only a light strip draft gets customPresets rewritten; for other devices, the putAll
            // above keeps the draft's previous value.
            if(scene?.deviceWithState?.deviceType == DeviceType.lightstrip) {
                // Each preset segment is replaced by the effect's segment with the same id, if there is one
                val customPresets = (scene.deviceWithState as LightStripWithState).lightstripState.effectModeState?.staticEffect?.effects?.map { staticEffect ->
                    staticEffect.apply {
                        // The new list follows presetSegments in order and length, and each static
                        // effect object is changed in place. E.g. effect segments [s1 red] and
                        // presets [s1 blue, s2 green] give [s1 red, s2 green]; an effect segment
                        // whose id is not among the presets is dropped.
                        segments = presetSegments.map { segment ->
                            val updatedSegment = segments.find {
                                it.id == segment.id
                            }
                            updatedSegment?.let {
                                it
                            } ?: segment
                        }
                    }
                }
                // customPresets is null when the light strip state has no effect mode or static
                // effect, and that null is passed to getPresetsString as it is.
                attributesMap["customPresets"] = AttributedSceneUtility.getPresetsString(
                    customPresets
                )
            }

            val draftScene = SceneDraftWithState(
                scene.id,
                scene.name,
                scene.homeId,
                scene.iconName,
                scene.associatedGroups,
                scene.associatedDevices,
                scene.actions,
                scene.isActive,
                attributesMap,
                scene.deviceWithState
            )
            val scene = Optional(draftScene.toScene())
            // Set directly as well as published, so draftSceneData already holds the new draft
            // when this method returns, before the io subscriber runs.
            scene.value?.let { this.draftSceneData = it }
            draftScenePublisher.onNext(scene)
        } ?: AylaLog.e(TAG,"CREATE_GROUP_ISSUE: Draft scene data is null in updateAction()")
    }

    /**
     * Lists one "deviceId:propertyKey" entry per action property, with a trailing "_conf" cut from
     * the key. E.g. action d1 with keys led_conf and mode gives [d1:led, d1:mode]. Every property
     * must be a SceneActionPropertyString, or the cast throws.
     */
    fun getSubDevicesId(scene: Scene): List<String> {
        val deviceWithProperties: MutableList<String> = mutableListOf()
        scene.actions.forEach {
            val id = it.id
            it.actionProperties?.forEach { property ->
                val propertyKey = (property as SceneActionPropertyString).key.removeSuffix("_conf")
                deviceWithProperties.add("$id:$propertyKey")
            }
        }
        return deviceWithProperties
    }

    /**
     * Toggles a single "deviceId:property" entry in the draft's subDevices, recomputes
     * associatedDevices from the remaining entries, and publishes a new draft. E.g. subDevices
     * "d1:p1, d2:p1" toggled with d2:p1 leaves "d1:p1" and devices [d1]; toggling d3:p1 instead
     * adds both that entry and d3. Without a draft nothing happens and nothing is logged.
     */
    override fun updateDevice(deviceId: String) {

        draftSceneData?.let { scene ->
            val customAttributes = scene.customAttributes
            val subDevicesList =
                (customAttributes["subDevices"] as? String ?: "").split(",").map { it.trim() }
                    .toHashSet()
            if (!subDevicesList.contains(deviceId)) {
                subDevicesList.add(deviceId)
            } else {
                subDevicesList.remove(deviceId)
            }


            // An absent or empty attribute splits into one empty string, and dropping blanks keeps
            // that string from becoming a device id. Because this is a hash set, the rewritten
            // string does not keep the original entry order.
            val filteredSubDevicesList : Set<String> = subDevicesList.filter { it.isNotEmpty() }.toHashSet()
            val devices = filteredSubDevicesList.map { it -> it.split(":").firstOrNull() ?: "" }.toSet()

            val attributesMap: HashMap<String, Any> = HashMap<String, Any>()

            val draftSceneAttributes = scene.customAttributes
            attributesMap.putAll(draftSceneAttributes)

            attributesMap.put(
                "subDevices",
                filteredSubDevicesList.joinToString(",")
            )

            val draftScene = SceneDraftWithState(
                scene.id,
                scene.name,
                scene.homeId,
                scene.iconName,
                scene.associatedGroups,
                devices.toList(),
                scene.actions,
                customAttributes = attributesMap.toMap(),
                deviceWithState = scene.deviceWithState
            )
            val scene = Optional(draftScene.toScene())
            draftScenePublisher.onNext(scene)
        }
    }

    /**
     * Applies the same merging as updateAction, but to selectedScene.copy() instead of the draft.
     * The result is sent straight to the backend rather than published as a draft, and, as in
     * updateAction, merged action objects from the caller are modified.
     */
    override fun updateSceneActions(
        selectedScene: Scene,
        actions: List<SourceSceneDeviceWithActions>,
        presetSegments: List<LightstripSegment>
    ): Completable {
        val updatedScene = selectedScene.copy()
        val flatMappedActions = actions.groupBy {
            it.id
        }.map { entity ->
            return@map entity.value.reduce { acc, it ->
                val lightSegment =
                    acc.actionProperties.toMutableList()
                it.actionProperties?.run {
                    lightSegment.addAll(this)
                }
                it.actionProperties = lightSegment
                it
            }
        }


        updatedScene.actions = flatMappedActions.filter { actions ->
            actions.actionProperties.isNotEmpty()
        }
        // Includes devices whose actions were just dropped for having no properties.
        updatedScene.associatedDevices = flatMappedActions.map { it.id }.toSet().toList()

        val attributesMap: HashMap<String, Any> = HashMap<String, Any>()

        val draftSceneAttributes = updatedScene.customAttributes
        attributesMap.putAll(draftSceneAttributes)
        attributesMap.put("subDevices", getSubDevicesId(updatedScene).joinToString(","))
        if(updatedScene?.deviceWithState?.deviceType == DeviceType.lightstrip) {
            // Each preset segment is replaced by the effect's segment with the same id, if there is one
            val customPresets = (updatedScene.deviceWithState as LightStripWithState).lightstripState.effectModeState?.staticEffect?.effects?.map { staticEffect ->
                staticEffect.apply {
                    segments = presetSegments.map { segment ->
                        val updatedSegment = segments.find {
                            it.id == segment.id
                        }
                        updatedSegment?.let {
                            it
                        } ?: segment
                    }
                }
            }

            attributesMap["customPresets"] = AttributedSceneUtility.getPresetsString(
                customPresets
            )
        }

        val draftScene = SceneDraftWithState(
            updatedScene.id,
            updatedScene.name,
            updatedScene.homeId,
            updatedScene.iconName,
            updatedScene.associatedGroups,
            updatedScene.associatedDevices,
            updatedScene.actions,
            updatedScene.isActive,
            attributesMap,
            updatedScene.deviceWithState
        )
        // As in updateScene(), removals, additions and attribute-only changes each take their own
        // path.
        return updateSceneActionWithDraftScene(draftScene.toScene(), selectedScene)
    }

    /**
     * Same diff and branching as updateScene(), but on the two scenes passed in rather than on the
     * mirrored draft and selection fields, so it does not depend on startEdit having run.
     */
    private fun updateSceneActionWithDraftScene(draftScene: Scene, selectedScene: Scene) : Completable {
        val devicesInSelectedScene = selectedScene.associatedDevices.toSet()
        val devicesInDraftScene = AttributedSceneUtility.getAssociatedDevices(
            draftScene.actions
        ).toSet()

        val devicesDifferenceInDraftScene = devicesInDraftScene - devicesInSelectedScene
        val devicesDifferenceInSelectedScene = devicesInSelectedScene - devicesInDraftScene

        val devicesToBeAdded = devicesDifferenceInDraftScene.toList()
        val devicesToBeRemoved = devicesDifferenceInSelectedScene.toList()

        val isToBeRemovedSourceScene =
            SceneDraftWithState(
                draftScene.id,
                draftScene.name,
                draftScene.homeId,
                draftScene.iconName,
                draftScene.associatedGroups,
                devicesToBeRemoved,
                draftScene.actions,
                customAttributes = draftScene.customAttributes.toMap(),
                deviceWithState = draftScene.deviceWithState
            ).toScene().toSourceScene()

        val isToBeAddedSourceScene =
            SceneDraftWithState(
                draftScene.id,
                draftScene.name,
                draftScene.homeId,
                draftScene.iconName,
                draftScene.associatedGroups,
                devicesToBeAdded,
                draftScene.actions,
                customAttributes = draftScene.customAttributes.toMap(),
                deviceWithState = draftScene.deviceWithState
            ).toScene().toSourceScene()

        // Removals take the remove-then-add path, additions alone just add; otherwise only the
        // attribute update runs.
        return if (devicesToBeRemoved.isNotEmpty()) updateDevices(
            isToBeRemovedSourceScene,
            isToBeAddedSourceScene
        )
        else if (devicesToBeAdded.isNotEmpty()) addDevices(
            isToBeAddedSourceScene
        )
        else updateSubDeviceIdAttributeForScene(draftScene.toSourceScene())
    }

    /**
     * Sends sourceScene through addUpdateAction. On success it republishes the selection without
     * sourceScene's devices, re-adds the selected scene's customPresets and page_no attributes to
     * sourceScene, and completes. The attributes are read from the selection when the Completable
     * is subscribed. With no selection it logs and completes without calling the backend.
     */
    override fun updateSubDeviceIdAttributeForScene(sourceScene: SourceScene): Completable =
        Completable.create { updateAttributeCompleteableEmitter ->
            selectedSceneData?.let {
                val scene = it
                val customAttributes = scene.customAttributes

                iSourceScenes.addUpdateAction(sourceScene).subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(object : CompletableObserver {
                        override fun onSubscribe(d: Disposable) {}

                        override fun onComplete() {
                            removeAssociatedDevicesFromSelectedScene(sourceScene)
                            customAttributes.filter { attribute ->
                                attribute.key != "subDevices"
                            }.forEach {
                                // Only customPresets and page_no are re-added; subDevices is
                                // skipped by the filter above, and any other key is logged and
                                // dropped.
                                when (it.key) {
                                    "customPresets", "page_no" -> {
                                        // Each addAttribute runs on its own, so its failure is
                                        // only logged and does not fail the returned Completable.
                                        // The value must be a String, or the cast throws.
                                        iSourceScenes.addAttribute(
                                            sourceScene,
                                            it.key,
                                            (it.value) as String
                                        ).subscribeOn(Schedulers.io()).subscribe({}, { e ->
                                            AylaLog.e(TAG, "addAttribute error for " + it.key + ": " + e.message)
                                        })
                                    }
                                    else -> AylaLog.e(
                                        TAG, "Trying to add unknown attribute to the" +
                                                "newly created scene value = " + it.key
                                    )
                                }
                            }
                            // Completes right after starting the attribute requests, without
                            // waiting for them to finish.
                            updateAttributeCompleteableEmitter.onComplete()
                        }

                        override fun onError(e: Throwable) {
                            updateAttributeCompleteableEmitter.onError(e)
                        }

                    })
            } ?: run {
                AylaLog.e(TAG, "CREATE_GROUP_ISSUE: selectedScene is null in updateSubDeviceIdAttributeForScene")
                updateAttributeCompleteableEmitter.onComplete()
            }
        }

    /**
     * Removes one attribute through the backend, disposing a still-running earlier removal first;
     * the result is passed straight to the returned Completable.
     */
    override fun removeAttribute(
        sourceScene: SourceScene,
        attributeName: String,
        attributeValue: Any
    ) = Completable.create { completableEmitter ->
        removeAttributeDisposable?.let { disposable ->
            if (!disposable.isDisposed) {
                disposable.dispose()
            }
        }
        iSourceScenes.removeAttribute(
            sourceScene,
            attributeName,
            attributeValue
        ).subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(object : CompletableObserver {
                override fun onSubscribe(d: Disposable) {
                    removeAttributeDisposable = d
                }

                override fun onComplete() {
                    completableEmitter.onComplete()
                }

                override fun onError(e: Throwable) {
                    completableEmitter.onError(e)
                }

            })
    }

    /**
     * Runs removal and then addition in sequence: it removes the first scene's devices, drops them
     * from the published selection, then calls addDevices with the second scene. The returned
     * Completable ends with the add's outcome; if removal fails, the add never starts.
     */
    override fun updateDevices(
        isToBeRemovedSourceScene: SourceScene,
        isToBeAddedSourceScene: SourceScene
    ) = Completable.create { updateDeviceCompletableEmitter ->
        updateDeviceRemoveDisposable?.let { disposable ->
            if (!disposable.isDisposed) {
                disposable.dispose()
            }
        }
        iSourceScenes.removeDevices(
                isToBeRemovedSourceScene
            ).subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io()).subscribe(object : CompletableObserver {
                override fun onSubscribe(d: Disposable) {
                    d.apply {
                        updateDeviceRemoveDisposable = this
                    }
                }

                override fun onComplete() {
                    removeAssociatedDevicesFromSelectedScene(isToBeRemovedSourceScene)
                    // addDevices is called even when the add scene lists no devices, so the
                    // backend add request is still made.
                    addDevices(isToBeAddedSourceScene).subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .subscribe(object : CompletableObserver{
                            override fun onSubscribe(d: Disposable) {
                                d.apply {
                                    addDevicesDisposable = this
                                }
                            }

                            override fun onComplete() {
                                updateDeviceCompletableEmitter.onComplete()
                            }

                            override fun onError(e: Throwable) {
                                updateDeviceCompletableEmitter.onError(e)
                            }

                        })
                }

                override fun onError(e: Throwable) {
                    updateDeviceCompletableEmitter.onError(e)
                }
            })
    }

    /**
     * Republishes the selection with associatedDevices equal to the current selection minus
     * sceneWithUpdatedData's devices; every other field, including actions and attributes, comes
     * from sceneWithUpdatedData. E.g. selection [d1, d2, d3] and updated scene [d2] give [d1, d3].
     * Does nothing without a selection.
     */
    internal fun removeAssociatedDevicesFromSelectedScene(
        sceneWithUpdatedData: SourceScene
    ) {
        selectedSceneData?.let {
            val associatedDevices = it.associatedDevices.toMutableList()
            // removeAll drops every occurrence of each listed id; ids that are not in the
            // selection are ignored.
            associatedDevices.removeAll(sceneWithUpdatedData.associatedDevices)

            val updatedScene = Scene(
                sceneWithUpdatedData.id,
                sceneWithUpdatedData.name,
                sceneWithUpdatedData.homeId,
                sceneWithUpdatedData.iconName,
                sceneWithUpdatedData.associatedGroups,
                associatedDevices,
                sceneWithUpdatedData.isActive,
                sceneWithUpdatedData.actions,
                sceneWithUpdatedData.customAttributes,
                sceneWithUpdatedData.deviceWithState
            )

            selectedScenePublisher.onNext(updatedScene)
        }
    }

    /**
     * Adds the scene's devices through the backend, cancelling an earlier add that is still
     * running. On success it merges the devices into the published selection before completing.
     */
    override fun addDevices(
        sourceScene: SourceScene
    ) = Completable.create { addDevicesCompletableEmitter ->
        addDevicesToSceneDisposable?.let { disposable ->
            if (!disposable.isDisposed) {
                disposable.dispose()
            }
        }
        iSourceScenes.addDevices(
                sourceScene
            ).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io()).subscribe(object : CompletableObserver {
                    override fun onSubscribe(d: Disposable) {
                        d.apply {
                            addDevicesToSceneDisposable = this
                        }
                    }

                    override fun onComplete() {
                        addAssociatedDevicesToSelectedScene(sourceScene)
                        addDevicesCompletableEmitter.onComplete()
                    }

                    override fun onError(e: Throwable) {
                        addDevicesCompletableEmitter.onError(e)
                    }
                })
        }


    /**
     * Republishes the selection with the union of its devices and sceneWithUpdatedData's,
     * deduplicated in first-seen order; other fields come from sceneWithUpdatedData. E.g. [d1, d2]
     * plus [d2, d3] gives [d1, d2, d3]. Does nothing without a selection.
     */
    internal fun addAssociatedDevicesToSelectedScene(
        sceneWithUpdatedData: SourceScene
    ) {
        selectedSceneData?.let {
            val associatedDevices = it.associatedDevices.toMutableList()
            associatedDevices.addAll(sceneWithUpdatedData.associatedDevices)

            val updatedScene = Scene(
                sceneWithUpdatedData.id,
                sceneWithUpdatedData.name,
                sceneWithUpdatedData.homeId,
                sceneWithUpdatedData.iconName,
                sceneWithUpdatedData.associatedGroups,
                associatedDevices.toSet().toList(),
                sceneWithUpdatedData.isActive,
                sceneWithUpdatedData.actions,
                sceneWithUpdatedData.customAttributes,
                sceneWithUpdatedData.deviceWithState
            )

            selectedScenePublisher.onNext(updatedScene)
        }
    }

    override fun addAttribute(scene: Scene, attributeName: String, attributeValue: Any) : Completable = iSourceScenes.addAttribute(scene.toSourceScene(), attributeName, attributeValue)

    /**
     * Publishes a new draft with deviceWithState replaced and everything else copied; without a
     * draft it does nothing.
     */
    override fun updateState(deviceWithState: DeviceWithState) {
        draftSceneData?.let {
            val draftScene = SceneDraftWithState(
                it.id,
                it.name,
                it.homeId,
                it.iconName,
                it.associatedGroups,
                it.associatedDevices,
                it.actions,
                customAttributes = it.customAttributes,
                deviceWithState = deviceWithState
            )
            val scene = Optional(draftScene.toScene())
            draftScenePublisher.onNext(scene)
        }
    }

    /**
     * The selection is replaced at call time, before the returned update is subscribed and whether
     * or not it succeeds.
     */
    override fun updateAttribute(
        sourceScene: SourceScene,
        attributeName: String,
        attributeValue: Any
    ): Completable {
        selectedScenePublisher.onNext(sourceScene.toScene())
        return iSourceScenes.updateAttribute(sourceScene, attributeName, attributeValue)
    }

    /**
     * Logs the attribute map and forwards it; unlike updateAttribute, it leaves the selection
     * unchanged.
     */
    override fun updateAttributes(sourceScene: SourceScene, attributes: Map<String, String>): Completable {
        Log.d(TAG, "updateAttributes: attributes ::$attributes")
        return iSourceScenes.updateAttributes(sourceScene, attributes)
    }


    companion object {
        const val TAG = "ScenesDataSourceImpl"
        /**
         * Key under which triggerScene passes its property JSON to the backend.
         */
        const val PROPERTIES_JSON = "propertiesJson"
    }

}
