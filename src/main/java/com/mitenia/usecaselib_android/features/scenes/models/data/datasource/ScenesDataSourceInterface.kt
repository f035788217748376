/*
 * Declares the scene data source contract. It covers streams of the scene list, the selected
 * scene's name, icon and actions, and readiness and feature flags. It also covers operations that
 * create, edit, trigger, delete and re-attribute scenes in the source layer. Operations returning
 * Completable report success or failure to the caller; those returning Unit give the caller no
 * completion or error signal.
 */
package com.mitenia.usecaselib_android.features.scenes.models.data.datasource

import com.mitenia.usecaselib_android.features.device.domain.models.DeviceWithState
import com.mitenia.usecaselib_android.features.scenes.domain.models.Action
import com.mitenia.usecaselib_android.features.scenes.models.Scene
import com.mitenia.usecaselib_android.features.schedule.domain.model.OptimisticUpdateType
import com.mitenia.usecaselib_android.features.schedule.enums.ScheduleConstants
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripSegment
import com.mitenia.usecaselib_android.wrapper.scenes.ISourceScenesInterface
import com.mitenia.usecaselib_android.wrapper.scenes.models.SourceScene
import com.mitenia.usecaselib_android.wrapper.scenes.models.SourceSceneDeviceWithActions
import com.mitenia.usecaselib_android.wrapper.sdk.SdkInteractor
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import kotlin.Pair

/** The scene data source: the scene list, the selected and the draft scene, and the scene changes sent to the source. */
interface ScenesDataSourceInterface {
    fun getName(): Observable<String>
    fun getIcon(): Observable<String>
    fun getActions(): Observable<List<Action>>
    fun isHomeReady(): Observable<Boolean>
    /**
     * Returns the BehaviorSubject itself, so callers can read its current sync state at once and
     * can also push values into it.
     */
    fun isAppSessionReady(): BehaviorSubject<ScheduleConstants.SyncState>
    fun getStateSignal(): Observable<SdkInteractor.SignalingEvent>
    fun isScenesFeatureAvailable(): Observable<Boolean>
    fun selectScene(scene: Scene)
    fun startEdit()
    fun endEdit()
    fun getScenes(): Observable<List<Scene>>
    /**
     * This overload returns a Completable, while createScene(scene) on the next line returns
     * nothing.
     */
    fun createScene(name: String, icon: String, associatedGroups: List<String>, associatedDevices: List<String>, actions: List<Action>): Completable
    fun createScene(scene: Scene)
    fun updateScene(scene: Scene): Completable
    /**
     * Unlike updateScene(scene), this overload takes no scene, so the scene it works on is decided
     * by the implementation.
     */
    fun updateScene(): Completable
    fun editScene(sceneId: String, name: String): Completable
    fun addAction(sceneId: String, action: Action): Completable
    fun editAction(sceneId: String, action: Action): Completable
    fun removeAction(sceneId: String): Completable
    fun setIcon(sceneId: String, icon: String): Completable
    fun removeIcon(sceneId: String): Completable
    /**
     * This Unit overload takes device actions and a properties JSON, while triggerScene(sceneId)
     * below returns a Completable.
     */
    fun triggerScene(properties: List<SourceSceneDeviceWithActions>, propertyJSON: String)
    /**
     * Each pair tells which kind of optimistic update applies to which SourceScene.
     */
    fun getSceneOptimisticState(): Observable<List<Pair<OptimisticUpdateType, com.mitenia.usecaselib_android.wrapper.scenes.models.SourceScene>>>
    fun getRemovedSceneId(): Observable<String>
    fun triggerScene(sceneId: String): Completable
    fun queryScenes(): Observable<List<Scene>>
    fun deleteScene(sceneId: String): Completable
    fun setSceneEnable(sceneId: String, isEnable: Boolean): Completable
    /**
     * Emits a String rather than just completing, unlike the other create calls.
     */
    fun createAttributedScene(scene: Scene): Observable<String>
    fun triggerAttributedScene(shouldUpdateAttributes: Boolean): Completable
    fun removeScene(): Completable
    fun editSceneName(name: String): Completable
    /**
     * This overload takes a list of ids and updateDevice(deviceId) below takes a single id;
     * neither returns a result.
     */
    fun updateDevice(deviceIds: List<String>)
    fun updateAction(actions: List<SourceSceneDeviceWithActions>, presetSegments: List<LightstripSegment>)
    fun updateDevice(deviceId: String)
    fun updateSceneActions(selectedScene: Scene, actions: List<SourceSceneDeviceWithActions>, presetSegments: List<LightstripSegment>): Completable
    fun updateSubDeviceIdAttributeForScene(sourceScene: SourceScene): Completable
    fun removeAttribute(sourceScene: SourceScene, attributeName: String, attributeValue: Any): Completable
    /**
     * Takes two SourceScenes, named for what is to be removed and what is to be added.
     */
    fun updateDevices(isToBeRemovedSourceScene: SourceScene, isToBeAddedSourceScene: SourceScene): Completable
    fun addDevices(sourceScene: SourceScene): Completable
    fun addAttribute(scene: Scene, attributeName: String, attributeValue: Any) : Completable
    fun updateState(deviceWithState: DeviceWithState)
    fun updateAttribute(sourceScene: SourceScene, attributeName: String, attributeValue: Any): Completable
    /**
     * Takes a map of String values, while the single-attribute calls above accept a value of any
     * type.
     */
    fun updateAttributes(sourceScene: SourceScene, attributes: Map<String, String>): Completable
}
