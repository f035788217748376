/*
 * Handles the result of deleting a scene: on success it emits the scene's id on the data source's
 * removeSceneIdSubject and then completes the emitter; an error reaches the emitter only while it
 * is not disposed.
 */
package com.mitenia.usecaselib_android.features.scenes.data.datasource

import com.mitenia.usecaselib_android.features.scenes.models.Scene
import io.reactivex.rxjava3.core.CompletableEmitter
import io.reactivex.rxjava3.core.CompletableObserver
import io.reactivex.rxjava3.disposables.Disposable

class RemoveSceneObserver(
    private val impl: ScenesDataSourceImpl,
    private val scene: Scene,
    private val completableEmitter: CompletableEmitter
) : CompletableObserver {
    override fun onComplete() {
        impl.removeSceneIdSubject.onNext(scene.id)
        completableEmitter.onComplete()
    }

    override fun onError(e: Throwable) {
        if (!completableEmitter.isDisposed) {
            completableEmitter.onError(e)
        }
    }

    /**
     * The handle is discarded, so unlike the other observers here this delete cannot be disposed
     * through impl.
     */
    override fun onSubscribe(d: Disposable) {}
}
