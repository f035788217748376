/*
 * Ends an attribute update for a scene: it stores its subscription on the data source, and on
 * success or failure sets the group update status to true before completing or failing the
 * emitter.
 */
package com.mitenia.usecaselib_android.features.scenes.data.datasource

import com.mitenia.aylasdk.AylaLog
import io.reactivex.rxjava3.core.CompletableEmitter
import io.reactivex.rxjava3.core.CompletableObserver
import io.reactivex.rxjava3.disposables.Disposable

internal class UpdateAttributeCompleteObserver(
    private val impl: ScenesDataSourceImpl,
    private val updateAttributeCompleteableEmitter: CompletableEmitter
) : CompletableObserver {

    override fun onSubscribe(d: Disposable) {
        impl.updateAttributeToSceneDisposable = d
    }

    override fun onComplete() {
        // The status is set to true on both paths, so it reads the same whether or not the update
        // worked.
        impl.iSourceScenes.setGroupUpdateStatus(true)
        updateAttributeCompleteableEmitter.onComplete()
    }

    override fun onError(e: Throwable) {
        AylaLog.e(
            "ScenesDataSourceImpl",
            "FIXTURE_UPDATE updateSubDeviceIdAttributeForScene: addUpdateAction updateAttributes failure = " + e.message
        )
        // The failure is logged, and the status is set to true before the error is passed on.
        impl.iSourceScenes.setGroupUpdateStatus(true)
        updateAttributeCompleteableEmitter.onError(e)
    }
}
