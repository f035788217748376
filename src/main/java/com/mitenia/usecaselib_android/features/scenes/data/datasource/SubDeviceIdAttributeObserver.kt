/*
 * Continues a scene update after an earlier Completable succeeds, by writing the subDevices
 * attribute of newScene through ScenesDataSourceImpl. Whether attributes already holds subDevices
 * decides the path: an existing key leads to updateAttributes with subDevices and customPresets
 * together, and a missing one leads to addAttribute. The final outcome reaches the wrapped emitter
 * through SubDeviceIdUpdateObserver or SubDeviceIdAddObserver, while an upstream error goes to the
 * emitter directly.
 */
package com.mitenia.usecaselib_android.features.scenes.data.datasource

import com.mitenia.aylasdk.AylaLog
import com.mitenia.usecaselib_android.features.attributedscenes.DefaultValues
import com.mitenia.usecaselib_android.wrapper.scenes.models.SourceScene
import io.reactivex.rxjava3.core.CompletableEmitter
import io.reactivex.rxjava3.core.CompletableObserver
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

internal class SubDeviceIdAttributeObserver internal constructor(
    private val attributes: Map<String, Any>,
    private val dataSource: ScenesDataSourceImpl,
    private val newScene: SourceScene,
    private val completable: CompletableEmitter
) :
    CompletableObserver {
    override fun onSubscribe(d: Disposable) {}

    override fun onComplete() {
        if (attributes.containsKey("subDevices"))
        {
            // subDevices attribute exists: update it together with the custom presets
            dataSource.updateAttributeToSceneDisposable?.apply { if(!isDisposed)dispose() }

            // A missing subDevices is sent as an empty string and a missing customPresets as
            // DefaultValues.defaultPresetsJson, so both keys are always written.
            val customAttributes: Map<String, String> = mapOf(
                "subDevices" to (newScene.customAttributes["subDevices"] ?: "").toString(),
                "customPresets" to (newScene.customAttributes["customPresets"] ?: DefaultValues.defaultPresetsJson).toString()
            )
            dataSource.updateAttributes(newScene, customAttributes)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(SubDeviceIdUpdateObserver(dataSource, completable))
        } else {

            dataSource.addAttributeInUpdateAttributeToSceneDisposable?.apply { if (!isDisposed) dispose() }

            // subDevices attribute missing: add it to the scene
            dataSource.addAttribute(newScene.toScene(), "subDevices", newScene.customAttributes["subDevices"] ?: "")
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(SubDeviceIdAddObserver(dataSource, completable, newScene))
        }
    }

    override fun onError(e: Throwable) {
        AylaLog.e("ScenesDataSourceImpl", "FIXTURE_UPDATE: onError: addUpdateAction: " + e.message)
        // The error is forwarded only while the emitter has not been disposed.
        if (!completable.isDisposed) {
            completable.onError(e)
        }
    }
}
