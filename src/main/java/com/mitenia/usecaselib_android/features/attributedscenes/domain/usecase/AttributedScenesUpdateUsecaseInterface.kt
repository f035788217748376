/*
 * Declares the write side of attributed scenes: creating and naming a scene, triggering and
 * controlling it, pushing device states, editing its devices and custom attributes, and removing
 * it. Completable results only signal finish or failure, while Boolean and String results arrive
 * as items.
 */
package com.mitenia.usecaselib_android.features.attributedscenes.domain.usecase

import androidx.datastore.preferences.protobuf.Empty
import com.mitenia.usecaselib_android.features.attributedscenes.model.AttributedSceneDraftWithState
import com.mitenia.usecaselib_android.features.attributedscenes.model.AttributedSceneWithState
import com.mitenia.usecaselib_android.features.common.FormValidationResult
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceWithState
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightstripEditableProperties
import com.mitenia.usecaselib_android.features.scenes.domain.models.SceneWithState
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable

/** Creating, controlling and editing attributed scenes (scenes of hub sub-devices). */
interface AttributedScenesUpdateUsecaseInterface {
    fun createScene(name: String): Observable<String>
    /**
     * The result is nullable, so callers must handle null as well as a failed validation.
     */
    fun validateSceneName(name: String): FormValidationResult<Empty>?
    fun triggerAttributedScene(): Completable
    fun initiateSceneDetails(): Completable
    fun sceneControlStarted()
    fun sceneControlFinished()
    fun updateState(deviceWithState: DeviceWithState)
    fun updateDevice(deviceId: String)
    fun updateDevice(deviceIds: List<String>)
    fun updateDeviceIdWihtAction(deviceIds: List<String>): Completable
    /**
     * Takes only the changed editable properties, each paired with its new value.
     */
    fun triggerScene(properties: Map<LightstripEditableProperties, Any>)
    /**
     * The Boolean outcome arrives as an item, so callers must test for false as well as for
     * errors.
     */
    fun removeDevice(device: DeviceWithState, fromScene: SceneWithState): Observable<Boolean>
    fun removeScene(): Completable
    fun updateScene(attributedDraftWithState: AttributedSceneDraftWithState): Completable
    fun updateScene(): Completable
    fun editSceneName(name: String): Completable
    fun addDevicesToScene(attributedDraftWithState: AttributedSceneDraftWithState): Completable
    fun setSceneControlMode(sceneControlMode: Boolean)
    /**
     * Both custom-attribute edits find the entry by dsn and fixtureId and answer with a Boolean.
     */
    fun updateCustomAttribute(dsn: String, fixtureId: String): Observable<Boolean>
    fun removeFromCustomAttribute(dsn: String, fixtureId: String): Observable<Boolean>
}
