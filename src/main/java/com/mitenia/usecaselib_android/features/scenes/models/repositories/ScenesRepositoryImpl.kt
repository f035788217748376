/*
 * Implements the scene repository by handing almost every call straight to ScenesDataSourceImpl,
 * while keeping one piece of state of its own: the latest scene list, held in a BehaviorSubject.
 * queryScenes subscribes to the data source's query on the io scheduler and pushes each distinct
 * list into that subject, and clearSceneList resets it to empty. getScenes combines the subject
 * with the data source's pending optimistic updates and returns the merged list sorted by name
 * then id. Until queryScenes has delivered a list, getScenes works from the empty default.
 */
package com.mitenia.usecaselib_android.features.scenes.models.repositories

import android.util.Log
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceWithState
import com.mitenia.usecaselib_android.features.scenes.data.datasource.ScenesDataSourceImpl
import com.mitenia.usecaselib_android.features.scenes.domain.models.Action
import com.mitenia.usecaselib_android.features.scenes.domain.models.SceneWithState
import com.mitenia.usecaselib_android.features.scenes.models.Scene
import com.mitenia.usecaselib_android.features.schedule.domain.model.OptimisticUpdateType
import com.mitenia.usecaselib_android.features.schedule.enums.ScheduleConstants
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripSegment
import com.mitenia.usecaselib_android.wrapper.scenes.models.SourceScene
import com.mitenia.usecaselib_android.wrapper.scenes.models.SourceSceneDeviceWithActions
import com.mitenia.usecaselib_android.wrapper.sdk.SdkInteractor
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject

