/*
 * Passes scene operations from callers to the injected scenes repository, converting domain models
 * into the repository's scene type on the way. The class keeps no state of its own. Calls such as
 * updateScene, removeScene and editSceneName take no scene id, so the scene they act on is chosen
 * inside the repository. Name validation is the one call that goes to ValidationsUtility instead
 * of the repository. RxJava Completable and Observable results are returned from the repository
 * unchanged, so the caller decides when to subscribe and on which threads.
 */
package com.mitenia.usecaselib_android.features.scenes.domain.usecase

import com.mitenia.usecaselib_android.common.ValidationsUtility
import com.mitenia.usecaselib_android.features.attributedscenes.model.AttributedSceneDraftWithState
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceWithState
import com.mitenia.usecaselib_android.features.scenes.domain.models.Action
import com.mitenia.usecaselib_android.features.scenes.domain.models.SceneDraftWithState
import com.mitenia.usecaselib_android.features.scenes.domain.models.SceneWithState
import com.mitenia.usecaselib_android.features.scenes.models.repositories.ScenesRepositoryInterface
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripSegment
import com.mitenia.usecaselib_android.wrapper.scenes.models.SourceSceneDeviceWithActions
import com.mitenia.usecaselib_android.wrapper.sdk.SdkInteractor
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable

class SceneUpdateUsecaseImpl(
    private val scenesRepository: ScenesRepositoryInterface
) : SceneUpdateUsecaseInterface {

    /**
     * Converts the attributed draft with toScene() before handing it over, and returns the
     * repository's Observable of String as it is.
     */
    override fun createAttributedScene(draftAttributedSceneDraftWithState: AttributedSceneDraftWithState): Observable<String> {
        return scenesRepository.createAttributedScene(draftAttributedSceneDraftWithState.toScene())
    }

    /**
     * This is pure validation with no repository access. Bad input comes back as a
     * ValidationsUtility constant that the caller must check, not as an exception.
     */
    override fun validateSceneName(sceneName: String): ValidationsUtility.ValidationConstants {
        return ValidationsUtility.validateName(field = sceneName)
    }

    /**
     * The flag is passed straight through, and its effect is decided by the repository.
     */
    override fun triggerAttributedScene(shouldUpdateAttributes: Boolean): Completable {
        return scenesRepository.triggerAttributedScene(shouldUpdateAttributes)
    }

    /**
     * Returns Unit, so the caller gets no completion or error signal from this call.
     */
    override fun updateState(deviceWithState: DeviceWithState) {
        scenesRepository.updateState(deviceWithState)
    }

    override fun updateDevice(deviceId: String) {
        scenesRepository.updateDevice(deviceId)
    }

    /**
     * The list overload forwards the whole list in one repository call. It does not loop over the
     * single-id variant.
     */
    override fun updateDevice(deviceIds: List<String>) {
        scenesRepository.updateDevice(deviceIds)
    }

    /**
     * Forwards both lists, unchanged and in the same order, to the repository's updateAction.
     */
    override fun updateDeviceIdWihtAction(
        actions: List<SourceSceneDeviceWithActions>,
        presetSegments: List<LightstripSegment>
    ) {
        scenesRepository.updateAction(actions, presetSegments)
    }

    /**
     * Returns the repository's stream of SdkInteractor signaling events directly.
     */
    override fun getStateSignal(): Observable<SdkInteractor.SignalingEvent> {
        return  scenesRepository.getStateSignal()
    }

    /**
     * Converts the draft with toScene(). Nothing is returned, so the caller learns nothing about
     * the outcome from this call.
     */
    override fun createScene(sceneDraft: SceneDraftWithState) {
        scenesRepository.createScene(sceneDraft.toScene())
    }

    override fun createScene(
        name: String,
        icon: String?,
        associatedGroups: List<String>,
        associatedDevices: List<String>,
        actions: List<Action>
    ) {
        TODO("Not yet implemented")
    }

    override fun updateScene(): Completable {
        return scenesRepository.updateScene()
    }

    override fun updateSceneActions(
        scene: SceneWithState,
        actions: List<SourceSceneDeviceWithActions>,
        presetSegments: List<LightstripSegment>
    ): Completable {
        // The conversion has two steps: SceneWithState becomes a draft, and the draft becomes a
        // scene. The repository therefore gets a scene built by the same
        // SceneDraftWithState.toScene() that createScene and updateAttribute use.
        return scenesRepository.updateSceneActions(scene.toSceneDraftWithState().toScene(), actions, presetSegments)
    }

    override fun deleteScene(sceneId: String): Completable {
        return scenesRepository.deleteScene(sceneId)
    }

    override fun editScene(sceneid: String, name: String) {
        TODO("Not yet implemented")
    }

    override fun addAction(sceneid: String, action: Action): Completable {
        return Completable.complete()
    }

    override fun editAction(sceneid: String, action: Action): Completable {
        return Completable.complete()
    }

    override fun removeAction(sceneid: String): Completable {
        return Completable.complete()
    }

    override fun setIcon(sceneid: String, icon: String): Completable {
        return Completable.complete()
    }

    override fun removeIcon(sceneid: String): Completable {
        return Completable.complete()
    }

    override fun triggerScene(properties: List<SourceSceneDeviceWithActions>, propertyJSON: String) {
        scenesRepository.triggerScene(properties, propertyJSON)
    }

    /**
     * Forwards the scene id and the enable flag unchanged.
     */
    override fun setSceneEnable(sceneId: String, isEnable: Boolean): Completable {
        return scenesRepository.setSceneEnable(sceneId, isEnable)
    }

    /**
     * attributeValue is typed Any, so no type check happens here. The repository receives whatever
     * value is supplied.
     */
    override fun updateAttribute(
        sceneDraftWithState: SceneDraftWithState,
        attributeName: String,
        attributeValue: Any
    ): Completable {
        return scenesRepository.updateAttribute(
                sceneDraftWithState.toScene(),
                attributeName,
                attributeValue)
    }

    /**
     * No id is passed, so the repository chooses the scene to remove. getRemovedSceneId below
     * returns the repository's String stream.
     */
    override fun removeScene(): Completable {
        return scenesRepository.removeScene()
    }

    override fun getRemovedSceneId(): Observable<String> {
        return scenesRepository.getRemovedSceneId()
    }

    override fun updateAttributedScene(): Completable {
        TODO("Not yet implemented")
    }

    /**
     * Only the new name is passed, and the scene it applies to is chosen inside the repository.
     */
    override fun editSceneName(name: String): Completable {
        return scenesRepository.editSceneName(name)
    }

    /**
     * Mirrors updateAttribute: the draft is converted the same way and passed with the same
     * arguments, but to removeAttribute.
     */
    override fun removeAttribute(
        sceneDraftWithState: SceneDraftWithState,
        attributeName: String,
        attributeValue: Any
    ): Completable {
        return scenesRepository.removeAttribute(
                sceneDraftWithState.toScene(),
                attributeName,
                attributeValue
        )
    }
}
