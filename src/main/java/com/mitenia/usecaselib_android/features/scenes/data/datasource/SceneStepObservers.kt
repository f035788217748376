/*
 * Finishes multi-step scene updates. Each subclass is the CompletableObserver for one last step.
 * The subclasses differ only in which data-source disposable field receives the subscription and
 * whether an earlier step failed. Whichever way the step ends, scene state syncing is switched
 * back on through setGroupUpdateStatus(true) before the caller's emitter is touched.
 */
package com.mitenia.usecaselib_android.features.scenes.data.datasource

import com.mitenia.aylasdk.AylaLog
import com.mitenia.usecaselib_android.wrapper.scenes.models.SourceScene
import io.reactivex.rxjava3.core.CompletableEmitter
import io.reactivex.rxjava3.core.CompletableObserver
import io.reactivex.rxjava3.disposables.Disposable

/**
 * The last step of a scene device or attribute update. It keeps its subscription on the data
 * source, turns the scene state syncing back on and finishes the caller's emitter: with the
 * step's own result, or, after an earlier step failed (failedBefore), with that failure.
 */
internal open class SceneStepObserver(
    private val impl: ScenesDataSourceImpl,
    private val emitter: CompletableEmitter,
    private val failedBefore: Boolean,
    private val keep: (Disposable) -> Unit
) : CompletableObserver {
    /**
     * keep stores the subscription in one of impl's disposable fields, replacing whatever an
     * earlier subscription left there.
     */
    override fun onSubscribe(d: Disposable) = keep(d)

    override fun onComplete() {
        // This runs before the disposed check, so syncing resumes even when the caller has already
        // gone away.
        impl.iSourceScenes.setGroupUpdateStatus(true)
        if (emitter.isDisposed) return
        // With failedBefore set, a successful last step still ends in an error with this fixed
        // message, so the caller learns that the removal failed.
        if (failedBefore) emitter.onError(Throwable("Removing the scene's devices failed")) else emitter.onComplete()
    }

    override fun onError(e: Throwable) {
        AylaLog.e("ScenesDataSourceImpl", "FIXTURE_UPDATE: scene update step failed: " + e.message)
        // Syncing is re-enabled on failure too, again before the emitter check.
        impl.iSourceScenes.setGroupUpdateStatus(true)
        // A disposed emitter gets no signal, and the failure is only logged.
        if (!emitter.isDisposed) emitter.onError(e)
    }
}

/** The devices were added after the removal succeeded. */
internal class AddDevicesUpdateObserver(impl: ScenesDataSourceImpl, emitter: CompletableEmitter) :
    SceneStepObserver(impl, emitter, false, { impl.addDevicesDisposable = it })

/** The devices were added after the removal failed. */
internal class AddDevicesErrorUpdateObserver(impl: ScenesDataSourceImpl, emitter: CompletableEmitter) :
    SceneStepObserver(impl, emitter, true, { impl.addDevicesDisposable = it })

/** The subDevices attribute was updated. */
internal class SubDeviceIdUpdateObserver(impl: ScenesDataSourceImpl, emitter: CompletableEmitter) :
    SceneStepObserver(impl, emitter, false, { impl.updateAttributeForAddDevicesDisposable = it })

/** The subDevices attribute was updated after the removal failed. */
internal class SubDeviceIdErrorUpdateObserver(impl: ScenesDataSourceImpl, emitter: CompletableEmitter) :
    SceneStepObserver(impl, emitter, true, { impl.updateAttributeForAddDevicesDisposable = it })

/** The subDevices attribute was added to the scene. */
internal class SubDeviceIdAddObserver(impl: ScenesDataSourceImpl, emitter: CompletableEmitter, val newScene: SourceScene) :
    SceneStepObserver(impl, emitter, false, { impl.addAttributeInUpdateAttributeToSceneDisposable = it })
