/*
 * Keeps two replayed lists in BehaviorSubjects: the light strips and the effect images of each
 * device. queryLightstrips feeds the strip list, each optimistic state patches its strip, and
 * clearLightStripList empties it. Device metadata is decoded to JPEG files. Deleting an image
 * drops its entry only once the data source completes. Most other calls delegate unchanged.
 */
package com.mitenia.usecaselib_android.features.lightstrips.repository

import android.util.Base64
import com.mitenia.aylasdk.AylaLog
import com.mitenia.usecaselib_android.common.ValidationsUtility
import com.mitenia.usecaselib_android.features.common.AssetReaderUtil
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceWithState
import com.mitenia.usecaselib_android.features.lightstrips.datasource.LightstripsDataSourceInterface
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.DeviceEffectImageData
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.DeviceEffectImageMetaData
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.EffectImageMetaData
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightStrip
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightstripEditableProperties
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightstripState
import com.mitenia.usecaselib_android.wrapper.sdk.SdkInteractor
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import java.io.File

/**
 * Keeps the latest light strip list (with optimistic states applied as soon as they are set) and
 * the custom effect images of every device, saved as files under CustomEffects/<device id>/.
 */
class LightstripsRepositoryImpl(
    private val dataSource: LightstripsDataSourceInterface
) : LightstripsRepositoryInterface {

    /**
     * No initial value, so subscribers get nothing until the first query or clear.
     */
    private val lightstripsSubject = BehaviorSubject.create<List<LightStrip>>()
    /**
     * Starts empty, so the list always has a value to copy. Every update publishes a whole new
     * list.
     */
    private val effectImagesSubject =
        BehaviorSubject.createDefault<List<DeviceEffectImageMetaData>>(emptyList())
    /**
     * Holds the current query subscription so that a new query can end it.
     */
    private var listDisposable: Disposable? = null

    init {
        // A state set by the app replaces the state of its strip at once, before the device echoes.
        dataSource.lightstripOptimisticState.subscribe({ state ->
            val list = lightstripsSubject.value ?: return@subscribe
            // The identity check (!==) skips a state object that is already installed. An equal
            // but distinct object still publishes, and an id not in the list publishes nothing.
            if (list.any { it.id == state.id && it.lightstripState !== state }) {
                lightstripsSubject.onNext(list.map {
                    // Example: for list [A, B], a state for B gives [A, B.copy(lightstripState =
                    // state)]. A keeps its instance.
                    if (it.id == state.id) it.copy(lightstripState = state) else it
                })
            }
        }, { error -> AylaLog.e(TAG, "optimistic state failed: ${error.message}") })
        dataSource.deviceMetadata.subscribe({ saveEffectImages(it) },
            { error -> AylaLog.e(TAG, "device metadata failed: ${error.message}") })
    }

    override fun isHomeReady(): Observable<Boolean> = dataSource.isHomeReady

    override fun getStateSignal(): Observable<SdkInteractor.SignalingEvent> = dataSource.stateSignal

    override fun getLightstrips(): Observable<List<LightStrip>> = lightstripsSubject

    override fun getCurrentDeviceId(): Observable<String> = dataSource.currentDeviceId

    override fun getEffectImageMetaData(): Observable<List<DeviceEffectImageMetaData>> = effectImagesSubject

    override fun setLightstripState(state: LightstripState, property: LightstripEditableProperties) {
        dataSource.setLightstripState(state, property)
    }

    override fun queryLightstrips() {
        // Ending the previous subscription first means only the newest query feeds the list. Later
        // emissions of an older query cannot overwrite it.
        listDisposable?.dispose()
        listDisposable = dataSource.queryLightstrips().subscribe({ lightstripsSubject.onNext(it) },
            { error -> AylaLog.e(TAG, "light strip list failed: ${error.message}") })
    }

    override fun selectDevice(deviceId: String) {
        dataSource.selectDevice(deviceId)
    }

    override fun setLightstripEffectImage(
        deviceID: String,
        value: String,
        property: LightstripEditableProperties
    ): Completable = dataSource.setLightstripEffectImage(deviceID, value, property)

    override fun updatePicOnChangeOfNumberOfIc(lightStripState: LightstripState, noOfIc: Int, noOfSegments: Int) {
        dataSource.updatePicOnChangeOfNumberOfIc(lightStripState, noOfIc, noOfSegments)
    }

    override fun getCustomEffectImageData(deviceId: String) {
        dataSource.getCustomEffectImageData(deviceId)
    }

    override fun queryCustomEffectImages(deviceId: String) {
        // Makes the same data-source call as getCustomEffectImageData. Any image update reaches
        // this class only through the deviceMetadata subscription.
        dataSource.getCustomEffectImageData(deviceId)
    }

    override fun deleteLightStripCustomImage(
        deviceID: String,
        property: LightstripEditableProperties
    ): Completable = dataSource.deleteLightStripCustomImage(deviceID, property).doOnComplete {
        // Runs only on completion, so a failed delete leaves the list untouched. Only the entry
        // whose effect id equals the property name is removed, and only for that device.
        effectImagesSubject.onNext(effectImagesSubject.value.orEmpty().map { device ->
            if (device.id == deviceID) DeviceEffectImageMetaData(
                deviceID, device.effectImageMetaData.filter { it.id != property.name }
            ) else device
        })
    }

    override fun updateOtastatus(devicewithState: DeviceWithState) {
        dataSource.updateOtastatus(devicewithState)
    }

    override fun validateLightStripName(name: String): ValidationsUtility.ValidationConstants =
        dataSource.validateLightStripName(name)

    override fun clearLightStripList() {
        dataSource.clearLightStripList()
        // After this, optimistic states find no matching strip and are ignored until the next
        // query.
        lightstripsSubject.onNext(emptyList())
    }

    /**
     * Writes every effect image of the device (datum keys naming an effect slot) to a file and
     * publishes the paths; other metadata, such as the light type, is skipped.
     */
    private fun saveEffectImages(data: DeviceEffectImageData) {
        // Without a context nothing is written, and the published images stay as they are.
        val filesDir = AssetReaderUtil.getContext()?.filesDir ?: return
        val folder = File(File(filesDir, "CustomEffects"), data.deviceId)
        // A key is kept only when it names an enum constant in an effect-slot range. For example
        // st03 is kept, and a key that matches no constant is dropped.
        val images = data.metadata.filterKeys { key ->
            LightstripEditableProperties.values().any { it.name == key && isEffectSlot(it) }
        }.mapNotNull { (key, value) ->
            try {
                folder.mkdirs()
                val file = File(folder, "$key.jpeg")
                // Invalid Base64 or a failed write throws. The error is logged and that image is
                // skipped, while the others are still saved.
                file.writeBytes(Base64.decode(value, Base64.DEFAULT))
                // The signature is the hash of the encoded text, so a new image at the same path
                // normally gets a different signature.
                EffectImageMetaData(key, file.absolutePath, value.hashCode().toString())
            } catch (e: Exception) {
                AylaLog.e(TAG, "effect image $key of ${data.deviceId} not saved: ${e.message}")
                null
            }
        }
        // The device's previous entry is replaced, not merged. An image missing from new metadata
        // leaves the list, but its file stays on disk. A device whose metadata has no images still
        // gets an entry with an empty list.
        val others = effectImagesSubject.value.orEmpty().filter { it.id != data.deviceId }
        effectImagesSubject.onNext(others + DeviceEffectImageMetaData(data.deviceId, images))
    }

    /**
     * Depends on enum declaration order. Each range covers every constant declared between its two
     * ends.
     */
    private fun isEffectSlot(property: LightstripEditableProperties) =
        property in LightstripEditableProperties.st00..LightstripEditableProperties.st15 ||
                property in LightstripEditableProperties.dyn00..LightstripEditableProperties.dyn15 ||
                property in LightstripEditableProperties.diy00..LightstripEditableProperties.diy15 ||
                property in LightstripEditableProperties.mus00..LightstripEditableProperties.mus05 ||
                property in LightstripEditableProperties.pic00..LightstripEditableProperties.pic04

    private companion object {
        const val TAG = "LightstripsRepository"
    }
}
