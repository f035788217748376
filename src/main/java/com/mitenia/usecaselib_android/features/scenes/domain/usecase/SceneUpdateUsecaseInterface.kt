/*
 * Declares the scene operations that SceneUpdateUsecaseImpl provides: creating, editing,
 * triggering, enabling and deleting scenes, plus device and attribute updates. Methods returning
 * Completable or Observable expose RxJava results. Methods returning Unit give the caller no
 * completion or error signal. Several methods carry no scene id, so the implementation must
 * already know which scene is being worked on.
 */
package com.mitenia.usecaselib_android.features.scenes.domain.usecase

import com.mitenia.usecaselib_android.common.ValidationsUtility
import com.mitenia.usecaselib_android.features.attributedscenes.model.AttributedSceneDraftWithState
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceWithState
import com.mitenia.usecaselib_android.features.scenes.domain.models.Action
import com.mitenia.usecaselib_android.features.scenes.domain.models.SceneDraftWithState
import com.mitenia.usecaselib_android.features.scenes.domain.models.SceneWithState
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripSegment
import com.mitenia.usecaselib_android.wrapper.scenes.models.SourceSceneDeviceWithActions
import com.mitenia.usecaselib_android.wrapper.sdk.SdkInteractor
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable

interface SceneUpdateUsecaseInterface {

    /**
     * There are two createScene overloads. This one takes a ready draft. The next one takes raw
     * fields: a name, a nullable icon, group ids, device ids and actions.
     */
    fun createScene(sceneDraft: SceneDraftWithState)

    fun createScene(
        name: String,
        icon: String?,
        associatedGroups: List<String>,
        associatedDevices: List<String>,
        actions: List<Action>
    )

    fun addAction(sceneid: String, action: Action): Completable

    fun editAction(sceneid: String, action: Action): Completable

    fun removeAction(sceneid: String): Completable

    fun editScene(sceneid: String, name: String)

    /**
     * The implementation converts the scene to a draft and then to a repository scene before
     * forwarding it with both lists.
     */
    fun updateSceneActions(scene: SceneWithState, actions: List<SourceSceneDeviceWithActions>, presetSegments: List<LightstripSegment>): Completable

    fun setIcon(sceneid: String, icon: String): Completable

    fun removeIcon(sceneid: String): Completable

    /**
     * propertyJSON is a String passed alongside the property list. SceneUpdateUsecaseImpl forwards
     * it without parsing.
     */
    fun triggerScene(properties: List<SourceSceneDeviceWithActions>, propertyJSON: String)

    fun updateDeviceIdWihtAction(actions: List<SourceSceneDeviceWithActions>, presetSegments: List<LightstripSegment>)

    /**
     * One overload takes a single device id and the other a list of ids. The implementation
     * forwards each to the matching repository overload.
     */
    fun updateDevice(deviceId: String)
    fun updateDevice(deviceIds: List<String>)
    fun createAttributedScene(draftAttributedSceneDraftWithState: AttributedSceneDraftWithState): Observable<String>
    /**
     * Synchronous, unlike most scene calls, and returns a validation constant rather than a
     * stream.
     */
    fun validateSceneName(sceneName: String): ValidationsUtility.ValidationConstants

    fun setSceneEnable(sceneId: String, isEnable: Boolean): Completable

    /**
     * attributeValue is typed Any, so callers get no compile-time check on the value's type.
     */
    fun updateAttribute(sceneDraftWithState: SceneDraftWithState, attributeName: String, attributeValue: Any): Completable

    /**
     * This method and updateScene and editSceneName take no scene id and act on the scene chosen
     * inside the implementation.
     */
    fun removeScene(): Completable
    fun getStateSignal(): Observable<SdkInteractor.SignalingEvent>
    fun getRemovedSceneId(): Observable<String>
    fun triggerAttributedScene(shouldUpdateAttributes: Boolean): Completable
    fun updateAttributedScene(): Completable
    fun updateScene(): Completable
    fun editSceneName(name: String): Completable
    fun updateState(deviceWithState: DeviceWithState)
    fun deleteScene(sceneId: String): Completable
    fun removeAttribute(sceneDraftWithState: SceneDraftWithState, attributeName: String, attributeValue: Any): Completable
}
