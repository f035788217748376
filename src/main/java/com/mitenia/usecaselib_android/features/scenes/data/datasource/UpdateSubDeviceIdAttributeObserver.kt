/*
 * Handles the result of adding the sub-device attribute to a scene. Success sets the group update
 * status to true and completes the emitter. A server error saying the DSN is already associated
 * with the collection triggers a fallback that updates the existing attribute with the scene's
 * current subDevices value, and that update's result decides the outcome. Every terminal path sets
 * the group update status to true before signalling the emitter, so the status is never left unset
 * after this observer finishes; other errors are logged and forwarded unchanged.
 */
package com.mitenia.usecaselib_android.features.scenes.data.datasource

import com.mitenia.aylasdk.AylaLog
import com.mitenia.aylasdk.error.AylaError
import com.mitenia.usecaselib_android.wrapper.scenes.models.SourceScene
import io.reactivex.rxjava3.core.CompletableEmitter
import io.reactivex.rxjava3.core.CompletableObserver
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

internal class UpdateSubDeviceIdAttributeObserver(
    private val impl: ScenesDataSourceImpl,
    private val updateAttributeCompleteableEmitter: CompletableEmitter,
    private val sourceScene: SourceScene
) : CompletableObserver {

    override fun onSubscribe(d: Disposable) {
        // The add request's handle is stored on the data source so it can be disposed there.
        impl.addAttributeInUpdateAttributeToSceneDisposable = d
    }

    override fun onComplete() {
        impl.iSourceScenes.setGroupUpdateStatus(true)
        updateAttributeCompleteableEmitter.onComplete()
    }

    override fun onError(error: Throwable) {
        AylaLog.e(
            "ScenesDataSourceImpl",
            "FIXTURE_UPDATE updateSubDeviceIdAttributeForScene: addUpdateAction addAttribute failure = " + error.message
        )
        // Worked routing: only an AylaError of type ServerError whose non-null message contains
        // the already-associated text reaches the update fallback; a different message, a null
        // message, another error type or a non-AylaError each fail the emitter with this error.
        if (error is AylaError) {
            if (error.errorType == AylaError.ErrorType.ServerError) {
                val customMessage = error.message
                if (customMessage != null) {
                    // The attribute already exists, so it is updated instead of added.
                    if (customMessage.contains(
                            "Dsn in the request body is already associated with the collection"
                        )
                    ) {
                        // The fallback handle lives in a single field, so any earlier fallback
                        // still running is disposed before the new one replaces it.
                        impl.addAttributeErrorDisposable?.let {
                            if (!it.isDisposed) it.dispose()
                        }
                        // If the scene has no subDevices entry, the update is sent with an empty
                        // string as its value.
                        val existingCustomAttributes =
                            sourceScene.customAttributes["subDevices"]
                        impl.updateAttribute(
                            sourceScene,
                            "subDevices",
                            existingCustomAttributes ?: ""
                        )
                            .subscribeOn(Schedulers.io())
                            .observeOn(Schedulers.io())
                            .subscribe(
                                object : CompletableObserver {
                                    override fun onSubscribe(d: Disposable) {
                                        // Storing the handle here lets the next fallback dispose
                                        // this one.
                                        impl.addAttributeErrorDisposable = d
                                    }

                                    override fun onComplete() {
                                        // A successful update counts as success for the whole add,
                                        // so the emitter completes.
                                        impl.iSourceScenes.setGroupUpdateStatus(true)
                                        updateAttributeCompleteableEmitter.onComplete()
                                    }

                                    override fun onError(e: Throwable) {
                                        impl.iSourceScenes.setGroupUpdateStatus(true)
                                        AylaLog.e(
                                            "ScenesDataSourceImpl",
                                            "FIXTURE_UPDATE: onError: at updateAttribute call in OnError block of addAttribute: " + error.message
                                        )
                                        // The emitter fails with the update's error e, not the
                                        // original add error.
                                        updateAttributeCompleteableEmitter.onError(e)
                                    }
                                }
                            )
                    } else {
                        // A server error with any other message is not retried.
                        impl.iSourceScenes.setGroupUpdateStatus(true)
                        AylaLog.e(
                            "ScenesDataSourceImpl",
                            "FIXTURE_UPDATE: onError: at addAttribute call error block -> else block of DEVICE_ALREADY_EXISTS_IN_COLLECTION: " + error.message
                        )
                        updateAttributeCompleteableEmitter.onError(error)
                    }
                } else {
                    // Without a message the already-associated case cannot be recognised, so the
                    // error is forwarded.
                    impl.iSourceScenes.setGroupUpdateStatus(true)
                    updateAttributeCompleteableEmitter.onError(error)
                }
            } else {
                impl.iSourceScenes.setGroupUpdateStatus(true)
                AylaLog.e(
                    "ScenesDataSourceImpl",
                    "FIXTURE_UPDATE: onError: at addAttribute call error block -> else block of ServerError: " + error.message
                )
                updateAttributeCompleteableEmitter.onError(error)
            }
        } else {
            impl.iSourceScenes.setGroupUpdateStatus(true)
            AylaLog.e(
                "ScenesDataSourceImpl",
                "FIXTURE_UPDATE: onError: at addAttribute call error block -> else block of AylaError: " + error.message
            )
            updateAttributeCompleteableEmitter.onError(error)
        }
    }
}
