/*
 * Declares the scene repository contract: reactive reads of the scene list, the selected scene,
 * readiness flags and state signals, plus commands that create, edit, trigger and delete scenes
 * and change their actions, icons and attributes. Commands that return Completable let the caller
 * observe completion or failure; the ones returning Unit give no such signal. In
 * ScenesRepositoryImpl, queryScenes loads the list, getScenes reads it, and clearSceneList empties
 * it.
 */
package com.mitenia.usecaselib_android.features.scenes.models.repositories

import com.mitenia.usecaselib_android.features.device.domain.models.DeviceWithState
import com.mitenia.usecaselib_android.features.scenes.domain.models.Action
import com.mitenia.usecaselib_android.features.scenes.domain.models.SceneWithState
import com.mitenia.usecaselib_android.features.scenes.models.Scene
import com.mitenia.usecaselib_android.features.schedule.enums.ScheduleConstants
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripSegment
import com.mitenia.usecaselib_android.wrapper.scenes.models.SourceScene
import com.mitenia.usecaselib_android.wrapper.scenes.models.SourceSceneDeviceWithActions
import com.mitenia.usecaselib_android.wrapper.sdk.SdkInteractor
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject

interface ScenesRepositoryInterface {
    /**
     * In ScenesRepositoryImpl this merges queried scenes with pending optimistic updates and sorts
     * the result by name then id.
     */
    fun getScenes(): Observable<List<Scene>>
    fun getActions(): Observable<List<Action>>
    fun isHomeReady(): Observable<Boolean>
    /**
     * Returns a BehaviorSubject rather than a plain Observable, so holders can read the latest
     * sync state directly and can also push into it.
     */
    fun isAppSessionReady(): BehaviorSubject<ScheduleConstants.SyncState>
    fun isScenesFeatureAvailable(): Observable<Boolean>
    fun getSelectedScene(): Observable<SceneWithState>
    fun setSelectedScene(value: Observable<SceneWithState>)
    fun selectScene(scene: Scene)
    fun startEdit()
    fun endEdit()
    fun getStateSignal(): Observable<SdkInteractor.SignalingEvent>
    fun createScene(
        name: String,
        icon: String?,
        associatedGroups: List<String>,
        associatedDevices: List<String>,
        actions: List<Action>
    ): Completable

    /**
     * Neither this nor updateScene(scene) returns a Completable, so callers cannot learn when the
     * work finishes or whether it failed.
     */
    fun createScene(scene: Scene)
    fun updateScene(scene: Scene)
    fun updateSceneActions(
        selectedScene: Scene,
        actions: List<SourceSceneDeviceWithActions>,
        presetSegments: List<LightstripSegment>
    ): Completable

    fun updateScene(): Completable
    fun editScene(sceneId: String, name: String): Completable
    fun addAction(sceneId: String, action: Action): Completable
    fun editAction(sceneId: String, action: Action): Completable
    fun removeAction(sceneId: String): Completable
    fun setIcon(sceneId: String, icon: String): Completable
    fun removeIcon(sceneId: String): Completable
    fun triggerScene(properties: List<SourceSceneDeviceWithActions>, propertyJSON: String)

    /** Sets the scene's devices to the states the scene holds. */
    fun triggerScene(sceneId: String): Completable
    /**
     * Returns nothing; in ScenesRepositoryImpl its results reach callers only through getScenes.
     */
    fun queryScenes()
    fun deleteScene(sceneId: String): Completable
    fun setSceneEnable(sceneId: String, isEnable: Boolean): Completable
    fun updateAttribute(scene: Scene, attributeName: String, attributeValue: Any): Completable
    fun createAttributedScene(attributedScene: Scene): Observable<String>
    fun triggerAttributedScene(shouldUpdateAttributes: Boolean): Completable
    fun removeScene(): Completable
    fun editSceneName(name: String): Completable
    fun updateDevice(deviceId: String)
    fun updateDevice(deviceIds: List<String>)
    fun updateAction(actions: List<SourceSceneDeviceWithActions>, presetSegments: List<LightstripSegment>)
    fun clearSceneList()
    fun removeAttribute(scene: Scene, attributeName: String, attributeValue: Any): Completable
    fun getRemovedSceneId(): Observable<String>
    fun updateState(deviceWithState: DeviceWithState)
    fun updateSceneAttribute(sourceScene: SourceScene, attributeName: String, attributeValue: Any): Completable
}
