/*
 * Declares the scene operations offered to callers: streams that emit scenes, actions and
 * readiness state, and commands for editing, selecting, querying and clearing. Attribute updates
 * and scene triggering return Completables, so callers learn whether they succeeded or failed.
 */
package com.mitenia.usecaselib_android.features.scenes.domain.usecase

import com.mitenia.usecaselib_android.features.device.domain.models.DeviceType
import com.mitenia.usecaselib_android.features.scenes.domain.models.Action
import com.mitenia.usecaselib_android.features.scenes.domain.models.SceneWithState
import com.mitenia.usecaselib_android.features.schedule.enums.ScheduleConstants
import com.mitenia.usecaselib_android.wrapper.Optional
import com.mitenia.usecaselib_android.wrapper.scenes.models.SourceScene

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable

interface ScenesUsecaseInterface {
    /**
     * Each setter takes a whole Observable rather than a single value.
     */
    fun setHomeReady(value: Observable<Boolean>)
    fun isHomeReady(): Observable<Boolean>
    fun setAppSessionReady(value: Observable<ScheduleConstants.SyncState>)
    fun isAppSessionReady(): Observable<ScheduleConstants.SyncState>
    fun setScenesFeatureAvailable(value: Observable<Boolean>)
    fun isScenesFeatureAvailable(): Observable<Boolean>
    fun getSelectedScene(): Observable<SceneWithState>
    fun getActions(): Observable<List<Action>>
    fun getScenesWithState(): Observable<List<SceneWithState>>
    fun startEdit()
    fun endEdit()
    fun selectScene(scene: SceneWithState)
    /**
     * Returns nothing. In the implementation shown, it only asks the repository to query scenes.
     */
    fun queryScenesWithState()
    fun updateSceneAttribute(
        sourceScene: SourceScene,
        attributeName: String,
        attributeValue: Any
    ): Completable
    fun associatedScenes(deviceId: String): Observable<List<SceneWithState>>
    fun triggerScene(sceneid: String): Completable
    fun querySceneWithStateForId(sceneId: String): Observable<Optional<SceneWithState>>
    /**
     * Emits a suggested free scene name as a String, not a scene.
     */
    fun querySceneWithStateForName(sceneName: String): Observable<Optional<String>>
    fun queryFilteredScenes(deviceType: List<DeviceType>): Observable<List<SceneWithState>>
    fun isDevicePresent(deviceId: String, sceneId: String): Observable<Boolean>
    fun clearSceneList()
}