class ScenesRepositoryImpl(
    private val scenesDataSource: ScenesDataSourceImpl,
) : ScenesRepositoryInterface {
    /**
     * Starts as an empty list so getScenes has a value to combine with at once, and replays the
     * latest list to each new subscriber. Only queryScenes and clearSceneList write to it.
     */
    private val scenesSubject = BehaviorSubject.createDefault<List<Scene>>(emptyList<Scene>())
    private val bag = CompositeDisposable()

    /**
     * combineLatest emits nothing until the optimistic stream has emitted once, then recomputes
     * whenever either side changes; distinctUntilChanged skips lists equal to the previous one.
     * Each optimistic entry pairs an OptimisticUpdateType with a SourceScene. A stored scene with
     * any entry is swapped for its converted SourceScene, or left out if a DELETE entry exists,
     * and entries whose id is not stored are ignored.
     */
    override fun getScenes(): Observable<List<Scene>> {
        // Get scenes from the subject but also get pending scenes that are a part of the pipeline
        return Observable.combineLatest(
            scenesSubject.distinctUntilChanged(),
            scenesDataSource.getSceneOptimisticState().distinctUntilChanged()
        ) { scenes, sceneOptimisticState ->
            val ids = sceneOptimisticState.map { it.second.id }
            // ids covers every entry whatever its type, so any scene with an entry drops out of
            // the untouched list; sourceScenes supplies the replacements.
            val sourceScenes = sceneOptimisticState.map { it.second }
            val sceneIds = scenes.map { it.id }
            // Example: stored scenes 1, 2 and 3 with entries (non-DELETE, 2), (DELETE, 3) and
            // (non-DELETE, 4) give newScenes [1] and pendingScenes [2 as updated]. Scene 3 is in
            // neither list and entry 4 is dropped, so the result holds only 1 and 2.
            val deleteIds =
                sceneOptimisticState.filter { it.first == OptimisticUpdateType.DELETE }
                    .map { it.second.id }

            // Already exists and not being deleted
            val pendingScenes = sourceScenes.filter { sceneIds.contains(it.id) && !deleteIds.contains(it.id) }

            // Scenes without a pending optimistic update
            val newScenes = scenes.filter { !ids.contains(it.id) }

            // Rebuilt from the converted scene, leaving the remaining field at its default
            val convertedScenes = pendingScenes.map { sourceScene ->
                val scene = sourceScene.toScene()
                Scene(
                    id = scene.id,
                    name = scene.name,
                    homeId = scene.homeId,
                    iconName = scene.iconName,
                    associatedGroups = scene.associatedGroups,
                    associatedDevices = scene.associatedDevices,
                    actions = scene.actions,
                    customAttributes = scene.customAttributes,
                    deviceWithState = scene.deviceWithState
                )
            }
            // Without the sort, converted scenes would always come after the untouched ones.
            // Comparing by id second keeps scenes that share a name in a fixed order.
            val sortedScenes = (newScenes + convertedScenes).sortedWith(
                compareBy({ it.name }, { it.id })
            )
            return@combineLatest sortedScenes
        }
    }


    override fun getActions(): Observable<List<Action>> {
        return scenesDataSource.getActions()
    }

    override fun isHomeReady(): Observable<Boolean> {
        return scenesDataSource.isHomeReady()
    }

    override fun isAppSessionReady(): BehaviorSubject<ScheduleConstants.SyncState> {
        return scenesDataSource.isAppSessionReady()
    }

    override fun isScenesFeatureAvailable(): Observable<Boolean> {
        return scenesDataSource.isScenesFeatureAvailable()
    }

    override fun getSelectedScene(): Observable<SceneWithState> {
        // Each emission from the data source is converted with toSceneWithState.
        return scenesDataSource.getSelectedScene().map { it.toSceneWithState() }
    }

    override fun setSelectedScene(value: Observable<SceneWithState>) {
    }

    override fun getRemovedSceneId(): Observable<String> {
        return scenesDataSource.getRemovedSceneId()
    }

    override fun selectScene(scene: Scene) {
        scenesDataSource.selectScene(scene)
    }

    override fun startEdit() {
        scenesDataSource.startEdit()
    }

    override fun endEdit() {
        scenesDataSource.endEdit()
    }

    override fun getStateSignal(): Observable<SdkInteractor.SignalingEvent> {
        return scenesDataSource.getStateSignal()
    }

    override fun createScene(
        name: String,
        icon: String?,
        associatedGroups: List<String>,
        associatedDevices: List<String>,
        actions: List<Action>
    ): Completable {
        // A null icon is passed on as an empty string.
        return scenesDataSource.createScene(name, icon ?: "", associatedGroups, associatedDevices, actions)
    }

    override fun createScene(scene: Scene) {
        scenesDataSource.createScene(scene)
    }

    override fun updateScene(scene: Scene) {
        // Subscribes at once with empty handlers and does not keep the Disposable. The caller
        // cannot wait for the update, and its result or error is not reported back.
        scenesDataSource.updateScene(scene).subscribe({}, {})
    }

    override fun triggerScene(sceneId: String): Completable = scenesDataSource.triggerScene(sceneId)

    override fun updateSceneActions(
        selectedScene: Scene,
        actions: List<SourceSceneDeviceWithActions>,
        presetSegments: List<LightstripSegment>
    ): Completable {
        return scenesDataSource.updateSceneActions(selectedScene, actions, presetSegments)
    }

    override fun updateScene(): Completable {
        return scenesDataSource.updateScene()
    }

    override fun editScene(sceneId: String, name: String): Completable {
        return scenesDataSource.editScene(sceneId, name)
    }

    override fun addAction(sceneId: String, action: Action): Completable {
        return scenesDataSource.addAction(sceneId, action)
    }

    override fun editAction(sceneId: String, action: Action): Completable {
        return scenesDataSource.editAction(sceneId, action)
    }

    override fun removeAction(sceneId: String): Completable {
        return scenesDataSource.removeAction(sceneId)
    }

    override fun setIcon(sceneId: String, icon: String): Completable {
        return scenesDataSource.setIcon(sceneId, icon)
    }

    override fun removeIcon(sceneId: String): Completable {
        return scenesDataSource.removeIcon(sceneId)
    }

    /**
     * Returns nothing, unlike triggerScene(sceneId), so the caller gets no completion or error
     * from this overload.
     */
    override fun triggerScene(properties: List<SourceSceneDeviceWithActions>, propertyJSON: String) {
        scenesDataSource.triggerScene(properties, propertyJSON)
    }

    /**
     * Each call starts a new subscription whose Disposable is ignored in onSubscribe, so it runs
     * until the query completes or fails. Repeated calls add further subscriptions that all feed
     * scenesSubject. Subscription and delivery both use the io scheduler, so the subject is
     * written from an io thread.
     */
    override fun queryScenes() {
        scenesDataSource.queryScenes()
            .distinctUntilChanged()
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(object : Observer<List<Scene>> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(scene: List<Scene>) {
                    // Each new list reaches getScenes from here.
                    scenesSubject.onNext(scene)
                }

                // A failed or finished query is not passed on; scenesSubject stays open so
                // getScenes subscribers keep the last list and a later query can still push one.
                override fun onError(e: Throwable) {
                    Log.e("ScenesRepositoryImpl", "Query failed", e)
                }

                override fun onComplete() {
                }
            })
    }

    override fun deleteScene(sceneId: String): Completable {
        return scenesDataSource.deleteScene(sceneId)
    }

    override fun setSceneEnable(sceneId: String, isEnable: Boolean): Completable {
        return scenesDataSource.setSceneEnable(sceneId, isEnable)
    }

    override fun updateAttribute(scene: Scene, attributeName: String, attributeValue: Any): Completable {
        // The Scene is turned into a SourceScene first. updateSceneAttribute reaches the same
        // data-source call with a SourceScene the caller already has.
        return scenesDataSource.updateAttribute(scene.toSourceScene(), attributeName, attributeValue)
    }

    override fun createAttributedScene(attributedScene: Scene): Observable<String> {
        return scenesDataSource.createAttributedScene(attributedScene)
    }

    override fun triggerAttributedScene(shouldUpdateAttributes: Boolean): Completable {
        return scenesDataSource.triggerAttributedScene(shouldUpdateAttributes)
    }

    override fun removeScene(): Completable {
        return scenesDataSource.removeScene()
    }

    override fun editSceneName(name: String): Completable {
        return scenesDataSource.editSceneName(name)
    }

    override fun updateDevice(deviceId: String) {
        scenesDataSource.updateDevice(deviceId)
    }

    override fun updateDevice(deviceIds: List<String>) {
        scenesDataSource.updateDevice(deviceIds)
    }

    override fun updateAction(actions: List<SourceSceneDeviceWithActions>, presetSegments: List<LightstripSegment>) {
        scenesDataSource.updateAction(actions, presetSegments)
    }

    override fun clearSceneList() {
        // An empty list makes getScenes emit an empty list whatever the optimistic state holds,
        // because pending entries only count for ids in the stored list. If the list was already
        // empty, distinctUntilChanged in getScenes suppresses the repeat.
        scenesSubject.onNext(emptyList())
    }

    override fun removeAttribute(scene: Scene, attributeName: String, attributeValue: Any): Completable {
        return scenesDataSource.removeAttribute(scene.toSourceScene(), attributeName, attributeValue)
    }

    override fun updateState(deviceWithState: DeviceWithState) {
        scenesDataSource.updateState(deviceWithState)
    }

    override fun updateSceneAttribute(
        sourceScene: SourceScene,
        attributeName: String,
        attributeValue: Any
    ): Completable {
        return scenesDataSource.updateAttribute(sourceScene, attributeName, attributeValue)
    }

}
