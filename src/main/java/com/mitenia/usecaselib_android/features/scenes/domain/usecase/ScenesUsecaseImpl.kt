/*
 * Builds the scene domain layer over a scenes repository and a device use case. Most calls pass
 * straight through to the repository. getScenesWithState joins the device list with the scene
 * list, removes associated device ids that no longer match any device, converts each scene to
 * SceneWithState and sorts the result. associatedScenes, queryFilteredScenes and isDevicePresent
 * filter that combined stream, so they emit again whenever either the devices or the scenes
 * change. The id and name queries read repository scenes directly, without that pruning.
 */
package com.mitenia.usecaselib_android.features.scenes.domain.usecase

import com.mitenia.usecaselib_android.features.device.domain.models.DeviceType
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceWithState
import com.mitenia.usecaselib_android.features.device.domain.usecase.DeviceUseCaseInterface
import com.mitenia.usecaselib_android.features.lightstrips.domain.usecase.LightStripsUseCaseInterface
import com.mitenia.usecaselib_android.features.scenes.domain.models.Action
import com.mitenia.usecaselib_android.features.scenes.domain.models.SceneWithState
import com.mitenia.usecaselib_android.features.scenes.models.repositories.ScenesRepositoryInterface
import com.mitenia.usecaselib_android.features.schedule.enums.ScheduleConstants
import com.mitenia.usecaselib_android.wrapper.Optional
import com.mitenia.usecaselib_android.wrapper.actors.eventdispacher.EventDispatcherInterface
import com.mitenia.usecaselib_android.wrapper.scenes.models.SourceScene

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable

