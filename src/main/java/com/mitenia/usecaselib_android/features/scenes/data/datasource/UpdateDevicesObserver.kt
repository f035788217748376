/*
 * Runs the second stage of a scene device update once the removal completable it observes has
 * finished. Whether removal succeeded or failed, it either sends an add request for the scene's
 * new devices or, when there are none, only rewrites the sub-device attribute. The two outcomes
 * use different observer types, and those observers send the final signal to the shared emitter.
 * Removed devices are taken off the selected scene only when removal succeeds, and each new
 * subscription first disposes the previous handle of the same kind stored on the data source.
 */
package com.mitenia.usecaselib_android.features.scenes.data.datasource

import com.mitenia.usecaselib_android.wrapper.scenes.models.SourceScene
import io.reactivex.rxjava3.core.CompletableEmitter
import io.reactivex.rxjava3.core.CompletableObserver
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

internal class UpdateDevicesObserver(
    private val impl: ScenesDataSourceImpl,
    private val isToBeRemovedSourceScene: SourceScene,
    private val isToBeAddedSourceScene: SourceScene,
    private val updateDeviceCompletableEmitter: CompletableEmitter
) : CompletableObserver {

    override fun onSubscribe(d: Disposable) {
        // The removal handle is kept on the data source so it can be disposed from there.
        impl.updateDeviceRemoveDisposable = d
    }

    override fun onComplete() {
        // Only a successful removal takes the devices off the selected scene; onError skips this
        // step.
        impl.removeAssociatedDevicesFromSelectedScene(isToBeRemovedSourceScene)
        // Worked example: a scene to add with 2 associated devices goes through addDevices, while
        // one with 0 skips the add request and only updates the sub-device attribute.
        if (isToBeAddedSourceScene.associatedDevices.size > 0) {
            impl.addDevicesDisposable?.let {
                if (!it.isDisposed) it.dispose()
            }
            // Final completion or failure of the emitter is left to AddDevicesUpdateObserver.
            impl.addDevices(isToBeAddedSourceScene)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(
                    AddDevicesUpdateObserver(
                        impl,
                        updateDeviceCompletableEmitter
                    )
                )
        } else {
            impl.updateAttributeForAddDevicesDisposable?.let {
                if (!it.isDisposed) it.dispose()
            }

            // With no devices to add, the attribute is still rewritten so it matches the scene
            // after removal.
            impl.updateSubDeviceIdAttributeForScene(isToBeAddedSourceScene)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(
                    SubDeviceIdUpdateObserver(
                        impl,
                        updateDeviceCompletableEmitter
                    )
                )
        }
    }

    override fun onError(e: Throwable) {
        // A failed removal does not stop the update: the same branching runs, but with the
        // error-path observers, which now decide the emitter's signal.
        if (isToBeAddedSourceScene.associatedDevices.size > 0) {
            impl.addDevicesDisposable?.let {
                if (!it.isDisposed) it.dispose()
            }
            impl.addDevices(isToBeAddedSourceScene)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(
                    AddDevicesErrorUpdateObserver(
                        impl,
                        updateDeviceCompletableEmitter
                    )
                )
        } else {
            impl.updateAttributeForAddDevicesDisposable?.let {
                if (!it.isDisposed) it.dispose()
            }

            impl.updateSubDeviceIdAttributeForScene(isToBeAddedSourceScene)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(
                    SubDeviceIdErrorUpdateObserver(
                        impl,
                        updateDeviceCompletableEmitter
                    )
                )
        }
    }
}
