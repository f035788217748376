/*
 * Holds Rx observers and mappers, each of which keeps an AttributedScenesUpdateUsecaseImpl to
 * reach its scene use case, update methods and stop signal. Creation relays a new scene's result
 * to a caller's emitter. Removal maps a Completable to a Boolean. Triggering pushes light-strip
 * states and then signals stop. The logging observers only record outcomes.
 */
package com.mitenia.usecaselib_android.features.attributedscenes.domain.usecase

import com.mitenia.aylasdk.AylaLog
import com.mitenia.usecaselib_android.features.attributedscenes.AttributedSceneUtility
import com.mitenia.usecaselib_android.features.attributedscenes.model.AttributedSceneWithState
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceWithState
import com.mitenia.usecaselib_android.features.homes.model.HomeWithState
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightStripWithState
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightstripEditableProperties
import com.mitenia.usecaselib_android.features.scenes.domain.models.SceneWithState
import com.mitenia.usecaselib_android.wrapper.Optional
import io.reactivex.rxjava3.core.CompletableObserver
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Creates the scene in the current home once it is known, with the prepared custom attributes;
 * the new scene's id goes to the emitter.
 */
internal class CreateSceneObserver(
    private val emitter: ObservableEmitter<String>,
    private val name: String,
    private val customAttributes: HashMap<String, Any>,
    private val impl: AttributedScenesUpdateUsecaseImpl
) : Observer<Optional<HomeWithState>> {
    override fun onSubscribe(d: Disposable) {}
    /**
     * Each emitted home starts a separate creation. putAll lays the custom attributes over the
     * draft's defaults, so when a key is in both, the caller's value wins.
     */
    override fun onNext(home: Optional<HomeWithState>) {
        val draft = AttributedSceneUtility.getDefaultDraftScene(name, home.value?.id ?: "")
        draft.properties.putAll(customAttributes)
        // The created id, an error or the completion goes to the caller's emitter as it arrives.
        impl.sceneUpdateUsecease.createAttributedScene(draft)
            .subscribe({ emitter.onNext(it) }, { emitter.onError(it) }, { emitter.onComplete() })
    }
    /**
     * A failing home stream fails the caller. Completion of the home stream is not relayed,
     * because the emitter completes only after the creation does.
     */
    override fun onError(e: Throwable) = emitter.onError(e)
    override fun onComplete() {}
}

/** After the device left the fixture list, it is removed from the scene's devices; otherwise false. */
internal class RemoveDeviceMapper(
    private val fromScene: SceneWithState,
    private val impl: AttributedScenesUpdateUsecaseImpl
) {
    /**
     * Example: false emits false at once. True runs the removal: its completion becomes true and
     * its error becomes false, so no error leaves this step.
     */
    fun apply(removed: Boolean): Observable<Boolean> {
        if (!removed) return Observable.just(false)
        return impl.removeDeviceFromAssociatedScene(fromScene, fromScene.associatedDevices)
            .toSingleDefault(true).onErrorReturnItem(false).toObservable()
    }
}

/** Logs the outcome of a scene trigger made in the background. */
internal open class SceneLoggingObserver(private val what: String) : CompletableObserver {
    override fun onSubscribe(d: Disposable) {}
    override fun onComplete() = AylaLog.d("AttributedScenes", "$what complete")
    override fun onError(e: Throwable) = AylaLog.e("AttributedScenes", "$what failed: ${e.message}")
}

/**
 * Each subclass only fixes the label, so the log names the step that ran.
 */
internal class SceneControlStartedObserver : SceneLoggingObserver("scene control start")
internal class SceneControlFinishedObserver : SceneLoggingObserver("scene control finish")
internal class UpdateStateObserver : SceneLoggingObserver("scene state update")

/**
 * Applies the changed properties to each light strip of the scene (by the scene's
 * brightness rules) and hands the new states to the update use case, once.
 */
internal class TriggerSceneDevicesObserver(
    private val selectedScene: AttributedSceneWithState,
    private val impl: AttributedScenesUpdateUsecaseImpl,
    private val properties: Map<LightstripEditableProperties, Any>,
    private val scene: AttributedSceneWithState
) : Observer<List<DeviceWithState>> {
    override fun onSubscribe(d: Disposable) {}
    override fun onNext(devices: List<DeviceWithState>) {
        val members = selectedScene.associatedDevices
        // Only light strips listed in the selected scene's "subDevices" attribute are updated;
        // other device types and non-members are skipped.
        devices.filterIsInstance<LightStripWithState>().filter { it.id in members }.forEach { device ->
            val state = impl.getUpdatedLightstripState(device, scene, properties)
            impl.updateState(LightStripWithState(device.lightstrip, state))
        }
        // Sent after each device list, even when no device matched.
        impl.stopSignal.onNext(Unit)
    }
    /**
     * Errors from the device stream are dropped, and no stop signal is sent for them.
     */
    override fun onError(e: Throwable) {}
    override fun onComplete() {}
}
