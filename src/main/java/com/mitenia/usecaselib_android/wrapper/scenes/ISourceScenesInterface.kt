/*
 * Declares what a scene backend must provide: getters that return Observables of scene data and
 * state, plus cloud operations on SourceScene values. Most writes return Completable. createScene
 * and updateDevice return nothing, so callers get no completion or error signal from them.
 * createAttributedScene emits a String instead. isAppSessionReady returns a BehaviorSubject, so
 * holders can read and push SyncState values.
 */
package com.mitenia.usecaselib_android.wrapper.scenes

import com.mitenia.usecaselib_android.features.scenes.domain.models.Action
import com.mitenia.usecaselib_android.features.scenes.models.Scene
import com.mitenia.usecaselib_android.features.schedule.domain.model.OptimisticUpdateType
import com.mitenia.usecaselib_android.features.schedule.enums.ScheduleConstants
import com.mitenia.usecaselib_android.wrapper.scenes.models.SourceScene
import com.mitenia.usecaselib_android.wrapper.sdk.SdkInteractor
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import java.util.HashMap

interface ISourceScenesInterface {

    fun getId(): Observable<Int>

    fun getName(): Observable<String>

    fun getIcon(): Observable<String>

    fun getScenes(): Observable<List<SourceScene>>

    /**
     * Each emission is a list that pairs each changed scene with the kind of optimistic update
     * applied to it.
     */
    fun getSceneListOptimisticEvent(): Observable<List<Pair<OptimisticUpdateType, SourceScene>>>

    fun getStateSignal(): Observable<SdkInteractor.SignalingEvent>

    fun getAssociatedDevices(): Observable<List<String>>

    fun getAssociatedScenes(): Observable<List<String>>

    fun getActions(): Observable<List<Action>>

    fun isScenesFeatureAvailable(): Observable<Boolean>

    /**
     * A BehaviorSubject replays its latest SyncState to each new subscriber, and any holder can
     * also call onNext on it.
     */
    fun isAppSessionReady(): BehaviorSubject<ScheduleConstants.SyncState>

    fun setGroupUpdateStatus(groupUpdateStatus: Boolean)

    fun isHomeReady (): Observable<Boolean>

    /**
     * Used to fetch list of scenes from Cloud
     */

    fun queryScenes(): Observable<List<SourceScene>>

    fun createScene(sourceScene: SourceScene)

    /**
     * Takes a feature-layer Scene, not a SourceScene, and emits a String where createScene returns
     * nothing.
     */
    fun createAttributedScene(scene: Scene): Observable<String>

    fun setSceneEnable(sceneId: String, isEnable: Boolean): Completable

    fun editScene(sourceScene: SourceScene): Completable

    /**
     * This overload takes the full scene, extra properties and an attribute flag, while the one
     * taking only sceneId needs just the id.
     */
    fun triggerScene(
        sourceScene: SourceScene,
        properties: HashMap<String, Any>,
        shouldUpdateAttributes: Boolean
    ): Completable

    fun updateScene(sourceScene: SourceScene): Completable

    fun deleteScene(sceneId: String): Completable

    fun removeScene(id: String): Completable

    fun updateAttribute(
        sourceScene: SourceScene,
        attributeName: String,
        attributeValue: Any
    ): Completable

    /**
     * A call with three arguments resolves to the overload above, because Kotlin prefers a
     * candidate that needs no default values; this overload runs only when fetchScenes is passed
     * explicitly.
     */
    fun updateAttribute(
        sourceScene: SourceScene,
        attributeName: String,
        attributeValue: Any,
        fetchScenes: Boolean = true
    ): Completable

    /**
     * Values here are Strings, while the single-attribute calls accept Any.
     */
    fun updateAttributes(sourceScene: SourceScene, attributes : Map<String, String>): Completable

    fun addAttribute(
        sourceScene: SourceScene,
        attributeName: String,
        attributeValue: Any
    ): Completable

    fun removeAttribute(
        sourceScene: SourceScene,
        attributeName: String,
        attributeValue: Any
    ): Completable

    fun addDevices(sourceScene: SourceScene): Completable

    fun removeDevices(sourceScene: SourceScene): Completable

    /**
     * Takes only device ids and returns nothing to observe.
     */
    fun updateDevice(deviceIds: List<String>)

    fun addUpdateAction(toSourceScene: SourceScene): Completable

    fun triggerScene(sceneId: String): Completable

    /**
     * Only signals completion, while queryScenes emits the fetched list.
     */
    fun fetchAllScenes(): Completable

}
