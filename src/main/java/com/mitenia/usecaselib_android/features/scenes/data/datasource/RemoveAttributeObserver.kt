/*
 * Handles the result of removing an attribute from a scene: on success it pushes the scene,
 * converted with toScene, to the data source's selected-scene publisher and then completes the
 * emitter; on failure it forwards the error.
 */
package com.mitenia.usecaselib_android.features.scenes.data.datasource

import com.mitenia.usecaselib_android.wrapper.scenes.models.SourceScene
import io.reactivex.rxjava3.core.CompletableEmitter
import io.reactivex.rxjava3.core.CompletableObserver
import io.reactivex.rxjava3.disposables.Disposable

internal class RemoveAttributeObserver(
    private val impl: ScenesDataSourceImpl,
    private val sourceScene: SourceScene,
    private val completableEmitter: CompletableEmitter
) : CompletableObserver {

    override fun onSubscribe(d: Disposable) {
        impl.removeAttributeDisposable = d
    }

    override fun onComplete() {
        impl.selectedScenePublisher.onNext(
            sourceScene.toScene()
        )
        completableEmitter.onComplete()
    }

    override fun onError(e: Throwable) {
        // Skipping a disposed emitter keeps a late error from reaching RxJava's global error
        // handler.
        if (!completableEmitter.isDisposed) {
            completableEmitter.onError(e)
        }
    }
}