class ScenesUsecaseImpl(
    private val deviceUsecase: DeviceUseCaseInterface,
    private val lightsUsecase: LightStripsUseCaseInterface,
    private val scenesRepository: ScenesRepositoryInterface,
    private val eventDispatcher: EventDispatcherInterface
) : ScenesUsecaseInterface {

    override fun setHomeReady(value: Observable<Boolean>) {
    }

    override fun isHomeReady(): Observable<Boolean> {
        return scenesRepository.isHomeReady()
    }

    override fun setAppSessionReady(value: Observable<ScheduleConstants.SyncState>) {
    }

    override fun isAppSessionReady(): Observable<ScheduleConstants.SyncState> {
        return scenesRepository.isAppSessionReady()
    }

    override fun setScenesFeatureAvailable(value: Observable<Boolean>) {
    }

    override fun isScenesFeatureAvailable(): Observable<Boolean> {
        return scenesRepository.isScenesFeatureAvailable()
    }

    override fun getSelectedScene(): Observable<SceneWithState> {
        return scenesRepository.getSelectedScene()
    }

    override fun getActions(): Observable<List<Action>> {
        return scenesRepository.getActions()
    }

    override fun getScenesWithState(): Observable<List<SceneWithState>> {
        // combineLatest waits until each source has emitted once, then rebuilds the whole list
        // whenever either source emits a value that differs from its previous one. The final list
        // is sorted by name, with ties broken by id, so scenes that share a name still come out in
        // a fixed order.
        return Observable.combineLatest(
            deviceUsecase.getAllDevices().distinctUntilChanged(),
            scenesRepository.getScenes().distinctUntilChanged(),
        ) { devices, scenes ->
            scenes.map { scene ->
                // Check if any associated devices is not in the your devices list
                var checkedScene = scene.copy()
                val associatedDevices = scene.associatedDevices.toList()
                for (associatedDeviceId in associatedDevices) {
                    var hasDevice = false
                    for (device in devices) {
                        // Matching is by substring, so a device id "lamp-12" counts as present for
                        // an associated id "lamp-1".
                        if (device.id.contains(associatedDeviceId)) {
                            hasDevice = true
                            break
                        }
                    }
                    // If the check fails, remove associated
                    if (!hasDevice) {
                        // At the first missing id, the list is rebuilt once from every associated
                        // id that still matches some device. Later missing ids are removed at the
                        // same time, which is why the loop can stop here. For ids [a, b, c] with
                        // only a known, the result is [a].
                        checkedScene = checkedScene.copy(
                            associatedDevices = associatedDevices.filter{ id ->
                                devices.any { device -> device.id.contains(id) }
                            }
                        )
                        break
                    }
                }
                // A scene whose associated ids all match is returned as an unchanged copy.
                checkedScene
            }.map { scene ->
                SceneWithState(
                    id = scene.id,
                    name = scene.name,
                    homeId = scene.homeId,
                    iconName = scene.iconName,
                    associatedGroups = scene.associatedGroups,
                    associatedDevices = scene.associatedDevices,
                    actions = scene.actions,
                    isActive = scene.isActive,
                    customAttributes = scene.customAttributes,
                    deviceWithState = scene.deviceWithState
                )
            }.sortedWith(compareBy<SceneWithState>({ it.name }, { it.id }))
        }
    }

    override fun startEdit() {
        scenesRepository.startEdit()
    }

    override fun endEdit() {
        scenesRepository.endEdit()
    }

    override fun selectScene(scene: SceneWithState) {
        // Converts the SceneWithState back into the repository's scene type before it is stored as
        // the selection.
        scenesRepository.selectScene(scene.toSceneDraftWithState().toScene())
    }

    override fun queryScenesWithState() {
        scenesRepository.queryScenes()
    }

    override fun updateSceneAttribute(
        sourceScene: SourceScene,
        attributeName: String,
        attributeValue: Any,
    ): Completable {
        return scenesRepository.updateSceneAttribute(sourceScene, attributeName, attributeValue)
    }

    override fun associatedScenes(deviceId: String): Observable<List<SceneWithState>> {
        // Compares the device id with each action's id, not with associatedDevices. A scene with
        // no actions never matches.
        return getScenesWithState().map { scenes ->
            scenes.filter { scene ->
                scene.actions.any { action -> action.id == deviceId }
            }
        }
    }

    override fun triggerScene(sceneid: String): Completable {
        return scenesRepository.triggerScene(sceneid)
    }

    override fun querySceneWithStateForId(sceneId: String): Observable<Optional<SceneWithState>> {
        // Reads unpruned scenes, so associatedDevices may still hold ids that getScenesWithState
        // would drop. When no scene has the id, it emits an Optional wrapping null.
        return scenesRepository.getScenes().map { scenes ->
            val scene = scenes.firstOrNull { it.id == sceneId }?.let {
                SceneWithState(
                    id = it.id,
                    name = it.name,
                    homeId = it.homeId,
                    iconName = it.iconName,
                    associatedGroups = it.associatedGroups,
                    associatedDevices = it.associatedDevices,
                    actions = it.actions,
                    isActive = it.isActive,
                    customAttributes = it.customAttributes,
                    deviceWithState = it.deviceWithState
                )
            }
            Optional(scene)
        }
    }

    override fun querySceneWithStateForName(sceneName: String): Observable<Optional<String>> {
        // Finds a name that no scene name contains, counting up from the requested one. For "Desk"
        // with scenes "Desk" and "Desk 1": the exact match gives "Desk 1", that match has suffix
        // "1" and gives "Desk 2", and nothing contains "Desk 2", so "Desk 2" is emitted.
        return scenesRepository.getScenes().map { scenes ->
            var updatedSceneName = sceneName
            while (true) {
                val scene = scenes.firstOrNull {
                    it.name.contains(updatedSceneName)
                } ?: return@map Optional(updatedSceneName)
                // The suffix is cut after the original name, not after the current candidate, so
                // "Desk 3" yields "3" and the next candidate is "Desk 4".
                val matchedPortion = scene.name.substringAfter(sceneName).trim()
                if (matchedPortion.isNotEmpty()) {
                    matchedPortion.forEach { char ->
                        if (!char.isDigit()) {
                            // A suffix with any non-digit, as in "Desk lamp", ends the search with
                            // the current candidate even though a scene name contains it.
                            return@map Optional(updatedSceneName)
                        }
                    }
                    val lastNumber = matchedPortion.toIntOrNull() ?: 0
                    updatedSceneName = "${sceneName} ${lastNumber + 1}"
                } else if (scene.name == sceneName) {
                    updatedSceneName = "${sceneName} 1"
                } else {
                    // Reached when a name contains the candidate but nothing follows the original
                    // name, as with "My Desk" for "Desk". The candidate is returned unchanged.
                    return@map Optional(updatedSceneName)
                }
            }
            Optional(updatedSceneName)
        }
    }

    override fun queryFilteredScenes(deviceType: List<DeviceType>): Observable<List<SceneWithState>> {
        // Scenes without deviceWithState are dropped, and an empty type list gives an empty
        // result.
        return getScenesWithState().map { scenes ->
            scenes.filter { scene ->
                scene.deviceWithState?.let { device -> deviceType.contains(device.deviceType) } ?: false
            }
        }
    }

    /**
     * Has no override, so it is not part of ScenesUsecaseInterface. It filters only the device
     * list by type and involves no scenes.
     */
    fun queryFilteredDevices(deviceTypes: List<DeviceType>): Observable<List<DeviceWithState>> {
        return deviceUsecase.getAllDevices().map { devices ->
            devices.filter { device ->
                deviceTypes.contains(device.deviceType)
            }
        }
    }

    override fun isDevicePresent(deviceId: String, sceneId: String): Observable<Boolean> {
        // Checks the pruned associatedDevices, so it reports false for a device missing from the
        // device list even when the stored scene still lists it.
        return getScenesWithState().map { scenesWithStateEvents ->
            scenesWithStateEvents.any { scene ->
                scene.id == sceneId && scene.associatedDevices.any { it == deviceId }
            }
        }
    }

    override fun clearSceneList() {
        scenesRepository.clearSceneList()
    }
}
