/*
 * Handles the outcome of adding devices to one scene by chaining follow-up completables and then
 * signalling the CompletableEmitter it was given. On success it rewrites the scene's sub-device
 * attribute, records the associated devices on the selected scene, then refetches all scenes
 * before completing. A server error saying the device is already associated with the collection is
 * treated as recoverable: the same attribute update and device recording run, but without the
 * refetch. The add and attribute-update subscription handles are stored on the shared
 * ScenesDataSourceImpl, so later calls can dispose them, and every other error goes straight to
 * the emitter.
 */
package com.mitenia.usecaselib_android.features.scenes.data.datasource

import com.mitenia.aylasdk.AylaLog
import com.mitenia.aylasdk.error.AylaError
import com.mitenia.usecaselib_android.wrapper.scenes.models.SourceScene
import io.reactivex.rxjava3.core.CompletableEmitter
import io.reactivex.rxjava3.core.CompletableObserver
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

internal class AddDevicesObserver(
    private val impl: ScenesDataSourceImpl,
    private val sourceScene: SourceScene,
    private val emitter: CompletableEmitter
) : CompletableObserver {

    override fun onSubscribe(d: Disposable) {
        // The add request's handle is kept on the data source so code holding impl can dispose it.
        impl.addDevicesToSceneDisposable = d
    }

    override fun onComplete() {
        // The field holds a single handle, so any earlier attribute update still running is
        // disposed before the new subscription overwrites it; otherwise the old request would keep
        // running with nothing left to cancel it.
        impl.updateAttributeInAddDeviceDisposable?.let {
            if (!it.isDisposed) it.dispose()
        }
        // Both subscribeOn and observeOn use the io scheduler, so the follow-up requests and every
        // emitter signal below run on io threads, not the caller's thread.
        impl.updateSubDeviceIdAttributeForScene(sourceScene)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(
                object :
                    CompletableObserver {
                    override fun onSubscribe(d2: Disposable) {
                        impl.updateAttributeInAddDeviceDisposable = d2
                    }

                    override fun onComplete() {
                        // Devices are recorded on the selected scene only after the attribute
                        // update has succeeded, and before the scene list is refetched.
                        impl.addAssociatedDevicesToSelectedScene(sourceScene)
                        impl.iSourceScenes.fetchAllScenes().subscribeOn(Schedulers.io())
                            .observeOn(Schedulers.io()).subscribe(object :
                            CompletableObserver {
                            // The refetch handle is not stored, so this request cannot be disposed
                            // through impl.
                            override fun onSubscribe(d: Disposable) {
                            }

                            override fun onComplete() {
                                emitter.onComplete()
                            }

                            // A failed refetch is only logged: the emitter still completes, since
                            // the add and the attribute update have both already succeeded.
                            override fun onError(e: Throwable) {
                                AylaLog.e(
                                    "ScenesDataSourceImpl",
                                    "FIXTURE_UPDATE:4. in data source fetchAllScenes error block called, " + e.message
                                )
                                emitter.onComplete()
                            }
                        })
                    }

                    override fun onError(e: Throwable) {
                        AylaLog.e(
                            "ScenesDataSourceImpl",
                            "FIXTURE_UPDATE:5. Error block called at updateSubDeviceIdAttributeForScene call inside oncomplete of addDevices: " + e.message
                        )
                        // If the attribute update fails after a successful add, that update's
                        // error, not an add error, fails the emitter.
                        emitter.onError(e)
                    }
                })
    }

    override fun onError(error: Throwable) {
        AylaLog.e("ScenesDataSourceImpl", "FIXTURE_UPDATE:6. in data source addDevices error block called, " + error.message)
        // Worked routing: an AylaError of type ServerError whose message contains the
        // already-associated text takes the recovery branch; the same text on another error type,
        // a ServerError with a null message, or any non-AylaError ends in emitter.onError with the
        // original error.
        if (error is AylaError) {
            if (error.errorType == AylaError.ErrorType.ServerError) {
                val customMessage = error.message
                if (customMessage != null) {
                    // The device is already in the collection, so only the sub-device attribute is updated.
                    if (customMessage.contains("Dsn in the request body is already associated with the collection")) {
                        impl.updateAttributeInAddDeviceDisposable?.let {
                            if (!it.isDisposed) it.dispose()
                        }
                        // This recovery path completes without refetching all scenes, unlike the
                        // success path in onComplete.
                        impl.updateSubDeviceIdAttributeForScene(sourceScene)
                            .subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(
                            object :
                                CompletableObserver {
                                override fun onSubscribe(d2: Disposable) {
                                    impl.updateAttributeInAddDeviceDisposable = d2
                                }

                                override fun onComplete() {
                                    impl.addAssociatedDevicesToSelectedScene(sourceScene)
                                    emitter.onComplete()
                                }

                                override fun onError(e: Throwable) {
                                    AylaLog.e(
                                        "ScenesDataSourceImpl",
                                        "FIXTURE_UPDATE: Error block called at updateSubDeviceIdAttributeForScene call inside error block of addDevices(), " + error.message
                                    )
                                    // The emitter receives the attribute update's error e rather
                                    // than the original add error.
                                    emitter.onError(e)
                                }
                            })
                    } else {
                        emitter.onError(error)
                    }
                } else {
                    emitter.onError(error)
                }
            } else {
                AylaLog.e(
                    "ScenesDataSourceImpl",
                    "FIXTURE_UPDATE: addDevices() error block -> else block of ServerError, " + error.message
                )
                emitter.onError(error)
            }
        } else {
            AylaLog.e(
                "ScenesDataSourceImpl",
                "FIXTURE_UPDATE: addDevices() error block -> else block of AylaError, " + error.message
            )
            emitter.onError(error)
        }
    }
}
